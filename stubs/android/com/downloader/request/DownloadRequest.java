/*
 * Stand-in for PRDownloader 0.6.0 (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It really downloads the file, with HttpURLConnection
 * on a background thread, and calls the listener back on the main thread.
 */
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger ids = new AtomicInteger();
    private final String url, dirPath, fileName;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }

    public int start(final OnDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Error error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() / 100 != 2) {
                        error = new Error("server error " + connection.getResponseCode());
                    } else {
                        File file = new File(dirPath, fileName);
                        file.getParentFile().mkdirs();
                        // Bytes go straight into the target file, so a failed download leaves a
                        // partial file there; PRDownloader writes to a temporary file and renames
                        // it on completion.
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    error = new Error("connection error " + e);
                }
                final Error result = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(result);
                        }
                    }
                });
            }
        }).start();
        // Ids here count up from 1 for each process. PRDownloader instead derives the id from the
        // URL, directory and file name, so the same download gets the same id there.
        return ids.incrementAndGet();
    }
}
