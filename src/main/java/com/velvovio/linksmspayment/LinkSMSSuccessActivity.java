package com.velvovio.linksmspayment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.linksmspayment.utiltools.ResourceTool;

public class LinkSMSSuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_bg", "drawable"));
		TextView text = new TextView(this);
		text.setText(ResourceTool.GetResourceId(this, "linkpay_success", "string"));
		layout.addView(text);
		Button back = new Button(this);
		back.setId(ResourceTool.GetResourceId(this, "linkpay_btn_back", "id"));
		back.setText(ResourceTool.GetResourceId(this, "linkpay_back", "string"));
		back.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_btn", "drawable"));
		back.setOnClickListener(new SuccessBackClickListener(this));
		layout.addView(back);
		Button close = new Button(this);
		close.setId(ResourceTool.GetResourceId(this, "linkpay_btn_close", "id"));
		close.setText(ResourceTool.GetResourceId(this, "linkpay_close", "string"));
		close.setBackgroundResource(ResourceTool.GetResourceId(this, "linkpay_btn", "drawable"));
		close.setOnClickListener(new SuccessCloseClickListener(this));
		layout.addView(close);
		setContentView(layout);
	}
}
