package com.telneza.SoccerStealers;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Receives IAPListener's results on the main thread: 10000, the billing init has finished, closes
 * the game's progress dialog.
 */
public class IAPHandler extends Handler {
	private Activity context;

	public IAPHandler(Activity activity) {
		context = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("tagsms", "IAPHandler " + msg.what + " " + msg.obj);
		if (msg.what == 10000) {
			((SoccerStealerActivity) context).dismissProgressDialog();
		}
	}
}
