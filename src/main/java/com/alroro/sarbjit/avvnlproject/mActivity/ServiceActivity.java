/*
 * Drives one screen for raising a consumer service request, picking one of seven form sections
 * (bill correction, meter change, disconnection, reconnection, load change, name change, category
 * change) from the "position" intent extra and showing only that section's layout. onCreate calls
 * initViews, which wires the section and then fetches the account: position "0" goes through
 * loadBillDetails, which also stores transactionId, and the rest go through loadConsumerDetails.
 * The toolbar's download item submits: onOptionsItemSelected runs validateInputs, builds a query
 * URL for the section and passes it to submitRequest, whose reply opens either showSuccessDialog
 * or a dialog from DialogUtils. Reconnection submits from its yes and no labels instead of the
 * menu. Fields such as kno, transactionId, requestUrl, isReconnection, isSettlement and
 * documentName are shared between the listeners and the submit path.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.google.android.material.textfield.TextInputLayout;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.KeyboardUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state lives in view fields bound once in initViews. Every network callback writes into those
 * views, so all of them must be bound before any request starts; initViews ensures this by
 * starting the data load only as its last step.
 */
public class ServiceActivity extends AppCompatActivity {
    /**
     * Read-only account fields filled by loadConsumerDetails or loadBillDetails from the server
     * reply, plus remark, the free text the bill correction request sends as its remarks param.
     * billNo, amountPayable and dueDate only receive values from loadBillDetails.
     */
    EditText subdivisionName,
            subdivisionCode,
            binderNo,
            accountNo,
            consumerName,
            address,
            tariffCategory,
            sanctionedLoad,
            verifiedCategory,
            meterNo,
            billNo,
            amountPayable,
            dueDate,
            remark;
    /**
     * Inputs of the meter change, disconnection, load change and category change sections;
     * validateInputs checks each one only for the position that shows it.
     */
    EditText loadField, meterChangeRemark, disconnectReason, newTariff, newSubCategory;
    TextView headingText, yesText, noText;
    /**
     * Section containers; initViews makes only the one matching "position" visible and gives it a
     * touch listener that hides the keyboard.
     */
    LinearLayout scrollLayout, billLayout, meterChangeLayout, disconnectLayout, reconnectLayout, loadLayout, nameLayout, categoryLayout;
    ProgressBar progressBar;
    /**
     * Blocking, non-cancelable dialog that submitRequest shows while a request runs; the two
     * loaders use a separate dialog from DialogUtils instead.
     */
    ProgressDialog progressDialog;
    /**
     * kno is the consumer number cached from the "kno" extra and placed in every submit URL;
     * isReconnection stays empty until the yes or no label of the reconnection section sets it to
     * "1" or "0".
     */
    String kno, isReconnection = "";
    Context context;

    /**
     * Dropdowns whose chosen label is read with getText, so an empty string means nothing was
     * picked; validateInputs relies on this to detect a missing choice.
     */
    MaterialBetterSpinner purposeSpinner, meterSpinner, natureSpinner, salutationSpinner, coSpinner, genderSpinner, applicantSpinner;
    /**
     * The two groups act as one set of choices for the name change document type; each listener
     * clears the other group when one of its own buttons is checked.
     */
    RadioGroup firstRadioGroup, secondRadioGroup;
    EditText natureOfSupply, newApplicantName, coName, dob, remarks, contractDemand;
    TextInputLayout dobLayout;
    /**
     * Stops the cross-clearing from running again while one group's listener is clearing the
     * other; every listener call sets it back to true at the end.
     */
    private boolean radioGuard = true;
    private CheckBox settleCheckBox;
    /**
     * Sent as issettlement "1" or "0" in the name change request; it is false only while the hire
     * option is checked, which also hides settleCheckBox.
     */
    private boolean isSettlement = true;
    /**
     * Document type sent as documentname. It starts as "Sale Deed", so a request made with no
     * radio choice still carries a value, and it is replaced by the label of the last option
     * checked in either group.
     */
    private String documentName = "Sale Deed";
    /**
     * Id of the last button checked in either group; it is kept after the other group is cleared.
     */
    private int selectedRadioId;

    /**
     * Option lists for the meter change reason, load change nature, applicant category, salutation
     * and gender dropdowns. The chosen label text is what validation reads and what the submit URL
     * carries.
     */
    String[] meterBurntReasons = {"Meter Burnt", "Dead Stop", "Meter Defective", "Meter Stolen"};
    String[] loadChangeTypes = {"Extension", "Reduction"};
    String[] categories = {"General", "SC", "ST", "BPL", "ACH"};
    String[] salutations = {"Dr.", "Er.", "Hon.", "Miss", "Mr.", "Mrs.", "Other", "Prof."};
    String[] genders = {"Male", "Female", "Transgender"};
    /**
     * loadNature holds the sanctioned load or contract demand choice read at submit time;
     * natureText mirrors natureSpinner through a text watcher.
     */
    String loadNature = "", natureText;

    /**
     * Holds the last URL built, either by the reconnection labels or by the menu handler; both
     * write it here before calling submitRequest.
     */
    String requestUrl = "";




