/*
 * Asks the portal to reset the password for a mobile number. Submit checks the number in this
 * order: length, then connectivity, then MobileNumberValidator. Only when all pass does
 * sendResetRequest send the request. The server's Response text is shown in a finish dialog when
 * Status is "1" and in an alert otherwise.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.MobileNumberValidator;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends AppCompatActivity {
    EditText mobileField;
    TextView headingText;
    Button submitButton;
    ImageView backImage;
    ProgressBar progressBar;

    /**
     * The field text goes into the query untrimmed. The progress bar is hidden in every callback
     * before any message is shown.
     */
    private void sendResetRequest() {

        progressBar.setVisibility(View.VISIBLE);
        String forgetPasswordUrl = "https://portal.example/mobilelistener.aspx?method=35&mobileno=" + mobileField.getText().toString() + "&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(this, forgetPasswordUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                // Any failure, including an error status, shows this generic toast.
                DialogUtils.showToast("Server Error", ForgetActivity.this,false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject responseObject = new JSONObject(response);
                    JSONArray dataArray = responseObject.getJSONArray("Data");
                    // Only the first Data entry is read. An empty array throws JSONException and
                    // leads to the "Server Error" toast below.
                    JSONObject dataObject = dataArray.getJSONObject(0);
                    if (dataObject.getString("Status").equals("1")) {
                        DialogUtils.showFinishDialog(null,dataObject.getString("Response"), ForgetActivity.this);
                    } else {
                        DialogUtils.showMessageDialog("Alert",dataObject.getString("Response"), ForgetActivity.this);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Server Error", ForgetActivity.this,false);
                }
            }
        });
    }

    /**
     * Counts characters as typed, including spaces. For example, "98765" (5) or "98765 43210" (11)
     * both fail, and only exactly 10 passes to the later checks.
     */
    private boolean validateMobile() {
        if (mobileField.getText().toString().length() == 0) {
            mobileField.setError("Please Enter Mobile No");
            mobileField.requestFocus();
            return false;
        } else if (mobileField.getText().toString().length() != 10) {
            mobileField.setError("Please Enter Valid Mobile No");
            mobileField.requestFocus();
            return false;
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        headingText = findViewById(R.id.headingTxtVw);
        mobileField = findViewById(R.id.mobileNo);
        backImage = findViewById(R.id.image);
        submitButton = findViewById(R.id.submit);
        progressBar = findViewById(R.id.progress);

        headingText.setText("Forgot Password");

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateMobile()) {
                    if (NetworkUtils.isNetworkConnected(ForgetActivity.this)) {
                        // Receives the EditText itself. If it rejects the number, this handler
                        // shows nothing more and no request is sent.
                        if (MobileNumberValidator.isValidMobileNumber(mobileField)) {
                            sendResetRequest();
                        }
                    } else {
                            DialogUtils.showMessageDialog("Alert!","No Internet Connection", ForgetActivity.this);
                    }

                }
            }
        });

    }
}
