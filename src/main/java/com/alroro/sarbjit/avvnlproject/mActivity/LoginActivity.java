/*
 * Signs an employee in: the button validates the two fields, checks connectivity, then login posts
 * the credentials with device id, app version name and an encoded timestamp. On a "Status" of "1"
 * in the first "Data" element the returned profile is written into the SessionManager singleton
 * and ServiceRequestActivity is started while this screen finishes. Any other status shows the
 * server's "Response" text in a dialog; parse errors and HTTP failures both show the same "No
 * response from Server" toast. The progress bar is shown when the request starts and hidden in
 * both callbacks.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText mobileEdtVw, passwordEdtVw;
    Button signButton;
    TextView headingTxtVw;
    ProgressBar progressBar;
    Context context;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        headingTxtVw = (TextView) findViewById(R.id.headingTxtVw);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        mobileEdtVw = (EditText) findViewById(R.id.mobileEdtVw);
        passwordEdtVw = (EditText) findViewById(R.id.password);
        signButton = (Button) findViewById(R.id.sign);
        headingTxtVw.setText("Employee Login");
        context = this;
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the connectivity check, so empty fields are flagged even
                // when offline.
                if (validateInputs()) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        login();
                    } else {
                        DialogUtils.showMessageDialog("Alert!", "No Internet Commection", context);
                    }
                }
            }
        });
    }

    /**
     * Checks the mobile field first, then the password; only the first empty one gets an error and
     * focus. Trimming makes whitespace-only input count as empty, e.g. mobile "  " errors on
     * mobile without looking at the password.
     */
    private boolean validateInputs() {
        EditText focusView = null;
        if (mobileEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
            mobileEdtVw.setError("Please enter mobile number.");
            focusView = mobileEdtVw;
        } else if (passwordEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
            passwordEdtVw.setError("Please enter password.");
            focusView = passwordEdtVw;
        } else {
            return true;
        }
        // Never null here, because both non-returning branches above assign it.
        focusView.requestFocus();
        return false;
    }

    private void login() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            RequestParams param = new RequestParams();
            // Same endpoint HomeActivity queries, with a different fixed method value in the form
            // body.
            param.put("method", 28);
            // The mobile number is sent as typed, including surrounding spaces; only the password
            // is trimmed.
            param.put("username", mobileEdtVw.getText().toString());
            param.put("password", passwordEdtVw.getText().toString().trim());
            param.put("deviceid", SessionManager.getInstance(context).getDeviceId());
            param.put("version", getAppVersionName());
            param.put("_V", CryptoUtils.getEncodedTimestamp());
            NetworkConfigs.createDefaultConnectionConfig().post(context, "https://service-portal.example/mobilelistener.aspx", param, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        String response = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // Only the first element of "Data" is read; an empty array throws and ends
                        // in the toast.
                        JSONObject json = jsonArray.getJSONObject(0);
                        if (json.getString("Status").equalsIgnoreCase("1")) {
                            // Session values are stored one key at a time, and setLoggedIn(true)
                            // runs before the remaining keys are read, so a missing key further
                            // down still leaves earlier values stored.
                            SessionManager.getInstance(context).setLoggedIn(true);
                            SessionManager.getInstance(context).setContactId(json.getString("ContactID"));
                            SessionManager.getInstance(context).setDate(json.getString("Date"));
                            SessionManager.getInstance(context).setMobileNo(json.getString("MobileNo"));
                            SessionManager.getInstance(context).setEmailId(json.getString("EmailID"));
                            SessionManager.getInstance(context).setName(json.getString("Name"));
                            SessionManager.getInstance(context).setUserType(json.getString("UserType"));
                            startActivity(new Intent(context, ServiceRequestActivity.class));
                            // Finishing here keeps back from ServiceRequestActivity from returning
                            // to the login form.
                            finish();
                        } else {
                            DialogUtils.showMessageDialog("Alert!", json.getString("Response"), context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showToast("No response from Server", context, false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressBar.setVisibility(View.GONE);
                    DialogUtils.showToast("No response from Server", context, false);
                }
            });
        } catch (Exception e) {
            // Catches failures while building or sending the request; the progress bar shown above
            // stays visible in that case.
            e.printStackTrace();
        }
    }

    private String getAppVersionName() {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks only for basic package info, which includes versionName.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }
}
