/*
 * Shows a PDF, whose URL comes in the intent, inside a WebView by loading it through the Google
 * Docs embedded viewer, with a download button that hands the direct URL and file name to
 * BillDownloadTask. onCreate reads the extras and configures the WebView. loadPdf then attaches a
 * client that shows a progress dialog while resources load and dismisses it when the page
 * finishes. Lifecycle callbacks pause, resume and destroy the WebView along with the activity.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.mCommon.BillDownloadTask;

public class PDFActivity extends AppCompatActivity {
    WebView webView;
    String pdfUrl = "";
    String fileName = "";
    ProgressDialog progressDialog;
    ImageView downloadImage;

    /**
     * Computes width as a percentage of height, truncated: a 1080 by 1920 display gives 56.25, so
     * 56, which becomes the initial WebView scale.
     */
    private int getScalePercent() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        Double bwidth = new Double(width);
        Double bheight = new Double(height);
        Double percentage = (bwidth / bheight) * 100;
        return percentage.intValue();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPdf(String url) {
        // onLoadResource fires for each resource, so the dialog is created lazily and shown only
        // if it is not already showing; onPageFinished dismisses it and nulls the field, so the
        // next load builds a fresh one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                try {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(PDFActivity.this);
                        progressDialog.setMessage("Loading...");
                    }
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // Returning true after loading the URL itself keeps link navigation inside this
            // WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }


        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.setPadding(0, 0, 0, 0);
        webView.setInitialScale(getScalePercent());
        // Uri.encode escapes the PDF URL so its own ?, & and = characters stay inside the viewer's
        // url parameter instead of splitting the viewer's query.
        String urlString = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(url);


        webView.loadUrl(urlString);

    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Dismisses any open dialog before finishing, so it does not stay attached to the closing
        // window.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        webView = (WebView) findViewById(R.id.pdfView);
        downloadImage = (ImageView) findViewById(R.id.downloadImgVw);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pdfUrl = getIntent().getStringExtra("url");
        fileName = getIntent().getStringExtra("file_name");

        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Downloads from the direct pdfUrl, not the viewer-wrapped address shown in the
                // WebView.
                new BillDownloadTask(pdfUrl, PDFActivity.this, fileName, "Bill Details").execute();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setPadding(0, 0, 0, 0);
        webView.setInitialScale(getScalePercent());
        loadPdf(pdfUrl);

    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // pauseTimers applies to all WebViews in the process, so onResume must call resumeTimers
        // to undo it.
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }
}
