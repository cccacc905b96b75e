/*
 * Handles the return button of the payment screen. It ends the main activity with result code 1000
 * and the extras result 1 and a localized no-payment message.
 */
package com.velvovio.linksmspayment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.velvovio.linksmspayment.utiltools.ResourceTool;

final class ReturnClickListener implements View.OnClickListener {
    private LinkSMSMainActivity activity;

    ReturnClickListener(LinkSMSMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {

        Log.e("tag", "onClick 33333");
        Intent intent = new Intent();
        intent.putExtra("result", 1);
        // The string is looked up by resource name at runtime, so that name must exist among the
        // string resources.
        intent.putExtra("errorstr", activity.getResources().getString(
                ResourceTool.GetResourceId(activity, "linkpay_no_payment_return",
                        "string")));
        activity.setResult(1000, intent);
        activity.finish();

    }

}
