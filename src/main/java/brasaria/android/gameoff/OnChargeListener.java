/*
 * A callback pair that hears whether an order succeeded or failed.
 */
package brasaria.android.gameoff;

public interface OnChargeListener {
	void onSuccess(int tag, String result);

	void onFailed(int reason, String error);
}
