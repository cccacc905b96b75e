package com.velvovio.linksmspayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.linksmspayment.utiltools.ResourceTool;

public class LinkSMSTimeOutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_bg", "drawable"));
		TextView text = new TextView(this);
		text.setText(ResourceTool.GetResourceId(this, "linkpay_timeout", "string"));
		layout.addView(text);
		Button exit = new Button(this);
		exit.setId(ResourceTool.GetResourceId(this, "linkpay_btn_timeout", "id"));
		exit.setText(ResourceTool.GetResourceId(this, "linkpay_exit", "string"));
		exit.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_btn", "drawable"));
		exit.setOnClickListener(new TimeOutClickListener(this));
		layout.addView(exit);
		setContentView(layout);
	}

	void showExitDialog() {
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
