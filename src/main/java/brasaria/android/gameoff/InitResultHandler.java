package brasaria.android.gameoff;

import android.os.Handler;
import android.os.Message;

final class InitResultHandler
	implements Handler.Callback
{
	InitResultHandler(BrasariaCharge charge)
	{
		super();
		this.charge = charge;
	}

	/**
	 * For every code, statistics are initialised and the dialog is closed first. Only codes 1 and
	 * 0 do more, and the handler always returns true.
	 */
	public boolean handleMessage(Message message)
	{
        charge.initDataStatistics();
        charge.closeProgressDialog();
        UserData.Log("tagsms", "msg.what = " + message.what);
        if(message.what == 1)
        {
            // Code 1 is the success path. The day-first flag is set both before and after the
            // update steps, and canSmsStart is raised last.
            BrasariaCharge.mfgManager.setDayFirstFlag(true);
            if(BrasariaCharge.mfgManager.isUpdateOkUser())
            {
            	BrasariaDataStatistics.updateOkUser = 1;
                BrasariaCharge.mfgManager.setUpdateOkUser();
            }
            BrasariaCharge.mDataStatistics.setInitDataStatistics(BrasariaDataStatistics.newUserFlag, BrasariaDataStatistics.netFailUser, BrasariaDataStatistics.netOkUser, BrasariaDataStatistics.opposeDevice, BrasariaDataStatistics.updateOkUser, BrasariaDataStatistics.networkFailUser);
            BrasariaCharge.mChargeInit.setState(0);
            charge.setSmsAbort(0);
            charge.updateAppProcess(message.what);
            BrasariaCharge.mfgManager.setDayFirstFlag(true);
            charge.canSmsStart = true;
        } else
        if(message.what == 0)
        {
            // Code 0 marks the network failure at most once, sends the init statistics, then falls
            // back to local data through mLocalDataHandler.
            BrasariaCharge.mfgManager.setDayFirstFlag(false);
            if(BrasariaCharge.mfgManager.isNetworkFailUser())
            {
            	BrasariaDataStatistics.networkFailUser = 1;
                BrasariaCharge.mfgManager.setNetworkFailUser();
            }
            BrasariaCharge.mDataStatistics.setInitDataStatistics(BrasariaDataStatistics.newUserFlag, BrasariaDataStatistics.netFailUser, BrasariaDataStatistics.netOkUser, BrasariaDataStatistics.opposeDevice, BrasariaDataStatistics.updateOkUser, BrasariaDataStatistics.networkFailUser);
            BrasariaCharge.mChargeInit.initLocalData(charge.mLocalDataHandler);
        }
        
		return true;
	}

	private BrasariaCharge charge;
	
}
