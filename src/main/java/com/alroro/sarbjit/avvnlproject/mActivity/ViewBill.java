/*
 * Collects a K No and, in one flow, a bill number, then acts on it when the action-bar download
 * item is tapped, choosing the action from the "profile" or "activity" intent extras. The K No
 * comes either from a spinner filled with K Nos saved in the session or from a typed field. Text
 * watchers and the spinner listener keep the shared kNo and billNo fields current, and the menu
 * handler reads them. Some routes call the portal listener (method 9 for bill details, 43 for
 * consumer search, 4 for account details). Those responses are read the same way: the first
 * element of the "Data" array, with Status "1" meaning success and "Response" holding the message
 * otherwise. Other routes just start another screen with the K No as an extra.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.mCommon.IntentFactory;
import com.alroro.sarbjit.avvnlproject.model.ConsumerModel;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen used by several menu entries; which branch runs is set by the "profile" or "activity"
 * extra of the launching intent.
 */
public class ViewBill extends AppCompatActivity {

    /**
     * kNoInput takes a typed K No or account number; billNoInput takes the bill number and is
     * shown only in the map K No flow.
     */
    EditText kNoInput,billNoInput;
    /**
     * Holds the K Nos saved in the session; its text is used as the K No whenever kNoInput does
     * not have focus.
     */
    MaterialBetterSpinner kNoSpinner;
    
    TextView heading,orLabel;
    ImageView backImage;

