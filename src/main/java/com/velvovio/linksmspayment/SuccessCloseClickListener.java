/*
 * Closes the success activity when its close view is clicked; no result is set before finishing.
 */
package com.velvovio.linksmspayment;

import android.util.Log;
import android.view.View;

final class SuccessCloseClickListener implements View.OnClickListener {
	private LinkSMSSuccessActivity activity;
	SuccessCloseClickListener(LinkSMSSuccessActivity successActivity) {
		activity =successActivity;
	}

	@Override
	public void onClick(View v) {
		
		Log.e("tag", "onClick 5555555");
		
		activity.finish();

	}

}
