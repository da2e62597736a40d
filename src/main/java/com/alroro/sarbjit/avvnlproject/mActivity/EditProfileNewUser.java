/*
 * Lets a signed-in consumer change the mobile number and email kept in SessionManager and sends
 * the change to the portal. onCreate fills the fields from the session and wires the buttons.
 * Submit runs validateInput first. If the mobile number is the same as before, updateProfile sends
 * the change straight away. Otherwise sendOtp asks the server for an OTP, and its dialog opens
 * NewOTPActivity under request code 2. onActivityResult then calls updateProfile only when that
 * activity returns "verified" as "Yes". The session is updated only after the server answers with
 * Status "1", and the name field takes part only in the no-change check.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.PhoneValidator;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileNewUser extends AppCompatActivity {

    EditText mobileField,nameField,emailField;
    Button submitButton;
    ImageView backImage;
    Context context;
    /**
     * Set by validateInput to the trimmed email just before its format is checked.
     */
    String trimmedEmail;
    TextView headingText;
    ProgressBar progressBar;
    /**
     * Built and shown by sendOtp only after the server accepts the OTP request; its OK button
     * leads to the OTP screen.
     */
    AlertDialog otpDialog;
    AlertDialog.Builder otpDialogBuilder;

    @SuppressLint("SetTextI18n")
    private void initViews() {

        context=this;
        headingText=findViewById(R.id.headingTxtVw);
        nameField=findViewById(R.id.name);
        FloatingActionButton fab = findViewById(R.id.fab);
        mobileField=findViewById(R.id.mobile);
        emailField=findViewById(R.id.email);
        headingText.setText("Consumer Profile");
        nameField.setText(SessionManager.getInstance(this).getUserName());
        mobileField.setText(SessionManager.getInstance(this).getMobile());
        emailField.setText(SessionManager.getInstance(this).getEmail());
        submitButton=findViewById(R.id.submit);
        backImage=findViewById(R.id.image);
        progressBar=findViewById(R.id.progress);

    }

    private void setClickListeners() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateInput also returns false when name, mobile and email all match the
                // session, so an unedited form sends nothing. For example, if only the name
                // changed, validation passes, the mobile matches, and updateProfile resends the
                // old mobile and email.
                if(validateInput()){
                    if(NetworkUtils.isNetworkConnected(EditProfileNewUser.this)){
                        // An unchanged mobile number is saved directly, a new one is verified by OTP first
                        String old = SessionManager.getInstance(EditProfileNewUser.this).getMobile();
                        // The trimmed field text is compared with the stored number ignoring case.
                        // The same trimmed text is what sendOtp sends and NewOTPActivity receives.
                        if(old.equalsIgnoreCase(mobileField.getText().toString().trim())){
                            updateProfile();
                        }else{
                            sendOtp(mobileField.getText().toString().trim());
                        }


                    }else{
                        DialogUtils.showMessageDialog(null,"No Internet Connection", EditProfileNewUser.this);
                    }
                }

            }
        });
    }

    /**
     * Sends the current mobile and email for the session's consumer id. On a Status "1" reply it
     * copies the same field texts into the session, so later screens and later no-change checks
     * see the new values.
     */
    private void updateProfile(){

        // The field texts are added to the query exactly as typed, without trimming. The _V value
        // comes from CryptoUtils.getEncodedTimestamp on every call.
        String editProfileUrl = "https://portal.example/mobilelistener.aspx?method=6&consumerid=" + SessionManager.getInstance(this).getConsumerId() +"&mobileno="+mobileField.getText().toString()+"&emailid="+emailField.getText().toString()+"&_V="+CryptoUtils.getEncodedTimestamp();
        System.out.println("Url edit profile = "+editProfileUrl);
        NetworkConfigs.createDefaultConnectionConfig().get(context, editProfileUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every failure, whether there is no response or an error status, gets this same
                // toast, and the session is left unchanged.
                DialogUtils.showToast("Internet Connection Speed is Too Slow", context,false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject responseObject = new JSONObject(response);
                    JSONArray dataArray = responseObject.getJSONArray("Data");
                    // Every entry in Data is handled on its own, so a reply with two entries would
                    // give two dialogs or toasts. Status "1" counts as success, and any other
                    // value shows the server's Response text.
                    for (int i=0;i<dataArray.length();i++){
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        if(dataObject.getString("Status").equals("1")){
                            // The values are read from the fields when the reply arrives, not when
                            // the request was sent.
                            SessionManager.getInstance(EditProfileNewUser.this).setMobile(mobileField.getText().toString());
                            SessionManager.getInstance(EditProfileNewUser.this).setEmail(emailField.getText().toString());
                            DialogUtils.showNewProfileDialog(null,dataObject.getString("Response"), context);
                        }else {
                            DialogUtils.showToast(dataObject.getString("Response"), context,false);
                        }
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    // A reply that cannot be decoded or parsed is only logged, so the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The checks run in order, and the first one that fails puts its error and focus on that field
     * and stops. The order is: empty mobile, fewer than 10 characters, PhoneValidator, empty
     * email, PersonalDetails.isInvalidEmail on the trimmed email, and finally the no-change test.
     */
    private boolean validateInput() {

        if (mobileField.getText().toString().trim().equalsIgnoreCase("")) {
            mobileField.setError("Please Enter Mobile No");
            mobileField.requestFocus();
            return false;
        } else if (mobileField.length() < 10) {
            mobileField.setError("Please Enter Valid Mobile No");
            mobileField.requestFocus();
            return false;
        } else if (!PhoneValidator.isValidPhoneNumber(mobileField.getText().toString().trim())) {
            mobileField.setError("Please Enter Valid Mobile Number starts with 6 to 9");
            mobileField.requestFocus();
            return false;
        }  else if (emailField.getText().toString().equals("") || emailField.length() <= 0) {
            emailField.setError("Please Provide your Email ID !");
            emailField.requestFocus();
            return false;
        }else {
            trimmedEmail = emailField.getText().toString().trim();
            if (PersonalDetails.isInvalidEmail(trimmedEmail)) {
                emailField.setError("Invalid Email ID,Please provide correct Email ID");
                emailField.requestFocus();
                return false;
            }else {
                String old_name = SessionManager.getInstance(EditProfileNewUser.this).getUserName();
                String old_no = SessionManager.getInstance(EditProfileNewUser.this).getMobile();
                String old_email = SessionManager.getInstance(EditProfileNewUser.this).getEmail();

                if(old_email.equalsIgnoreCase(emailField.getText().toString())
                        && old_no.equalsIgnoreCase(mobileField.getText().toString())
                        && old_name.equalsIgnoreCase(nameField.getText().toString())
                ){
                    Toast.makeText(getApplicationContext(),"No value changed",Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        }

    }

    /**
     * mobileNumber is the new, trimmed number. The progress bar stays visible until one of the
     * callbacks hides it.
     */
    private void sendOtp(final String mobileNumber) {

        progressBar.setVisibility(View.VISIBLE);
        String otpUrl =  "https://portal.example/mobilelistener.aspx?method=48&consumerid=" + SessionManager.getInstance(this).getConsumerId() + "&_V=" + CryptoUtils.getEncodedTimestamp() + "&mobileno=" + mobileNumber;
        NetworkConfigs.createDefaultConnectionConfig().get(this, otpUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow",EditProfileNewUser.this,  false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, "UTF-8");
                    System.out.println("response otp = "+response);
                    JSONObject responseObject = new JSONObject(response);
                    JSONArray dataArray = responseObject.getJSONArray("Data");
                    // Only the first Data entry is read. An empty array throws JSONException,
                    // which is logged.
                    final JSONObject dataObject = dataArray.getJSONObject(0);
                    if (dataObject.getString("Status").equals("1")) {
                        otpDialogBuilder= new AlertDialog.Builder(EditProfileNewUser.this);
                        otpDialogBuilder.setMessage(dataObject.getString("Response"));
                        otpDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // The number goes along as "mobileno". Request code 2 must match
                                // the check in onActivityResult, or the verified result would be
                                // ignored.
                                final Intent intent = new Intent(EditProfileNewUser.this, NewOTPActivity.class);
                                intent.putExtra("mobileno", mobileNumber);

                                startActivityForResult(intent, 2);


                            }
                        });
                        otpDialog=otpDialogBuilder.create();
                        otpDialog.show();
                    }else {
                        DialogUtils.showToast(dataObject.getString("Response"),EditProfileNewUser.this, false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // If there is no result Intent, for example when the OTP screen closes without setting
            // one, the value becomes the empty string and counts as not verified.
            String verified = data == null ? "" : data.getStringExtra("verified");
            if(verified.equalsIgnoreCase("Yes")){
                updateProfile();
            }else{
                Toast.makeText(context,"Mobile No. not verified",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // initViews must run before setClickListeners, because the listeners use the views it
        // looks up.
        initViews();
        setClickListeners();
    }
}
