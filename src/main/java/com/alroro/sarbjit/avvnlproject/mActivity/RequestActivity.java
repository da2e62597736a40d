/*
 * Takes a request id, fetches its demand from the portal with a GET, and on success opens
 * NonEnergyActivity with the raw response text. This screen stays open, so back returns to the
 * entry field. A refusal shows the server's Response in a dialog, and a transport failure shows a
 * toast.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/** Non-energy bill: asks for the request id, fetches its demand and shows it in NonEnergyActivity. */
public class RequestActivity extends AppCompatActivity {

    EditText requestIdInput;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        ((TextView) findViewById(R.id.headingTxtVw)).setText("Non Energy Bill");
        requestIdInput = (EditText) findViewById(R.id.request_id);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-space entry is rejected before any connectivity check; the
                // trimmed id is what gets sent.
                if (requestIdInput.getText().toString().trim().isEmpty()) {
                    requestIdInput.setError("Please Enter Request ID");
                    requestIdInput.requestFocus();
                } else if (NetworkUtils.isNetworkConnected(RequestActivity.this)) {
                    fetchDemand(requestIdInput.getText().toString().trim());
                } else {
                    DialogUtils.showMessageDialog(null, "No Internet Connection", RequestActivity.this);
                }
            }
        });
    }

    /**
     * Called only from the submit click, after the id is non-empty and the device is online.
     */
    private void fetchDemand(String requestId) {
        progressBar.setVisibility(View.VISIBLE);
        // The trimmed id goes into the query string as typed, alongside a fresh _V value.
        String url = "https://portal.example/mobilelistener.aspx?method=10&requestid=" + requestId + "&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    // Kept as a String because the whole body, not just Data[0], is handed on.
                    String response = new String(responseBody, "UTF-8");
                    // Only the first Data entry decides success. An empty array or a missing key
                    // throws JSONException, which is logged without any message to the user.
                    JSONObject jsonObject = new JSONObject(response).getJSONArray("Data").getJSONObject(0);
                    if (jsonObject.getString("Status").equals("1")) {
                        // NonEnergyActivity receives the raw JSON text under "response" and has to
                        // parse it again.
                        startActivity(new Intent(RequestActivity.this, NonEnergyActivity.class).putExtra("response", response));
                    } else {
                        DialogUtils.showMessageDialog(null, jsonObject.getString("Response"), RequestActivity.this);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            // Hides the progress bar first so that it does not keep spinning after an error.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", RequestActivity.this, false);
            }
        });
    }
}
