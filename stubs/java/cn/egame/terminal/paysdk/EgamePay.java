/*
 * Stand-in for the carrier game-pay SDK (a billing service, not rebuilt; see README). It takes no
 * payment: each pay answers payFailed on the main looper, unless a test's own call to
 * setTestPaid(true) has made it answer paySuccess.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class EgamePay {
	private static volatile boolean paid = false;

	private EgamePay() {
	}

	/** For tests only. */
	public static void setTestPaid(boolean pay) {
		paid = pay;
	}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		final boolean pays = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String alias = params.get("content");
				if (pays) {
					listener.paySuccess(alias);
				} else {
					listener.payFailed(alias, -1);
				}
			}
		});
	}
}
