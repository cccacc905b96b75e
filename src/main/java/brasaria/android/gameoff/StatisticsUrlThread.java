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
				UserData
						.Log("tagsms", (new StringBuilder(
								"i--")).append(i).toString());
				switch (i) {
				case 0: // '\0'
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress1());
					break;

				case 1: // '\001'
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress2());
					break;

				case 2: // '\002'
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress3());
					break;

				case 3: // '\003'
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress4());
					break;

				case 4: // '\004'
					statistics.httpUrl = BrasariaContentCrypto
							.decrypt(BrasariaCharge.mfgManager.getTpAddress5());
					break;

				default:
					break;
				}
				UserData.Log("tagsms",
						(new StringBuilder("httpUrl = ")).append(
								statistics.httpUrl).toString());
				UserData.Log("tagsms",
						(new StringBuilder("turl = ")).append(s).toString());
				UserData.Log("tagsms",
						"=======================");
				// A null decrypted address skips that slot. httpUrl keeps the last address tried,
				// even when every attempt fails.
				if (null != statistics.httpUrl) {
					String s1 = statistics.httpUrl;
					if (statistics
							.getDataHttpResResponse((new StringBuilder(String
									.valueOf(s1))).append(s).toString())) {
						break;
					}
					UserData.Log("tagsms",
							(new StringBuilder("urlTest= ")).append(
									statistics.httpUrl).append(s).toString());
				}
				i++;

			}
		} catch (Exception exception) {
			UserData.Log("tagsms",
					(new StringBuilder("DataStatistics error=")).append(
							exception).toString());
		}
	}
		
	private BrasariaDataStatistics statistics;
}
