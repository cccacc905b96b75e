/*
 * A callback pair that hears whether the SDK init succeeded or failed.
 */
package brasaria.android.gameoff;

public interface OnInitListener {
	void onSuccess(int tag, String result);

	void onFailed(int reason, String error);
}
