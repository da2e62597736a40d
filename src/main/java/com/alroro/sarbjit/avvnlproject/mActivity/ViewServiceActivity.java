/*
 * Shows the signed-in consumer's service requests of one kind and lets the user filter them by
 * status. onCreate wires the views and, when a network is available, calls loadRequests, which
 * fetches a JSON list over HTTP and turns the rows marked active into ComplaintStatusItem objects
 * held in the requests field. The status spinner's text watcher rebuilds the list from that field
 * each time the selection changes, so filtering never goes back to the server. The request kind
 * and heading come from intent extras, and back navigation may reopen another screen named by an
 * extra.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.ServiceRequestStatusAdapter;
import com.alroro.sarbjit.avvnlproject.model.ComplaintStatusItem;
import com.alroro.sarbjit.avvnlproject.mCommon.IntentFactory;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewServiceActivity extends AppCompatActivity {

    RecyclerView requestList;
    /**
     * The filter compares the spinner text against these exact labels, ignoring case, so renaming
     * one here also means changing the checks in the text watcher.
     */
    String[] statusOptions = {"All", "Pending", "Closed"};
    ProgressBar progressBar;
    /**
     * Holds the full, unfiltered result of the last load; the filter only ever reads it, and each
     * load replaces it with a new list.
     */
    ArrayList<ComplaintStatusItem> requests;
    Context context;
    MaterialBetterSpinner statusSpinner;
    TextView heading;

    /**
     * Runs the request asynchronously; the progress bar is shown here and hidden in both the
     * success and failure callbacks.
     */
    private void loadRequests() {
        progressBar.setVisibility(View.VISIBLE);
        // The request kind is taken from the "id" extra; if that extra is absent, Java string
        // concatenation puts the text "null" into the query.
        String url = "https://utility-portal.example/mobilelistener.aspx?method=38&consumerid=" + SessionManager.getInstance(context).getConsumerId()
                + "&type=" + getIntent().getStringExtra("id") + "&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Hidden before parsing starts, so it also disappears when parsing throws.
                progressBar.setVisibility(View.GONE);

                try {
                    String json = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");


                    // A new list replaces the old one instead of clearing it, and because the
                    // watcher reads the field on every change it always filters the latest
                    // response.
                    requests = new ArrayList<>();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject obj = jsonArray.getJSONObject(index);

                        // Only rows whose Status is "1" are kept; for three rows with Status "1",
                        // "0", "1", two items are built.
                        if (obj.getString("Status").equalsIgnoreCase("1")) {

                            ComplaintStatusItem statusItem = new ComplaintStatusItem();
                            // getString throws if a key is missing, which aborts the whole loop
                            // into the catch block, so one incomplete row stops every later row
                            // from being added.
                            statusItem.setId(obj.getString("ID"));
                            statusItem.setType(obj.getString("Type"));
                            statusItem.setKNo(obj.getString("KNo"));
                            //get org name
                            statusItem.setOfficeName(obj.getString("OfficeName"));
                            statusItem.setOfficeCode(obj.getString("OfficeCode"));
                            statusItem.setBinderCode(obj.getString("BinderCode"));
                            statusItem.setAccountNo(obj.getString("AccountNo"));
                            statusItem.setConsumerName(obj.getString("ConsumerName"));

                            statusItem.setReason(obj.getString("Reason"));
                            statusItem.setRemarks(obj.getString("Remarks"));
                            statusItem.setNature(obj.getString("Nature"));
                            statusItem.setReconnection(obj.getString("IsReconnection"));
                            statusItem.setLoadOrCd(obj.getString("LoadOrCD"));
                            statusItem.setRequiredLoadCd(obj.getString("RequiredLoadCD"));
                            statusItem.setApplicantType(obj.getString("ApplicantType"));
                            statusItem.setApplicantName(obj.getString("ApplicantName"));

                            statusItem.setAuthorisedSignatory(obj.getString("AuthorisedSignatory"));
                            statusItem.setDesignation(obj.getString("Designation"));

                            statusItem.setGender(obj.getString("Gender"));
                            statusItem.setFatherName(obj.getString("FatherName"));
                            statusItem.setRequiredTariffCategory(obj.getString("RequiredTariffCategory"));
                            statusItem.setRequiredSubTariffCategory(obj.getString("RequiredSubTariffCategory"));
                            statusItem.setReply(obj.getString("Reply"));
                            statusItem.setRequestStatus(obj.getString("RequestStatus"));
                            statusItem.setReceivedOn(obj.getString("ReceivedOn"));
                            statusItem.setRespondOn(obj.getString("RespondOn"));

                            requests.add(statusItem);

                        }

                    }
                    // With nothing kept, no adapter is set here, so any adapter already on the
                    // list stays in place and a dialog is shown instead.
                    if (requests.size() > 0) {
                        ServiceRequestStatusAdapter adapter = new ServiceRequestStatusAdapter(context, requests);
                        requestList.setAdapter(adapter);
                    } else {
                        DialogUtils.showMessageDialog("Alert!", "No Record Found", context);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DialogUtils.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Server Error", context, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")) {
            Intent intent = IntentFactory.createActivityIntent(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
        }
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_service);
        // Set first because the network call, dialogs and adapters all use this field.
        context = this;
        heading = findViewById(R.id.headingTxtVw);
        heading.setText(getIntent().getStringExtra("title"));
        requestList = findViewById(R.id.notRecVw);
        progressBar = findViewById(R.id.progress);
        statusSpinner = findViewById(R.id.statusSpnr);
        // The header image goes through onBackPressed, so it behaves the same as the system back
        // key, including reopening the caller.
        findViewById(R.id.image).setOnClickListener(view -> onBackPressed());


        // Starts empty so that changing the spinner before the response arrives filters an empty
        // list and shows "No Record Found" instead of failing.
        requests = new ArrayList<>();
        requestList.setLayoutManager(new LinearLayoutManager(this));
        requestList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ArrayAdapter statusAdapter = new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, statusOptions);
        statusSpinner.setAdapter(statusAdapter);
        // When offline, nothing is loaded and requests stays empty until the screen is opened
        // again.
        if (NetworkUtils.isNetworkConnected(context)) {
            loadRequests();
        } else {
            DialogUtils.showMessageDialog("Alert!", "No Internet Connection.", context);
        }
        statusSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the spinner's current text rather than the callback's charSequence; both
                // should hold the new selection.
                String selected = statusSpinner.getText().toString();
                ArrayList<ComplaintStatusItem> temp = new ArrayList<>();
                for (ComplaintStatusItem item : requests) {
                    // && binds tighter than ||, so a row matches either when "Pending" is selected
                    // and its status is blank after trimming, or when "Closed" is selected and its
                    // status equals "closed" without trimming; with statuses "", "Closed" and
                    // "Open", Pending gives one row, Closed gives one, and "Open" matches neither.
                    if (selected.equalsIgnoreCase("Pending") && item.getRequestStatus().trim().equalsIgnoreCase("") ||
                            selected.equalsIgnoreCase("Closed") && item.getRequestStatus().equalsIgnoreCase("closed")) {
                        temp.add(item);
                    }
                }
                // No row passes the loop above when "All" is selected, so temp ends up as exactly
                // the full list.
                if (selected.equalsIgnoreCase("All")) {
                    temp.addAll(requests);
                }
                // Both branches set an adapter so an empty result clears the rows shown before;
                // the empty branch also shows a toast.
                if (temp.size() > 0) {
                    requestList.setAdapter(new ServiceRequestStatusAdapter(context, temp));
                } else {
                    requestList.setAdapter(new ServiceRequestStatusAdapter(context, temp));
                    DialogUtils.showToast("No Record Found", context, false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
