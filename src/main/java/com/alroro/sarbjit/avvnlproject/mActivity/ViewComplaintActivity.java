/*
 * Lets the user look up complaints by either complaint ID or K number, typed into one text field,
 * and lists the results. initViews wires up the list, the next button and the switch. The switch
 * sets searchType, which fetchComplaints later reads to decide which query parameter carries the
 * typed text. A click on next checks that the field is non-empty, hides the keyboard and, when a
 * network is reported, calls fetchComplaints. That method shows a blocking progress dialog, sends
 * the request and, in its callback, refills complaints and builds a fresh adapter.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.ComplaintListAdapter;
import com.alroro.sarbjit.avvnlproject.model.TrackedComplaint;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewComplaintActivity extends AppCompatActivity implements View.OnClickListener {
    EditText knoInput;
    SwitchCompat switchOption;
    RecyclerView complaintList;
    TextView nextButton;
    ProgressDialog progressDialog;
    Context context = this;
    /**
     * searchType starts as "k_id", matching the unchecked switch, and changes when the switch is
     * toggled.
     */
    String searchType = "k_id";
    ComplaintListAdapter complaintAdapter;
    /**
     * Shared between fetchComplaints and the adapter it builds. It is cleared at the start of
     * every fetch, so a second search does not append to the first.
     */
    ArrayList<TrackedComplaint> complaints = new ArrayList<>();

    private void initViews() {
        complaintList = (RecyclerView) findViewById(R.id.rv_complaints);
        switchOption = (SwitchCompat) findViewById(R.id.switch_option);
        knoInput = (EditText) findViewById(R.id.edt);
        nextButton = (TextView) findViewById(R.id.next);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        complaintList.setLayoutManager(layoutManager);
        complaintList.setItemAnimator(new DefaultItemAnimator());

        nextButton.setOnClickListener(this);

        // Checked means search by complaint ID ("c_id") and unchecked means search by K number
        // ("k_id"). fetchComplaints compares against exactly these strings.
        switchOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e("checked", "1");
                    searchType = "c_id";
                } else if (!isChecked) {
                    searchType = "k_id";
                }
            }
        });
    }

    private void fetchComplaints() {
        // Results from the last search are dropped here; the callback refills this same list
        // object.
        complaints.clear();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.form_please_wait));
        // Because the dialog is not cancelable, the screen stays blocked until one of the two
        // callback overrides dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestParams params = new RequestParams();
        params.put("method", "51");
        params.put("_v", "Robin");

        // Both parameters are always sent together, with the unused one as an empty string. For
        // example, with "c_id" and input 123 the query holds ComplaintID=123 and an empty kno.
        if (searchType.equals("c_id")) {
            params.put("ComplaintID", knoInput.getText().toString());
            params.put("kno", "");
        }
        if (searchType.equals("k_id")) {
            params.put("kno", knoInput.getText().toString());
            params.put("ComplaintID", "");
        }

        Log.e("params_save", params.toString());

        // The query string is whatever params.toString() produces, appended after the question
        // mark.
        String URL = "https://utility.example/mobilelistener.aspx?" + params.toString();

        Log.e("view_url", URL);
        NetworkConfigs.getInstance().sendRequest(context, URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed before parsing, so it goes away even if the parsing
                // below throws.
                progressDialog.dismiss();
                try {
                    String response = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("response_view", "" + response);

                    JSONObject mainObject = new JSONObject(response);
                    JSONArray mainArray = mainObject.getJSONArray("Data");

                    // Only the first element's Status is checked. When it is "1" every element is
                    // read; otherwise the list stays empty. An empty Data array makes
                    // getJSONObject(0) throw; the catch below shows "Server Error" and no adapter is set.
                    if (mainArray.getJSONObject(0).getString("Status").equals("1")) {
                        for (int i = 0; i < mainArray.length(); i++) {

                            // getString throws if any key is missing in any element. That aborts
                            // the loop, leaving complaints partly filled and the adapter unset.
                            String c_id = mainArray.getJSONObject(i).getString("ComplaintID");
                            String dt = mainArray.getJSONObject(i).getString("DateTime");

                            String kno = mainArray.getJSONObject(i).getString("KNo");
                            String cName = mainArray.getJSONObject(i).getString("ConsumerName");
                            String address = mainArray.getJSONObject(i).getString("Address");
                            String cat = mainArray.getJSONObject(i).getString("Category");
                            String rem = mainArray.getJSONObject(i).getString("Remarks");

                            String catID = mainArray.getJSONObject(i).getString("CategoryID");
                            String status = mainArray.getJSONObject(i).getString("ComplaintStatus");

                            String mobile = mainArray.getJSONObject(i).getString("MobileNo");
                            String reply = mainArray.getJSONObject(i).getString("Reply");

                            complaints.add(new TrackedComplaint(
                                    c_id,
                                    dt,
                                    kno,
                                    cName,
                                    address,
                                    cat,
                                    rem,
                                    catID,
                                    status,
                                    mobile,
                                    reply
                            ));
                        }
                    }

                    // A new adapter is built on every parsed response, even when complaints is
                    // empty, in which case the list shows no rows.
                    complaintAdapter = new ComplaintListAdapter(context, complaints);
                    complaintList.setAdapter(complaintAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The dialog is dismissed first, then the throwable's own message is shown as a
                // toast.
                progressDialog.dismiss();
                error.printStackTrace();
                DialogUtils.showToast(error.getMessage(), context, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_complaint);
        initViews();
    }

    /**
     * Uses the focused view's window token. When nothing has focus, a new unattached View stands
     * in so there is still a view to ask for a token.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // Empty input shows an error on the field and sends nothing. When the network check
            // fails, nothing is sent and no message is shown.
            if (knoInput.getText().length() == 0) {
                knoInput.setError(getResources().getString(R.string.form_k_no_error));
                knoInput.requestFocus();
            } else {
                hideKeyboard(this);
                if (NetworkUtils.isNetworkConnected(context)) {
                    fetchComplaints();
                }
            }
        }
    }
}
