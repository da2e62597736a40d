/*
 * Shows a fixed web login page inside a WebView with JavaScript enabled, behind a blocking
 * progress dialog while pages load. ProgressWebViewClient shows the dialog as soon as it is
 * constructed and dismisses it from onPageFinished. It also keeps every followed link inside the
 * same WebView. The header image acts as a back button.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;

public class SmartMeterWebActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;
    /**
     * Creating this client shows the dialog at once, and each finished page dismisses it. Later
     * navigations do not show it again.
     */
    public class ProgressWebViewClient extends WebViewClient {

        private ProgressDialog dialog;
        public ProgressWebViewClient(ProgressDialog loadingDialog) {
            dialog = loadingDialog;
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView instead of
            // passing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_meter_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it before the first page finishes.
        loadingDialog.setCancelable(false);

        WebView webView = (WebView) findViewById(R.id.webView);
        // Clearing the cache and history makes each visit start from a fresh load of the login
        // page.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        webView.loadUrl("https://meters.example/cportal/#/user/login");
        webView.setWebViewClient(new ProgressWebViewClient(loadingDialog));

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.headingTxtVw)).setText("Smart Meter");

    }
}
