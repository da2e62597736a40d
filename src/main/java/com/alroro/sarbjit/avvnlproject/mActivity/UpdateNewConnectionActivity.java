/*
 * Lets a user set a status for a new-connection entry, with an optional request id and remarks,
 * and sends that update to the portal's mobile listener. onCreate binds the views and fills the
 * status spinner. The spinner's item listener shows or hides the request-id field, and the submit
 * button calls sendConnectionUpdate only when validateInputs returns true. sendConnectionUpdate
 * builds a GET request from the session user id, the intent's "id" extra, the typed fields and an
 * encoded timestamp. It then picks a dialog from the first element of the reply's "Data" array.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNewConnectionActivity extends AppCompatActivity {
    TextView headingView;
    ImageView backImage;
    EditText requestIdInput;
    MaterialBetterSpinner statusSpinner;
    EditText remarksInput;
    Button submitButton;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_new_connection);
        headingView = findViewById(R.id.headingTxtVw);
        headingView.setText("Update New Connection Details");
        requestIdInput = findViewById(R.id.requestEdtTxt);
        statusSpinner = findViewById(R.id.statusSpinner);
        progressBar = findViewById(R.id.progress);
        backImage = findViewById(R.id.image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The entries come from the update_status_array resource. The text of the chosen entry is
        // the status string that both validateInputs and sendConnectionUpdate read back from the
        // spinner.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.update_status_array, R.layout.adaptar_layout);
        statusSpinner.setAdapter(adapter);
        statusSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A request id is only needed when the connection is not disapproved
                if (statusSpinner.getText().toString().trim().equals("Dis Approved")) {
                    requestIdInput.setVisibility(View.GONE);
                } else {
                    requestIdInput.setVisibility(View.VISIBLE);
                }
            }
        });
        remarksInput = findViewById(R.id.remarksEdtTxt);
        submitButton = findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    sendConnectionUpdate();
                }
            }
        });
    }


    /**
     * The progress bar is shown here and hidden again in both onSuccess and onFailure, so it stays
     * up until the request completes either way.
     */
    private void sendConnectionUpdate() {
        progressBar.setVisibility(View.VISIBLE);
        String contactId = SessionManager.getInstance(this).getUserId();
        String status = statusSpinner.getText().toString();
        String id = getIntent().getStringExtra("id");
        String requestId = requestIdInput.getText().toString();
        String response = remarksInput.getText().toString();
        // Each user-derived query value passes through Uri.encode so spaces or "&" cannot split
        // the query. The status, for example "Dis Approved", becomes "Dis%20Approved". The
        // timestamp token is appended without encoding.
        String url = "https://portal.example/mobilelistener.aspx?method=40&contactid=" + Uri.encode(contactId) + "&CStatus=" + Uri.encode(status) + "&ID=" + Uri.encode(id) + "&Requestid=" + Uri.encode(requestId) +
                "&_V=" + CryptoUtils.getEncodedTimestamp();
        // The typed remarks go as RequestParams, which the client encodes; the client decodes the URL string first, so an "&" there would split the query.
        NetworkConfigs.createDefaultConnectionConfig().get(getApplicationContext(), url, new RequestParams("Response", response), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    // The reply is expected to look like {"Data":[{"Status":..,"Response":..}]}. A
                    // missing key, an empty array or non-JSON text throws JSONException, which
                    // lands in the catch below.
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject responseData = new JSONObject(responseString);
                    JSONArray array = responseData.getJSONArray("Data");
                    JSONObject jsonObject = array.getJSONObject(0);
                    String status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Response");
                    // Status "1" (exact, case-sensitive) opens the finish dialog with the server's
                    // message. Any other status opens a plain message dialog, which leaves the
                    // user on this screen to correct the input.
                    if (status.equals("1")) {
                        DialogUtils.showFinishDialog(null, message, UpdateNewConnectionActivity.this);
                    } else {
                        DialogUtils.showMessageDialog(null, message, UpdateNewConnectionActivity.this);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", UpdateNewConnectionActivity.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", UpdateNewConnectionActivity.this, false);
            }
        });
    }


    /**
     * Checks the fields in order and stops at the first failure, placing the error and focus on
     * the offending field. Status "Approved" needs a request id, which is not trimmed, so "  "
     * passes. Any other non-empty status needs remarks that are non-empty after trimming, so "Dis
     * Approved" with remarks "  " returns false. Remarks are not required for "Approved".
     */
    public boolean validateInputs() {

        String status = statusSpinner.getText().toString();
        if (status.equalsIgnoreCase("")) {
            statusSpinner.setError("Please select status");
            statusSpinner.requestFocus();
            return false;
        } else if (status.equals("Approved")) {
            String requestId = requestIdInput.getText().toString();
            if (requestId.equals("")) {
                requestIdInput.setError("Please enter request Id");
                requestIdInput.requestFocus();
                return false;
            }
        } else {
            String remarks = remarksInput.getText().toString().trim();
            if (remarks.equals("")) {
                remarksInput.setError("Please enter remarks.");
                remarksInput.requestFocus();
                return false;
            }
        }
        return true;
    }
}
