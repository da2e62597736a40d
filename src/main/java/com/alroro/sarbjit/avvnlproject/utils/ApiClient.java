package com.alroro.sarbjit.avvnlproject.utils;

import com.loopj.android.http.AsyncHttpClient;

public class ApiClient {

    public static AsyncHttpClient getInstance() {
        return NetworkConfigs.getInstance();
    }
}
