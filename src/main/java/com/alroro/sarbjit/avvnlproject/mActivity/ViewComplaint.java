/*
 * Fetches and lists the complaints for one consumer id and account number, both read from the
 * launching intent. onCreate sets the layout and toolbar and then calls initViews, which reads the
 * extras, prepares the list and sends the request only when a connection is reported.
 * fetchComplaints asks for method 14 and builds a ComplaintModel for each "Data" entry whose
 * Status is "1". It toasts the "Response" text of every other entry and passes the list, with the
 * consumer id, to ComplaintStatusAdapter.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.ComplaintStatusAdapter;
import com.alroro.sarbjit.avvnlproject.model.ComplaintModel;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewComplaint extends AppCompatActivity {

    TextView headingView;
    RecyclerView recyclerView;
    ComplaintStatusAdapter adapter;
    ArrayList<ComplaintModel> complaints;
    ComplaintModel complaint;
    ProgressBar progressBar;
    /**
     * Read from the "model" extra and sent in the request as the kno parameter.
     */
    String kno;
    /**
     * Read from the "consumer_id" extra; used in the request URL and also handed to the adapter.
     */
    String consumerId;
    @SuppressLint("SetTextI18n")
    private void initViews() {
        consumerId = getIntent().getStringExtra("consumer_id");
        kno = getIntent().getStringExtra("model");
        progressBar = (ProgressBar)findViewById(R.id.progress);
        EditText SactionedLoad_ET = (EditText)findViewById(R.id.SactionedLoad);
        headingView = findViewById(R.id.headingTxtVw);
        EditText TariffType_ET = (EditText)findViewById(R.id.TariffType);
        EditText TariffCategory_ET = (EditText)findViewById(R.id.TariffCategory);
        EditText address_ET = (EditText)findViewById(R.id.address);
        EditText consumername_ET = (EditText)findViewById(R.id.consumername);
        EditText subdivision_ET = (EditText)findViewById(R.id.subdivision);
        EditText kno_ET = (EditText)findViewById(R.id.kno);
        recyclerView = findViewById(R.id.recyclerAE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Shows the complaints as a vertical list.
        recyclerView.setLayoutManager(linearLayoutManager);

        headingView.setText("View Complaints");
        if (NetworkUtils.isNetworkConnected(this)) {
            fetchComplaints();
        } else {
            // Without a connection only a toast appears; no request is made and the list stays
            // empty.
            DialogUtils.showToast("No Internet Connection",this,false);
        }

    }

    private void prepare() {

    }

    private void fetchComplaints() {
        progressBar.setVisibility(View.VISIBLE);
        // Values are joined in without URL encoding; with consumer id "55" and kno "123" the query
        // reads "method=14&consumerid=55&kno=123&_V=", followed by the CryptoUtils value.
        String url = "https://utility.example/"+"mobilelistener.aspx?method=14&consumerid="+consumerId+"&kno="+kno+"&_V="+ CryptoUtils.getEncodedTimestamp();
        AsyncHttpClient client = NetworkConfigs.createDefaultConnectionConfig();
        client.get(ViewComplaint.this, url,new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", ViewComplaint.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The spinner is hidden before parsing, so it is gone even when parsing fails.
                progressBar.setVisibility(View.GONE);
                try {
                    // A fresh list per response, so a repeated fetch replaces rows rather than
                    // adding to them.
                    complaints = new ArrayList<>();
                    String result = new String(responseBody, "UTF-8");
                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Entries are checked one at a time; an entry whose Status is not "1" only
                        // produces a toast and does not stop the loop.
                        if(jsonObject.getString("Status").equals("1")){
                            complaint = new ComplaintModel();
                            complaint.setKno(jsonObject.getString("KNo"));
                            complaint.setCategory(jsonObject.getString("Category"));
                            complaint.setComplaintId(jsonObject.getString("ComplaintID"));
                            complaint.setComplaintStatus(jsonObject.getString("ComplaintStatus"));
                            complaint.setConsumerName(jsonObject.getString("ConsumerName"));
                            complaint.setDateTime(jsonObject.getString("DateTime"));
                            complaint.setRequestId(jsonObject.getString("RequestID"));
                            // Every key is read with getString, so a missing one throws and drops
                            // the whole response into the catch, with no rows shown.
                            complaints.add(complaint);
                        }else {
                            DialogUtils.showToast(jsonObject.getString("Response"),ViewComplaint.this,false);
                        }
                    }
                    // When no entry qualifies, no adapter is set and no message is shown, so the
                    // list stays empty.
                    if(complaints.size()>0){
                        adapter = new ComplaintStatusAdapter(ViewComplaint.this,complaints,consumerId);
                        recyclerView.setAdapter(adapter);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // Bad encoding or malformed JSON is reported with the same toast as a network
                    // failure.
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", ViewComplaint.this, false);
                }

            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls search it.
        setContentView(R.layout.view_complaint);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
        prepare();
    }



}
