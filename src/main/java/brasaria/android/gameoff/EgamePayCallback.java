package brasaria.android.gameoff;

import cn.egame.terminal.paysdk.EgamePayListener;

final class EgamePayCallback
	implements EgamePayListener
{
	EgamePayCallback(BrasariaCharge charge)
	{
		super();
		this.charge = charge;
	}

	@Override
	public void payCancel(String s)
	{

		charge.sendPay.mHandler.sendEmptyMessage(1);
	}

	@Override
	public void payFailed(String s, int i)
	{

		charge.sendPay.mHandler.sendEmptyMessage(4);
	}

	/**
	 * Success is counted and posted only once smsPayId reaches or passes smsContent.length. Before
	 * that point, payOtherSdk starts the next payment.
	 */
	@Override
	public void paySuccess(String s)
	{

		if(charge.smsPayId >= charge.smsContent.length)
		{
			charge.tongji();
			charge.sendPay.mHandler.sendEmptyMessage(0);
		}else
		{
			charge.payOtherSdk();
		}
	
	}
	
	private BrasariaCharge charge; 

}
