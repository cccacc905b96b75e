/*
 * Helpers shared by the payment screens: resources found by name in the running package, a private
 * "linkpay" preferences file with string and int accessors, and builders for the vertical panel
 * and its buttons.
 */
package com.velvovio.linksmspayment.utiltools;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResourceTool {
	// request code of LinkSMSMainActivity, checked in the host's onActivityResult
	public static final int SDK_DATA_REQ = 5550;

	public static int GetResourceId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, and getString or
		// setText given 0 then throws Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	private static SharedPreferences getShare(Context context) {
		return context.getSharedPreferences("linkpay", Context.MODE_PRIVATE);
	}

	public static String getShareData(Context context, String key) {
		// A missing key reads as "" here and as 0 in getIntShareData.
		return getShare(context).getString(key, "");
	}

	public static int getIntShareData(Context context, String key) {
		return getShare(context).getInt(key, 0);
	}

	public static void setShareData(Context context, String key, String value) {
		// commit writes synchronously and its success flag is ignored. The two writes in smsSent
		// are separate commits, so one can land without the other.
		getShare(context).edit().putString(key, value).commit();
	}

	public static void setIntShareData(Context context, String key, int value) {
		getShare(context).edit().putInt(key, value).commit();
	}

	// the screens' panel: the linkpay background with a line of text for each of lines
	public static LinearLayout panel(Context context, CharSequence... lines) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(GetResourceId(context, "linkpay_bg", "drawable"));
		// Each line becomes its own TextView in argument order. With no lines, the panel holds
		// only its background.
		for (CharSequence line : lines) {
			TextView text = new TextView(context);
			text.setText(line);
			layout.addView(text);
		}
		return layout;
	}

	// adds a button whose id and text are the resources of those names
	public static void addButton(LinearLayout layout, String id, String text, View.OnClickListener listener) {
		Context context = layout.getContext();
		Button button = new Button(context);
		// Giving the button the looked-up id lets findViewById with that resource id find it.
		button.setId(GetResourceId(context, id, "id"));
		button.setText(GetResourceId(context, text, "string"));
		button.setBackgroundResource(GetResourceId(context, "linkpay_btn", "drawable"));
		button.setOnClickListener(listener);
		layout.addView(button);
	}
}
