/*
 * Holds the payment SDK's one live instance and the state its helpers share. init stores the
 * activity, builds the settings, user data, statistics and pay helpers, shows a wait dialog and
 * starts the settings fetch, whose result comes back through InitResultHandler. order splits a
 * price into 2-yuan pieces, each with the stored SMS text, and opens the pay screen. pay_start
 * then picks a route by the stored charging type: SMS, the game-pay SDK, the linked SMS screen or
 * the phone-bill screen. Outcomes reach BrasariaSendPay's handler as message 0 (paid), 1
 * (cancelled) or 4 (failed), and init must run before order or pay_start.
 */
package brasaria.android.gameoff;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.dallanex.huafubao.HuafubaoPayActivity;
import com.velvovio.linksmspayment.LinkSMSMainActivity;
import com.velvovio.linksmspayment.utiltools.ResourceTool;

import java.util.HashMap;
import java.util.Map;

import cn.egame.terminal.paysdk.EgamePay;

/**
 * The payment SDK's entry point: init fetches the charge settings, order sells an item in 2-yuan
 * pieces through the stored charging type.
 */
public class BrasariaCharge {
	/**
	 * Set by init and read by other SDK classes, such as BrasariaSendPay reading ins.smsContent; a
	 * second init replaces it.
	 */
	public static BrasariaCharge ins;
	/**
	 * The activity from the last init; every dialog and screen the SDK opens is built on it, so it
	 * must still be alive when an order runs.
	 */
	public static Activity mContext;
	static ChargefgManager mfgManager;
	static UserData mUserData;
	static BrasariaDataStatistics mDataStatistics;
	static BrasariaChargeInit mChargeInit;
	static String initHttpRes;
	/**
	 * Static so dismissProgressDialog can close it without an instance; each init replaces it.
	 */
	private static ProgressDialog mProgressDialog;

	// the charge record that ChargeUrlBuilderThread sends
	static String mgameID, mchannelID, msubChannelID, msdkVersionID, mcpVersion;
	static String mimeiFlag, mimsiFlag, mmacAddress, msimType;
	static int price;
	static String _price;
	static int smsCharge, smsChargeOk, smsChargeFail;
	static String smsnum;
	static String smscontent, _smscontent;

	/**
	 * The init listener; mLocalDataHandler reports to it with tag 1 and updateAppProcess with tag
	 * 0.
	 */
	OnInitListener mListener;
	BrasariaSendPay sendPay;
	/**
	 * Becomes true only after a positive local-data check; until then pay_start fails each order
	 * at once with message 4.
	 */
	boolean canSmsStart = false;
	boolean isPaySms = false;
	int smsAbort;
	String updateDialogURL;
	String chargeUrl;
	String connectUrl;
	String httpUrl;
	String[] smsContent = new String[0];
	int smsPayId;
	private SmsPayHandler smsPayHandler;

