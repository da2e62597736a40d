/*
 * Collects a four-digit one-time code typed across four boxes and checks it with the server for
 * the mobile number passed in the launching intent. onCreate lays out the screen and wires the
 * boxes and the resend link through setupViews. It then reads the "mobileno" extra and, only when
 * present, shows it and arms the submit button through showMobileNumber. Verification joins the
 * code with isOtpValid and sends it; a "1" status returns result code 2 with a "verified" extra
 * before closing. Resend asks the server for a new code for the same number, and the mobileNo
 * field set in onCreate is shared by both paths.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOTPActivity extends AppCompatActivity {

    /**
     * The four single-character code boxes, read left to right to form the entered code.
     */
    EditText t1, t2, t3, t4;

    TextView resend;
    Button otp;
    TextView headingText, number;
    Context context;
    /**
     * entered holds the joined code from the last isOtpValid call and is what verifyOtp sends;
     * mobileNo is the trimmed intent extra, null when the extra is missing.
     */
    String entered, mobileNo;
    /**
     * Kept as fields so the resend success dialog can be built and shown from inside the network
     * callback.
     */
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    ProgressBar progress;

    /**
     * Binds views and listeners only; the submit button is wired later in showMobileNumber, so it
     * does nothing until a mobile number has arrived in the intent.
     */
    @SuppressLint("SetTextI18n")
    private void setupViews() {
        context = this;

        String consumerId = getIntent().getStringExtra("ConsumerID");
        String emailOTP = getIntent().getStringExtra("emailOTP");

        headingText = findViewById(R.id.headingTxtVw);
        // The toolbar image acts as back and goes through onBackPressed, so it also opens
        // ProfileDetail rather than just closing.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        t1 = findViewById(R.id.t1);
        progress = findViewById(R.id.progress);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        resend = findViewById(R.id.resendTxtVw);
        otp = findViewById(R.id.otp);
        number = findViewById(R.id.number);
        headingText.setText("Submit OTP");
        // Each OTP box moves focus to the next one once a digit is entered.
        t1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Length is read from the box itself, so focus moves as soon as t1 holds exactly
                // one character; a longer entry leaves focus where it is.
                if (t1.getText().length() == 1) {
                    t2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        t2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (t2.getText().length() == 1) {
                    t3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        t3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (t3.getText().length() == 1) {
                    t4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Resend reuses the mobileNo field set in onCreate, so it targets the same number shown on
        // screen.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtp(mobileNo);
            }
        });
    }

    /**
     * Called from onCreate only after mobileNo is set, so the submit handler always has a number
     * to send.
     */
    private void showMobileNumber() {
        number.setText(mobileNo);
        otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp(mobileNo);
            }
        });


    }

    /**
     * Nothing is sent unless all four boxes hold a character; isOtpValid also refreshes entered,
     * which this request relies on.
     */
    private void verifyOtp(String mobileNo) {

        if (isOtpValid()) {
            progress.setVisibility(View.VISIBLE);
            // The query carries the session consumer id, an encoded timestamp from CryptoUtils,
            // the mobile number and the joined code, e.g. boxes 1, 2, 3, 4 send otp=1234.
            String url = "https://api.example/mobilelistener.aspx?method=3" +
                    "&consumerid=" + SessionManager.getInstance(NewOTPActivity.this).getConsumerId() +
                    "&_V=" + CryptoUtils.getEncodedTimestamp()
                    + "&mobileno=" + mobileNo + "&otp=" + entered;
            NetworkConfigs.createDefaultConnectionConfig().get(NewOTPActivity.this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progress.setVisibility(View.GONE);
                    try {
                        // Only the first object of the Data array is read; its Status decides the
                        // outcome and its Response text is shown on rejection.
                        JSONObject data = new JSONObject(new String(responseBody, "UTF-8")).getJSONArray("Data").getJSONObject(0);
                        if (data.getString("Status").equals("1")) {
                            DialogUtils.showToast("Verified", NewOTPActivity.this, false);
                            finishVerified();
                        } else {
                            DialogUtils.showMessageDialog(null, data.getString("Response"), NewOTPActivity.this);
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                        DialogUtils.showToast("Internet Connection Speed is Too Slow", NewOTPActivity.this, false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progress.setVisibility(View.GONE);
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", NewOTPActivity.this, false);
                }
            });
        } else {
            DialogUtils.showMessageDialog(null, "Please provide valid Mobile OTP ", NewOTPActivity.this);
        }
    }

    /**
     * Sets the static sign-in flag on MainActivity, then hands back result code 2 with
     * verified=yes to whatever started this screen for a result.
     */
    private void finishVerified() {
        MainActivity.isSignInTab = true;
        Intent intent = new Intent();
        intent.putExtra("verified", "yes");
        setResult(2, intent);
        finish();
    }

    /**
     * Asks the server to send a fresh code to mobileNo; on Status 1 the server's Response text is
     * shown in an OK dialog and the user stays here, otherwise that text is toasted and the screen
     * closes.
     */
    private void requestOtp(String mobileNo) {
        progress.setVisibility(View.VISIBLE);
        String url = "https://api.example/mobilelistener.aspx?method=48" +
                "&consumerid=" + SessionManager.getInstance(NewOTPActivity.this).getConsumerId() +
                "&_V=" + CryptoUtils.getEncodedTimestamp()
                + "&mobileno=" + mobileNo;
        NetworkConfigs.createDefaultConnectionConfig().get(NewOTPActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progress.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, "UTF-8");
                    final JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    final JSONObject data = jsonArray.getJSONObject(0);
                    if (data.getString("Status").equals("1")) {

                        alertDialogBuilder = new AlertDialog.Builder(NewOTPActivity.this);
                        alertDialogBuilder.setMessage(data.getString("Response"));

                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        DialogUtils.showToast(data.getString("Response"), NewOTPActivity.this, false);
                        // Any status other than 1 ends the screen, so the user must restart the
                        // flow to get another code.
                        finish();
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", NewOTPActivity.this, false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progress.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", NewOTPActivity.this, false);
            }
        });


    }


    /**
     * Builds entered before validating, so even a failed check overwrites it. Each box is trimmed,
     * so a lone space counts as empty: for boxes 5, space, 7, 9 the toast shows and false is
     * returned.
     */
    private boolean isOtpValid() {
        entered = t1.getText().toString().trim() + t2.getText().toString().trim() + t3.getText().toString().trim() + t4.getText().toString().trim();
        if (t1.getText().toString().trim().length() < 1 || t2.getText().toString().trim().length() < 1 || t3.getText().toString().trim().length() < 1 || t4.getText().toString().trim().length() < 1) {
            DialogUtils.showToast("Please provide Mobile OTP", context, false);
        } else {
            return true;
        }
        return false;
    }


    /**
     * Back always opens ProfileDetail as a new screen and closes this one, so no result is set on
     * this path.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(context, ProfileDetail.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupViews();
        // Without the extra only a toast is shown, and the submit button stays unwired.
        if (getIntent().hasExtra("mobileno")) {
            mobileNo = getIntent().getStringExtra("mobileno").trim();

            System.out.println("Mobile No " + mobileNo);
            showMobileNumber();


        } else {
            Toast.makeText(context, "No mobile not found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
