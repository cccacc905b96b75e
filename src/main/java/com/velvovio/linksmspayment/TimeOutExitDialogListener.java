/*
 * Confirm button of the timeout exit dialog. It dismisses the dialog first, then finishes the
 * timeout activity without setting a result.
 */
package com.velvovio.linksmspayment;

import android.content.DialogInterface;
import android.util.Log;

final class TimeOutExitDialogListener implements DialogInterface.OnClickListener {
    private LinkSMSTimeOutActivity activity;

    TimeOutExitDialogListener(LinkSMSTimeOutActivity timeOutActivity) {
        activity = timeOutActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.e("tag", "onClick 777777");
        dialog.dismiss();
        activity.finish();
    }

}
