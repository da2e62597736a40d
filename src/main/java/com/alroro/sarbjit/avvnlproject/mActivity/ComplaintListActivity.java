/*
 * Lists the requests that the web service returns for the current user and for a type taken from
 * the "id" intent extra, and lets a status spinner filter them. onCreate binds the views, resets
 * needsReload and, if connected, calls loadComplaints. loadComplaints sends an asynchronous GET,
 * turns each row with Status "1" into a Complaint, and replaces both the complaints list and the
 * adapter. The spinner's text watcher filters that stored list locally without sending another
 * request. onResume reloads only while the static needsReload flag is true, and the back action
 * can hand over to another activity named in the intent extras.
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.ComplaintAdapter;
import com.alroro.sarbjit.avvnlproject.model.Complaint;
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

public class ComplaintListActivity extends AppCompatActivity {
    /**
     * Public and static, so it is shared by every instance. This class only ever sets it to false
     * (in onCreate and after a non-empty load or filter), so onResume reloads only if other code
     * has set it to true.
     */
    public static boolean needsReload = false;
    /**
     * These strings must match what onTextChanged compares against: "All", "Pending" and "Closed",
     * compared ignoring case.
     */
    String[] statusOptions = {"All", "Pending", "Closed"};
    TextView headingView, noRecordView;
    ProgressBar progressBar;
    MaterialBetterSpinner statusSpinner;
    RecyclerView complaintList;
    /**
     * Holds the full result of the last load and is what the filter reads; it stays empty until
     * the first response arrives, so choosing a filter earlier shows No Record Found.
     */
    ArrayList<Complaint> complaints;
    Context context;

    private void loadComplaints() {
        // The progress bar is hidden again in both onSuccess and onFailure.
        progressBar.setVisibility(View.VISIBLE);
        // The "id" extra supplies the type parameter, and the user ID comes from the session.
        String url = "https://utility-portal.example/mobilelistener.aspx?method=30&userid=" + SessionManager.getInstance(context).getUserId() + "&type=" + getIntent().getStringExtra("id") + "&_V=" + CryptoUtils.getEncodedTimestamp();
        AsyncHttpClient client = NetworkConfigs.createDefaultConnectionConfig();
        client.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String body = new String(responseBody, "UTF-8");
                    JSONObject jsonObject1 = new JSONObject(body);
                    JSONArray data = jsonObject1.getJSONArray("Data");

                    // A fresh list replaces the old one, so a reload does not append copies of
                    // earlier rows.
                    complaints = new ArrayList<>();
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject object = data.getJSONObject(j);
                        // Rows whose Status is not "1" are skipped without a message; for example,
                        // three rows with statuses 1, 0 and 1 give two complaints.
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            Complaint complaint = new Complaint();
                            // getString throws if a key is missing. The catch then leaves the
                            // previous adapter on screen, while complaints holds only the rows
                            // parsed before the failure, and the filter will use those.
                            complaint.setId(object.getString("ID"));
                            complaint.setType(object.getString("Type"));
                            complaint.setKNo(object.getString("KNo"));
                            complaint.setReason(object.getString("Reason"));
                            complaint.setRemarks(object.getString("Remarks"));
                            complaint.setNature(object.getString("Nature"));
                            complaint.setReconnection(object.getString("IsReconnection"));
                            complaint.setLoadOrCd(object.getString("LoadOrCD"));
                            complaint.setRequiredLoadCd(object.getString("RequiredLoadCD"));
                            complaint.setApplicantType(object.getString("ApplicantType"));
                            complaint.setApplicantName(object.getString("ApplicantName"));
                            complaint.setAuthorisedSignatory(object.getString("AuthorisedSignatory"));
                            complaint.setDesignation(object.getString("Designation"));
                            complaint.setGender(object.getString("Gender"));
                            complaint.setFatherName(object.getString("FatherName"));
                            complaint.setRequiredTariffCategory(object.getString("RequiredTariffCategory"));
                            complaint.setRequiredSubTariffCategory(object.getString("RequiredSubTariffCategory"));
                            complaint.setReply(object.getString("Reply"));
                            complaint.setRequestStatus(object.getString("RequestStatus"));
                            complaint.setOfficeName(object.getString("OfficeName"));
                            complaint.setOfficeCode(object.getString("OfficeCode"));
                            complaint.setBinderCode(object.getString("BinderCode"));
                            complaint.setAccountNo(object.getString("AccountNo"));
                            complaint.setConsumerName(object.getString("ConsumerName"));
                            complaint.setReceivedOn(object.getString("ReceivedOn"));
                            complaint.setRespondOn(object.getString("RespondOn"));

                            complaints.add(complaint);
                        }
                    }
                    // needsReload is cleared only when rows were found; an empty result leaves it
                    // unchanged.
                    if (complaints.size() > 0) {
                        complaintList.setVisibility(View.VISIBLE);
                        noRecordView.setVisibility(View.GONE);
                        // The new adapter shows the full list whatever text the spinner currently
                        // shows.
                        ComplaintAdapter adapter = new ComplaintAdapter(context, complaints);
                        complaintList.setAdapter(adapter);
                        needsReload = false;
                    } else {
                        complaintList.setVisibility(View.GONE);
                        noRecordView.setVisibility(View.VISIBLE);
                        noRecordView.setText("No Record Found");
                    }
                } catch (Exception e) {
                    // Any exception, including malformed JSON, ends here; the progress bar was
                    // already hidden above.
                    e.printStackTrace();
                    DialogUtils.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request keeps the previous list and view visibility.
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Server Error", context, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Both extras must be present: ActivityNickNameHandler names the target for IntentFactory,
        // and type is passed on to it; otherwise the screen simply closes. super.onBackPressed()
        // has already run, so the new activity starts while this one is finishing.
        if (getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")){
            Intent intent = IntentFactory.createActivityIntent(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type",getIntent().getStringExtra("type"));
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_complaint_list);

        // The toolbar image goes through onBackPressed, so it follows the same hand-over rule as
        // the system back action.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        headingView = findViewById(R.id.headingTxtVw);
        complaintList = findViewById(R.id.complaintRecyVw);
        noRecordView = findViewById(R.id.noRecordTxtVw);
        progressBar = findViewById(R.id.progress);
        statusSpinner = findViewById(R.id.statusSpnr);


        // The heading comes from the "title" extra.
        headingView.setText(getIntent().getStringExtra("title"));


        context = this;
        complaints = new ArrayList<>();
        // The flag is reset here because it is static and may still hold a value from an earlier
        // instance.
        needsReload = false;

        statusSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, statusOptions));

        complaintList.setLayoutManager(new LinearLayoutManager(this));
        complaintList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // When offline the list is hidden and the no-record view is shown, but its text is not set
        // here; only a load or the filter sets it to "No Record Found".
        if (NetworkUtils.isNetworkConnected(context)) {
            complaintList.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
            loadComplaints();
        } else {
            complaintList.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
            DialogUtils.showMessageDialog("Alert!", "No Internet Coneection", context);
        }

        statusSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher runs on every text change of the spinner, that is, on each
                // selection, and it reads the spinner's text rather than the charSequence
                // argument.
                String status = statusSpinner.getText().toString();
                ArrayList<Complaint> tempList = new ArrayList<>();
                for (Complaint complaint : complaints) {
                    // Pending means a blank RequestStatus after trimming, and Closed means a
                    // RequestStatus equal to "closed" ignoring case, without trimming. For
                    // example, statuses "", "Closed" and "Open" give one row under Pending and one
                    // under Closed, while the "Open" row appears only under All.
                    if ((status.equalsIgnoreCase("Pending") && complaint.getRequestStatus().trim().equalsIgnoreCase("")) || (status.equalsIgnoreCase("Closed") && complaint.getRequestStatus().equalsIgnoreCase("closed"))) {
                        tempList.add(complaint);
                    }
                }

                // For All, neither condition above matches, so tempList starts empty and receives
                // every complaint exactly once.
                if (status.equalsIgnoreCase("All")) {
                    tempList.addAll(complaints);
                }

                // An empty result hides the list, but complaints itself is untouched, so choosing
                // All again brings the rows back.
                if (tempList.size() > 0) {
                    complaintList.setVisibility(View.VISIBLE);
                    noRecordView.setVisibility(View.GONE);
                    complaintList.setAdapter(new ComplaintAdapter(context, tempList));
                    needsReload = false;
                } else {
                    complaintList.setVisibility(View.GONE);
                    noRecordView.setVisibility(View.VISIBLE);
                    noRecordView.setText("No Record Found");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload repeats the same connectivity check and view setup that onCreate uses.
        if (needsReload) {
            if (NetworkUtils.isNetworkConnected(context)) {
                complaintList.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);
                loadComplaints();
            } else {
                complaintList.setVisibility(View.GONE);
                noRecordView.setVisibility(View.VISIBLE);
                DialogUtils.showMessageDialog("Alert!", "No Internet Coneection", context);
            }
        }
    }
}
