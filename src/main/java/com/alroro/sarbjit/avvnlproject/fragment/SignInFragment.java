/*
 * Signs a consumer in with a mobile number and password, stores the returned profile in
 * SessionManager, and opens one of two profile screens. attemptSignIn checks the fields, the
 * connection and MobileNumberValidator before requestSignIn posts the form. On a Status of "1" the
 * reply fields are saved to the session, a dialog shows the server message, and its OK button
 * calls openConsumerProfile, which picks the screen by IsNC and finishes the host activity. The
 * resumed flag is set in onResume and cleared in onPause, and the callbacks use it to ignore
 * replies that arrive while the fragment is paused.
 */
package com.alroro.sarbjit.avvnlproject.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.mActivity.ConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.ForgetActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConsumerProfile;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.MobileNumberValidator;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends Fragment {

    EditText mobileInput, passwordInput;
    Button signButton;
    ProgressBar progressBar;
    View rootView;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    Context context;
    TextView forgetText;
    /**
     * Keeps the first "Data" entry of the last sign-in reply so openConsumerProfile can read it
     * after the dialog closes.
     */
    JSONObject consumerJson;
    /**
     * Boolean wrapper that starts false; the network callbacks read it to skip UI work while the
     * fragment is paused.
     */
    Boolean resumed = false;
    /**
     * Filled by loadAppVersion during bindViews and sent as the "version" parameter.
     */
    String appVersion;

    private void openConsumerProfile() {


        try {

            // An IsNC of "0", after trimming and ignoring case, opens ConsumerProfile; any other
            // value opens NewConsumerProfile. Both screens get the same four extras.
            if (consumerJson.getString("IsNC").trim().equalsIgnoreCase("0")) {
                startActivity(new Intent(getActivity(), ConsumerProfile.class)
                        .putExtra("MobileNo", consumerJson.getString("MobileNo"))
                        .putExtra("EmailID", consumerJson.getString("EmailID"))
                        .putExtra("Name", consumerJson.getString("Name"))
                        .putExtra("ConsumerID", consumerJson.getString("ConsumerID")));
            } else {

                startActivity(new Intent(getActivity(), NewConsumerProfile.class)
                        .putExtra("MobileNo", consumerJson.getString("MobileNo"))
                        .putExtra("EmailID", consumerJson.getString("EmailID"))
                        .putExtra("Name", consumerJson.getString("Name"))
                        .putExtra("ConsumerID", consumerJson.getString("ConsumerID")));
            }

            // Finishing the host activity takes the sign-in screen off the back stack, so Back
            // from the profile does not return here.
            getActivity().finish();

        } catch (JSONException e) {
            // A missing key is only logged, so no screen opens and the host activity stays open.
            e.printStackTrace();
        }
    }

    private void requestSignIn() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            URLEncoder.encode(passwordInput.getText().toString().trim(), "UTF-8");
            RequestParams params = new RequestParams();
            // Sends method 1 with the trimmed mobile as username, the trimmed password, the
            // session's device id, the app version and an encoded timestamp, all as POST form
            // parameters.
            params.put("method", 1);
            params.put("username", mobileInput.getText().toString().trim());
            params.put("password", passwordInput.getText().toString().trim());
            params.put("deviceid", SessionManager.getInstance(context).getDeviceId());
            params.put("version", appVersion);
            params.put("_V", CryptoUtils.getEncodedTimestamp());

            NetworkConfigs.createDefaultConnectionConfig().post(getActivity(), "https://utility-portal.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // When the fragment is paused or has no context, the failure is ignored
                    // entirely and the progress bar keeps its current state.
                    if (context != null && resumed) {
                        progressBar.setVisibility(View.GONE);
                        System.out.println("error = " + error);
                        DialogUtils.showMessageDialog(null, "Internet Connection Speed is Too Slow",
                                SignInFragment.this.getActivity());
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Unlike onFailure, the bar is hidden before the resumed check, so a reply
                    // that arrives while paused still hides it but is otherwise ignored.
                    progressBar.setVisibility(View.GONE);
                    if (context != null && resumed) {
                        String response = null;
                        try {
                            response = new String(responseBody, "UTF-8");
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("Data");
                            consumerJson = jsonArray.getJSONObject(0);
                            if (consumerJson.getString("Status").equals("1")) {
                                // Every session field and the logged-in flag are written before
                                // the dialog appears, so the session is already marked signed in
                                // even if OK is never tapped.
                                SessionManager.getInstance(SignInFragment.this.getActivity()).setConsumerId(consumerJson.getString("ConsumerID"));
                                SessionManager.getInstance(SignInFragment.this.getActivity()).setName(consumerJson.getString("Name"));
                                SessionManager.getInstance(SignInFragment.this.getActivity()).setEmail(consumerJson.getString("EmailID"));
                                SessionManager.getInstance(SignInFragment.this.getActivity()).setMobile(consumerJson.getString("MobileNo"));
                                SessionManager.getInstance(SignInFragment.this.getActivity()).setIsNc(consumerJson.getString("IsNC").trim());
                                SessionManager.getInstance(SignInFragment.this.getActivity()).setLoggedIn(true);

                                // The dialog is kept in a field so onPause can dismiss it.
                                dialogBuilder = new AlertDialog.Builder(SignInFragment.this.getActivity());
                                dialogBuilder.setMessage(consumerJson.getString("Response"));

                                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        openConsumerProfile();
                                    }

                                });
                                dialog = dialogBuilder.create();
                                dialog.show();
                            } else {
                                // Any Status other than "1" shows the server's message and leaves
                                // the session unchanged.
                                DialogUtils.showMessageDialog(null, consumerJson.getString("Response"),
                                        SignInFragment.this.getActivity());
                            }

                        } catch (UnsupportedEncodingException | JSONException e) {
                            // Parse failures are only logged; the spinner is already hidden, so
                            // the user gets no message.
                            e.printStackTrace();
                            System.out.println("error exception = " + e);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, putting the error and the focus
     * on that field. The empty checks use trimmed text, but the length checks use the raw field
     * length, so spaces count toward the minimums of 10 for the mobile and 4 for the password. For
     * example, "12345" followed by five spaces is not empty after trimming and has a length of 10,
     * so it passes both mobile checks.
     */
    private boolean validateInputs() {

        if (mobileInput.getText().toString().trim().equalsIgnoreCase("")) {
            mobileInput.setError("Please Enter Mobile");
            mobileInput.requestFocus();
            return false;
        } else if (mobileInput.length() < 10) {
            mobileInput.setError("Please Enter Valid Mobile No");
            mobileInput.requestFocus();
            return false;
        } else if (passwordInput.getText().toString().trim().equalsIgnoreCase("")) {
            passwordInput.setError("Please Enter Password");
            passwordInput.requestFocus();
            return false;
        } else if (passwordInput.length() < 4) {
            passwordInput.setError("Password Length Should be grater then 3");
            passwordInput.requestFocus();
            return false;
        }
        return true;
    }


    private void loadAppVersion() {

        PackageInfo pInfo = null;
        try {
            // Reads this package's own info, so the activity must be attached when this runs.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = pInfo.versionName;
    }

    private void bindViews() {

        loadAppVersion();
        // The activity is cached here, and the callbacks check it together with resumed.
        context = getActivity();
        mobileInput = (EditText) rootView.findViewById(R.id.name);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        passwordInput = (EditText) rootView.findViewById(R.id.password);

        signButton = (Button) rootView.findViewById(R.id.sign);
        forgetText = (TextView) rootView.findViewById(R.id.forgetTxtVw);
    }

    private void setClickListeners() {

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSignIn();
            }
        });

        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgetActivity.class));
            }
        });
    }

    private void attemptSignIn() {

        if (validateInputs()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                // MobileNumberValidator runs only after the connection check; if it rejects the
                // number, nothing is sent and this method shows nothing itself.
                if (MobileNumberValidator.isValidMobileNumber(mobileInput)) {
                    requestSignIn();
                }
            } else {
                DialogUtils.showMessageDialog(null, "No Internet Connection",
                        getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sign_in, container, false);

        bindViews();
        setClickListeners();
        return rootView;
    }

    /**
     * Clears resumed first so that late callbacks are ignored. It then dismisses this fragment's
     * sign-in dialog and any dialog held in DialogUtils.currentDialog, so no dialog stays open
     * while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (DialogUtils.currentDialog != null) {
            DialogUtils.currentDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
}
