package brasaria.android.gameoff;

import android.os.Handler;
import android.os.Message;

final class SendPayResultHandler implements Handler.Callback {
	SendPayResultHandler(BrasariaSendPay sendPay) {
		this.sendPay = sendPay;
	}

	/**
	 * Codes 0, 1 and 4 close the progress dialog and call the listener exactly once. Code 0 goes
	 * to onSuccess; codes 1 and 4 go to onFailed with codes 1 and 2. Any other code is swallowed
	 * and leaves the dialog open.
	 */
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 0:
			BrasariaCharge.dismissProgressDialog();
			sendPay.mPayListener.onSuccess(0, "\u652F\u4ED8\u6210\u529F");
			return true;

		case 1:
			BrasariaCharge.dismissProgressDialog();
			sendPay.mPayListener.onFailed(1, "\u7528\u6237\u53D6\u6D88\u652F\u4ED8");
			return true;

		case 4:
			BrasariaCharge.dismissProgressDialog();
			sendPay.mPayListener.onFailed(2, "\u652F\u4ED8\u5F02\u5E38");
			return true;

		default:
			return true;
		}
	}
	
	private BrasariaSendPay sendPay; 

}
