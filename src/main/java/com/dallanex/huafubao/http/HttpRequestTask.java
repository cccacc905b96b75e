/*
 * Runs one HTTP request on a worker thread and reports its progress through the callback: start,
 * an optional wait, then execution with retries, then a response or failure, and finish. Host,
 * socket and timeout errors are reported once and not retried. Other IOExceptions go to the
 * client's retry handler. Once the handler declines, the last cause is wrapped in a
 * ConnectException and reported as the final failure. A null callback means nothing is reported.
 */
package com.dallanex.huafubao.http;

import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

final class HttpRequestTask implements Runnable
{

    private final AbstractHttpClient client;

    private final HttpContext context;

    private final HttpUriRequest request;

    private final ResponseCallback callback;
    /**
     * Set in the constructors when the callback is a BinaryResponseCallback; it picks which
     * failure method gets the final error.
     */
    private boolean isBinaryCallback;

    /**
     * Attempts counted by the retry loop. It is incremented before each call to the retry handler,
     * so the first failed attempt is passed as 1.
     */
    private int retryCount;
    /**
     * 当前连接延迟时间,单位为秒
     */
    private int delaySeconds = 0;

    /**
     * Builds a task that starts the request without waiting.
     */
    public HttpRequestTask(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
            ResponseCallback callback)
    {
        this.client = client;
        this.context = context;
        this.request = request;
        this.callback = callback;
        if (callback instanceof BinaryResponseCallback)
            isBinaryCallback = true;
    }

    /**
     * Same as the other constructor, but waits delaySeconds before the first attempt.
     */
    public HttpRequestTask(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
            ResponseCallback callback,
            int delaySeconds)
    {
        this.client = client;
        this.context = context;
        this.request = request;
        this.callback = callback;
        if (callback instanceof BinaryResponseCallback)
            isBinaryCallback = true;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run()
    {
        try
        {
            if (callback != null) callback.sendStartMessage();
            // 请求前等待
            if (delaySeconds != 0)
            {
                try
                {
                    // Converts seconds to milliseconds, so 3 gives a 3000 ms pause. If the sleep
                    // is interrupted the wait ends early and the request still goes ahead.
                    Thread.sleep(delaySeconds * 1000);
                } catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }
            boolean retry = true;
            IOException cause = null;
            // The client's configured retry handler decides, after each generic IOException,
            // whether another attempt is made.
            HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
            while (retry)
            {
                try
                {
                    // On an interrupted thread the request is skipped, and the loop sends only the
                    // finish message, with no response or failure.
                    if (!Thread.currentThread().isInterrupted())
                    {
                        HttpResponse response = client.execute(request, context);

                        // A response that arrives after an interruption is not delivered.
                        if (!Thread.currentThread().isInterrupted() && callback != null)
                            callback.sendResponseMessage(response);

                    }
                } catch (UnknownHostException e)
                {
                    // Host, socket and timeout errors are reported here and not retried. The loop
                    // then sends finish and returns.
                    if (callback != null)
                    {
                        callback.sendFailureMessage(e, "can't resolve host");
                    }
                } catch (SocketException e)
                {
                    if (callback != null)
                    {
                        callback.sendFailureMessage(e, "can't resolve host");
                    }
                } catch (SocketTimeoutException e)
                {
                    if (callback != null)
                    {
                        callback.sendFailureMessage(e, "socket time out");
                    }
                } catch (IOException e)
                {
                    // Any other IOException is kept as the cause and offered to the retry handler.
                    // The continue skips the finish message, so the next loop test decides what
                    // happens.
                    cause = e;
                    retry = retryHandler.retryRequest(cause, ++retryCount, context);
                    continue;
                } catch (NullPointerException e)
                {
                    // A NullPointerException from the client is wrapped as an IOException so the
                    // retry handler can judge it like a network error.
                    cause = new IOException("NPE in HttpClient" + e.getMessage());
                    retry = retryHandler.retryRequest(cause, ++retryCount, context);
                    continue;
                }
                // Reached after a response, a reported error or a skipped interrupted attempt; one
                // finish message is sent, then the task returns.
                if (callback != null)
                {
                    callback.sendFinishMessage();
                    Log.i("tagsms", "mHandler-------b-e-run--V000");
                }
                return;
            }
            // 重试次数用尽
            ConnectException ex = new ConnectException();
            // Keeps the last IOException from the retry loop as the cause of the final failure.
            ex.initCause(cause);
            throw ex;

        } catch (IOException e)
        {
            if (callback != null)
            {
            	// When retries run out, finish is sent before the failure, the reverse of the
            	// order used for errors inside the loop.
            	callback.sendFinishMessage();
            	Log.i("tagsms", "mHandler-------b-e-run--V111");
                // Binary callbacks get the binary failure method; both kinds receive a null
                // message.
                if (isBinaryCallback)
                    callback.sendBinaryFailureMessage(e, null);
                else
                    callback.sendFailureMessage(e, null);
            }
        }
    }
}
