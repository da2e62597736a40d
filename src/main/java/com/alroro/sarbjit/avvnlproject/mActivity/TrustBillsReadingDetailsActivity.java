/*
 * Shows one trust-based reading passed in as a serialized ReadingBill extra, with its photo in a
 * WebView, and lets user type "7" send an approval status for it. onCreate binds and fills the
 * views through bindViews, which also starts the photo load, and then builds the approval spinner.
 * Other user types see neither the spinner nor the options menu, so the submit action cannot be
 * reached. submitApproval builds a GET URL from the kno and case id shown on screen and the
 * spinner text, mapped through approvalMap, and shows the server's "Response" in a dialog.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ReadingBill;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustBillsReadingDetailsActivity extends AppCompatActivity {
    TextView knoView,
            caseIdView,
            datesView,
            namesView,
            kwhView,
            kvahView,
            kvaView,
            kwView,
            tariffCodeView;
    Context context;
    WebView photoWebView;
    ProgressBar progressBar;
    /**
     * Maps each label to the value sent to the server; here every label maps to itself, so a new
     * status needs only one entry.
     */
    HashMap<String, String> approvalMap = new HashMap<>();
    ArrayAdapter<String> adapter;
    MaterialBetterSpinner approvalSpinner;
    String approvalStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trust_bills_reading_details);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.headingTxtVw);
        textView.setText("Trust Based Reading");
        // Tapping the heading closes the screen, just like the toolbar image below.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViews();
        setupApprovalSpinner();

        // only user type "7" may set the approval status
        if(!SessionManager.getInstance(context).getUserType().equals("7")){
            approvalSpinner.setVisibility(View.GONE);
        }
        photoWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
        photoWebView.getSettings().setUseWideViewPort(true);
        photoWebView.setPadding(0, 0, 0, 0);
        photoWebView.setInitialScale(computeInitialScale());
    }
    /**
     * The scale is the screen's width-to-height ratio times 100, with the image taken as square.
     * For example, 1080 by 1920 gives 0.5625 × 100 = 56.25, which becomes 56 percent; in
     * landscape, 1920 by 1080 gives 177.
     */
    private int computeInitialScale() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        double imagePercent = 100;
        double screenAspectWByH = (double) width / height;

        double imageAspectWByH=1;
        double scale =  screenAspectWByH / imageAspectWByH * imagePercent;
        return (int) scale;
    }
    /**
     * HashMap order is undefined, so the keys are copied and sorted. The adapter then lists
     * "Approved", "Image not Clear", "Reading Incorrect", and the listener's position indexes that
     * same sorted list.
     */
    private void setupApprovalSpinner() {
        approvalMap.put("Approved", "Approved");
        approvalMap.put("Reading Incorrect", "Reading Incorrect");
        approvalMap.put("Image not Clear", "Image not Clear");
        approvalSpinner = (MaterialBetterSpinner) findViewById(R.id.approvalSpinner);
        final List<String> keys = new ArrayList<>(approvalMap.keySet());
        Collections.sort(keys);
        adapter = new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, keys);
        approvalSpinner.setAdapter(adapter);
        approvalSpinner.setSelection(0);
        approvalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                approvalStatus = approvalMap.get(keys.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPhoto(String photoUrl) {
        // Returning true after loadUrl keeps every link and redirect inside this WebView instead
        // of handing it to another app.
        photoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        photoWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
        photoWebView.getSettings().setSupportZoom(true);
        photoWebView.getSettings().setBuiltInZoomControls(true);
        photoWebView.getSettings().setDisplayZoomControls(true);

        photoWebView.setPadding(0, 0, 0, 0);
        photoWebView.setInitialScale(computeInitialScale());
        photoWebView.loadUrl(photoUrl);
    }

    /**
     * The kno and case id come from the displayed TextViews, not the ReadingBill. The status value
     * is looked up in approvalMap by the spinner's current text, so text that is not a map key
     * adds "null" to the URL.
     */
    private void submitApproval() {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://utility.example/mobilelistener.aspx?method=47&contactid=" + SessionManager.getInstance(context).getContactId() + "&kno=" + knoView.getText().toString().trim() + "&caseid="
                + caseIdView.getText().toString().trim()
                + "&approvalStatus="
                + approvalMap.get(approvalSpinner.getText().toString().trim())
                + "&_V="
                + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(this,
                url,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        progressBar.setVisibility(View.GONE);
                        DialogUtils.showToast("Internet Connection Speed is Too Slow", TrustBillsReadingDetailsActivity.this, false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject responseJson = new JSONObject(responseString);
                            JSONArray jsonArray = responseJson.getJSONArray("Data");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // getInt accepts a numeric value or a numeric string, so both 1 and
                            // "1" produce "1"; a non-numeric Status throws a JSONException and
                            // reaches the toast below.
                            String status = "" + jsonArray.getJSONObject(0).getInt("Status");
                            if (status.equalsIgnoreCase("1")) {
                                // A status of 1 uses showFinishDialog; any other status shows the
                                // response with showMessageDialog.
                                DialogUtils.showFinishDialog(null, jsonObject.getString("Response"), TrustBillsReadingDetailsActivity.this);
                            } else {
                                DialogUtils.showMessageDialog(null, jsonObject.getString("Response"), TrustBillsReadingDetailsActivity.this);
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                            DialogUtils.showToast("Internet Connection Speed is Too Slow", TrustBillsReadingDetailsActivity.this, false);
                        }
                    }
                });

    }

    /**
     * Also fills the views from the intent, so it must run after setContentView. The text fields
     * are hidden when empty, and the readings are hidden only when they are exactly "0"; a value
     * such as "0.00" is still shown.
     */
    public void bindViews() {
        knoView = findViewById(R.id.kno);
        caseIdView = findViewById(R.id.cashid);
        datesView = findViewById(R.id.dates);
        namesView = findViewById(R.id.names);
        kwhView = findViewById(R.id.readingkwh);
        kvahView = findViewById(R.id.readingkvah);
        kvaView = findViewById(R.id.readingkva);
        kwView = findViewById(R.id.readingkw);
        tariffCodeView = findViewById(R.id.tariff_code);
        progressBar = findViewById(R.id.progress);
        photoWebView = findViewById(R.id.photowebview);
        if (getIntent().hasExtra("selecttrustreading")) {
            ReadingBill readingBill = (ReadingBill) getIntent().getSerializableExtra("selecttrustreading");
            loadPhoto(readingBill.getPhotoUrl());

            if (!readingBill.getKno().equalsIgnoreCase("")) {
                knoView.setText(readingBill.getKno());
            } else {
                knoView.setVisibility(View.GONE);
            }
            if (!readingBill.getCaseId().equalsIgnoreCase("")) {
                caseIdView.setText(readingBill.getCaseId());
            } else {
                caseIdView.setVisibility(View.GONE);
            }
            if (!readingBill.getDate().equalsIgnoreCase("")) {
                datesView.setText(readingBill.getDate());
            } else {
                datesView.setVisibility(View.GONE);
            }
            if (!readingBill.getName().equalsIgnoreCase("")) {
                namesView.setText(readingBill.getName());
            } else {
                namesView.setVisibility(View.GONE);
            }
            if (!readingBill.getReadingKwh().equalsIgnoreCase("0")) {
                kwhView.setText(readingBill.getReadingKwh());
            } else {
                kwhView.setVisibility(View.GONE);
            }
            if (!readingBill.getReadingKvah().equalsIgnoreCase("0")) {
                kvahView.setText(readingBill.getReadingKvah());
            } else {
                kvahView.setVisibility(View.GONE);
            }
            if (!readingBill.getReadingKw().equalsIgnoreCase("0")) {
                kwView.setText(readingBill.getReadingKw());
            } else {
                kwView.setVisibility(View.GONE);
            }
            if (!readingBill.getReadingKva().equalsIgnoreCase("0")) {
                kvaView.setText(readingBill.getReadingKva());
            } else {
                kvaView.setVisibility(View.GONE);
            }
            if (!readingBill.getTariffCode().equalsIgnoreCase("")) {
                tariffCodeView.setText(readingBill.getTariffCode());
            } else {
                tariffCodeView.setVisibility(View.GONE);
            }
        } else {
            // With no extra, no photo is loaded and the views keep their layout contents.
            DialogUtils.showMessageDialog(null, "No data found", TrustBillsReadingDetailsActivity.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the menu from showing, so only user type "7" gets the submit
        // action.
        if(SessionManager.getInstance(context).getUserType().equals("7")) {
            getMenuInflater().inflate(R.menu.menu, menu);
            return true;
        }
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_download) {
           // An empty spinner blocks the request and shows an error on the spinner; any text is
           // accepted here and then looked up in approvalMap.
           if (!TextUtils.isEmpty(approvalSpinner.getText().toString())) {
                submitApproval();
            } else {
                approvalSpinner.requestFocus();
                approvalSpinner.setError("Kindly Select Approval Status");
            }


        } else if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
}