    /**
     * Assigned to this activity at the start of initViews, before anything reads it.
     */
    Context context;
    /**
     * Last accepted values: the text watchers reset them to "" while input is too short, and the
     * menu handler overwrites kNo before routing.
     */
    String kNo="",billNo ="";
    ProgressBar progressBar;
    /**
     * Stays "No" unless onCreate finds a positive office code; it is forwarded as the "isofficer"
     * extra to the history screens.
     */
    String isOfficer="No";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bill);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must run before the office code check below, because that check uses context and
        // kNoSpinner, which are both assigned here.
        initViews();

        setupBackButton();

        // a positive office code hides the saved K No list and marks the user as officer
        if(SessionManager.getInstance(context).getOfficeCode()!=null && Integer.parseInt("0"+SessionManager.getInstance(context).getOfficeCode())>0)
        {
            // Officers get no saved K No list, so they can only use the typed field. The "0"
            // prefix above makes an empty code parse as 0: "" becomes "0" and gives 0, while "12"
            // becomes "012" and gives 12.
            kNoSpinner.setVisibility(View.GONE);
            orLabel=(TextView)findViewById(R.id.txtOr);
            orLabel.setVisibility(View.GONE);
            isOfficer="yes";
        }
    }

    /*
     method to call webservice to view bill details
  */
    private void fetchBillDetails() {
        // Shown here and hidden again in both callbacks below.
        progressBar.setVisibility(View.VISIBLE);
        // Focus decides the source: if the user is still in the typed field, its trimmed text is
        // used; otherwise the spinner text is used, even when the typed field holds text.
        kNo = kNoInput.hasFocus() ? kNoInput.getText().toString().trim() : kNoSpinner.getText().toString();
        String url = "https://portal.example/mobilelistener.aspx?method=9&consumerid=" + SessionManager.getInstance(this).getConsumerId() + "&kno=" + kNo
                + "&_V=" +CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.getInstance().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showMessage("Internet Connection Speed is Too Slow", ViewBill.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    // Only the first object of "Data" is examined; a missing "Data", "Status" or
                    // "Response" key throws JSONException and ends in the catch below.
                    JSONObject jsonObject = new JSONObject(responseString).getJSONArray("Data").getJSONObject(0);
                    if (jsonObject.getString("Status").equals("1")) {
                        // On success the whole response string, not just the first object, is
                        // handed on: "view_bill" opens ViewBillDetails and "payment" opens
                        // MakePaymentDetails. Any other profile returns without showing anything.
                        if (getIntent().getStringExtra("profile").equalsIgnoreCase("view_bill")) {
                            startActivity(new Intent(ViewBill.this, ViewBillDetails.class).putExtra("billdata", responseString));
                            return;
                        } else if (getIntent().getStringExtra("profile").equalsIgnoreCase("payment")) {
                            startActivity(new Intent(ViewBill.this, MakePaymentDetails.class).putExtra("billdata", responseString));
                            return;
                        } else {
                            return;
                        }
                    }
                    // Reached only when Status is not "1", so the server's own Response text is
                    // shown.
                    DialogUtils.showMessage(jsonObject.getString("Response"), ViewBill.this, false);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showMessage("Internet Connection Speed is Too Slow", ViewBill.this, false);
                }
            }
        });
    }

    /*
        method to call webservice for searching consumer details using the K No
     */
    private void searchConsumer() {
        progressBar.setVisibility(View.VISIBLE);
        // Same focus-based choice between typed field and spinner as in fetchBillDetails.
        kNo = kNoInput.hasFocus() ? kNoInput.getText().toString().trim() : kNoSpinner.getText().toString();
        String url = "https://portal.example/mobilelistener.aspx?method=43&consumerid=" + SessionManager.getInstance(this).getConsumerId() + "&kno=" + kNo + "&_V="
                +CryptoUtils.getEncodedTimestamp();
        isOfficer.equalsIgnoreCase("yes");
        NetworkConfigs.getInstance().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showMessage("Internet Connection Speed is Too Slow", ViewBill.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString).getJSONArray("Data").getJSONObject(0);
                    // Unlike fetchBillDetails, only the first Data object is passed on, and only
                    // when the profile is "trust_based_billing".
                    if (jsonObject.getString("Status").equals("1")) {
                        if (getIntent().getStringExtra("profile").equalsIgnoreCase("trust_based_billing")) {
                            Intent intent = new Intent(context, KnoSrchResultActivity.class);
                            intent.putExtra("consumerdata", jsonObject.toString());
                            startActivity(intent);
                        }
                    } else {
                        // Failures here use showAlert rather than showMessage.
                        DialogUtils.showAlert(null, jsonObject.getString("Response"), ViewBill.this);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showMessage("Internet Connection Speed is Too Slow", ViewBill.this, false);
                }

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initViews()
    {
        // Set first because onCreate's session check and the listeners below pass it to
        // SessionManager and Intent.
        context = this;
        // init views in code
        backImage=(ImageView) findViewById(R.id.image);
        String screen_name=getIntent().getStringExtra("position");
        heading=(TextView)findViewById(R.id.headingTxtVw);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        kNoSpinner=(MaterialBetterSpinner)findViewById(R.id.material_spinner1);
        kNoInput=(EditText)findViewById(R.id.knumber);
        // Clicking the K No field hands focus to the bill number field. billNoInput is assigned a
        // few lines later, but this runs only on a click, after initViews has finished.
        kNoInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billNoInput.requestFocus();
            }
        });
        billNoInput=(EditText) findViewById(R.id.billNo);

        heading.setText("Select K.No");

        //fill the kno spinner if a kno list is saved in session manager
        if(SessionManager.getInstance(this).getKnoList()!=null)
        {
            // Copies the session list so the adapter holds its own list rather than the one
            // SessionManager returned.
            ArrayList knoList = new ArrayList();
            knoList.addAll(SessionManager.getInstance(this).getKnoList());

            // Rows are inflated from adaptar_layout, with the K No text placed in its textVw view.
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, knoList);
            kNoSpinner.setAdapter(stringArrayAdapter);

            kNoSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { //if spinner is clicked clear edit text value
                    // Tapping the spinner clears the typed K No and its error, so only one source
                    // holds a value.
                    kNoInput.setText("");
                    kNoInput.setError(null);
                }
            });

            //kno spinner item selection listener
            kNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Selecting an item takes the K No from the spinner text and drops focus from
                    // the typed field, so later hasFocus checks pick the spinner.
                    kNo = kNoSpinner.getText().toString();
                    kNoInput.clearFocus();
                    kNoInput.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        //kno edittext text change listener
        kNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the typed field clears the spinner, the reverse of the spinner click
                // listener.
                kNoSpinner.setText("");
                // Rules: empty with focus shows an error and resets kNo; under 12 characters with
                // focus resets kNo silently; exactly 12 accepts it; longer leaves kNo as it was.
                // For example "12345" gives kNo "", and "123456789012" sets kNo to that text.
                if (kNoInput.hasFocus() && kNoInput.getText().toString().trim().equalsIgnoreCase("")) {
                    kNoInput.setError("Please Enter K No or Account No");
                    kNoInput.requestFocus();
                    kNo ="";
                } else if (kNoInput.hasFocus() && kNoInput.getText().toString().trim().length() < 12) {
                    kNoInput.requestFocus();
                    kNo ="";
                } else if (kNoInput.getText().toString().trim().length() == 12) {
                    kNo = kNoInput.getText().toString().trim();
                }
            }
        });
        //bill-no edittext text change listener
        billNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any bill edit clears a leftover K No error.
                kNoInput.setError(null);
                // Same pattern for the bill number: empty or under 12 characters with focus resets
                // billNo. Otherwise the untrimmed text is stored, which also happens for short
                // text while the field lacks focus. For example "ABC" typed with focus leaves
                // billNo "".
                if (billNoInput.hasFocus() && billNoInput.getText().toString().trim().equalsIgnoreCase("")) {
                    billNoInput.setError("Please Enter Bill No");
                    billNoInput.requestFocus();
                    billNo ="";
                } else if (billNoInput.hasFocus() && billNoInput.getText().toString().trim().length() < 12) {
                    billNoInput.requestFocus();
                    billNo ="";
                } else {
                    billNo = billNoInput.getText().toString();
                }
            }
        });

        //check if activity was called from map kno screen
        if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("profile")) {
            // Map K No flow: the bill field is shown and the spinner and "or" label are hidden, so
            // only typed input is possible.
            billNoInput.setVisibility(View.VISIBLE);
            kNoSpinner.setVisibility(View.GONE);
            findViewById(R.id.txtOr).setVisibility(View.GONE);
            heading.setText("Map K.No");
            // Focus goes to the K No field only when it is still empty.
            if(TextUtils.isEmpty(kNoInput.getText().toString()))
            kNoInput.requestFocus();
        }
        //check if activity was called from trust based billing
        if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("trust_based_billing")) {
            // Trust-based billing is the reverse: the typed field and its label are hidden, so the
            // spinner is the only source.
            findViewById(R.id.enterkno).setVisibility(View.GONE);
            findViewById(R.id.txtOr).setVisibility(View.GONE);
            findViewById(R.id.knumber).setVisibility(View.GONE);
            kNoSpinner.requestFocus();
        }
    }

    private void setupBackButton()
    {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header image behaves exactly like the system back key.
                onBackPressed();
            }
        });
    }

    //check if kno is valid or not
    private boolean validateKNo() {
        // Checks run in order, and the first failure returns false after setting an error and
        // focus. Spinner empty while the typed field lacks focus fails, and so does the typed
        // field empty while focused. Any non-empty typed text under 12 characters fails whatever
        // the focus. Text of 12 or more passes.
        if (!kNoInput.hasFocus() && kNoSpinner.getText().toString().equalsIgnoreCase("")) {
            kNoSpinner.setError("Please Select K.No");
            kNoSpinner.requestFocus();
            return false;
        } else if (kNoInput.hasFocus() && kNoInput.getText().toString().trim().equalsIgnoreCase("")) {
            kNoInput.setError("Please Enter K No or Account No");
            kNoInput.requestFocus();
            return false;
        } else if (kNoInput.length() != 0 && kNoInput.getText().toString().trim().length() < 12) {
            kNoInput.setError("Please Enter Valid K No or Account No");
            kNoInput.requestFocus();
            return false;
        }
        return true;
    }

    //check if inputs are valid or not
    private boolean validateInputs() {
        // Fails when both sources are empty. The two later K No checks apply only while the
        // spinner is empty, so a spinner value lets short typed text through here.
        if (kNoSpinner.getText().toString().equalsIgnoreCase("") && kNoInput.getText().toString().trim().equalsIgnoreCase("")) {
            kNoSpinner.setError("Please Select K.No");
            kNoSpinner.requestFocus();
            return false;
        } else if (kNoInput.hasFocus() && kNoInput.getText().toString().trim().equalsIgnoreCase("") && kNoSpinner.getText().toString().equalsIgnoreCase("")) {
            kNoInput.setError("Please Enter K No or Account No");
            kNoInput.requestFocus();
            return false;
        } else if (kNoInput.hasFocus() && kNoInput.getText().toString().trim().length() < 12 && kNoSpinner.getText().toString().equalsIgnoreCase("")) {
            kNoInput.setError("Please Enter Valid K No or Account No");
            kNoInput.requestFocus();
            return false;
        }
        // Relies on kNo, which onOptionsItemSelected sets before calling this; a bill number is
        // demanded only once a K No exists.
        if (TextUtils.isEmpty(billNoInput.getText().toString()) && !TextUtils.isEmpty(kNo)) {
                billNoInput.setError("Please Enter Bill No");
                billNoInput.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The handler activity is started after the default back handling, and finish then closes
        // this screen.
        super.onBackPressed();
        //reopen the handler activity when its extras are present
        if(getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type"))
        {
            // IntentFactory turns the stored name into an intent, and the "type" extra is
            // forwarded unchanged.
            Intent intent= IntentFactory.createActivityIntent(context,getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
        }

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /*
        download menu item click
        check for inputs and check internet connection
        based on profile or activity start resp. methods
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_download) {
            // The item is disabled for 1000 ms to absorb repeated taps; the Handler posts the
            // re-enable back to the UI thread.
            item.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    item.setEnabled(true);
                }
            }, 1000);

            // Here non-empty typed text wins over the spinner regardless of focus, whereas the
            // network methods choose by focus.
            kNo = (!TextUtils.isEmpty(kNoInput.getText().toString()) ? kNoInput.getText() : kNoSpinner.getText()).toString();

            // Extras are checked in order: the "profile" values first, then the "activity" values,
            // and otherwise ServiceActivity.
            if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("view_bill")) {
                if (validateKNo()) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        fetchBillDetails();
                        return true;
                    } else {
                        // Offline, the alert is shown and control falls through to the final
                        // return true.
                        DialogUtils.showAlert(null, "No Internet Connection",this);
                    }
                } else {
                    return true;
                }
            } else if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("payment")) {
                if (validateKNo()) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        fetchBillDetails();
                        return true;
                    } else {
                        DialogUtils.showAlert(null, "No Internet Connection",this);
                    }
                } else {
                    return true;
                }
            } else if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("payment_history")) {
                if (validateKNo()) {
                    // History screens get the K No and officer flag directly; no network check is
                    // made here.
                    startActivity(new Intent(this, PaymentHistory.class).putExtra("kno", kNo)
                            .putExtra("isofficer", isOfficer));
                    System.out.println(" = payment_history");
                    return true;
                } else {
                    return true;
                }
            } else if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("bill_history")) {
                if (validateKNo()) {
                    startActivity(new Intent(this, ViewBillHistory.class).putExtra("kno", kNo)
                            .putExtra("isofficer", isOfficer));
                    System.out.println(" = bill_history");
                    return true;
                } else {
                    return true;
                }
            } else if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("trust_based_billing")) {
                // Trust-based billing only requires a spinner value, because the typed field is
                // hidden in this flow.
                if (TextUtils.isEmpty(kNoSpinner.getText().toString())) {
                    kNoSpinner.setError("Please Select K No");
                    return true;
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        searchConsumer();
                        return true;
                    } else {
                        DialogUtils.showAlert(null, "No Internet Connection",this);
                    }
                }
            } else if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("profile")) {
                // Needs validateInputs plus non-empty kNo and billNo from the watchers. For
                // example a bill "ABC" leaves billNo "" and blocks the call, and the K No error is
                // re-shown only when the typed field is empty.
                if (!validateInputs() || TextUtils.isEmpty(kNo) || TextUtils.isEmpty(billNo)) {
                    if (TextUtils.isEmpty(kNoInput.getText().toString())) {
                        kNoInput.requestFocus();
                        kNoInput.setError("Please Enter K No or Account No");
                    }
                    return true;
                }
                kNo = (!TextUtils.isEmpty(kNoInput.getText().toString()) ? kNoInput.getText() : kNoSpinner.getText()).toString();
                // Passes the raw typed K No, not kNo, because the spinner is hidden in this flow.
                openAccountDetails(kNoInput.getText().toString(), billNoInput.getText().toString().trim());
                return true;

            } else if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("view_consumption")) {
                if (validateKNo()) {
                    startActivity(new Intent(context, ChartActivity.class).putExtra("kno", kNo));
                    return true;
                } else {
                    return true;
                }

            } else if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("view_consumption")) {
                if (validateKNo()) {
                    startActivity(new Intent(context, ChartActivity.class).putExtra("kno", kNo));
                    return true;
                } else {
                    return true;
                }

            } else {
                // Any other launch opens ServiceActivity, forwarding the "position" extra it was
                // started with.
                if (validateKNo()) {
                    startActivity(new Intent(this, ServiceActivity.class).putExtra("kno", kNo)
                            .putExtra("position", getIntent().getStringExtra("position")));
                    return true;
                } else {
                    return true;
                }
            }
            // Reached only on the offline paths above.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls method 4 with the K No, bill number and consumer id. A blocking progress dialog is
     * dismissed in both callbacks.
     */
    private void openAccountDetails(String kno, String billNo) {
        final Dialog progressDialog = DialogUtils.showProgress(context);
        String url = "https://portal.example/mobilelistener.aspx?method=4&kno=" + kno + "&billno=" + billNo + "&_V="
                +CryptoUtils.getEncodedTimestamp() + "&consumerId=" + SessionManager.getInstance(this).getConsumerId();
        NetworkConfigs.getInstance().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                DialogUtils.showMessage("Internet Connection Speed is Too Slow", ViewBill.this, false);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString).getJSONArray("Data").getJSONObject(0);
                    if (jsonObject.getString("Status").equals("1")) {

                        // Fifteen keys are copied into the model; any one missing throws
                        // JSONException and shows the generic message.
                        ConsumerModel consumerModel = new ConsumerModel();
                        consumerModel.setKno(jsonObject.getString("Kno"));
                        consumerModel.setOfficeName(jsonObject.getString("OfficeName"));
                        consumerModel.setOfficeCode(jsonObject.getString("OfficeCode"));
                        consumerModel.setBinderAcNo(jsonObject.getString("BinderAcNo"));
                        consumerModel.setConsumerName(jsonObject.getString("ConsumerName"));
                        consumerModel.setCoName(jsonObject.getString("COName"));
                        consumerModel.setHouseNo(jsonObject.getString("HouseNo"));
                        consumerModel.setStreetName(jsonObject.getString("StreetName"));
                        consumerModel.setConnectionArea(jsonObject.getString("ConnectionArea"));
                        consumerModel.setCityName(jsonObject.getString("CityName"));
                        consumerModel.setTariffCode(jsonObject.getString("TariffCode"));
                        consumerModel.setPhase(jsonObject.getString("Phase"));
                        consumerModel.setSanctionedLoad(jsonObject.getString("SanctionedLoad"));
                        consumerModel.setContractDemand(jsonObject.getString("ContractDemand"));
                        consumerModel.setServiceStatus(jsonObject.getString("ServiceStatus"));

                        // The K No and bill number are re-read, trimmed, from the fields at
                        // response time, and the launching "activity" extra is passed on.
                        startActivity(new Intent(ViewBill.this, AccountDetails.class)
                                .putExtra("model", consumerModel).putExtra("kno",kNoInput.getText().toString().trim())
                                .putExtra("billNo",billNoInput.getText().toString().trim())
                                .putExtra("activity",getIntent().getStringExtra("activity")));
                    } else {
                        // Non-success responses show the server's Response text.
                        DialogUtils.showMessage(jsonObject.getString("Response"), ViewBill.this, false);

                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showMessage("Internet Connection Speed is Too Slow", ViewBill.this, false);
                }

            }
        });
    }
}
