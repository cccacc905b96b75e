/*
 * The constructor does all the work. It stores screen size, network and device values, then the
 * game, channel and sub-channel ids, and fills the static name table. Finally it sends all fifteen
 * values, URL-encoded, through Lfz_UrlUtil.testInitUrlRequest. Each of the three steps has its own
 * try block, so a failure in one still lets the later ones run, and each construction replaces the
 * shared mUserData.
 */
package com.dallavan.zhengbasai;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Fills the shared player data from the device and the install settings (assets
 * brasaria.properties), loads the blocked player names (assets lfz_names.txt, one a line) into
 * Lfz_userData.hm and sends the device log (cmd=log).
 */
public class Lfz_game_init {
	public static Lfz_userData mUserData;

	public Lfz_game_init(Activity act) {
		mUserData = new Lfz_userData(act);
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		mUserData.setScreenWidth(String.valueOf(dm.widthPixels));
		mUserData.setScreenHeight(String.valueOf(dm.heightPixels));
		// A value the device does not give is stored as null, which the getters read as "0".
		try {
			ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo is null with no network, and that is stored as null; otherwise
			// the type name is stored, such as WIFI or MOBILE.
			mUserData.setNetConnectionType(ni == null ? null : ni.getTypeName());
			WifiManager wm = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// The values after this line share its try, so a failure here also skips the version
			// code and the telephony values.
			mUserData.setPhoneMacAddress(wm.getConnectionInfo().getMacAddress());
			mUserData.setVersionCode(String.valueOf(act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode));
			TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
			mUserData.setNetTypeFlag(tm.getSimOperator());
			mUserData.setDeviceId(tm.getDeviceId());
			mUserData.setSimOperatorId(tm.getSubscriberId());
		} catch (Exception e) {
			Log.i("tagsms", "lfz device info error=" + e);
		}
		// Properties and names share one try, so a missing brasaria.properties also skips the
		// names. A read error midway keeps the names read so far.
		try {
			Properties p = new Properties();
			InputStream in = act.getAssets().open("brasaria.properties");
			p.load(in);
			in.close();
			mUserData.setGameID(p.getProperty("gameid"));
			mUserData.setChannelID(p.getProperty("channelid"));
			mUserData.setSubChannelID(p.getProperty("subchannelid"));
			BufferedReader r = new BufferedReader(new InputStreamReader(act.getAssets().open("lfz_names.txt"), "utf-8"));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				if (line.trim().length() > 0) {
					// Each trimmed name is both key and value, so duplicates collapse into one
					// entry; blank lines are skipped.
					Lfz_userData.hm.put(line.trim(), line.trim());
				}
			}
			r.close();
		} catch (Exception e) {
			Log.i("tagsms", "lfz assets error=" + e);
		}
		try {
			// Every value is URL-encoded so spaces or symbols in model or city names survive in
			// the query. Any failure here stops the send and is only logged.
			new Lfz_UrlUtil().testInitUrlRequest(enc(mUserData.getGameID()), enc(mUserData.getChannelID()),
					enc(mUserData.getSubChannelID()), enc(mUserData.getModelInfo()), enc(mUserData.getSystemVersion()),
					enc(mUserData.getScreenWidth()), enc(mUserData.getScreenHeight()),
					enc(mUserData.getNetConnectionType()), enc(mUserData.getVersionCode()), enc(mUserData.getNetTypeFlag()),
					enc(mUserData.getDeviceId()), enc(mUserData.getSimOperatorId()), enc(mUserData.getPhoneMacAddress()),
					enc(mUserData.getProvinceName()), enc(mUserData.getCityName()));
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tagsms", "send log exception");
		}
	}

	/**
	 * Form encoding in UTF-8: a space becomes + and a comma becomes %2C.
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "utf-8");
	}
}
