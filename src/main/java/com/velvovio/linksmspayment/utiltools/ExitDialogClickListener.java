/*
 * Leaves payment from the exit dialog. It dismisses the dialog, then ends the activity held by the
 * dialog with result code 1000, the dialog's own result value and the main activity's shared error
 * string.
 */
package com.velvovio.linksmspayment.utiltools;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.velvovio.linksmspayment.LinkSMSMainActivity;

final class ExitDialogClickListener implements View.OnClickListener {
    private Exitdialog dialog;

    ExitDialogClickListener(Exitdialog diag) {
        dialog = diag;
    }

    @Override
    public void onClick(View view) {
        Log.e("tag", "onClick aaaaaaa");
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("result", dialog.resultCode);
        intent.putExtra("errorstr", LinkSMSMainActivity.ERROR_STR);
        dialog.activity.setResult(1000, intent);
        dialog.activity.finish();

    }

}
