package brasaria.android.gameoff;

/**
 * Fields start null and are filled after construction; only util is final.
 */
final class UrlItem {

	UrlItem(UrlUtil urlutil)
    {
		util = urlutil;
        title = null;
        address = null;
        code = null;
    }

    String title;
    String address;
    String code;
    final UrlUtil util; 
    
}
