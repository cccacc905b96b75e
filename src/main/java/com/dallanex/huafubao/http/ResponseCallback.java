/*
 * Turns a finished HTTP response into a success or failure message. A status of 300 or above
 * becomes a failure carrying an HttpResponseException and the body. An IOException while reading
 * the body becomes a failure with null content, and any other response a success with the body.
 * Subclasses change how the body is read by overriding content, and how messages are delivered by
 * overriding handleMessage.
 */
package com.dallanex.huafubao.http;

import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives the result of one request. HttpRequestTask calls the send methods on its worker thread;
 * each is posted through a ResponseHandler made on the thread that created this callback, so
 * onStart, onSuccess, onFailure and onFinish run on that thread.
 */
public class ResponseCallback {

    static final int SUCCESS_MESSAGE = 0;
    static final int FAILURE_MESSAGE = 1;
    static final int START_MESSAGE = 2;
    static final int FINISH_MESSAGE = 3;

    private final ResponseHandler handler;

    public ResponseCallback() {
        handler = new ResponseHandler(this);
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    void sendStartMessage() {
        sendMessage(START_MESSAGE, null);
    }

    void sendFinishMessage() {
        sendMessage(FINISH_MESSAGE, null);
    }

    void sendFailureMessage(Throwable error, String content) {
        // Each failure carries a two-slot array, error then content, which handleMessage unpacks.
        sendMessage(FAILURE_MESSAGE, new Object[] { error, content });
    }

    void sendBinaryFailureMessage(Throwable error, byte[] content) {
        sendMessage(FAILURE_MESSAGE, new Object[] { error, content });
    }

    void sendResponseMessage(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        try {
            HttpEntity entity = response.getEntity();
            // With no entity the content is null, and onSuccess or onFailure receives null.
            Object content = entity == null ? null : content(entity);
            // Redirects and errors all fail. For example, a 404 gives HttpResponseException(404,
            // reason) together with the body that was read.
            if (status.getStatusCode() >= 300)
                sendMessage(FAILURE_MESSAGE, new Object[] {
                        new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), content });
            else
                sendMessage(SUCCESS_MESSAGE, content);
        } catch (IOException e) {
            sendMessage(FAILURE_MESSAGE, new Object[] { e, null });
        }
    }

    /** The body as this callback hands it on: text. */
    Object content(HttpEntity entity) throws IOException {
        return EntityUtils.toString(entity, "UTF-8");
    }

    void sendMessage(int what, Object obj) {
        // obtainMessage reuses pooled Message objects, and sending queues the call for the
        // handler's thread instead of running it here.
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case SUCCESS_MESSAGE:
            onSuccess((String) msg.obj);
            break;
        case FAILURE_MESSAGE:
            Object[] response = (Object[]) msg.obj;
            // The content cast assumes text; binary callbacks override handleMessage to read the
            // content as bytes.
            onFailure((Throwable) response[0], (String) response[1]);
            break;
        case START_MESSAGE:
            onStart();
            break;
        case FINISH_MESSAGE:
            onFinish();
            break;
        }
    }
}
