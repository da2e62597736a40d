/*
 * Collects a four-digit one-time code across four single-character boxes, sends it with the
 * consumer id taken from the launching intent to the portal, and on success returns to
 * MainActivity's sign-in tab. onCreate builds the views and handlers in initViews, then
 * bindSubmitButton wires the submit button. submitOtp runs validateOtpInput, which fills the
 * shared enteredOtp field, and only after that does verifyOtpRequest put that field into the
 * request URL. Text watchers move focus forward as boxes fill, key listeners clear boxes and step
 * focus back on delete, and a resend link asks for a fresh code for the same consumer id.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {

    /**
     * Four boxes read left to right; their trimmed contents, joined in that order, form the code
     * sent to the server.
     */
    EditText otp1Input,otp2Input,otp3Input,otp4Input;
    Button otpButton;
    Context context;
    /**
     * mobile and consumerId come from the launching intent in initViews; enteredOtp is written by
     * validateOtpInput and read by verifyOtpRequest, so it holds the last validated entry.
     */
    String mobile,enteredOtp,consumerId;
    TextView mobileText,resendText,headingText;
    AlertDialog.Builder alertBuilder;
    AlertDialog alertDialog;
    ProgressBar progressBar;


    /**
     * Must run after setContentView, since every field here is looked up in the inflated layout;
     * it reads the intent extras, sets the heading and number, and attaches focus handling and the
     * resend action.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        context = this;
        mobile = getIntent().getStringExtra("mobile");
        consumerId = getIntent().getStringExtra("ConsumerID");
        getIntent().getStringExtra("emailOTP");
        headingText = (TextView)findViewById(R.id.headingTxtVw);
        otp1Input = (EditText) findViewById(R.id.t1);

        progressBar  =(ProgressBar)findViewById(R.id.progress);

        otp2Input = (EditText) findViewById(R.id.t2);
        otp3Input = (EditText) findViewById(R.id.t3);
        otp4Input = (EditText) findViewById(R.id.t4);
        resendText = (TextView)findViewById(R.id.resendTxtVw);
        otpButton = (Button) findViewById(R.id.otp);
        mobileText = (TextView) findViewById(R.id.number);

        headingText.setText("Submit OTP");

        otp1Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Checks the box's own length rather than count, so focus moves only when the box
                // holds exactly one character; a box holding two or more does not advance focus.
                if(otp1Input.getText().length()==1)
                {
                    otp2Input .requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        otp2Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(otp2Input.getText().length()==1)
                {
                    otp3Input.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        otp3Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(otp3Input.getText().length()==1)
                {
                    otp4Input .requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Delete handlers walk focus backwards: delete in a box clears it and, for the second and
        // third boxes, every box after it, then focuses the previous box. Each returns false so
        // the EditText still processes the key itself.
        otp4Input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL)
                {
                    otp4Input.setText("");
                    otp3Input.requestFocus();
                }
                return false;
            }
        });
        otp3Input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL)
                {
                    otp3Input.setText("");
                    otp4Input.setText("");
                    otp2Input.requestFocus();
                }
                return false;
            }
        });
        otp2Input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL)
                {
                    otp2Input.setText("");
                    otp3Input.setText("");
                    otp4Input.setText("");
                    otp1Input.requestFocus();
                }
                return false;
            }
        });

        // The first box has no earlier box, so focus stays on it after it is cleared.
        otp1Input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL)
                {
                    otp1Input.setText("");
                    otp4Input.setText("");
                    otp1Input.requestFocus();
                }
                return false;
            }
        });


        mobileText.setText(mobile);

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });
    }

    /**
     * Relies on initViews having already looked up otpButton.
     */
    private void bindSubmitButton() {
        otpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOtp();
            }
        });
    }

    /**
     * Validation comes first because it also builds enteredOtp; the network check then shows a
     * dialog instead of sending a request that cannot reach the server.
     */
    private void submitOtp() {
        if (validateOtpInput()) {
            if (NetworkUtils.isNetworkConnected(this)) {
                verifyOtpRequest();
            } else {
                DialogUtils.showMessageDialog(null, "No Internet Connection", this);
            }
        }
    }

    /**
     * Sets MainActivity's static isSignInTab flag before the start call, and finishes this screen
     * so back does not return to code entry.
     */
    private void goToMain() {
        MainActivity.isSignInTab = true;
        Intent intent = new Intent(OtpActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the progress bar, then issues an asynchronous GET carrying consumerId, enteredOtp and
     * an encoded timestamp from CryptoUtils. Both outcomes hide the bar. Only the first element of
     * the response's Data array is read: Status "1" shows its Response text in a dialog whose OK
     * button leads to goToMain, and any other status shows that text as a toast and keeps the user
     * here to try again.
     */
    private void verifyOtpRequest() {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://portal.example/mobilelistener.aspx?method=3&consumerid=" + consumerId + "&otp=" + enteredOtp + "&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                progressBar.setVisibility(View.GONE);
                try {
                    String responseText = new String(response, "UTF-8");

                    JSONObject jsonObject = new JSONObject(responseText);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    JSONObject resultObj = jsonArray.getJSONObject(0);
                    String status = resultObj.getString("Status");
                    if (status.equals("1")) {
                        alertBuilder = new AlertDialog.Builder(OtpActivity.this);
                        alertBuilder.setMessage(resultObj.getString("Response"));
                        alertBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        goToMain();
                                    }
                                });
                        alertDialog = alertBuilder.create();
                        alertDialog.show();
                    } else {
                        DialogUtils.showToast(resultObj.getString("Response"), OtpActivity.this, false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // A body that is not the expected JSON shape is only logged; the progress bar
                    // is already hidden, so the screen stays usable but shows no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Any transport failure or error status lands here and is reported with one fixed
                // message whatever the cause.
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", OtpActivity.this, false);
            }
        });
    }

    /**
     * Joins the four trimmed boxes into enteredOtp before checking, e.g. "1","2","3","4" gives
     * "1234". If any box is empty after trimming, it toasts and returns false, and submitOtp then
     * does not send the value.
     */
    private boolean validateOtpInput() {
        enteredOtp = otp1Input.getText().toString().trim() + otp2Input.getText().toString().trim() + otp3Input.getText().toString().trim() + otp4Input.getText().toString().trim();
        if ((otp1Input.getText().toString().trim().length() < 1)|| (otp2Input.getText().toString().trim().length() < 1)||(otp3Input.getText().toString().trim().length() < 1)||(otp4Input.getText().toString().trim().length() < 1)) {
            DialogUtils.showToast("Please provide Mobile OTP", context, false);
            return false;
        }
        return true;
    }

    /**
     * Requests a new code for consumerId and reads the same Data[0].Status shape as verification.
     * A toast with the server's Response text appears only when Status is "1"; other statuses and
     * parse errors show nothing beyond hiding the progress bar.
     */
    public void resendOtp() {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://portal.example/mobilelistener.aspx?method=27&consumerid="+ consumerId + "&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progressBar.setVisibility(View.GONE);
                try {
                    String responseText = new String(response, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseText);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    JSONObject resultObj = jsonArray.getJSONObject(0);
                    String status = resultObj.getString("Status");
                    if (status.equals("1")) {
                        DialogUtils.showToast(resultObj.getString("Response"), context, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", OtpActivity.this, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before initViews and bindSubmitButton, which both look up views
        // in it, and initViews must come before bindSubmitButton.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
        bindSubmitButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The download item is consumed with no action; home closes this screen and still passes
        // the item on to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_download) {
            return true;
        }

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
