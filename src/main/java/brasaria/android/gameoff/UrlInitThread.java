package brasaria.android.gameoff;

final class UrlInitThread extends Thread{
	UrlInitThread(UrlUtil urlutil) {
		super();
		this.util = urlutil;
	}

	/**
	 * Tries the five init addresses in order. Success needs a non-null body that parseJsonData
	 * maps to 1, which posts 1 to mWaitHandler1 and returns. If no address succeeds, 0 is posted
	 * once after the loop.
	 */
	@Override
    public void run() {
        String turl = UrlUtil.urlTest;
        for (int i = 0; i < 5; i++) {
            UserData.Log("tagsms", "i--" + i);
            switch (i) {
            case 0:
            	UrlUtil.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getIpAddress1());
                break;
            case 1:
            	UrlUtil.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getIpAddress2());
                break;
            case 2:
            	UrlUtil.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getIpAddress3());
                break;
            case 3:
            	UrlUtil.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getIpAddress4());
                break;
            case 4:
            	UrlUtil.httpUrl = BrasariaContentCrypto.decrypt(BrasariaCharge.mfgManager.getIpAddress5());
                break;
            }
            UserData.Log("tagsms", "httpUrl = " + UrlUtil.httpUrl);
            if (null != UrlUtil.httpUrl) {
            	// urlTest is rebuilt from the original suffix turl on each round, so earlier
            	// prefixes don't pile up.
            	UrlUtil.urlTest = UrlUtil.httpUrl + turl;
                UserData.Log("tagsms", "urlTest= " + UrlUtil.urlTest);
                String jString = util.getInitJson();
                UserData.Log("tagsms", "jString-----------------"+jString);
                if (null != jString) {
                	// initHttpRes is stored before parsing, so it keeps the body even when parsing
                	// fails.
                	BrasariaCharge.initHttpRes = jString;
                    UserData.Log("tagsms", "net http get data--------------");
                    int jp = util.parseJsonData(jString, util.mdbflag);
                    if (1 == jp) {
                    	UrlUtil.mWaitHandler1.sendEmptyMessage(1);
                        UserData.Log("tagsms", "net http get data--------------OK"); 
                        return;
                    } else {
                        UserData.Log("tagsms", "net http get data--------------Failed");
                    }
                }

            }
        }
        UrlUtil.mWaitHandler1.sendEmptyMessage(0);
    }
	
	private UrlUtil util;
}
