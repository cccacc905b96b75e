/*
 * Passes every message delivered to this Handler straight to the callback's handleMessage, on the
 * thread whose Looper the Handler was created on.
 */
package com.dallanex.huafubao.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ResponseHandler extends Handler {

    private ResponseCallback callback;

    ResponseHandler(ResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        callback.handleMessage(msg);
        Log.i("tagsms", "final handleMessage g");
    }

}
