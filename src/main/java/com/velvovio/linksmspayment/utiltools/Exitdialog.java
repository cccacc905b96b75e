/*
 * Dialog over the payment activity that shows LinkSMSMainActivity.ERROR_STR with one OK button.
 * That button's ExitDialogClickListener is given this dialog, and through it the activity and
 * resultCode.
 */
package com.velvovio.linksmspayment.utiltools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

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
		// The message is read when the dialog is first created, so ERROR_STR must be set before
		// show(). A later change is not shown if this same dialog is shown again.
		LinearLayout layout = ResourceTool.panel(activity, LinkSMSMainActivity.ERROR_STR);
		ResourceTool.addButton(layout, "linkpay_btn_ok", "linkpay_ok", new ExitDialogClickListener(this));
		setContentView(layout);
	}
}
