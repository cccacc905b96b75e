/*
 * Shows the price with pay and return buttons, and the pay listener calls sendSMS. sendSMS
 * registers a receiver for the sent report, arms a 60-second timeout and sends the text with a
 * PendingIntent for that report. Either the report or a throw from sending reaches smsSent, which
 * cancels the timeout. On success it adds price to a per-month total in preferences, sets result 0
 * and opens the success screen; on failure it shows Exitdialog. If no report arrives, the timeout
 * sets result 1 and opens the timeout screen.
 */
package com.velvovio.linksmspayment;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.velvovio.linksmspayment.utiltools.Exitdialog;
import com.velvovio.linksmspayment.utiltools.ResourceTool;

// extras: "price" (yuan), "smsnum", "smscontent"; returns code 1000 with "result" (0 paid) and "errorstr"
public class LinkSMSMainActivity extends Activity {
	/**
	 * Static and read by Exitdialog when it builds its panel, so it must be set before that dialog
	 * is shown.
	 */
	public static String ERROR_STR = "";
	static final String SENT_ACTION = "com.velvovio.linksmspayment.SMS_SENT";
	// milliseconds to wait for the sent report before the time-out screen opens
	static final long SMS_TIMEOUT = 60000L;

	boolean payEnabled = true;
	int price;
	private String smsnum;
	private String smscontent;
	private String currentMonth;
	private final Handler handler = new Handler();
	private BroadcastReceiver sentReceiver;

	private final Runnable timeOut = new Runnable() {
		@Override
		public void run() {
			Log.e("tag", "sms sent time out");
			ERROR_STR = getString(ResourceTool.GetResourceId(LinkSMSMainActivity.this, "linkpay_timeout", "string"));
			Intent intent = new Intent();
			intent.putExtra("result", 1);
			intent.putExtra("errorstr", ERROR_STR);
			setResult(1000, intent);
			startActivity(new Intent(LinkSMSMainActivity.this, LinkSMSTimeOutActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, and it is formatted into the linkpay_price text.
		price = intent.getIntExtra("price", 0);
		smsnum = intent.getStringExtra("smsnum");
		smscontent = intent.getStringExtra("smscontent");
		// Fixed when the screen opens, so a payment reported after the month changes still counts
		// toward the month the screen opened in.
		currentMonth = new SimpleDateFormat("yyyyMM").format(new Date());

		LinearLayout layout = ResourceTool.panel(this,
				getString(ResourceTool.GetResourceId(this, "linkpay_title", "string")),
				getString(ResourceTool.GetResourceId(this, "linkpay_price", "string"), price));
		ResourceTool.addButton(layout, "linkpay_btn_pay", "linkpay_pay", new SmsPayClickListener(this, currentMonth));
		ResourceTool.addButton(layout, "linkpay_btn_return", "linkpay_return", new ReturnClickListener(this));
		setContentView(layout);
	}

	void sendSMS() {
		sentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The SMS stack sets the result code on this broadcast, and Activity.RESULT_OK
				// means the message was sent.
				smsSent(getResultCode());
			}
		};
		IntentFilter filter = new IntentFilter(SENT_ACTION);
		// From API 33 the receiver is registered not-exported, so only broadcasts from this app
		// reach it. Older versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(sentReceiver, filter);
		// setPackage makes the report intent explicit to this app, which matches the not-exported
		// receiver. Android 12 and later require an explicit mutability flag.
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(SENT_ACTION).setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		// The timeout is armed before sending because a synchronous failure runs smsSent at once.
		// If it were posted afterwards, that removeCallbacks would miss it.
		handler.postDelayed(timeOut, SMS_TIMEOUT);
		try {
			SmsManager.getDefault().sendTextMessage(smsnum, null, smscontent, sentIntent, null);
		} catch (Exception e) {
			e.printStackTrace();
			// A throw from sendTextMessage is treated as a generic failure, so the failure dialog
			// appears at once rather than after the timeout.
			smsSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		}
	}

	private void smsSent(int code) {
		Log.e("tag", "sms sent result " + code);
		handler.removeCallbacks(timeOut);
		if (code == Activity.RESULT_OK) {
			int money = 0;
			// The total restarts when the stored month differs. With the same month, stored money
			// 6 and price 4, it becomes 10; with a different month it becomes 4.
			if (ResourceTool.getShareData(this, "linkpay_month").equals(currentMonth))
				money = ResourceTool.getIntShareData(this, "linkpay_money");
			ResourceTool.setShareData(this, "linkpay_month", currentMonth);
			ResourceTool.setIntShareData(this, "linkpay_money", money + price);
			Intent intent = new Intent();
			intent.putExtra("result", 0);
			// The result is set before finish so that the caller receives it.
			setResult(1000, intent);
			startActivity(new Intent(this, LinkSMSSuccessActivity.class));
			finish();
		} else {
			ERROR_STR = getString(ResourceTool.GetResourceId(this, "linkpay_send_failed", "string"));
			// The activity stays open behind the dialog, which is given code 1.
			new Exitdialog(this, 1).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the timeout keeps it from opening the timeout screen after this activity is
		// gone. The receiver exists only if sendSMS ran.
		handler.removeCallbacks(timeOut);
		if (sentReceiver != null)
			unregisterReceiver(sentReceiver);
		super.onDestroy();
	}
}
