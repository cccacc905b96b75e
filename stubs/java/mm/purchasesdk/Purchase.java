/*
 * Stand-in for the carrier billing SDK (a billing service, not rebuilt; see README). init always
 * succeeds; order takes no payment and answers "not paid" on the main looper, unless a test's own
 * call to setTestPaid(true) has made it answer 102 (ordered) with the pay code and an order id.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class Purchase {
	private static final int INIT_OK = 100;
	private static final int ORDER_OK = 102;
	private static final int NOT_PAID = 401;
	private static Purchase instance;
	private static volatile boolean paid = false;
	private static int orders = 0;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only. */
	public static void setTestPaid(boolean pay) {
		paid = pay;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, final String paycode, int count, final OnPurchaseListener listener) {
		final boolean pays = paid;
		final String orderId = "ORDER" + (++orders);
		post(new Runnable() {
			public void run() {
				if (pays) {
					HashMap<String, String> info = new HashMap<String, String>();
					info.put("Paycode", paycode);
					info.put("OrderId", orderId);
					listener.onBillingFinish(ORDER_OK, info);
				} else {
					listener.onBillingFinish(NOT_PAID, null);
				}
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "\u521D\u59CB\u5316\u6210\u529F";
		case ORDER_OK:
			return "\u8BA2\u8D2D\u6210\u529F";
		case NOT_PAID:
			return "\u672A\u652F\u4ED8";
		default:
			return "\u672A\u77E5\u9519\u8BEF" + code;
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
