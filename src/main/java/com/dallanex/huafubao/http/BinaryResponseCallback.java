package com.dallanex.huafubao.http;

import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/** A ResponseCallback that hands the response body over as bytes. */
public class BinaryResponseCallback extends ResponseCallback {

    public void onSuccess(byte[] binaryData) {
    }

    public void onFailure(Throwable error, byte[] binaryData) {
    }

    @Override
    Object content(HttpEntity entity) throws IOException {
        return EntityUtils.toByteArray(entity);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case SUCCESS_MESSAGE:
            onSuccess((byte[]) msg.obj);
            break;
        case FAILURE_MESSAGE:
            // HttpRequestTask also sends text failures ("can't resolve host") to binary callbacks.
            Object[] response = (Object[]) msg.obj;
            onFailure((Throwable) response[0], response[1] instanceof byte[] ? (byte[]) response[1] : null);
            break;
        default:
            super.handleMessage(msg);
        }
    }
}
