/*
 * Screen that LinkSMSMainActivity opens when the sent report times out. It shows the
 * linkpay_timeout text with one exit button handled by TimeOutClickListener. showExitDialog builds
 * a confirmation whose exit and cancel buttons go to TimeOutExitDialogListener and
 * TimeOutDialogCancelListener.
 */
package com.velvovio.linksmspayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.velvovio.linksmspayment.utiltools.ResourceTool;

public class LinkSMSTimeOutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = ResourceTool.panel(this,
				getString(ResourceTool.GetResourceId(this, "linkpay_timeout", "string")));
		ResourceTool.addButton(layout, "linkpay_btn_timeout", "linkpay_exit", new TimeOutClickListener(this));
		setContentView(layout);
	}

	void showExitDialog() {
		// The builder setters receive resource ids rather than strings, so AlertDialog resolves
		// the text itself.
		new AlertDialog.Builder(this)
				.setTitle(ResourceTool.GetResourceId(this, "linkpay_tip", "string"))
				.setMessage(ResourceTool.GetResourceId(this, "linkpay_exit_confirm", "string"))
				.setPositiveButton(ResourceTool.GetResourceId(this, "linkpay_exit", "string"),
						new TimeOutExitDialogListener(this))
				.setNegativeButton(ResourceTool.GetResourceId(this, "linkpay_cancel", "string"),
						new TimeOutDialogCancelListener(this))
				.show();
	}
}
