package brasaria.android.gameoff;

import android.app.AlertDialog;
import android.os.Handler;
import android.telephony.SmsManager;

/** Charging type 0: sends the order's SMS pieces after the user confirms, and ends the order. */
final class BrasariaSendPay {
	Handler mHandler = new Handler(new SendPayResultHandler(this));
	OnChargeListener mPayListener;

	void showConfirmDialog() {
		new AlertDialog.Builder(BrasariaCharge.mContext)
				.setTitle("\u786E\u8BA4\u652F\u4ED8")
				.setMessage("\u786E\u8BA4\u652F\u4ED8" + BrasariaCharge.price + "\u5143\uFF1F")
				.setPositiveButton("\u786E\u8BA4", new SendPayConfirmListener(this))
				.setNegativeButton("\u53D6\u6D88", new SendPayCancelListener(this))
				.setCancelable(false)
				.show();
	}

	/** Records the confirmed charge in the statistics. */
	void setPayResult() {
		cleanchargeStatistics();
		BrasariaDataStatistics.smsCharge = 1;
		BrasariaDataStatistics.smsChargeOk = 1;
		UserData data = BrasariaCharge.mUserData;
		BrasariaCharge.mDataStatistics.setChargeStatistics(BrasariaDataStatistics.smsCharge,
				BrasariaDataStatistics.smsChargeOk, BrasariaDataStatistics.smsChargeFail, BrasariaCharge.price,
				data.getSmsNum(), data.getSmsContent());
	}

	/** One SMS per 2-yuan piece to the stored number; the order ends after SendPayDelayThread. */
	void sendSms() {
		try {
			String num = BrasariaCharge.mUserData.getSmsNum();
			for (String piece : BrasariaCharge.ins.smsContent) {
				SmsManager.getDefault().sendTextMessage(num, null, piece, null, null);
			}
			new SendPayDelayThread(this).start();
		} catch (Exception e) {
			UserData.Log("tagsms", "sendSms error=" + e);
			mHandler.sendEmptyMessage(4);
		}
	}

	void cleanchargeStatistics() {
		BrasariaDataStatistics.smsCharge = 0;
		BrasariaDataStatistics.smsChargeOk = 0;
		BrasariaDataStatistics.smsChargeFail = 0;
	}
}
