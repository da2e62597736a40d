/*
 * Collects registration details, checks them on the device, then posts them with the K No, or an
 * empty one, to the portal. A success status opens OtpActivity with the mobile number and the
 * returned ConsumerID and closes this screen; a refusal shows the server's Response text.
 * Validation runs before the connectivity check, so an offline user still sees field errors first.
 * The progress bar is shown for the request and hidden in both callbacks, including when the reply
 * cannot be parsed.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.MobileNumberValidator;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration step 2: name, mobile, e-mail and password for the verified K No ("kno" extra; none for a
 * new-connection applicant). Registers with method 2 and opens OtpActivity for the OTP texted to the mobile.
 */
public class PersonalDetails extends AppCompatActivity {
    EditText nameInput, mobileInput, emailInput, passwordInput;
    Button submitButton;
    ProgressBar progressBar;
    /**
     * Null when the screen opens without a "kno" extra, as NewConnectionFragment does; register
     * then sends an empty value.
     */
    String kno;

    /**
     * True for null or empty input and for text that fails Patterns.EMAIL_ADDRESS, such as "name@"
     * with no domain.
     */
    public static boolean isInvalidEmail(String email) {
        return TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, setting that field's error
     * and focus, so only one message shows at a time. The mobile check passes the EditText to
     * MobileNumberValidator, and nothing here sets an error for that field.
     */
    private boolean validateInputs() {
        if (nameInput.getText().toString().trim().length() == 0) {
            nameInput.setError("Please Enter Name");
            nameInput.requestFocus();
            return false;
        } else if (!MobileNumberValidator.isValidMobileNumber(mobileInput)) {
            return false;
        } else if (isInvalidEmail(emailInput.getText().toString().trim())) {
            emailInput.setError("Invalid Email ID,Please provide correct Email ID");
            emailInput.requestFocus();
            return false;
        } else if (passwordInput.getText().toString().trim().length() < 4) {
            passwordInput.setError("Password Length Should be grater then 3");
            passwordInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Called only after validateInputs and a connectivity check pass. It reads the fields again at
     * send time.
     */
    private void register() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("method", 2);
        params.put("kno", kno == null ? "" : kno);
        params.put("name", nameInput.getText().toString().trim());
        params.put("mobileno", mobileInput.getText().toString().trim());
        params.put("emailid", emailInput.getText().toString().trim());
        params.put("password", passwordInput.getText().toString().trim());
        // Each request gets a fresh _V value from CryptoUtils.
        params.put("_V", CryptoUtils.getEncodedTimestamp());
        NetworkConfigs.createDefaultConnectionConfig().post(this, "https://utility-portal.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    // Only the first element of the Data array is read. An empty array or a
                    // missing key throws JSONException, which is only logged, so the user stays on
                    // this screen with no message.
                    JSONObject object = new JSONObject(new String(responseBody, "UTF-8")).getJSONArray("Data").getJSONObject(0);
                    if (object.getString("Status").equals("1")) {
                        startActivity(new Intent(PersonalDetails.this, OtpActivity.class)
                                .putExtra("mobile", mobileInput.getText().toString().trim())
                                .putExtra("ConsumerID", object.getString("ConsumerID")));
                        // Finishing takes this form off the back stack, so back from OtpActivity
                        // does not return to an already submitted form.
                        finish();
                    } else {
                        // The title is null, so the server's Response text is the whole message.
                        DialogUtils.showMessageDialog(null, object.getString("Response"), PersonalDetails.this);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", PersonalDetails.this, false);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        kno = getIntent().getStringExtra("kno");
        ((TextView) findViewById(R.id.headingTxtVw)).setText("Personal Details");
        nameInput = (EditText) findViewById(R.id.name);
        mobileInput = (EditText) findViewById(R.id.mobile);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        submitButton = (Button) findViewById(R.id.submit);
        ((ImageView) findViewById(R.id.image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    if (NetworkUtils.isNetworkConnected(PersonalDetails.this)) {
                        register();
                    } else {
                        DialogUtils.showMessageDialog(null, "No Internet Connection", PersonalDetails.this);
                    }
                }
            }
        });
    }
}
