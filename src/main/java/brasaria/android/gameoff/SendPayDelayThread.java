package brasaria.android.gameoff;

final class SendPayDelayThread extends Thread{

	SendPayDelayThread(BrasariaSendPay sendPay)
	{
		super();
		this.sendPay = sendPay;
	}

	/**
	 * Posts what code 0 after five seconds. An interrupted sleep is only printed, and 0 is still
	 * posted early.
	 */
	public void run()
	{
        try {
            Thread.sleep(5000L);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        sendPay.mHandler.sendEmptyMessage(0);
	}
	
	private BrasariaSendPay sendPay; 
	
}
