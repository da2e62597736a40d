/*
 * Copies the bytes at a URL into a file under StorageLocator's folder off the UI thread, with a
 * progress dialog around the copy. AsyncTask runs onPreExecute, doInBackground and onPostExecute
 * in that order, so the dialog built in the constructor is shown before the copy starts and
 * dismissed once it ends. doInBackground returns the file, or null on any exception, and that
 * value alone picks which toast appears.
 */
package com.alroro.sarbjit.avvnlproject.mCommon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alroro.sarbjit.avvnlproject.utils.StorageLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Saves the bill PDF at url as fileName in the app's download folder, with a progress dialog titled title. */
public class BillDownloadTask extends AsyncTask<Void, Void, File> {

    private final String url;
    private final Activity activity;
    private final String fileName;
    private final ProgressDialog progressDialog;

    public BillDownloadTask(String url, Activity activity, String fileName, String title) {
        this.url = url;
        this.activity = activity;
        // A null fileName falls back to "bill.pdf", so a later download with the same name
        // truncates and rewrites that file.
        this.fileName = fileName != null ? fileName : "bill.pdf";
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage("Downloading...");
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected File doInBackground(Void... voids) {
        File file = new File(StorageLocator.getStoragePath(activity), fileName);
        // FileOutputStream cannot create missing folders, so the parent directories are made
        // first.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                // Only the n bytes just read are written; a 20000-byte body read in full chunks
                // goes out as 8192, 8192 and 3616 bytes.
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        progressDialog.dismiss();
        Toast.makeText(activity, file != null ? "Bill saved to " + file.getPath() : "Error in downloading file", Toast.LENGTH_LONG).show();
    }
}
