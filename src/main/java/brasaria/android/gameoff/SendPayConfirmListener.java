package brasaria.android.gameoff;

import android.content.DialogInterface;

final class SendPayConfirmListener
	implements DialogInterface.OnClickListener
{

	SendPayConfirmListener(BrasariaSendPay sendPay)
	{
		super();
		this.sendPay = sendPay;
	}

	/**
	 * The pay result is recorded before sendSms runs, and both steps run on the thread that
	 * delivers the click.
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
        sendPay.setPayResult();
        sendPay.sendSms();
	}

	private BrasariaSendPay sendPay;
}
