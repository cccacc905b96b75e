/*
 * Opens the timeout activity's exit dialog when the view is clicked and leaves the activity
 * running.
 */
package com.velvovio.linksmspayment;

import android.util.Log;
import android.view.View;

final class TimeOutClickListener implements View.OnClickListener {
    private LinkSMSTimeOutActivity activity;

    TimeOutClickListener(LinkSMSTimeOutActivity timeOutActivity) {
        activity = timeOutActivity;
    }

    @Override
    public void onClick(View v) {

        Log.e("tag", "onClick 666666666");
        activity.showExitDialog();

    }

}
