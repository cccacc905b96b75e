/*
 * Closes the success activity either from a view click or by a direct call to finishSuccess, which
 * does the same thing without needing a view.
 */
package com.velvovio.linksmspayment;

import android.util.Log;
import android.view.View;

final class SuccessBackClickListener implements View.OnClickListener {
    private LinkSMSSuccessActivity activity;

    SuccessBackClickListener(LinkSMSSuccessActivity successActivity) {
        activity = successActivity;
    }

    @Override
    public void onClick(View v) {

        Log.e("tag", "onClick 4444444");

        activity.finish();

    }

    public void finishSuccess(){

        Log.e("tag", "onClick success");

        activity.finish();
    }
}
