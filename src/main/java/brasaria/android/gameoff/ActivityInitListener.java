/*
 * Shows either init outcome to the user as a short toast on the stored activity, with the SDK's
 * text unchanged. The tag and reason numbers are not shown.
 */
package brasaria.android.gameoff;

import android.widget.Toast;

/** Shows LFActivity's init result. */
final class ActivityInitListener implements OnInitListener {
	private LFActivity activity;

	ActivityInitListener(LFActivity lfactivity) {
		activity = lfactivity;
	}

	@Override
	public void onSuccess(int tag, String result) {
		Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailed(int reason, String error) {
		Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
	}
}
