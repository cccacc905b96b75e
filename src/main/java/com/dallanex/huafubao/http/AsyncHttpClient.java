/*
 * One shared HttpClient with pooled connections and one HttpContext serve every request. get wraps
 * a GET into an HttpRequestTask and submits it to a cached pool that makes threads on demand, so
 * get returns at once.
 */
package com.dallanex.huafubao.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/** Runs each request as an HttpRequestTask on a thread pool; the callback hears the result. */
public class AsyncHttpClient {

    /**
     * 10 seconds, used for both the connect time-out and the socket read time-out.
     */
    private static final int TIMEOUT = 10 * 1000;

    private final DefaultHttpClient httpClient;

    private final HttpContext httpContext = new BasicHttpContext();

    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    public AsyncHttpClient() {
        // The pooling manager lets requests on several pool threads use this one client at the
        // same time.
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT);
    }

    public void get(String url, ResponseCallback callback) {
        threadPool.submit(new HttpRequestTask(httpClient, httpContext, new HttpGet(url), callback));
    }
}
