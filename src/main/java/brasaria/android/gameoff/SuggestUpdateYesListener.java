package brasaria.android.gameoff;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SuggestUpdateYesListener implements DialogInterface.OnClickListener{
	SuggestUpdateYesListener(BrasariaCharge charge){
		super();
		this.charge=charge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        if (BrasariaCharge.mfgManager.isSuggestUpdateYes()) {
            BrasariaDataStatistics.suggestUpdateYes = 1;
            BrasariaCharge.mfgManager.setSuggestUpdateYes();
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
