package brasaria.android.gameoff;

final class ConnectTrialThread extends Thread{  
    ConnectTrialThread(BrasariaCharge charge) {
        super();
		this.charge = charge;
    }

    /**
     * Appends connectUrl to each of the five decrypted addresses in order and returns at the first
     * success. Null addresses are skipped, and an exception stops the walk without trying the
     * rest.
     */
    @Override
    public void run() {
        try {
            String s = charge.connectUrl;
            for (int i = 0; i < 5; i++) {
                UserData.Log("tagsms", "i--" + i);
                switch (i) {
                    case 0:
                    	charge.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getTpAddress1());
                        break;
                    case 1:
                    	charge.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getTpAddress2());
                        break;
                    case 2:
                    	charge.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getTpAddress3());
                        break;
                    case 3:
                    	charge.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getTpAddress4());
                        break;
                    case 4:
                    	charge.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getTpAddress5());
                        break;
                }
                UserData.Log("tagsms", "httpUrl = " + charge.httpUrl);
                UserData.Log("tagsms", "turl = " + s);
                UserData.Log("tagsms", "=======================");
                if (null != charge.httpUrl) {
                    if (charge.getDataHttpResResponse(charge.httpUrl + s)) {
                    	return;
                    } else {
                    	UserData.Log("tagsms", "liandong: tongji url=" + charge.httpUrl + s);
                    }
                }
            }
            return;
        } catch (Exception e) {
            UserData.Log("tagsms", "DataStatistics error=" + e);
            return;
        }
    }
	
	private BrasariaCharge charge;
}
