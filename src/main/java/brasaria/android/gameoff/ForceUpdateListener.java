package brasaria.android.gameoff;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ForceUpdateListener
	implements DialogInterface.OnClickListener
{
	ForceUpdateListener(BrasariaCharge charge)
	{
		super();
		this.charge = charge;
	}

	/**
	 * forceUpdateOk becomes 1 only when isForceUpdateOk allows it, and setForceUpdateOk then
	 * records that. Statistics are sent either way, and the listener gets code 3 before the page
	 * at updateDialogURL is opened.
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
        if (BrasariaCharge.mfgManager.isForceUpdateOk()) {
            BrasariaDataStatistics.forceUpdateOk = 1;
            BrasariaCharge.mfgManager.setForceUpdateOk();
        }
        BrasariaCharge.mDataStatistics.setUpdateStatistics(BrasariaDataStatistics.forceUpdateUser, BrasariaDataStatistics.suggestUpdateUser, BrasariaDataStatistics.forceUpdateOk, BrasariaDataStatistics.suggestUpdateNo, BrasariaDataStatistics.suggestUpdateYes);
        charge.mListener.onSuccess(3, "\u521D\u59CB\u5316\u6210\u529F");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(charge.updateDialogURL));
        BrasariaCharge.mContext.startActivity(intent);
	}
	
	private BrasariaCharge charge;
}
