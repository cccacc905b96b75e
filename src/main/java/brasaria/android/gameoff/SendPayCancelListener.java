package brasaria.android.gameoff;

import android.content.DialogInterface;

final class SendPayCancelListener
	implements DialogInterface.OnClickListener
{

	SendPayCancelListener(BrasariaSendPay sendPay)
	{
		super();
		this.sendPay = sendPay;
	}

	/**
	 * Cancelling counts as one attempt and one failure. The counters are cleared, then smsCharge
	 * and smsChargeFail are both set to 1 and sent, and what code 1 goes to mHandler last.
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
        sendPay.cleanchargeStatistics();
        BrasariaDataStatistics.smsCharge = 1;
        BrasariaDataStatistics.smsChargeFail = BrasariaDataStatistics.smsCharge;
        BrasariaCharge.mDataStatistics.setChargeStatistics(BrasariaDataStatistics.smsCharge, BrasariaDataStatistics.smsChargeOk, BrasariaDataStatistics.smsChargeFail, 0, "0", "");
        sendPay.mHandler.sendEmptyMessage(1);
	}

	private BrasariaSendPay sendPay;
}
