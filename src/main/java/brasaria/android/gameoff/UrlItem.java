package brasaria.android.gameoff;

/**
 * Fields start null and are filled after construction; only util is final.
 */
final class UrlItem {

	UrlItem(UrlUtil urlutil)
    {
		util = urlutil;
    }

    String title;
    String address;
    String code;
    final UrlUtil util; 
    
}