	/** Answer of BrasariaChargeInit.initLocalData: 1 the stored settings allow charging. */
	Handler mLocalDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 counts as success; any other value fails the init with reason 1.
			if (msg.what == 1) {
				canSmsStart = true;
				mListener.onSuccess(1, "\u521D\u59CB\u5316\u6210\u529F");
			} else {
				mListener.onFailed(1, "\u521D\u59CB\u5316\u5931\u8D25");
			}
		}
	};

	/** Fetches the charge settings; seconds is the network time-out. */
	public void init(Activity activity, int seconds, OnInitListener listener) {
		ins = this;
		mContext = activity;
		mListener = listener;
		mfgManager = new ChargefgManager(activity);
		mUserData = new UserData(activity);
		mDataStatistics = new BrasariaDataStatistics();
		sendPay = new BrasariaSendPay();
		smsPayHandler = new SmsPayHandler();
		// Shown before the fetch starts; init itself never closes it, so a later step must call
		// closeProgressDialog.
		showProgressDialog();
		mChargeInit = new BrasariaChargeInit(activity, seconds);
		// InitResultHandler is installed before init runs, so the fetch's results always find a
		// handler to land on.
		mChargeInit.mInitHandler = new Handler(new InitResultHandler(this));
		mChargeInit.init();
	}

	/** Sells an item of the given price in yuan. */
	public void order(int _price, OnChargeListener listener) {
		price = _price;
		// One piece per 2 yuan, rounding down, with at least one piece: price 5 gives 2 pieces,
		// price 1 gives 1, and price 0 or below also gives 1.
		smsContent = new String[Math.max(1, _price / 2)];
		for (int i = 0; i < smsContent.length; i++) {
			smsContent[i] = mUserData.getSmsContent();
		}
		// Restarts the piece index that payOtherSdk advances, so each order starts at its first
		// piece.
		smsPayId = 0;
		sendPay.mPayListener = listener;
		Intent intent = new Intent(mContext, LfPayActivity.class);
		intent.putExtra("paycount", _price);
		mContext.startActivity(intent);
	}

	/** The buy button of the pay screen. */
	public void pay_start() {
		if (!canSmsStart) {
			sendPay.mHandler.sendEmptyMessage(4);
			return;
		}
		// The charging type comes from the settings reply's code or from brasaria.properties. A
		// type outside 0 to 3 matches no case, so nothing is sent and no message is posted.
		switch (mfgManager.getChargingType()) {
		case 0:
			smsPayHandler.sendEmptyMessage(1);
			break;
		case 1:
			payOtherSdk();
			break;
		case 2:
			Intent intent = new Intent(mContext, LinkSMSMainActivity.class);
			// The linked SMS screen gets the whole price and the stored SMS values. Its result
			// returns to the host activity's onActivityResult under SDK_DATA_REQ.
			intent.putExtra("price", price);
			intent.putExtra("smsnum", mUserData.getSmsNum());
			intent.putExtra("smscontent", mUserData.getSmsContent());
			mContext.startActivityForResult(intent, ResourceTool.SDK_DATA_REQ);
			break;
		case 3:
			HuafubaoPayActivity.start(mContext, price);
			break;
		}
	}

	public void pay_cancel() {
		sendPay.mHandler.sendEmptyMessage(1);
	}

	/** Charging type 0: the user confirms the SMS. */
	public void smspay_execute_ok() {
		sendPay.showConfirmDialog();
	}

	/** Charging type 1: pays the next 2-yuan piece through the game-pay SDK. */
	public void payOtherSdk() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("price", "2");
		// Each call pays one 2-yuan piece and moves to the next. order resets the index, so an
		// order of n pieces allows n calls.
		params.put("content", smsContent[smsPayId]);
		smsPayId++;
		EgamePay.pay(mContext, params, new EgamePayCallback(this));
	}

	public void payOk(boolean ok) {
		if (ok) {
			paySuccess();
		} else {
			payError();
		}
	}

	public void paySuccess() {
		// Records the payment first, then reports message 0 to BrasariaSendPay's handler.
		tongji();
		sendPay.mHandler.sendEmptyMessage(0);
	}

	public void payError() {
		sendPay.mHandler.sendEmptyMessage(4);
	}

	/** Sends the record of a paid order. */
	public void tongji() {
		// These are fixed values for a paid order: one charge, one success, no failure. They are
		// BrasariaCharge's own statics, separate from those in BrasariaDataStatistics.
		smsCharge = 1;
		smsChargeOk = 1;
		smsChargeFail = 0;
		smsnum = mUserData.getSmsNum();
		_smscontent = mUserData.getSmsContent();
		isPaySms = true;
		new ChargeUrlBuilderThread(this).start();
	}

	public void getDataHttpRes() {
		// The record address is the stored charge URL plus connectUrl. A GET that fails or does
		// not answer 200 hands over to ConnectTrialThread.
		if (!getDataHttpResResponse(chargeUrl + connectUrl)) {
			new ConnectTrialThread(this).start();
		}
	}

	public boolean getDataHttpResResponse(String url) {
		return mDataStatistics.getDataHttpResResponse(url);
	}

	/** Shows the update offer that init stored, or reports the SDK ready when there is none. */
	public void updateAppProcess(int result) {
		updateDialogURL = mfgManager.getUpdateAddress();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(mfgManager.getUpdateTitle())
				.setMessage(mfgManager.getUpdateContent())
				.setCancelable(false);
		// Update type 2 is a forced update with one button, and 1 is a suggested update with
		// update and later buttons. Any other value finishes init with tag 0.
		switch (mfgManager.getUpdateType()) {
		case 2:
			// The statistic is marked only while isForceUpdateUser holds, and setForceUpdateUser
			// follows at once, the same pattern as the flags in initDataStatistics.
			if (mfgManager.isForceUpdateUser()) {
				BrasariaDataStatistics.forceUpdateUser = 1;
				mfgManager.setForceUpdateUser();
			}
			builder.setPositiveButton("\u7ACB\u5373\u66F4\u65B0", new ForceUpdateListener(this)).show();
			break;
		case 1:
			if (mfgManager.isSuggestUpdateUser()) {
				BrasariaDataStatistics.suggestUpdateUser = 1;
				mfgManager.setSuggestUpdateUser();
			}
			builder.setPositiveButton("\u7ACB\u5373\u66F4\u65B0", new SuggestUpdateYesListener(this))
					.setNegativeButton("\u4EE5\u540E\u518D\u8BF4", new SuggestUpdateNoListener(this)).show();
			break;
		default:
			mListener.onSuccess(0, "\u521D\u59CB\u5316\u6210\u529F");
			break;
		}
	}

	/** Marks the install's new-user and network statistics, once each. */
	public void initDataStatistics() {
		if (mfgManager.isNewUserFlag()) {
			BrasariaDataStatistics.newUserFlag = 1;
			mfgManager.setNewUserFlag();
		}
		// No active network, or one that is not connected, counts as a network failure for this
		// install.
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		if (net != null && net.isConnected()) {
			if (mfgManager.isNetOkUser()) {
				BrasariaDataStatistics.netOkUser = 1;
				mfgManager.setNetOkUser();
			}
		} else if (mfgManager.isNetFailUser()) {
			BrasariaDataStatistics.netFailUser = 1;
			mfgManager.setNetFailUser();
		}
	}

	public void setSmsAbort(int abort) {
		smsAbort = abort;
	}

	public Context getMyContext() {
		return mContext;
	}

	private void showProgressDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("\u8BF7\u7A0D\u5019...");
		mProgressDialog.show();
	}

	public void closeProgressDialog() {
		dismissProgressDialog();
	}

	public static void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
