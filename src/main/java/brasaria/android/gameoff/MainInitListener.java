package brasaria.android.gameoff;

import android.util.Log;

final class MainInitListener
	implements OnInitListener
{

	MainInitListener(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}

	/**
	 * Shows the resource text followed by s, whatever the failure code.
	 */
	@Override
	public void onFailed(int i, String s)
	{
		Log.d(MainActivity.TAG, "OnInitListener onFailed=" + i);
        activity.textView2.setText(activity.getResources().getText(0x7f06003e) + s);
	}

	@Override
	public void onSuccess(int i, String s)
	{
		Log.d(MainActivity.TAG, "OnInitListener onSuccess=" + i);
		// Codes 0, 1 and 6 show the resource text followed by s, and 6 also finishes the activity.
		// Any other code is only logged.
		switch(i){
		case 1:
		case 0:
			activity.textView2.setText(activity.getResources().getText(0x7f06003e) + s);	
			break;
		case 6:
			activity.textView2.setText(activity.getResources().getText(0x7f06003e) + s);
			activity.finish();
			break;
		}
     
	}
	
	private MainActivity activity;

}