    /**
     * Fetches the account for every section except bill correction (method 4), using the kno extra
     * and the session consumer id. It fills the read-only fields from the first entry of the
     * reply's Data array. Both callbacks hide the progress bar and dismiss the local loading
     * dialog first, so the screen does not stay blocked whichever way the request ends.
     */
    private void loadConsumerDetails() {

        progressBar.setVisibility(View.VISIBLE);
        // Held final so the anonymous handler below can dismiss the exact dialog this call opened.
        final Dialog loadingDialog = DialogUtils.showProgressDialog(context);

        // Query carries method 4, the kno extra, the value from CryptoUtils.getEncodedTimestamp()
        // as _V, and the session consumer id.
        final String consumerDetailsUrl = "https://avvnl.org/mobilelistener.aspx?" +
                "method=4" +
                "&kno=" + getIntent().getStringExtra("kno") +
                "&_V=" + CryptoUtils.getEncodedTimestamp() +
                "&consumerId=" + SessionManager.getInstance(this).getConsumerId();

        NetworkConfigs.createDefaultConnectionConfig().sendRequest(context, consumerDetailsUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismiss();
                // On a transport failure only this toast appears; the fields keep whatever they
                // held.
                DialogUtils.showToast("Internet Connection Speed is Too Slow", context, false);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismiss();
                try {
                    // Response bytes are decoded as UTF-8 before JSON parsing; a malformed body
                    // lands in the catch below and gets the same toast as a network failure.
                    String plainStringFromByteArray = new String(responseBytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(plainStringFromByteArray);

                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Only the first Data entry is read; an empty array throws JSONException and
                    // ends in the catch.
                    JSONObject innerObject = jsonArray.getJSONObject(0);
                    // Status "1" marks a found account. Any other status shows the server's
                    // Response text and leaves the fields empty.
                    if (innerObject.getString("Status").equals("1")) {
                        subdivisionName.setText(innerObject.getString("OfficeName"));
                        subdivisionCode.setText(innerObject.getString("OfficeCode"));
                        // BinderAcNo carries both numbers joined by a slash, so "123/4567" gives
                        // binder "123" and account "4567". A value without a slash throws
                        // ArrayIndexOutOfBoundsException at index 1, which is outside the two
                        // exception types caught below.
                        String binderCode = innerObject.getString("BinderAcNo").split("/")[0];
                        String accountNo = innerObject.getString("BinderAcNo").split("/")[1];
                        binderNo.setText(binderCode);
                        // The local accountNo string shadows the field, so the outer class
                        // reference is needed to reach the EditText.
                        ServiceActivity.this.accountNo.setText(accountNo);
                        consumerName.setText(innerObject.getString("ConsumerName"));

                        // The address joins house, street and area with commas, e.g. "12,Main
                        // Road,Ward 3"; an empty part still leaves its comma.
                        String consumerArea = innerObject.getString("HouseNo") + "," + innerObject.getString("StreetName") + "," + innerObject.getString("ConnectionArea");
                        address.setText(consumerArea);

                        tariffCategory.setText(innerObject.getString("TariffCode"));
                        meterNo.setText(innerObject.getString("MeterNo"));

                        sanctionedLoad.setText(innerObject.getString("SanctionedLoad"));
                        contractDemand.setText(innerObject.getString("ContractDemand"));
                        // verifiedCategory starts out equal to the tariff code.
                        if (innerObject.has("TariffCode")) {
                            verifiedCategory.setText(innerObject.getString("TariffCode"));
                        }


                    } else {
                        // The server's own message explains why no account was returned.
                        DialogUtils.showToast(innerObject.getString("Response"), context, false);

                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // Encoding and JSON errors are reported with the same text as a failed
                    // connection.
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", context, false);
                }

            }
        });


    }

