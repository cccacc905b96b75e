/*
 * Starts SMS payment from the main activity while keeping a monthly cap of 300 on the stored
 * spend. The activity's shared payEnabled flag is cleared before any send, so repeated taps are
 * ignored; it is set back only when the cap blocks the payment. trySendSms repeats onClick's
 * checks for calls made without a view.
 */
package com.velvovio.linksmspayment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvovio.linksmspayment.utiltools.ResourceTool;

// smspay button
final class SmsPayClickListener implements View.OnClickListener {
    private LinkSMSMainActivity activity;
    private final String currentMonth;

    SmsPayClickListener(LinkSMSMainActivity mainActivity, String month) {
        activity = mainActivity;
        currentMonth = month;
    }

    @Override
    public final void onClick(View view) {

        Log.e("tag", "onclick 2222");
        if (activity.payEnabled) {
            activity.payEnabled = false;

            String monthString = ResourceTool.getShareData(activity, "linkpay_month");
            // The stored total counts only when its month matches; for any other month the SMS is
            // sent at once.
            if (monthString.equals(currentMonth)) {
                int money = ResourceTool.getIntShareData(activity, "linkpay_money");
                // For example, a stored 250 plus a price of 60 gives 310, which is over 300, so a
                // toast is shown. 240 plus 60 is exactly 300 and sends.
                if (money + activity.price > 300) {
                    Toast.makeText(
                            activity,
                            ResourceTool.GetResourceId(activity,
                                    "linkpay_morethen_300_thismonth", "string"),
                            Toast.LENGTH_LONG).show();
                    activity.payEnabled = true;
                } else
                    activity.sendSMS(); // 发送短信
            } else
                activity.sendSMS(); // 发送短信
        }
    }

    public void trySendSms() {
        Log.e("tag", "onclick s()V");
        if (activity.payEnabled) {
            activity.payEnabled = false;

            String monthString = ResourceTool.getShareData(activity, "linkpay_month");
            if (monthString.equals(currentMonth)) {
                int money = ResourceTool.getIntShareData(activity, "linkpay_money");
                if (money + activity.price > 300) {
                    Toast.makeText(
                            activity,
                            ResourceTool.GetResourceId(activity,
                                    "linkpay_morethen_300_thismonth", "string"),
                            Toast.LENGTH_LONG).show();
                    activity.payEnabled = true;
                } else
                    activity.sendSMS(); // 发送短信
            } else
                activity.sendSMS(); // 发送短信
        }
    }
}
