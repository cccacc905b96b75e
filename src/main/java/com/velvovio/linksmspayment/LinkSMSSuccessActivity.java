/*
 * Success screen built in code: the linkpay_success text and two buttons, with
 * SuccessBackClickListener and SuccessCloseClickListener deciding what back and close do.
 */
package com.velvovio.linksmspayment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.velvovio.linksmspayment.utiltools.ResourceTool;

public class LinkSMSSuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text is looked up by resource name at runtime, so no layout file is involved.
		LinearLayout layout = ResourceTool.panel(this,
				getString(ResourceTool.GetResourceId(this, "linkpay_success", "string")));
		ResourceTool.addButton(layout, "linkpay_btn_back", "linkpay_back", new SuccessBackClickListener(this));
		ResourceTool.addButton(layout, "linkpay_btn_close", "linkpay_close", new SuccessCloseClickListener(this));
		setContentView(layout);
	}
}
