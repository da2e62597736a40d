/*
 * Stand-in for PRDownloader 0.6.0 (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It really downloads the file, with HttpURLConnection
 * on a background thread, and calls the listener back on the main thread.
 */
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
