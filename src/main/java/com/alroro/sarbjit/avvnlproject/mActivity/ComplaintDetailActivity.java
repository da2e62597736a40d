/*
 * Shows the details of one complaint whose ID arrives as the "id" intent extra. onCreate sets the
 * layout and toolbar, then calls initViews. initViews looks up the fields and, when the device
 * reports a network connection, calls fetchComplaintDetails. That method sends an asynchronous GET
 * built from the session's consumer ID and the complaint ID, and its handler fills the fields from
 * each returned row whose Status is "1". The resumed flag is set in onResume and cleared in
 * onPause, and it decides whether error toasts are shown.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintDetailActivity extends AppCompatActivity {
    TextView headingView;
    /**
     * All eight fields are written only in onSuccess, so they keep their layout contents if no row
     * has Status "1" or the request fails.
     */
    EditText complaintIdEdit, dateEdit, nameEdit, kNoEdit, categoryEdit, delayReasonEdit, delayEdit, statusEdit;
    String complaintId;
    AlertDialog dialog;
    Context context;
    // Messages are only shown while the activity is in the foreground; the fields are filled at any time
    Boolean resumed = false;
    ImageView closeButton;

    @SuppressLint("SetTextI18n")
    private void initViews() {
        context = this;
        // If the extra is absent this is null, and string concatenation then puts the text "null"
        // into the request URL.
        complaintId = getIntent().getStringExtra("id");


        closeButton = findViewById(R.id.image);

        headingView = findViewById(R.id.headingTxtVw);

        complaintIdEdit = findViewById(R.id.Complaint_ID);
        dateEdit = findViewById(R.id.date);
        nameEdit = findViewById(R.id.name);
        categoryEdit = findViewById(R.id.category_spinner1);
        delayReasonEdit = findViewById(R.id.ReasonForDelay);
        delayEdit = findViewById(R.id.delay_reason);
        statusEdit = findViewById(R.id.status);
        kNoEdit = findViewById(R.id.K_No);

        headingView.setText("Complaint  Details");

        // Without a connection no request is sent and the fields stay as the layout defines them;
        // passing null gives the dialog no title.
        if (NetworkUtils.isNetworkConnected(this)) {
            fetchComplaintDetails();
        } else {
            DialogUtils.showMessageDialog(null, "No Internet Connection", this);
        }
    }

    private void bindCloseButton(){
        // finish() ends the screen without cancelling the request; onPause clears resumed first,
        // so a late response can still set the fields but shows no toast.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void fetchComplaintDetails() {
        // The consumer ID comes from the session and the complaint ID from the intent; both are
        // concatenated into the query as they are.
        String url = "https://utility-portal.example/mobilelistener.aspx?method=15&consumerid=" + SessionManager.getInstance(this).getConsumerId() + "&ComplaintID=" + complaintId+"&_V="+ CryptoUtils.getEncodedTimestamp();
        AsyncHttpClient client = NetworkConfigs.createDefaultConnectionConfig();
        client.get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // context is assigned in initViews before this request is sent.
                if (context != null) {
                    try {
                        // The body is decoded as UTF-8 and parsed as JSON with a "Data" array; a
                        // missing array or missing row key throws JSONException and ends in the
                        // catch below.
                        String body = new String(responseBody, "UTF-8");
                        JSONObject jsonObject1 = new JSONObject(body);
                        JSONArray data = jsonObject1.getJSONArray("Data");
                        // Every row is processed: with two Status "1" rows the second overwrites
                        // the fields, and a row with any other status only toasts its Response
                        // text, and only while resumed.
                        for (int j = 0; j < data.length(); j++) {
                            JSONObject jsonObject = data.getJSONObject(j);
                            String status = jsonObject.getString("Status");
                            if (status.equals("1")) {
                                complaintIdEdit.setText(jsonObject.getString("ComplaintID"));
                                dateEdit.setText(jsonObject.getString("DateTime"));
                                kNoEdit.setText(jsonObject.getString("KNo"));
                                nameEdit.setText(jsonObject.getString("ConsumerName"));
                                categoryEdit.setText(jsonObject.getString("Category"));
                                delayReasonEdit.setText(jsonObject.getString("ReasonforDelay"));
                                delayEdit.setText(jsonObject.getString("Delay"));
                                statusEdit.setText(jsonObject.getString("ComplaintStatus"));
                            } else if (resumed)
                                DialogUtils.showToast(jsonObject.getString("Response"), ComplaintDetailActivity.this, false);
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        // Parse failures report the same slow-connection text as network failures,
                        // again only while the activity is in the foreground.
                        e.printStackTrace();
                        if (resumed)
                            DialogUtils.showToast("Internet Connection Speed is Too Slow", ComplaintDetailActivity.this, false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP failure the fields are left unchanged.
                if (context != null && resumed) {
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", ComplaintDetailActivity.this, false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.complaint_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must follow setContentView, because initViews looks up views in complaint_detail and
        // starts the request whose handler writes into them.
        initViews();
        bindCloseButton();
    }





    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag first keeps responses that arrive while paused from showing toasts.
        resumed = false;
        if (dialog != null)
            dialog.dismiss();
        // The dialog DialogUtils keeps as current is dismissed along with this activity's own
        // dialog.
        if (DialogUtils.currentDialog != null)
            DialogUtils.currentDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every return to the foreground, including the first one after onCreate.
        resumed = true;
    }
}
