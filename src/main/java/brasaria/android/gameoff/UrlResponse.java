package brasaria.android.gameoff;

/**
 * Counts start at 0 and references at null; only util is final.
 */
final class UrlResponse {
	UrlResponse(UrlUtil urlutil) {
		util = urlutil;
	}

	int state;
	int count;
	int code;
	int retryCount;
	String message;
	UrlItem items[];
	String detail;
	final UrlUtil util;
}
