/*
 * Stand-in for PRDownloader 0.6.0 (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It really downloads the file, with HttpURLConnection
 * on a background thread, and calls the listener back on the main thread.
 */
package com.downloader.request;

public class DownloadRequestBuilder {

    final String url, dirPath, fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
