package brasaria.android.gameoff;

import android.content.DialogInterface;

final class SuggestUpdateNoListener implements DialogInterface.OnClickListener{
	SuggestUpdateNoListener(BrasariaCharge charge){
		super();
		this.charge = charge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        if (BrasariaCharge.mfgManager.isSuggestUpdateNo()) {
            BrasariaDataStatistics.suggestUpdateNo = 1;
            BrasariaCharge.mfgManager.setSuggestUpdateNo();
        }
        BrasariaCharge.mDataStatistics.setUpdateStatistics(BrasariaDataStatistics.forceUpdateUser, BrasariaDataStatistics.suggestUpdateUser, BrasariaDataStatistics.forceUpdateOk, BrasariaDataStatistics.suggestUpdateNo, BrasariaDataStatistics.suggestUpdateYes);
        charge.mListener.onSuccess(0, "\u521D\u59CB\u5316\u6210\u529F");
	}
	
	private BrasariaCharge charge;
}
