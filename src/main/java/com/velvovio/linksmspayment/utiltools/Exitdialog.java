package com.velvovio.linksmspayment.utiltools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.linksmspayment.LinkSMSMainActivity;

// shows ERROR_STR; its button returns resultCode to the caller of activity
public class Exitdialog extends Dialog {
	int resultCode;
	Activity activity;

	public Exitdialog(Activity act, int code) {
		super(act);
		activity = act;
		resultCode = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_bg", "drawable"));
		TextView text = new TextView(activity);
		text.setText(LinkSMSMainActivity.ERROR_STR);
		layout.addView(text);
		Button button = new Button(activity);
		button.setId(ResourceTool.GetResourceId(activity, "linkpay_btn_ok", "id"));
		button.setText(ResourceTool.GetResourceId(activity, "linkpay_ok", "string"));
		button.setBackgroundResource(ResourceTool.GetResourceId(activity, "linkpay_btn", "drawable"));
		button.setOnClickListener(new ExitDialogClickListener(this));
		layout.addView(button);
		setContentView(layout);
	}
}
