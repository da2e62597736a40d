/*
 * Collects search criteria for trust-based readings: a date range, an optional K number and case
 * id, and an approval status. When the toolbar search item is tapped, it validates them, queries
 * the server and passes the JSON reply to SearchTrstBillsResltActivity. onCreate sets the layout,
 * then initViews connects both date fields to picker listeners and fills them with today's date,
 * then setupApprovalSpinner fills the status list. The picker listeners write fromDateText,
 * toDateText and the date fields directly, so those members are package-visible.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.mCommon.IntentFactory;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTrustBasedBillActivity extends AppCompatActivity {

    String title;
    String kNo;
    String caseId;
    /**
     * Set only by validateDates, from the stored date strings.
     */
    Date fromDate, toDate;
    /**
     * Holds this activity so the picker listeners and dialogs have a Context to use.
     */
    Context context;
    EditText fromDateEdit;
    /**
     * Kept in step with fromDateEdit by setFromDate and FromDateSetListener; validateDates parses
     * this string, not the field's text.
     */
    String fromDateText;
    EditText toDateEdit;
    String toDateText;

    EditText kNoEdit;
    private EditText caseIdEdit;

    /**
     * Pattern used for the starting text and for parsing in validateDates; it matches the
     * day/month/year strings the picker listeners build.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private ProgressBar progressBar;

    MaterialBetterSpinner approvalSpinner;
    String approvalChoice;
    ArrayAdapter<String> approvalAdapter;
    /**
     * Maps each spinner label to the value sent as approvalStatus; a label not in the map gives
     * null.
     */
    HashMap<String, String> approvalStatusMap = new HashMap<>();

    private void initViews() {
        fromDateEdit = (EditText) findViewById(R.id.fromDate);
        kNoEdit = (EditText) findViewById(R.id.knumber);
        toDateEdit = (EditText) findViewById(R.id.toDate);
        caseIdEdit = (EditText) findViewById(R.id.cash_id);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        context = this;

        // Both click listeners receive this one Calendar, so picking a from date also moves where
        // the to-date picker opens, and the reverse.
        final Calendar fromdatepicker = Calendar.getInstance();
        final DecimalFormat format = new DecimalFormat("00");


        fromDateEdit.setOnClickListener(new FromDateClickListener(this, fromdatepicker, format));


        toDateEdit.setOnClickListener(new ToDateClickListener(this,fromdatepicker,format));


        // Both fields start at today's date, so a search can run without opening a picker.
        Date dateObject = new Date(System.currentTimeMillis());
        fromDateText = dateFormat.format(dateObject);
        setFromDate(fromDateText);
        Calendar calender = Calendar.getInstance();
        Date currentDate = calender.getTime();
        toDateText = dateFormat.format(currentDate);
        setToDate(toDateText);
    }

    private void setFromDate(String fromDateText) {
        this.fromDateText = fromDateText;
        this.fromDateEdit.setText(fromDateText);
    }


    private void setToDate(String toDateText) {
        this.toDateText = toDateText;
        this.toDateEdit.setText(toDateText);
    }

    private void setupApprovalSpinner() {

        // All is sent as 99 and Pending as 0; the other three labels are sent as their own text.
        approvalStatusMap.put("All", "99");
        approvalStatusMap.put("Pending", "0");
        approvalStatusMap.put("Approved", "Approved");
        approvalStatusMap.put("Reading Incorrect", "Reading Incorrect");
        approvalStatusMap.put("Image not Clear", "Image not Clear");

        approvalSpinner = (MaterialBetterSpinner) findViewById(R.id.approvalSpinner);

        // HashMap key order is unspecified, so sorting gives a fixed list: All, Approved, Image
        // not Clear, Pending, Reading Incorrect.
        final ArrayList<String> approvalKeys = new ArrayList<>(approvalStatusMap.keySet());

        Collections.sort(approvalKeys);

        approvalAdapter = new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, approvalKeys);
        approvalSpinner.setAdapter(approvalAdapter);
        approvalSpinner.setSelection(0);
        approvalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the sorted list, so position 1 gives "Approved".
                approvalChoice = approvalStatusMap.get(approvalKeys.get(position));
            System.out.println("approvalchoice = " + approvalChoice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void fetchSearchResults() {

        progressBar.setVisibility(View.VISIBLE);

        // The displayed dd/MM/yyyy text is converted to the MM/dd/yyyy pattern before it is sent.
        String fromDate = CryptoUtils.formatDateString("dd/MM/yyyy", "MM/dd/yyyy", fromDateEdit.getText().toString());
        String toDate = CryptoUtils.formatDateString("dd/MM/yyyy", "MM/dd/yyyy", toDateEdit.getText().toString());


        // kNo and caseId come from onOptionsItemSelected, which must set them first; the approval
        // value is looked up again from the spinner's text, not from approvalChoice.
        String Url_K_No_search = "https://portal.example/mobilelistener.aspx?method=46&contactid=" + SessionManager.getInstance(this).getContactId() +
                "&kno=" + kNo + "&FromDate=" + fromDate + "&toDate=" + toDate +
                "&" + "caseid=" + caseId + "&approvalStatus=" + approvalStatusMap.get(approvalSpinner.getText().toString().trim())
                + "&_V=" + CryptoUtils.getEncodedTimestamp();

        System.out.println("Url K_NO_Search= " + Url_K_No_search);

        NetworkConfigs.createDefaultConnectionConfig().get(this, Url_K_No_search, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The progress bar shown at the start is hidden on both the success and the
                // failure path.
                progressBar.setVisibility(View.GONE);

                try {
                    String response = new String(responseBody, "UTF-8");
                    System.out.println("response = " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    // Only the first element of Data carries Status and Response.
                    JSONObject dataObj = dataArray.getJSONObject(0);


                    String status = dataArray.getJSONObject(0).getInt("Status") + "";
                    if (status.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(context, SearchTrstBillsResltActivity.class);
                        // The whole reply goes as one string; the result screen parses it again.
                        intent.putExtra("consumerdata", jsonObject.toString());
                        intent.putExtra("title", title + "");
                        startActivity(intent);
                    } else {
                        DialogUtils.showMessageDialog(null, dataObj.getString("Response"), SearchTrustBasedBillActivity.this);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", SearchTrustBasedBillActivity.this, false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", SearchTrustBasedBillActivity.this, false);
            }
        });

    }


    private boolean validateDates() {


        // An empty field shows a dialog and falls through to return false.
        if (fromDateEdit.length() <= 0) {
            DialogUtils.showMessageDialog("Info !", "Please Select From Date !", context);
        } else if (toDateEdit.length() <= 0) {
            DialogUtils.showMessageDialog("Info !", "Please Select To Date !", context);
        } else {
            try {
                // The stored strings are parsed; the setters and picker listeners keep them equal
                // to the field text.
                fromDate = dateFormat.parse(fromDateText);
                toDate = dateFormat.parse(toDateText);

                // before() compares strictly with the current instant, but a parsed date sits at
                // midnight, so today passes and any future day fails.
                if (!fromDate.before(Calendar.getInstance().getTime())) {
                    DialogUtils.showMessageDialog("Info !", "From Date should be less than or equal to Current Date !", context);
                    return false;
                } else if (!toDate.before(Calendar.getInstance().getTime())) {
                    DialogUtils.showMessageDialog("Info !", "To Date should be less than or equal to Current Date !", context);
                    return false;
                } else if (fromDate.after(toDate)) {
                    DialogUtils.showMessageDialog("Info !", "To Date should be greater than or equal to From Date !", context);
                    return false;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Each check applies only to the field that has focus, so an unfocused K number or case id is
     * not checked and both empty still pass. A checked field needs at least 12 characters after
     * trimming.
     */
    public boolean validateInputs() {
        if (kNoEdit.hasFocus() && kNoEdit.getText().toString().trim().equalsIgnoreCase("")) {
            kNoEdit.setError("Please Enter K No or Account No");
            kNoEdit.requestFocus();
            return false;
        } else if (kNoEdit.hasFocus() && kNoEdit.getText().toString().trim().length() < 12) {
            kNoEdit.setError("Please Enter Valid K No or Account No");
            kNoEdit.requestFocus();
            return false;
        } else if (caseIdEdit.hasFocus() && caseIdEdit.getText().toString().trim().equalsIgnoreCase("")) {
            caseIdEdit.setError("Please Enter Case Id");
            caseIdEdit.requestFocus();
            return false;
        } else if (caseIdEdit.hasFocus() && caseIdEdit.getText().toString().trim().length() < 12) {
            caseIdEdit.setError("Please Enter Valid Case Id");
            caseIdEdit.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")) {
            Intent goBack = IntentFactory.createActivityIntent(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            goBack.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(goBack);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_trust_based_bill);

        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView heading = (TextView) findViewById(R.id.headingTxtVw);
        heading.setText("Trust Based Reading");
        heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();
        setupApprovalSpinner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.search) {
            // If the spinner reports no selection, approvalChoice falls back to 99, the All value.
            if (!approvalSpinner.isSelected()) {
                approvalChoice = "99";
            }
            // An empty K number is sent as an empty string and an empty case id as 0.
            kNo = !TextUtils.isEmpty(kNoEdit.getText().toString().trim()) ? kNoEdit.getText().toString().trim() : "";
            caseId = "0";
            caseId = !TextUtils.isEmpty(caseIdEdit.getText().toString().trim()) ? caseIdEdit.getText().toString().trim() : "0";


            // Checks run in order: dates, connection, a non-empty spinner text, then the
            // focused-field rules; the request is sent only when all of them pass.
            if (validateDates()) {
                if (NetworkUtils.isNetworkConnected(this)) {
                    if (TextUtils.isEmpty(approvalSpinner.getText().toString())) {
                        approvalSpinner.requestFocus();
                        approvalSpinner.setError("Kindly Select Approval Status");
                    } else if (validateInputs()) {
                        fetchSearchResults();
                    }
                } else {
                    DialogUtils.showMessageDialog(null, "No Internet Connection", this);
                }
            }
        }
        // Returns true for every item, so the event counts as handled even when it is not the
        // search item.
        return true;
    }


}
