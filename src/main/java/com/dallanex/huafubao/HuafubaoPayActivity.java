/*
 * start remembers the calling activity and opens this screen for a result with the price. onCreate
 * shows a waiting text and sends a GET to the server address from resources, with the price as the
 * query. The reply's boolean succ decides the result: false reports code 5 with the reply's msg,
 * and an unparsable reply or a transport failure reports code 6. Each path ends in payEnd, which
 * sets the result intent and finishes.
 */
package com.dallanex.huafubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.dallanex.huafubao.http.AsyncHttpClient;
import com.dallanex.huafubao.http.ResponseCallback;
import com.telneza.SoccerStealers.R;

/**
 * The phone-bill pay screen. It asks the phone-bill server for the order and returns extra "succ"
 * to the host; a refusal (5) or no answer (6) also goes to the host's HuafubaoListener.onError.
 */
public class HuafubaoPayActivity extends Activity {
	/**
	 * The request code the host matches in onActivityResult.
	 */
	private static final int REQUEST_CODE = 5554;

	/**
	 * Static so the screen can reach the caller's listener. It holds the activity from the most
	 * recent start.
	 */
	private static Activity host;

	public static void start(Activity host, int price) {
		HuafubaoPayActivity.host = host;
		Intent intent = new Intent(host, HuafubaoPayActivity.class);
		intent.putExtra("price", price);
		host.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.hfb_paying);
		setContentView(text);
		// Without a price extra, the query sends 0.
		String url = getString(R.string.hfb_server_url) + "?price=" + getIntent().getIntExtra("price", 0);
		new AsyncHttpClient().get(url, new ResponseCallback() {
			@Override
			public void onSuccess(String content) {
				Log.i("tagsms", "huafubao reply " + content);
				try {
					JSONObject json = new JSONObject(content);
					if (json.getBoolean("succ"))
						payEnd(true);
					else
						payError(5, json.optString("msg"));
				} catch (JSONException e) {
					payError(6, getString(R.string.hfb_no_answer));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.i("tagsms", "huafubao failure " + error);
				payError(6, getString(R.string.hfb_no_answer));
			}
		});
	}

	private void payError(int code, String msg) {
		// The listener's return value is ignored, and the screen closes either way.
		if (host instanceof HuafubaoListener)
			((HuafubaoListener) host).onError(code, msg);
		payEnd(false);
	}

	private void payEnd(boolean succ) {
		Intent data = new Intent();
		data.putExtra("succ", succ);
		// The host's onActivityResult sees RESULT_OK with succ true, or RESULT_CANCELED with succ
		// false.
		setResult(succ ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
