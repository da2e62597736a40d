/*
 * Shows a progress dialog, then loads the payment page into a WebView with JavaScript on, building
 * the query from the "transaction" and "kno" extras. The WebViewClient closes the dialog when a
 * page finishes loading. The header back image and the system back key both go through
 * onBackPressed, which dismisses the dialog and finishes the activity rather than stepping back
 * inside the WebView.
 */
package com.alroro.sarbjit.avvnlproject.mCommon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.avvnlproject.R;

/**
 * Online payment of a bill or of a non-energy demand: the billing service's payment page for the
 * transaction (extras "transaction" and "kno") in a WebView. Started by MakePaymentDetails and NonEnergyActivity.
 */
public class Web extends AppCompatActivity {

    WebView webView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.headingTxtVw)).setText("Pay Bill");
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Shown before loadUrl is called, so it covers the first load until onPageFinished
        // dismisses it.
        progressDialog.show();

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }
        });
        webView.loadUrl("https://utility.example/MobPayment.aspx?TransactionID=" + getIntent().getStringExtra("transaction")
                + "&KNo=" + getIntent().getStringExtra("kno"));
    }

    @Override
    public void onBackPressed() {
        // Dismissing here keeps a dialog that is still up, because the page never finished, from
        // outliving the finished activity.
        progressDialog.dismiss();
        finish();
    }
}
