/*
 * Cancel button of a dialog. It only dismisses the dialog; the activity passed to the constructor
 * is not kept.
 */
package com.velvovio.linksmspayment;

import android.content.DialogInterface;
import android.util.Log;

final class TimeOutDialogCancelListener implements DialogInterface.OnClickListener {

    TimeOutDialogCancelListener(LinkSMSTimeOutActivity timeOutActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.e("onClick 888888", this.toString());
        dialog.dismiss();
    }

}
