/*
 * Collects a feedback message and sends it to the portal. It needs a K number, chosen from the
 * session's list in a spinner or typed in, a category, and remarks. The category list depends on
 * the "consumertype" extra. Next runs validateFeedback and then submitFeedback. submitCount works
 * as a guard between them: validation sets it to 1, every failure path resets it to 0, and after a
 * successful send it stays 1, so more taps are refused. mailus offers an email route instead
 * through the system chooser.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

    MaterialBetterSpinner kNumberSpinner, categorySpinner;
    TextView headingText;
    EditText kNumberField, remarksField;
    ProgressBar progressBar;
    /**
     * Used when "consumertype" is anything other than "old" ignoring case. The first entry is an
     * ordinary selectable item.
     */
    String[] newUserCategories = {"Select Category", "Non Energy Bill", "Make Payment", "New Connection", "View New Connection"};
    String[] oldUserCategories = {"Select Category", "Profile", "Current Bill", "Non Energy Bill", "Make Payment", "Bill History", "Payment History", "Trust Based Reading", "Register Complaint", "Complaint Status", "View Consumption", "Service Request", "View Service Request", "New Connection", "View New Connection", "Change Paswword", "News and Updates"};
    /**
     * Filled by validateFeedback and then read again from the views by submitFeedback just before
     * sending.
     */
    String kNumber = "", category = "", remarks = "";
    /**
     * 0 means a submission may start. 1 means one is in flight or has already succeeded.
     */
    int submitCount = 0;

    private void submitFeedback() {

        progressBar.setVisibility(View.VISIBLE);
        // A non-empty spinner selection takes priority over typed text. For example, spinner "X"
        // with typed "Y" sends "X". With the spinner empty, the trimmed typed text is used.
        if (TextUtils.isEmpty(kNumberSpinner.getText().toString())) {
            kNumber = kNumberField.getText().toString().trim();
        } else {
            kNumber = kNumberSpinner.getText().toString();
        }

        category = categorySpinner.getText().toString();
        remarks = remarksField.getText().toString();

        String feedbackUrl = "https://portal.example/mobilelistener.aspx?method=45&consumerid=" + SessionManager.getInstance(this).getConsumerId() + "&kno=" + kNumber + "&feature=" + category + "&_V=" + CryptoUtils.getEncodedTimestamp();


        // the typed remarks go as params, which the client encodes; in the URL string an "&" or "#" in them would split the query
        NetworkConfigs.createDefaultConnectionConfig().get(this, feedbackUrl, new RequestParams("remarks", remarks), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                // Resetting the guard lets the user tap Next again after a failed send.
                submitCount = 0;
                DialogUtils.showToast("Internet Connection Speed is Too Slow", FeedbackActivity.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject responseobject = new JSONObject(response);
                    JSONArray dataArray = responseobject.getJSONArray("Data");
                    JSONObject dataobject = dataArray.getJSONObject(0);

                    if (dataobject.getString("Status").equals("1")) {
                        // The guard stays at 1 here, so this screen accepts no second feedback.
                        DialogUtils.showFinishDialog(null, dataobject.getString("Response"), FeedbackActivity.this);
                    }  else {
                        submitCount = 0;
                        DialogUtils.showToast(dataobject.getString("Response"), FeedbackActivity.this, false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // A reply that cannot be decoded or parsed is treated like a network failure:
                    // the guard is reset and the same toast is shown.
                    e.printStackTrace();
                    submitCount = 0;
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", FeedbackActivity.this, false);
                }

            }
        });

    }

    /**
     * The first failing check sets its error and focus and returns false. Only a fully valid form
     * reaches the guard below.
     */
    public boolean validateFeedback() {
        if (kNumberSpinner.getText().toString().equalsIgnoreCase("")
                && kNumberField.getText().toString().trim().equalsIgnoreCase("")) {
            kNumberSpinner.setError("Please Select K.No");
            kNumberSpinner.requestFocus();
            return false;
        } else if (kNumberField.hasFocus() && kNumberField.getText().toString().trim().equalsIgnoreCase("")
                && kNumberSpinner.getText().toString().equalsIgnoreCase("")) {
            kNumberField.setError("Please Enter K No or Account No");
            kNumberField.requestFocus();
            return false;
        } else if (kNumberField.hasFocus() && kNumberField.getText().toString().trim().length() < 12
                && kNumberSpinner.getText().toString().equalsIgnoreCase("")) {
            kNumberField.setError("Please Enter Valid K No or Account No");
            kNumberField.requestFocus();
            return false;
        } else if (categorySpinner.getText().toString().trim().equalsIgnoreCase("")) {
            categorySpinner.requestFocus();
            categorySpinner.setError("Kindly choose category");
            return false;
        } else if (remarksField.getText().toString().trim().equalsIgnoreCase("")) {
            remarksField.setError("Kindly enter your message");
            remarksField.requestFocus();
            return false;
        } else {
            // This uses the same spinner-first choice as submitFeedback, so validation and sending
            // agree on which K number is used.
            kNumber = (!TextUtils.isEmpty(kNumberSpinner.getText().toString()) ? kNumberSpinner.getText() : kNumberField.getText()).toString();
            category = categorySpinner.getText().toString();
            remarks = remarksField.getText().toString();
            if (!TextUtils.isEmpty(kNumber) && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(remarks)) {
                // One valid submission at a time is sent; a failed one may be sent again
                if (submitCount == 0) {
                    submitCount = submitCount + 1;
                    return true;
                } else
                    return false;
            } else {
                return false;
            }
        }
    }


    /**
     * Takes a View so it can act as a click handler. The message/rfc822 type limits the chooser to
     * apps that handle email. The address and subject are filled in and the body is empty.
     */
    public void mailus(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@portal.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Portal Feedback");
        i.putExtra(Intent.EXTRA_TEXT, "");
        i.setType("message/rfc822");
        startActivity(Intent.createChooser(i, "Mail via"));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View backImage;
        backImage = findViewById(R.id.image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Safe to call only after setSupportActionBar. The up arrow it shows is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        kNumberSpinner = (MaterialBetterSpinner) findViewById(R.id.material_spinner1);
        categorySpinner = (MaterialBetterSpinner) findViewById(R.id.features_spinner1);
        headingText = findViewById(R.id.headingTxtVw);
        progressBar = findViewById(R.id.progress);
        kNumberField = findViewById(R.id.knumber);
        remarksField = findViewById(R.id.remarks);
        // A copy of the session's K numbers. The selection listener indexes this list by position,
        // so it must stay in the same order as the adapter.
        final ArrayList<String> kNumbers = new ArrayList<>();
        kNumbers.addAll(SessionManager.getInstance(FeedbackActivity.this).getKnoList());
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, kNumbers);
        kNumberSpinner.setAdapter(adapter1);

        // Without this extra, the category spinner gets no adapter and no choices.
        if (getIntent().hasExtra("consumertype")) {
            String userType = getIntent().getStringExtra("consumertype");
            ArrayAdapter<String> adapter = null;
            if (userType.equalsIgnoreCase("old")) {
                adapter = new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, oldUserCategories);
            } else {
                adapter = new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, newUserCategories);
            }
            categorySpinner.setAdapter(adapter);
        }

        // Tapping the spinner clears any typed number, so the spinner's value is the one used.
        kNumberSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kNumberField.setText("");
            }
        });

        kNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kNumber = kNumbers.get(position);
                kNumberField.clearFocus();
                kNumberField.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Typing a number clears the spinner text, which makes submitFeedback and validateFeedback
        // fall back to the typed field.
        kNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                kNumberSpinner.setText("");
                // kNumber is kept only at exactly 12 characters. validateFeedback reads the views
                // again anyway.
                if (kNumberField.getText().toString().length() == 12)
                    kNumber = kNumberField.getText().toString();
            }
        });

        headingText.setText("Feedback");

        final Button next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFeedback())
                    submitFeedback();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

}
