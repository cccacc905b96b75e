package brasaria.android.gameoff;

/**
 * Every string field starts null; only util is fixed at construction.
 */
final class UrlConfigHolder {
	UrlConfigHolder(UrlUtil urlutil) {
		util = urlutil;
		host = null;
		hosts = null;
		channel = null;
		label = null;
		token = null;
	}

	String host;
	String hosts[];
	String channel;
	String label;
	String token;
	final UrlUtil util;
}
