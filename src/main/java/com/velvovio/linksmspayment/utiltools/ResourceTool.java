package com.velvovio.linksmspayment.utiltools;

import android.content.Context;
import android.content.SharedPreferences;

public class ResourceTool {
	// request code of LinkSMSMainActivity, checked in the host's onActivityResult
	public static final int SDK_DATA_REQ = 5550;

	public static int GetResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	private static SharedPreferences getShare(Context context) {
		return context.getSharedPreferences("linkpay", Context.MODE_PRIVATE);
	}

	public static String getShareData(Context context, String key) {
		return getShare(context).getString(key, "");
	}

	public static int getIntShareData(Context context, String key) {
		return getShare(context).getInt(key, 0);
	}

	public static void setShareData(Context context, String key, String value) {
		getShare(context).edit().putString(key, value).commit();
	}

	public static void setIntShareData(Context context, String key, int value) {
		getShare(context).edit().putInt(key, value).commit();
	}
}
