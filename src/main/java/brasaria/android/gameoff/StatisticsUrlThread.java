package brasaria.android.gameoff;

final class StatisticsUrlThread extends Thread{
	StatisticsUrlThread(BrasariaDataStatistics statistics) {
		super();
		this.statistics = statistics;
	}

	/**
	 * Tries the five addresses from mfgManager in order, appending connectUrl to each one. It
	 * stops at the first request that getDataHttpResResponse reports as successful.
	 */
	public void run() {
		// An exception from any attempt ends the whole walk, and the remaining addresses are not
		// tried.
		try {
			String s = statistics.connectUrl;
			int i = 0;

			while (i < 5) {
				UserData.Log("tagsms", "i--" + i);
				switch (i) {
				case 0:
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress1());
					break;

				case 1:
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress2());
					break;

				case 2:
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress3());
					break;

				case 3:
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress4());
					break;

				case 4:
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress5());
					break;

				default:
					break;
				}
				UserData.Log("tagsms", "httpUrl = " + statistics.httpUrl);
				UserData.Log("tagsms", "turl = " + s);
				UserData.Log("tagsms",
						"=======================");
				// A null decrypted address skips that slot. httpUrl keeps the last address tried,
				// even when every attempt fails.
				if (null != statistics.httpUrl) {
					if (statistics.getDataHttpResResponse(statistics.httpUrl + s)) {
						break;
					}
					UserData.Log("tagsms", "urlTest= " + statistics.httpUrl + s);
				}
				i++;

			}
		} catch (Exception exception) {
			UserData.Log("tagsms", "DataStatistics error=" + exception);
		}
	}
		
	private BrasariaDataStatistics statistics;
}
