package brasaria.android.gameoff;

import android.util.Log;
import android.widget.Toast;

final class MainChargeListener
	implements OnChargeListener
{

	MainChargeListener(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}

	/**
	 * Both callbacks log the code and show s as a toast.
	 */
	@Override
	public void onFailed(int i, String s)
	{
		Log.d(MainActivity.TAG, "OnInitListener onFailed=" + i);
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int i, String s)
	{
		Log.d(MainActivity.TAG, "OnChargeListener onSuccess=" + i);
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
	}

	private MainActivity activity;
	
}
