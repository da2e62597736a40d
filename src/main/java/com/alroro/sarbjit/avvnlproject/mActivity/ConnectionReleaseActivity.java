/*
 * Lets the user set the release status of a connection request, identified by the "id" intent
 * extra, and send it together with remarks. onCreate fills the status spinner from
 * release_status_array and wires the close image and the submit button. A click runs validateForm
 * and calls submitRelease only when it returns true. submitRelease maps the spinner choice to a
 * status code, sends an asynchronous GET with the session's user ID and the request ID, and shows
 * the service's Response text in a dialog.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionReleaseActivity extends AppCompatActivity {
    TextView headingView;
    ImageView closeImage;
    MaterialBetterSpinner releaseSpinner;
    EditText remarksEdit;
    Button submitButton;
    ProgressBar progressBar;

    /**
     * The spinner text must equal "Connection Released" exactly after trimming to send status 1,
     * so that resource entry and this literal have to stay in step. The progress bar shown here is
     * hidden again in both response handlers.
     */
    private void submitRelease() {
        // "1" marks a released connection, "2" any other choice
        String releaseStatus = releaseSpinner.getText().toString().trim().equals("Connection Released") ? "1" : "2";
        progressBar.setVisibility(View.VISIBLE);

        // contactid is filled from the session's user ID, and ID from the "id" intent extra.
        String url = "https://utility-portal.example/mobilelistener.aspx?method=41&" +
                "contactid=" + SessionManager.getInstance(this).getUserId() +
                "&ReleaseStatus=" + releaseStatus +
                "&ID=" + getIntent().getStringExtra("id") +
                "&_V="+ CryptoUtils.getEncodedTimestamp();
        AsyncHttpClient client = NetworkConfigs.createDefaultConnectionConfig();
        // The typed remarks go as RequestParams, which the client encodes; in the URL string an "&" in them would split the query.
        client.get(getApplicationContext(), url, new RequestParams("Response", remarksEdit.getText().toString()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String body = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(body);
                    // Only the first Data row is read; an empty Data array throws JSONException
                    // and ends in the catch.
                    object = object.getJSONArray("Data").getJSONObject(0);
                    // Status "1" goes to showFinishDialog and any other status to
                    // showMessageDialog, both with the server's Response text.
                    if (object.getString("Status").equals("1")) {
                        DialogUtils.showFinishDialog(null, object.getString("Response"), ConnectionReleaseActivity.this);
                    } else
                        DialogUtils.showMessageDialog(null, object.getString("Response"), ConnectionReleaseActivity.this);
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Decoding or parse failures show the same slow-connection text as network
                    // failures.
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", ConnectionReleaseActivity.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The form keeps its input, so the user can submit again.
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", ConnectionReleaseActivity.this, false);
            }
        });
    }

    /**
     * An empty spinner fails first. When the spinner shows "Approved", the method returns true
     * without checking the remarks. Any other choice needs remarks: for example, "Connection
     * Released" with only spaces typed sets an error on remarksEdit, moves focus there and returns
     * false.
     */
    public boolean validateForm() {
        if (releaseSpinner.getText().toString().equalsIgnoreCase("")) {
            releaseSpinner.setError("Please select connection release status.");
            releaseSpinner.requestFocus();
            return false;
        }

        if (releaseSpinner.getText().toString().equals("Approved")) {
            if (releaseSpinner.getText().toString().equals("")) {
                releaseSpinner.setError("Please enter request Id");
                releaseSpinner.requestFocus();
                return false;
            }
        } else if (remarksEdit.getText().toString().trim().equals("")) {
            remarksEdit.setError("Please enter remarks.");
            remarksEdit.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_connection_release);


        headingView = findViewById(R.id.headingTxtVw);
        headingView.setText("Update Connection Release Details");




        releaseSpinner = findViewById(R.id.releaseSpinner);
        // The choices come from release_status_array; validateForm and submitRelease compare them
        // against literal text.
        releaseSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.release_status_array, R.layout.adaptar_layout));
        progressBar = findViewById(R.id.progress);

        closeImage = findViewById(R.id.image);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        remarksEdit = findViewById(R.id.remarksEdtTxt);

        submitButton = findViewById(R.id.submitBtn);
        // No request is sent unless validateForm passes; a failed check leaves its error on the
        // view that failed.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm())
                    submitRelease();
            }
        });
    }
}