    /**
     * Loader for bill correction (method 9). It fills the same fields as loadConsumerDetails, but
     * the reply carries binder and account as separate keys and adds bill number, due date,
     * payable amount and TransactionID. It is the only place transactionId gets a value other than
     * its initial "0", so a position "0" submit depends on this call finishing first.
     */
    private void loadBillDetails() {
        progressBar.setVisibility(View.VISIBLE);
        final Dialog loadingDialog = DialogUtils.showProgressDialog(context);

        final String billDetailsUrl = "https://avvnl.org/mobilelistener.aspx?" +
                "method=9" +
                "&kno=" + getIntent().getStringExtra("kno") +
                "&consumerid=" + SessionManager.getInstance(context).getConsumerId() +
                "&_V=" + CryptoUtils.getEncodedTimestamp();

        NetworkConfigs.createDefaultConnectionConfig().sendRequest(context, billDetailsUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismiss();
                // Same failure handling as the consumer loader: indicators off, toast, fields
                // unchanged.
                DialogUtils.showToast("Internet Connection Speed is Too Slow", context, false);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismiss();
                try {
                    String plainStringFromByteArray = new String(responseBytes, "UTF-8");

                    JSONObject jsonObject = new JSONObject(plainStringFromByteArray);

                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Unlike the consumer loader, a status other than "1" is silent here: no toast
                    // appears and the fields stay empty.
                    JSONObject innerObject = jsonArray.getJSONObject(0);
                    if (innerObject.getString("Status").equals("1")) {
                        subdivisionName.setText(innerObject.getString("OfficeName"));
                        subdivisionCode.setText(innerObject.getString("OfficeCode"));
                        String binderCode = innerObject.getString("BinderCode");
                        String accountNo = innerObject.getString("AccountNo");
                        binderNo.setText(binderCode);
                        ServiceActivity.this.accountNo.setText(accountNo);
                        consumerName.setText(innerObject.getString("ConsumerName"));

                        String consumerArea = innerObject.getString("HouseNo") + "," + innerObject.getString("StreetName") + "," + innerObject.getString("ConnectionArea");
                        address.setText(consumerArea);

                        tariffCategory.setText(innerObject.getString("TariffCode"));
                        meterNo.setText(innerObject.getString("MeterNo"));

                        sanctionedLoad.setText(innerObject.getString("SanctionedLoad"));
                        contractDemand.setText(innerObject.getString("ContractDemand"));
                        if (innerObject.has("TariffCode")) {
                            verifiedCategory.setText(innerObject.getString("TariffCode"));
                        }

                        billNo.setText(innerObject.getString("BillNo"));
                        dueDate.setText(innerObject.getString("DueDate"));
                        amountPayable.setText(innerObject.getString("PayableAmount"));
                        // Stored for the transactionid parameter of the submit URLs built in
                        // onOptionsItemSelected.
                        transactionId = innerObject.getString("TransactionID");

                    }

                } catch (Exception e) {
                    // Broad catch: any parse error or missing key, including a missing
                    // TransactionID, ends in the same slow connection toast.
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", context, false);
                }

            }
        });
    }

    /**
     * Binds every view, configures only the section named by "position", and then loads account
     * data. The load comes last so that callbacks filling the views can't arrive before the views
     * are bound. With no "position" extra, no section is configured and nothing is fetched, so the
     * screen shows only the common fields.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void initViews() {
        // context is captured here and used by every handler below and by showSuccessDialog, which
        // later casts it back to Activity.
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressBar = findViewById(R.id.progress);
        getIntent().getStringExtra("position");
        kno = getIntent().getStringExtra("kno");

        scrollLayout = findViewById(R.id.scroll);
        sanctionedLoad = findViewById(R.id.sanctionedload);
        headingText = findViewById(R.id.headingTxtVw);

        tariffCategory = findViewById(R.id.tariffcategory);

        address = findViewById(R.id.address);
        consumerName = findViewById(R.id.consumername);

        dobLayout = findViewById(R.id.dobLayout);


        subdivisionName = findViewById(R.id.subdivisionname);

        subdivisionCode = findViewById(R.id.subdivisioncode);

        binderNo = findViewById(R.id.binderno);

        accountNo = findViewById(R.id.accountno);

        meterNo = findViewById(R.id.meterno);

        billLayout = findViewById(R.id.billLayout);
        billNo = findViewById(R.id.billno);
        dueDate = findViewById(R.id.duedate);
        amountPayable = findViewById(R.id.amountpayable);
        remark = findViewById(R.id.remark);
         /* Load details*/

        contractDemand = findViewById(R.id.contractEdtVw);
        verifiedCategory = findViewById(R.id.verifiedEdtVw);

        /*
          * Meter Change
         * */
        meterChangeLayout = findViewById(R.id.mtrChngLayout);
        meterSpinner = findViewById(R.id.meterSpr);
        meterChangeRemark = findViewById(R.id.rmkEdtVw);

         /* Disconnected */

        disconnectLayout = findViewById(R.id.dissLayout);
        natureOfSupply = findViewById(R.id.dissSpr);
        disconnectReason = findViewById(R.id.reasonEdtVw);
         /* Reconnected */

        reconnectLayout = findViewById(R.id.recontLayout);
        yesText = findViewById(R.id.yesTxtVw);
        noText = findViewById(R.id.noTxtVw);
        /* Load Change */

        loadLayout = findViewById(R.id.loadLayout);
        natureSpinner = findViewById(R.id.naturespr);
        loadField = findViewById(R.id.loadEdtVw);
        // Kept local; its chosen text is read back at submit time through
        // findViewById(R.id.loadspr).
        MaterialBetterSpinner load = findViewById(R.id.loadspr);

        /* Name Change */

        firstRadioGroup = findViewById(R.id.firstRadioGrp);
        secondRadioGroup = findViewById(R.id.secondRGrp);
        settleCheckBox = findViewById(R.id.settleChkBox);
        salutationSpinner = findViewById(R.id.satSpr);
        newApplicantName = findViewById(R.id.newNameEdtVw);
        coSpinner = findViewById(R.id.coSpr);
        coName = findViewById(R.id.coNameEdtVw);
        genderSpinner = findViewById(R.id.gndrSpr);
        applicantSpinner = findViewById(R.id.applicantSpinner);
        dob = findViewById(R.id.dobEdtVw);
        // Touching the scroll area hides the keyboard. Returning false lets the touch continue to
        // normal handling, unlike the section listeners below, which return true.
        scrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(ServiceActivity.this);
                return false;
            }
        });
        purposeSpinner = findViewById(R.id.purposeSpinner);
        // The supply purpose list comes from the purpose_array resource and is attached for every
        // position, though only load change validates and sends it.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.purpose_array, R.layout.adaptar_layout);
        purposeSpinner.setAdapter(adapter);
        remarks = findViewById(R.id.remarksEdtTxt);

        nameLayout = findViewById(R.id.nameLayout);
        categoryLayout = findViewById(R.id.catLayout);
        newTariff = findViewById(R.id.newTariffEdtVw);
        newSubCategory = findViewById(R.id.subCatEdtVw);

        // Each case sets the heading, shows its layout and attaches only its own listeners. A
        // position outside "0" to "6" falls to default and shows no section, but data is still
        // fetched below.
        if (getIntent().hasExtra("position")) {
            switch (getIntent().getStringExtra("position")) {
                case "0":
                    headingText.setText("Bill Correction Request");
                    billLayout.setVisibility(View.VISIBLE);
                    // The due date field cannot take typed text: it has no key listener and
                    // TYPE_NULL input. Being focusable in touch mode keeps it tappable, so the
                    // click listener can open showDatePicker.
                    dueDate.setFocusable(false);
                    dueDate.setKeyListener(null);
                    dueDate.setFocusableInTouchMode(true);
                    dueDate.setInputType(InputType.TYPE_NULL);
                    dueDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                // Focus still arrives on tap, so the keyboard is hidden explicitly
                                // when the field gains focus.
                                KeyboardUtils.hideKeyboard((Activity) context);
                            }
                        }
                    });

                    dueDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePicker(dueDate);
                        }
                    });
                    billLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            KeyboardUtils.hideKeyboard((Activity) context);
                            return false;
                        }
                    });

                    break;
                case "1":
                    headingText.setText("Meter Change Request");
                    meterChangeLayout.setVisibility(View.VISIBLE);
                    meterSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, meterBurntReasons));
                    meterChangeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            KeyboardUtils.hideKeyboard((Activity) context);
                            // Returning true marks touches that reach the layout itself as
                            // handled, after the keyboard is hidden.
                            return true;
                        }
                    });

                    break;
                case "2":
                    headingText.setText("Request for Disconnection");
                    disconnectLayout.setVisibility(View.VISIBLE);
                    disconnectLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            KeyboardUtils.hideKeyboard((Activity) context);
                            return true;
                        }
                    });

                    break;
                case "3":
                    headingText.setText("Reconnection Request");
                    reconnectLayout.setVisibility(View.VISIBLE);
                    reconnectLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            KeyboardUtils.hideKeyboard((Activity) context);
                            return true;
                        }
                    });

                    // Reconnection has no menu submit, because onCreateOptionsMenu hides the item,
                    // so these labels submit directly. Each sets isReconnection, checks the
                    // network, runs validateInputs (which always passes for "3") and sends method
                    // 19 with empty params and request type "3".
                    yesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Must be set before the URL is built, since the URL reads this field;
                            // the no label sets "0".
                            isReconnection = "1";
                            if (NetworkUtils.isNetworkConnected(ServiceActivity.this)) {
                                if (validateInputs()) {
                                    requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                            "method=19" +
                                            "&consumerid=" + SessionManager.getInstance(ServiceActivity.this).getConsumerId() +
                                            "&kno=" + kno +
                                            "&transactionid=" + transactionId +
                                            "&IsReconnection=" + isReconnection +
                                            "&_V=" + CryptoUtils.getEncodedTimestamp();
                                    submitRequest(requestUrl, new RequestParams(), "3");

                                }
                            } else {
                                DialogUtils.showMessageDialog("Alert!", "No Internet Connection", context);
                            }
                        }
                    });
                    noText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isReconnection = "0";
                            if (NetworkUtils.isNetworkConnected(ServiceActivity.this)) {
                                if (validateInputs()) {
                                    requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                            "method=19" +
                                            "&consumerid=" + SessionManager.getInstance(ServiceActivity.this).getConsumerId() +
                                            "&kno=" + kno +
                                            "&transactionid=" + transactionId +
                                            "&IsReconnection=" + isReconnection +
                                            "&_V=" + CryptoUtils.getEncodedTimestamp();
                                    submitRequest(requestUrl, new RequestParams(), "3");
                                }
                            } else {
                                DialogUtils.showMessageDialog("Alert!", "No Internet Connection", context);
                            }
                        }
                    });
                    break;
                case "4":
                    headingText.setText("Load Change Request");
                    loadLayout.setVisibility(View.VISIBLE);
                    loadLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            KeyboardUtils.hideKeyboard((Activity) context);
                            return true;
                        }
                    });
                    natureSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, loadChangeTypes));
                    // Chooses whether the change targets sanctioned load or contract demand;
                    // onOptionsItemSelected reads it as loadNature and turns it into SL or CD.
                    load.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, new String[]{"Sanctioned Load", "Contract Demand"}));
                    // Live check on remarks: on each edit, fewer than three trimmed characters
                    // sets an error and takes focus. validateInputs only rejects empty remarks.
                    remarks.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (remarks.getText().toString().trim().length() < 3) {
                                remarks.setError("Please enter valid remarks");
                                remarks.requestFocus();
                            } else {
                                remarks.setError(null);
                            }
                        }
                    });

                    natureSpinner.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Copies the nature choice into natureText on every change.
                            natureText = natureSpinner.getText().toString();

                        }
                    });
                    break;

                case "5":
                    headingText.setText("Name Change Request");
                    nameLayout.setVisibility(View.VISIBLE);
                    nameLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            KeyboardUtils.hideKeyboard((Activity) context);
                            return true;
                        }
                    });
                    // On a real check (checkedId not -1) with the guard open, the guard closes and
                    // the other group is cleared. Clearing makes the other group's listener run
                    // with -1, which skips its clearing branch because of both tests. This
                    // listener then resumes, so its own settlement and document updates are
                    // applied last and override what the -1 call set.
                    firstRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // The -1 that arrives from clearCheck must not clear back, or the two
                            // groups would keep wiping each other's choice.
                            if (checkedId != -1 && radioGuard) {
                                radioGuard = false;
                                secondRadioGroup.clearCheck();
                                selectedRadioId = checkedId;
                            }
                            radioGuard = true;
                            // Any id other than hireRdo, including -1 from clearing, shows the
                            // checkbox and sets isSettlement true.
                            if (R.id.hireRdo == checkedId) {
                                settleCheckBox.setVisibility(View.GONE);
                                isSettlement = false;
                            } else {
                                settleCheckBox.setVisibility(View.VISIBLE);
                                isSettlement = true;
                            }

                            // -1 matches none of these ids, so a cleared group keeps the previous
                            // documentName.
                            if (R.id.saleRdo == checkedId) {
                                documentName = "Sale Deed";
                            } else if (R.id.giftRdo == checkedId) {
                                documentName = "Gift of Property";
                            } else if (R.id.hireRdo == checkedId) {
                                documentName = "Legal Hire";

                            }
                        }

                    });
                    // Mirror of the first group's listener: same guard, clears the first group,
                    // and maps its own three options to document names.
                    secondRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            if (checkedId != -1 && radioGuard) {
                                radioGuard = false;
                                firstRadioGroup.clearCheck();
                                selectedRadioId = checkedId;
                            }
                            radioGuard = true;
                            if (R.id.hireRdo == checkedId) {
                                settleCheckBox.setVisibility(View.GONE);
                                isSettlement = false;
                            } else {
                                settleCheckBox.setVisibility(View.VISIBLE);
                                isSettlement = true;
                            }


                            if (checkedId == R.id.govtRdo) {
                                documentName = "Govt. Transfer";
                            } else if (checkedId == R.id.orderRdo) {
                                documentName = "Legal Order";
                            } else if (checkedId == R.id.ownRdo) {
                                documentName = "Ownership remains the same";
                            }

                        }

                    });

                    salutationSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, salutations));

                    // Relation prefixes for the C/O dropdown, built locally since only this
                    // section uses them.
                    String[] co = {"S/O", "D/O", "W/O", "O/O", "C/O", "M/S"};
                    coSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, co));
                    genderSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, genders));
                    applicantSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, R.id.textVw, categories));

                    // The date of birth picker opens on today. The chosen date is written as
                    // MM/dd/yyyy with two-digit month and day, e.g. month index 2 and day 5 give
                    // "03/05/" followed by the year.
                    dob.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Calendar calendar = Calendar.getInstance();
                            final DecimalFormat formatter = new DecimalFormat("00");

                            DatePickerDialog datePickerDialog = new DatePickerDialog(ServiceActivity.this, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    calendar.set(Calendar.YEAR, year);
                                    calendar.set(Calendar.MONTH, monthOfYear);
                                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                    // Calendar months are zero-based, hence the +1; the
                                    // DecimalFormat pads single digits to two.
                                    String date = formatter.format(calendar.get(Calendar.MONTH) + 1) + "/" + formatter.format(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR);

                                    dob.setText(date);

                                    // Clears the error that validateInputs put on dobLayout once a
                                    // date is chosen.
                                    dobLayout.setErrorEnabled(false);
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                            Calendar cal = Calendar.getInstance();
                            // The earliest date that can be picked is 100 years before now.
                            cal.add(Calendar.YEAR, -100);
                            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                            // The latest date that can be picked is ten seconds before now, which
                            // keeps future dates out.
                            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime() - 10000);
                            datePickerDialog.show();
                        }
                    });

                    break;
                case "6":
                    headingText.setText("Category Change Request");
                    categoryLayout.setVisibility(View.VISIBLE);
                    categoryLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            KeyboardUtils.hideKeyboard((Activity) context);
                            return true;
                        }
                    });
                    break;
                default:
                    break;
            }
            // The data load runs once, after the section is set up. Position "0" needs
            // loadBillDetails for the bill fields and transactionId; all other positions use
            // loadConsumerDetails. Offline, an exit confirm dialog is shown instead and nothing is
            // loaded.
            if (NetworkUtils.isNetworkConnected(this)) {
                if (getIntent().getStringExtra("position").equalsIgnoreCase("0")) {
                    loadBillDetails();
                } else {
                    loadConsumerDetails();
                }
            } else {
                DialogUtils.showExitConfirmDialog("Alert!", "No Internet Connection", this);
            }
        }
    }

    /**
     * Opens a date picker on today's date and writes the pick into editText as day-month-year
     * without padding, e.g. day 5 of month index 2 gives "5-3-" followed by the year. Unlike the
     * DOB picker, it sets no min or max date.
     */
    private void showDatePicker(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                editText.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
            }
        },  year, month, day);
        datePickerDialog.show();
    }

    /**
     * Static success dialog that shows a request number under a message chosen by value ("0" to
     * "7"), plus a documents note for some values. Pressing OK dismisses it and finishes the
     * activity, so context must be an Activity for the cast in the click handler to succeed. value
     * is matched exactly in the first switch but trimmed in the later checks.
     */
    @SuppressLint("SetTextI18n")
    public static void showSuccessDialog(String requestId, String value, Context context) {
        int defaultReq;
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_message);

        TextView beforeRequest = dialog.findViewById(R.id.before_request);
        // Maps the string to an int. Anything else becomes -1, which matches no case below and
        // leaves the layout's default message text.
        switch (value) {

            case "0":
                defaultReq = 0;

                break;
            case "1":
                defaultReq = 1;

                break;
            case "2":
                defaultReq = 2;

                break;
            case "3":
                defaultReq = 3;

                break;
            case "4":
                defaultReq = 4;

                break;
            case "5":
                defaultReq = 5;

                break;
            case "6":
                defaultReq = 6;

                break;
            case "7":
                defaultReq = 7;

                break;
            default:
                defaultReq = -1;
        }

        switch (defaultReq) {
            case 0:
                beforeRequest.setText("Dear customer, your Request for Bill Correction has been registered successfully with request number :");

                break;
            case 1:
                beforeRequest.setText("Dear customer, your Request for Meter Change has been registered successfully with request number :");

                break;
            case 2:
                beforeRequest.setText("Dear customer, your Request for Disconnection has been registered successfully with request number :");

                break;
            case 3:
                beforeRequest.setText("Dear customer, your Request for Reconnection has been registered successfully with request number :");

                break;
            case 4:
                beforeRequest.setText("Dear customer, your Request for Load Change has been registered successfully with request number :");

                break;
            case 5:
                beforeRequest.setText("Dear customer, your Request for Name Change has been registered successfully with request number :");

                break;
            case 6:
                beforeRequest.setText("Dear customer, your Request for Category Change has been registered successfully with request number :");

                break;

            case 7:
                beforeRequest.setText("Dear customer, your Request for Shift Connection Change has been registered successfully with request number :");

                break;

        }

        TextView successRequestID = dialog.findViewById(R.id.requestId);

        successRequestID.setText(requestId);
        // Documents note by type: "5" and "6" share the name and category note, "2" and "3" share
        // the disconnect and reconnect note, and "7" and "10" use the shift note. Other values
        // keep the layout's default.
        if (value.trim().equalsIgnoreCase("5")) {
            TextView documents = dialog.findViewById(R.id.docs);
            documents.setText(context.getResources().getString(R.string.documents_name_category));
        }
        if (value.trim().equalsIgnoreCase("2") || value.trim().equalsIgnoreCase("3")) {
            TextView documents = dialog.findViewById(R.id.docs);
            documents.setText(context.getResources().getString(R.string.documents_dis_reconnect));
        }
        if (value.trim().equalsIgnoreCase("6")) {
            TextView documents = dialog.findViewById(R.id.docs);
            documents.setText(context.getResources().getString(R.string.documents_name_category));
        }
        if (value.trim().equalsIgnoreCase("7")) {
            TextView documents = dialog.findViewById(R.id.docs);
            documents.setText(context.getResources().getString(R.string.documents_shift));
        }
        // Value "10" uses the dialog for a plain message: requestId is shown as the message and
        // the number line is blanked.
        if (value.trim().equalsIgnoreCase("10")) {
            beforeRequest.setText(requestId);
            successRequestID.setText("");
            TextView documents = dialog.findViewById(R.id.docs);
            documents.setText(context.getResources().getString(R.string.documents_shift));
        }
        Button btnOkay = dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss dialog and close the calling activity
                Activity activity = (Activity) context;
                dialog.dismiss();
                activity.finish();

            }

        });
        dialog.show();
    }

    /**
     * Transaction id placed in every submit URL; it stays "0" unless loadBillDetails reads one,
     * which happens only for position "0".
     */
    String transactionId = "0";

    /**
     * Sends a prepared URL through NetworkConfigs, with typed as query params, and handles the
     * reply; value is the request type that picks the confirmation. Before sending, it shows both
     * progress indicators and locks the direct children of mainlayout, hiding Buttons and
     * disabling EditTexts, so the form can't be edited while the request runs.
     */
    private void submitRequest(String requestUrl, RequestParams typed, final String value) {
        progressBar.setVisibility(View.VISIBLE);
        progressDialog.show();
        disableEditableViews((LinearLayout) findViewById(R.id.mainlayout), false);
        NetworkConfigs.createDefaultConnectionConfig().get(this, requestUrl, typed, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressDialog.hide();
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", ServiceActivity.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                progressBar.setVisibility(View.GONE);
                progressDialog.hide();
                try {
                    String plainStringFromByteArray = new String(responseBytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(plainStringFromByteArray);

                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Every Data entry is handled, so a reply with several entries opens one
                    // dialog or toast per entry.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject innerObject = jsonArray.getJSONObject(i);

                        if (innerObject.getString("Status").equals("1")) {
                            // Types 2, 3, 5, 6 and 7 get showSuccessDialog with the returned
                            // RequestNo and its documents note; types 0, 1 and 4 get the service
                            // request dialog from DialogUtils with the Response text.
                            if (value.trim().equalsIgnoreCase("5") || value.trim().equalsIgnoreCase("2") ||
                                    value.trim().equalsIgnoreCase("3") || value.trim().equalsIgnoreCase("6") ||
                                    value.trim().equalsIgnoreCase("7")) {
                                showSuccessDialog(innerObject.getString("RequestNo"), value, context);

                            } else {
                                DialogUtils.showServiceRequestDialog(null,
                                        innerObject.getString("Response"), ServiceActivity.this);
                            }
                        } else {
                            // A status other than "1" shows the server's Response as a toast.
                            DialogUtils.showToast(innerObject.getString("Response"),
                                    ServiceActivity.this, false);
                        }

                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", ServiceActivity.this, false);
                }

            }
        });


    }

    /**
     * Checks the inputs of the section named by "position" and returns false at the first problem.
     * Each case is an else-if chain, so only one field gets an error and focus per call, in the
     * order the fields are tested. Reconnection ("3") and any unlisted position always pass.
     */
    private boolean validateInputs() {
        boolean flag = true;
        switch (getIntent().getStringExtra("position")) {
            case "0":

                // Length is taken after trimming, so remarks made only of spaces are rejected.
                if (remark.getText().toString().trim().length() <= 0) {
                    remark.setError("Please Enter Remark");
                    remark.requestFocus();
                    flag = false;
                }
                break;
            case "1":

                if (meterSpinner.getText().toString().equalsIgnoreCase("")) {
                    meterSpinner.setError("Please Select Reason");
                    meterSpinner.requestFocus();
                    flag = false;
                } else if (meterChangeRemark.getText().toString().trim().length() <= 0) {
                    meterChangeRemark.setError("Please Enter Remark");
                    meterChangeRemark.requestFocus();
                    flag = false;
                }
                break;
            case "2":

                if (disconnectReason.getText().toString().trim().length() <= 0) {
                    disconnectReason.setError("Please Enter Reason of Disconection");
                    disconnectReason.requestFocus();
                    flag = false;
                }

                break;
            case "3":
                break;
            case "4":

                // Dropdowns are tested for exactly empty text, while text boxes such as loadField
                // are trimmed first.
                if (natureSpinner.getText().toString().equalsIgnoreCase("")) {
                    natureSpinner.setError("Please Select Nature of Change");
                    natureSpinner.requestFocus();
                    flag = false;
                } else if (loadField.getText().toString().trim().length() <= 0) {
                    loadField.setError("Please Enter Load");
                    loadField.requestFocus();
                    flag = false;
                } else if (purposeSpinner.getText().toString().equalsIgnoreCase("")) {
                    purposeSpinner.setError("Please select purpose of supply");
                    purposeSpinner.requestFocus();
                    flag = false;
                } else if (remarks.getText().toString().equalsIgnoreCase("")) {
                    remarks.setError("Please provide remarks");
                    remarks.requestFocus();
                    flag = false;
                }
                break;
            case "5":
                if (salutationSpinner.getText().toString().equalsIgnoreCase("")) {
                    salutationSpinner.setError("Please Select Salutation");
                    salutationSpinner.requestFocus();
                    flag = false;
                } else if (newApplicantName.getText().toString().equalsIgnoreCase("")) {
                    newApplicantName.setError("Please Enter New Applicant's Name");
                    newApplicantName.requestFocus();
                    flag = false;
                } else if (coSpinner.getText().toString().equalsIgnoreCase("")) {
                    coSpinner.setError("Please Select C/O.");
                    coSpinner.requestFocus();
                    flag = false;
                } else if (coName.getText().toString().equalsIgnoreCase("")) {
                    coName.setError("Please Enter C/O Name");
                    coName.requestFocus();
                    flag = false;
                } else if (genderSpinner.getText().toString().equalsIgnoreCase("")) {
                    genderSpinner.setError("Please Select Gender");
                    genderSpinner.requestFocus();
                    flag = false;
                } else if (applicantSpinner.getText().toString().equalsIgnoreCase("")) {
                    applicantSpinner.setError("Please Select Category of Applicant.");
                    applicantSpinner.requestFocus();
                    flag = false;
                } else if (dob.getText().toString().equalsIgnoreCase("")) {
                    // The DOB error goes on its TextInputLayout wrapper, which the date picker
                    // clears after a pick.
                    dobLayout.setError("Please Select DOB");
                    dobLayout.requestFocus();
                    flag = false;
                }
                break;
            case "6":
                if (newTariff.getText().toString().trim().length() <= 0) {
                    newTariff.setError("Please Enter New Tariff Category");
                    newTariff.requestFocus();
                    flag = false;
                } else if (newSubCategory.getText().toString().trim().length() <= 0) {
                    newSubCategory.setError("Please Enter New Tariff Category Sub Category");
                    newSubCategory.requestFocus();
                    flag = false;
                }
                break;

            default:

        }
        return flag;
    }

    /**
     * Walks only the direct children of layout, hiding Buttons and disabling EditTexts; views
     * inside nested layouts are not visited.
     */
    public void disableEditableViews(LinearLayout layout, boolean enabled) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof Button) {
                view.setVisibility(View.GONE);
            } else if (view instanceof EditText) {
                EditText edittext = (EditText) view;
                edittext.setEnabled(false);
            }
        }
    }

    /**
     * The layout and toolbar must be in place before initViews, which looks up views in the
     * content and wires them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
    }

    /**
     * Reconnection hides action_download because it submits through its yes and no labels; every
     * other position keeps the item as its submit button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getStringExtra("position").equalsIgnoreCase("3")) {
            getMenuInflater().inflate(R.menu.menu, menu);
            menu.findItem(R.id.action_download).setVisible(false);
        } else
            getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * action_download is the submit action. With a network and passing validation, it builds the
     * URL for the current position and hands it to submitRequest with the typed params. Dropdown
     * choices and ids go into the URL; free text goes into typed. Any other item falls back to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String requestType = null;
        // typed text goes as params, which the client encodes; in the URL string an "&" or "#" in it would split the query
        RequestParams typed = new RequestParams();
        if (id == R.id.action_download) {
            if (NetworkUtils.isNetworkConnected(this)) {
                if (validateInputs()) {
                    switch (getIntent().getStringExtra("position")) {

                        case "0":
                            requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                    "method=16" +
                                    "&consumerid=" + SessionManager.getInstance(this).getConsumerId() +
                                    "&kno=" + kno +
                                    "&transactionid=" + transactionId +
                                    "&_V=" + CryptoUtils.getEncodedTimestamp();
                            typed.put("remarks", remark.getText().toString());
                            // Request types equal the position numbers, so submitRequest and
                            // showSuccessDialog pick the matching message.
                            requestType = "0";
                            break;
                        case "1":
                            requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                    "method=17" +
                                    "&consumerid=" + SessionManager.getInstance(this).getConsumerId() +
                                    "&kno=" + kno +
                                    "&transactionid=" + transactionId +
                                    "&reason=" + meterSpinner.getText().toString() +
                                    "&_V=" + CryptoUtils.getEncodedTimestamp();
                            typed.put("remarks", meterChangeRemark.getText().toString());
                            requestType = "1";

                            break;
                        case "2":
                            requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                    "method=18" +
                                    "&consumerid=" + SessionManager.getInstance(this).getConsumerId() +
                                    "&kno=" + kno +
                                    "&transactionid=" + transactionId +
                                    "&_V=" + CryptoUtils.getEncodedTimestamp();
                            typed.put("reason", disconnectReason.getText().toString());
                            typed.put("nature", natureOfSupply.getText().toString());
                            requestType = "2";

                            break;
                        case "3":

                            // Reached only if the menu item is shown; isReconnection is whatever a
                            // label last set, or empty if none was pressed.
                            requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                    "method=19" +
                                    "&consumerid=" + SessionManager.getInstance(this).getConsumerId() +
                                    "&kno=" + kno +
                                    "&transactionid=" + transactionId +
                                    "&IsReconnection=" + isReconnection +
                                    "&_V=" + CryptoUtils.getEncodedTimestamp();
                            requestType = "3";

                            break;

                        case "4":
                            String loadOrCd;
                            // Read by id from the local load spinner created in initViews.
                            // "Sanctioned Load" maps to SL, and any other text, including none,
                            // maps to CD.
                            loadNature = ((EditText) findViewById(R.id.loadspr)).getText().toString();
                            if (loadNature.equalsIgnoreCase("Sanctioned Load"))
                                loadOrCd = "SL";
                            else
                                loadOrCd = "CD";

                            // loadType, SupplyCharacter, VerifiedCategory and SupplyVoltage are
                            // fixed values for every load change request.
                            requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                    "method=20" +
                                    "&consumerid=" + SessionManager.getInstance(this).getConsumerId() +
                                    "&kno=" + kno +
                                    "&transactionid=" + transactionId +
                                    "&nature=" + natureSpinner.getText().toString() +
                                    "&loadOrCd=" + loadOrCd +
                                    "&requiredLoad=" + loadField.getText().toString() +
                                    "&loadType=KWH" +
                                    "&SupplyPurpose=" + purposeSpinner.getText().toString() +
                                    "&SupplyCharacter=LT" +
                                    "&VerifiedCategory=Verified" +
                                    "&SupplyVoltage=0" +
                                    "&_V=" + CryptoUtils.getEncodedTimestamp();
                            typed.put("Remarks", remarks.getText().toString());
                            requestType = "4";

                            break;
                        case "5":
                            String settle;
                            // isSettlement is false only while hire is chosen in the radio groups.
                            if (isSettlement) settle = "1";
                            else settle = "0";
                            requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                    "method=21" +
                                    "&consumerid=" + SessionManager.getInstance(this).getConsumerId() +
                                    "&kno=" + kno +
                                    "&transactionid=" + transactionId +
                                    "&salutation=" + salutationSpinner.getText().toString().trim() +
                                    "&co=" + coSpinner.getText().toString().trim() +
                                    "&gender=" + genderSpinner.getText().toString().trim() +
                                    "&applicanttype=" + applicantSpinner.getText().toString().trim() +
                                    "&dob=" + dob.getText().toString().trim() +
                                    "&issettlement=" + settle +
                                    "&documentname=" + documentName +
                                    "&_V=" + CryptoUtils.getEncodedTimestamp();
                            typed.put("applicantname", newApplicantName.getText().toString().trim());
                            typed.put("coname", coName.getText().toString().trim());
                            requestType = "5";

                            break;
                        case "6":

                            requestUrl = "https://avvnl.org/mobilelistener.aspx?" +
                                    "method=22" +
                                    "&consumerid=" + SessionManager.getInstance(this).getConsumerId() +
                                    "&kno=" + kno +
                                    "&transactionid=" + transactionId +
                                    "&_V=" + CryptoUtils.getEncodedTimestamp();
                            typed.put("TariffCategory", newTariff.getText().toString());
                            typed.put("TariffSubCategory", newSubCategory.getText().toString());
                            requestType = "6";

                            break;
                        // Type "7" skips the network and shows the shift connection message with
                        // an empty request number; pressing OK in that dialog finishes the
                        // activity.
                        case "7":
                            showSuccessDialog("", "7", context);
                            return true;
                        // Unknown positions return without sending anything.
                        default:
                            return true;

                    }
                    submitRequest(requestUrl, typed, requestType);
                }
            } else {
                // Offline, a message dialog is shown and no request is made.
                DialogUtils.showMessageDialog(null, "No Internet Connection", this);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
