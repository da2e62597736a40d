package com.alroro.sarbjit.avvnlproject.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

public class NetworkConfigs {

    private static final int TIMEOUT = 30 * 1000;
    private static HttpClient client;

    /** The app's shared client; sendRequest is a GET of a URL that carries its parameters. */
    public static class HttpClient extends AsyncHttpClient {
        HttpClient() {
            setTimeout(TIMEOUT);
        }

        public RequestHandle sendRequest(Context context, String url, ResponseHandlerInterface responseHandler) {
            return get(context, url, responseHandler);
        }
    }

    public static synchronized HttpClient getInstance() {
        if (client == null) {
            client = new HttpClient();
        }
        return client;
    }

    public static HttpClient createDefaultConnectionConfig() {
        return getInstance();
    }

    /** Completes the request on the calling thread (for work already off the main thread). */
    public static AsyncHttpClient createFallbackConnectionConfig() {
        SyncHttpClient syncClient = new SyncHttpClient();
        syncClient.setTimeout(TIMEOUT);
        return syncClient;
    }
}
