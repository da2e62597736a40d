/*
 * Lets a logged-in consumer change their password. A submit click first checks connectivity, then
 * runs validateInputs, and only when every check passes calls submitPassword. That method POSTs
 * the old and new passwords with the session's consumer id. The first "Data" entry of the reply
 * decides the outcome: status "1" shows a dialog with the server's message, and anything else
 * shows a toast. bindViews must run before setListeners, since it binds the views and sets the
 * context field that both use.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {

    ImageView backButton;
    EditText oldPassword,
            newPassword, confirmPassword;
    Button submitButton;
    ProgressBar progressBar;
    TextView heading;
    /**
     * Set to this activity in bindViews; the success branch casts it to Activity for
     * DialogUtils.showYesDialog.
     */
    Context context;


    /**
     * <h1>submitPassword</h1>
     * This method is used to send a request
     * to the server to change the password
     * associated with the consumer-id
     */
    private void submitPassword() {

        // The progress bar shown here is hidden again in both onSuccess and onFailure.
        progressBar.setVisibility(View.VISIBLE);
        try {
            String encodedOldPass = URLEncoder.encode(oldPassword.getText().toString().trim(), "UTF-8");
            String encodedNewPass = URLEncoder.encode(newPassword.getText().toString().trim(), "UTF-8");
            RequestParams params = new RequestParams();
            // Form fields are method 23, the session's consumer id, the trimmed old and new
            // passwords, and a _V value from CryptoUtils.getEncodedTimestamp.
            params.put("method", 23);
            params.put("consumerid", SessionManager.getInstance(context).getConsumerId());
            params.put("oldpassword", oldPassword.getText().toString().trim());
            params.put("newpassword", newPassword.getText().toString().trim());
            params.put("_V", CryptoUtils.getEncodedTimestamp());

            String url = "https://power-board.example/mobilelistener.aspx";

            NetworkConfigs.createDefaultConnectionConfig().post(context, url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        String body = new String(responseBody, "UTF-8");
                        JSONObject response = new JSONObject(body);
                        JSONArray jsonArray = response.getJSONArray("Data");
                        JSONObject res = jsonArray.getJSONObject(0);
                        String status = res.getString("Status");
                        String message = res.getString("Response");
                        // The comparison ignores case, and only "1" counts as success.
                        if (status.equalsIgnoreCase("1"))
                            DialogUtils.showYesDialog(null ,message, (Activity) context);
                        else
                            DialogUtils.showToast(message, context, false);
                    } catch (Exception e) {
                        // Any decode or JSON error, such as an empty "Data" array, is reported as
                        // "Server Error".
                        e.printStackTrace();
                        DialogUtils.showToast("Server Error", context, false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On a network failure the bar is hidden and no message is shown.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("SetTextI18n")
    private void bindViews() {
        context = ChangePassword.this;
        oldPassword = findViewById(R.id.old_pass);
        newPassword = findViewById(R.id.new_pass);
        confirmPassword = findViewById(R.id.confirm_pass);
        heading = findViewById(R.id.headingTxtVw);
        submitButton = findViewById(R.id.submit);
        progressBar = findViewById(R.id.progress);
        backButton = findViewById(R.id.image);
        heading.setText("Change Password");
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            /**
             * <h1>onClick</h1>
             * <p>
             * This method is used to detect click on the
             * submit button.
             * Firstly an internet connection check is done,
             * if the connection exists then the inputs are
             * validated and lastly sent to the server.
             */
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    if (validateInputs())
                        submitPassword();
                } else {
                    DialogUtils.showMessageDialog("Alert!", "No Internet Connection", context);

                }
            }
        });

    }


    /**
     * <h1>validateInputs</h1>
     * This method is used to validate User inputs.
     *
     * @return true if all inputs are valid
     */
    private boolean validateInputs() {
        // Checks run in order and stop at the first failure, which sets an error on that field and
        // focuses it. The last two checks compare fields and show a toast instead.
        if (oldPassword.getText().toString().trim().equalsIgnoreCase("")) {
            oldPassword.setError("Please Enter Old Password");
            oldPassword.requestFocus();
            return false;
        } else if (oldPassword.getText().toString().trim().length() < 4) {
            oldPassword.setError("Please Enter Valid Old Password");
            oldPassword.requestFocus();
            return false;
        } else if (newPassword.getText().toString().trim().equalsIgnoreCase("")) {
            newPassword.setError("Please Enter New Password");
            newPassword.requestFocus();
            return false;
        } else if (newPassword.getText().toString().trim().length() < 8 || !newPassword.getText().toString().matches("^.*(?=.*[a-zA-Z])(?=.*\\d)(?=.*[\\.@$%]).*$")) {
            newPassword.setError("Password should be of min. 8 alphanumeric characters with a special symbol @$%.");
            newPassword.requestFocus();
            return false;
        } else if (confirmPassword.getText().toString().trim().equalsIgnoreCase("")) {
            confirmPassword.setError("Please Enter Confirm Password");
            confirmPassword.requestFocus();
            return false;
        } else if (confirmPassword.getText().toString().trim().length() < 8 || !confirmPassword.getText().toString().matches("^.*(?=.*[a-zA-Z])(?=.*\\d)(?=.*[\\.@$%]).*$")) {
            confirmPassword.setError("Confirm Password should be of min. 8 alphanumeric with a special symbol @$%.");
            confirmPassword.requestFocus();
            return false;
        } else {
            // Old and new are compared ignoring case, so "Abcd123@" and "abcd123@" count as the
            // same password; new and confirm must match exactly.
            if (oldPassword.getText().toString().equalsIgnoreCase(newPassword.getText().toString())) {
                DialogUtils.showToast("Old password and new password cannot be same", context, false);
                return false;
            } else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                DialogUtils.showToast("New Password and Confirm Password Mismatches", context, false);
                return false;
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the forgot_password layout, which must contain every id that bindViews looks up.
        setContentView(R.layout.forgot_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bindViews();
        setListeners();
    }


}
