/*
 * Stand-in for PRDownloader 0.6.0 (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It really downloads the file, with HttpURLConnection
 * on a background thread, and calls the listener back on the main thread.
 */
package com.downloader;

public class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
