package brasaria.android.gameoff;

/**
 * Every string field starts null; only util is fixed at construction.
 */
final class UrlConfigHolder {
	UrlConfigHolder(UrlUtil urlutil) {
		util = urlutil;
	}

	String host;
	String hosts[];
	String channel;
	String label;
	String token;
	final UrlUtil util;
}
