/*
 * Wraps one SharedPreferences file holding the SDK's ids and charge values, and reads device
 * values from the package, telephony and Wi-Fi services. Every getter and setter reopens the file
 * through the held context, so any context of the app sees the same values. The device getters
 * turn a missing or empty value into "0", and all but getNetTypeFlag do the same on an exception.
 * The charge address, SMS number and SMS text read as "" when absent.
 */
package brasaria.android.gameoff;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * The SDK's stored install settings (private file "BrasariaUserData") and the device values it
 * reports. A value that is not there reads as "0".
 */
public class UserData {
	private Context mContext;

	public UserData(Context context) {
		mContext = context;
	}

	public static void Log(String tag, String msg) {
		Log.i(tag, msg);
	}

	private String get(String key, String absent) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		return mContext.getSharedPreferences("BrasariaUserData", 0).getString(key, absent);
	}

	private void set(String key, String value) {
		// commit writes before returning. A null value removes the key, so a missing smsnum in the
		// properties reads back as "".
		mContext.getSharedPreferences("BrasariaUserData", 0).edit().putString(key, value).commit();
	}

	public String getGameID() {
		return get("gameid", "0");
	}

	public void setGameID(String id) {
		set("gameid", id);
	}

	public String getChannelID() {
		return get("channelid", "0");
	}

	public void setChannelID(String id) {
		set("channelid", id);
	}

	public String getSubChannelID() {
		return get("subchannelid", "0");
	}

	public void setSubChannelID(String id) {
		set("subchannelid", id);
	}

	public String getSdkVersionID() {
		return get("sdkversion", "0");
	}

	public void setSdkVersionID(String id) {
		set("sdkversion", id);
	}

	/** The charge record address that init stored; "" when there is none. */
	public String getchargeurl() {
		return get("chargeurl", "");
	}

	public void setchargeurl(String url) {
		set("chargeurl", url);
	}

	public String getSmsNum() {
		return get("smsnum", "");
	}

	public void setSmsNum(String num) {
		set("smsnum", num);
	}

	public String getSmsContent() {
		return get("smscontent", "");
	}

	public void setSmsContent(String content) {
		set("smscontent", content);
	}

	public String getVersionCode() {
		try {
			// The versionCode comes from the app's own package info, and a failed lookup gives
			// "0".
			return String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "0";
		}
	}

	public String getDeviceId() {
		try {
			// getDeviceId can throw SecurityException without the phone-state permission; that and
			// a null id both give "0".
			return orZero(telephony().getDeviceId());
		} catch (Exception e) {
			return "0";
		}
	}

	public String getSimOperatorId() {
		try {
			return orZero(telephony().getSubscriberId());
		} catch (Exception e) {
			return "0";
		}
	}

	public String getPhoneMacAddress() {
		try {
			WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			return orZero(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "0";
		}
	}

	/** The SIM's operator code (MCC+MNC), which tells its carrier. */
	public String getNetTypeFlag() {
		// This getter has no try, so an exception from the telephony service reaches the caller.
		// An empty operator code gives "0".
		return orZero(telephony().getSimOperator());
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orZero(String s) {
		// Null and "" both map to "0", so these values never leave an empty field in a query.
		return s == null || s.length() == 0 ? "0" : s;
	}
}
