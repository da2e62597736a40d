/*
 * Runs a multi-step complaint form: an intro panel, then a form that either looks up an existing
 * consumer by K number or takes a typed name, address and office, then a category checklist whose
 * choices are sent along with the form. On creation, if a network is available, it fetches the
 * category list and a nested circle, division and sub-division tree. The tree is flattened into
 * officeList, which feeds three chained spinners. The switch sets isConsumer, which chooses both
 * the visible panel and the set of fields submitComplaint sends. officeCode, subDivisionCode and
 * selectedCategories are written by the lookup callback, the sub-division spinner and the save
 * handler, and must be set before submitComplaint reads them.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.CategoryAdapter;
import com.alroro.sarbjit.avvnlproject.model.CategoryItem;
import com.alroro.sarbjit.avvnlproject.model.OfficeRecord;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtNext, txtSubmit, txtSanctionedLoad, txtMoveFromYes, txtMoveFromNo, txtSave, txtCircle, txtDivision, txtSubDivision, txtName, txtAddress, txtTariffCode;
    EditText edtKNo, edtConsumerMobileNo, edtConsumerEmailId, edtConsumerRemarks, edtRemarks, edtName, edtAddress, edtMobileNo, edtEmailId;
    Spinner spinnerCircle, spinnerDivision, spinnerSubDivision;
    LinearLayout linearInfo, linearForm, linearYes, linearNo, linearYesFields, linearCategories;
    SwitchCompat switchOption;
    RecyclerView rvCategories;
    /**
     * Each request that shows a dialog replaces this reference, and that request's handlers
     * dismiss whatever instance is stored here when they run.
     */
    ProgressDialog progressDialog;
    CategoryAdapter categoryAdapter;
    Context context = ComplaintActivity.this;
    /**
     * Filled by loadCategories and changed in place by the category click listeners, which swap an
     * entry for a copy with its selected flag flipped; the save handler reads the flags from this
     * list, not from the adapter.
     */
    ArrayList<CategoryItem> categoryList = new ArrayList<>();
    /**
     * Holds one entry per sub-division, each repeating its circle and division fields, so circle
     * and division names occur many times and the spinner builders have to remove duplicates.
     */
    ArrayList<OfficeRecord> officeList = new ArrayList<>();
    // selectedCategories holds the chosen category ids separated by "|"
    String selectedCircle = "", selectedDivision = "", selectedSubDivision = "", isConsumer = "0", officeCode = "", subDivisionCode = "", selectedCategories = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        // Must run before the loads, because the office handler ends by filling spinnerCircle and
        // the lookup handler writes into the text views bound here.
        initViews();
        // Without a connection neither list is fetched and nothing else in this class starts these
        // loads, so the spinners stay empty and the category checklist has no rows.
        if (NetworkUtils.isNetworkConnected(context)) {
            loadCategories();
            loadOfficeDetails();
        }
    }

    private void initViews() {
        edtConsumerRemarks = findViewById(R.id.remarks);
        edtRemarks = findViewById(R.id.edt_remarks);
        edtName = findViewById(R.id.edt_name);
        edtAddress = findViewById(R.id.edt_address);
        edtMobileNo = findViewById(R.id.edt_mobile_no);
        edtEmailId = findViewById(R.id.edt_email_id);
        txtSave = findViewById(R.id.save);
        rvCategories = findViewById(R.id.rv_categories);
        txtMoveFromYes = findViewById(R.id.move_to_categories_from_yes);
        txtMoveFromNo = findViewById(R.id.move_to_categories_from_no);
        spinnerCircle = findViewById(R.id.spinner_circle);
        spinnerDivision = findViewById(R.id.spinner_division);
        spinnerSubDivision = findViewById(R.id.spinner_sub_division);
        txtNext = findViewById(R.id.next);
        txtSubmit = findViewById(R.id.submit);
        linearInfo = findViewById(R.id.linear_info);
        linearForm = findViewById(R.id.linear_form);
        linearYes = findViewById(R.id.linear_yes);
        linearYesFields = findViewById(R.id.linear_yes_fields);
        linearNo = findViewById(R.id.linear_no);
        linearCategories = findViewById(R.id.linear_categories);
        edtKNo = findViewById(R.id.k_no);
        switchOption = findViewById(R.id.switch_option);
        edtConsumerMobileNo = findViewById(R.id.mobile_no);
        edtConsumerEmailId = findViewById(R.id.email_id);
        txtCircle = findViewById(R.id.circle);
        txtDivision = findViewById(R.id.division);
        txtSubDivision = findViewById(R.id.sub_division);
        txtName = findViewById(R.id.name);
        txtAddress = findViewById(R.id.address);
        txtTariffCode = findViewById(R.id.tariff_code);
        txtSanctionedLoad = findViewById(R.id.sanctioned_load);

        // Starts in the non-consumer layout, which matches the initial isConsumer value of "0".
        linearYes.setVisibility(View.GONE);
        linearNo.setVisibility(View.VISIBLE);
        txtNext.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txtMoveFromYes.setOnClickListener(this);
        txtMoveFromNo.setOnClickListener(this);

        // Checking the switch selects the consumer path: it clears any typed K number, unlocks it,
        // shows the lookup button again and hides the fetched detail fields until a new lookup
        // succeeds.
        // Unchecking only swaps the panels back and leaves the typed values in place.
        switchOption.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Log.e("checked", "1");
                isConsumer = "1";
                edtKNo.setText("");
                edtKNo.setEnabled(true);
                txtSubmit.setVisibility(View.VISIBLE);
                linearYesFields.setVisibility(View.GONE);
                linearYes.setVisibility(View.VISIBLE);
                linearNo.setVisibility(View.GONE);
            } else {
                isConsumer = "0";
                Log.e("notchecked", "1");
                linearYes.setVisibility(View.GONE);
                linearNo.setVisibility(View.VISIBLE);
            }
        });
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvCategories.setLayoutManager(mLayoutManager);
        rvCategories.setItemAnimator(new DefaultItemAnimator());
    }

    //Load Categories Type
    private void loadCategories() {
        // Clearing happens at once, while entries are added only when the response arrives, so a
        // repeated call does not append a second copy.
        categoryList.clear();
        RequestParams params = new RequestParams();
        params.put("method", "49");
        params.put("_v", "Devin");
        params.put("ConsumerID", "0");
        String getURL = "https://portal.example/mobilelistener.aspx?" + params.toString();
        NetworkConfigs.createDefaultConnectionConfig().get(context, getURL, new AsyncHttpResponseHandler() {
            // The body below decodes the bytes as UTF-8 and expects an object whose "Data" array
            // has a Status in its first element; only when that Status is "1" is every element
            // read as a category.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String data = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("response_category", "" + data);
                    // An empty Data array makes getJSONObject(0) throw JSONException, which is
                    // caught below and leaves categoryList empty with no message shown.
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("Data");
                    String status = jsonArray.getJSONObject(0).getString("Status");
                    // Status is read only from element 0, but CategoryID and CategoryName are read
                    // from every element, so element 0 is itself a category. For example, three
                    // elements with Status "1" give three unselected CategoryItem entries.
                    if (status.equals("1")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String categoryid = jsonArray.getJSONObject(i).getString("CategoryID");
                            String categoryname = jsonArray.getJSONObject(i).getString("CategoryName");
                            categoryList.add(new CategoryItem(categoryid, categoryname, false));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Shows error.getMessage() as a toast; this request opens no progress dialog, so there
            // is nothing to dismiss.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogUtils.showToast(error.getMessage(), context, false);
            }
        });
    }

    //Load Office Details
    private void loadOfficeDetails() {
        officeList.clear();
        // The non-cancelable dialog blocks the form until a handler dismisses it; the success
        // handler dismisses it before parsing, so a bad response cannot leave it open.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.form_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Unlike the category and submit requests, this URL uses an upper-case _V key holding
        // CryptoUtils.getEncodedTimestamp().
        String getURL = "https://portal.example/mobilelistener.aspx?method=52&_V=" + CryptoUtils.getEncodedTimestamp();
        Log.e("office_url", getURL);

        NetworkConfigs.createDefaultConnectionConfig().get(context, getURL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    progressDialog.dismiss();
                    String data = new String(responseBody, "UTF-8");
                    Log.e("office_response", data);
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    JSONObject jobj1 = jsonArray.getJSONObject(0);
                    String status = jobj1.getString("Status");
                    if (status.equals("1")) {
                        // Flattens the three levels: each circle element holds a DivList, each
                        // division holds a SubDivList, and one OfficeRecord is added per
                        // sub-division with its parents' fields copied in. For example, one circle
                        // with two divisions of three sub-divisions each yields six records that
                        // share the same circle name.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String circleId = jsonArray.getJSONObject(i).getString("CircleID");
                            String circleName = jsonArray.getJSONObject(i).getString("CircleName");
                            String circleCode = jsonArray.getJSONObject(i).getString("CircleCode");

                            // A circle with an empty DivList, or a division with an empty
                            // SubDivList, adds no record and so never appears in a spinner. A
                            // missing key throws, which stops the parse with officeList partly
                            // filled and no spinner set up.
                            JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("DivList");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                String divId = jsonArray1.getJSONObject(j).getString("DivID");
                                String divName = jsonArray1.getJSONObject(j).getString("DivName");
                                String divCode = jsonArray1.getJSONObject(j).getString("DivCode");

                                JSONArray jsonArray2 = jsonArray1.getJSONObject(j).getJSONArray("SubDivList");
                                for (int k = 0; k < jsonArray2.length(); k++) {
                                    String subDivId = jsonArray2.getJSONObject(k).getString("subDivID");
                                    String subDivName = jsonArray2.getJSONObject(k).getString("SubDivName");
                                    String subDivCode = jsonArray2.getJSONObject(k).getString("SubDivCode");
                                    officeList.add(new OfficeRecord(circleId, circleName, circleCode, divId, divName, divCode, subDivId, subDivName, subDivCode));
                                }
                            }
                        }

                        for (int x = 0; x < officeList.size(); x++) {
                            Log.e("listitem", officeList.get(x).getCircleId() + " " + officeList.get(x).getCircleName() + " " + officeList.get(x).getCircleCode() + " " + officeList.get(x).getDivId() + " " + officeList.get(x).getDivCode() + " " + officeList.get(x).getDivName() + " " + officeList.get(x).getSubDivId() + " " + officeList.get(x).getSubDivName() + " " + officeList.get(x).getSubDivCode() + " ");
                        }
                        // The circle spinner is built only after the whole tree is flattened,
                        // because its choices and both dependent spinners read officeList.
                        setupCircleSpinner();
                    } else {
                        // For any other Status the server's Response text is shown and no spinner
                        // is set up, so the non-consumer path cannot get past its drop-down check.
                        DialogUtils.showMessageDialog(null, jobj1.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Prints the error and dismisses the dialog, then shows a generic toast instead of
                // error.getMessage().
                error.printStackTrace();
                progressDialog.dismiss();
                DialogUtils.showToast("Something went wrong. Please try again.", context, false);
            }
        });
    }

    /**
     * Hides the soft keyboard; when nothing has focus, a fresh View stands in so that
     * getWindowToken() is called on an object instead of on null.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Looks up the K number typed in edtKNo. On Status "1" it fills the read-only consumer fields
     * and stores OfficeCode in officeCode, which submitComplaint later sends for consumers.
     */
    private void fetchConsumerDetails() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.form_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Uri.encode escapes the typed K number so that a space cannot break the URL (the client decodes
        // the URL before it sends it, so an & would still split the query); "12 34" is sent as 12%2034.
        String getURL = "https://portal.example/mobilelistener.aspx?method=4&kno=" + Uri.encode(edtKNo.getText().toString()) + "&_V=" + CryptoUtils.getEncodedTimestamp();
        Log.e("k_no_url", getURL);
        NetworkConfigs.createDefaultConnectionConfig().get(context, getURL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    progressDialog.dismiss();
                    String data = new String(responseBody, "UTF-8");
                    Log.e("k_no_response", data);
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    JSONObject jobj1 = jsonArray.getJSONObject(0);
                    String status = jobj1.getString("Status");
                    if (status.equals("1")) {
                        // The Kno value is thrown away, but getString still throws if the key is
                        // absent, which stops the fill before any text view changes.
                        jobj1.getString("Kno");
                        String circlename = jobj1.getString("CircleName");
                        String divname = jobj1.getString("DivName");
                        String offname = jobj1.getString("OfficeName");
                        officeCode = jobj1.getString("OfficeCode");
                        String address = jobj1.getString("HouseNo");
                        String city = jobj1.getString("CityName");
                        String consumername = jobj1.getString("ConsumerName");
                        String tariffcode = jobj1.getString("TariffCode");
                        String sanctiondload = jobj1.getString("SanctionedLoad");
                        txtCircle.setText(circlename);
                        txtDivision.setText(divname);
                        txtSubDivision.setText(offname);
                        txtName.setText(consumername);
                        // Joins HouseNo and CityName with one space, so "12" and "North" show as
                        // "12 North"; submitComplaint sends this combined text as Address.
                        txtAddress.setText(address + " " + city);
                        txtTariffCode.setText(tariffcode);
                        txtSanctionedLoad.setText(sanctiondload);

                        // Locking the K number and hiding the lookup button keeps the shown
                        // details tied to the number that produced them; checking the switch again
                        // clears and unlocks the text and shows the button.
                        edtKNo.setEnabled(false);
                        txtSubmit.setVisibility(View.GONE);
                        linearYesFields.setVisibility(View.VISIBLE);

                    } else {
                        // The server's Response text explains the failed lookup, and the fields
                        // and button stay as they were so another number can be tried.
                        DialogUtils.showMessageDialog(null, jobj1.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                progressDialog.dismiss();
                DialogUtils.showToast("Something went wrong. Please try again.", context, false);
            }
        });
    }

    /**
     * Sends the complaint using fields from the panel that isConsumer selects: for consumers the
     * name, address, tariff and load come from the looked-up text views, and for others from the
     * typed fields and the chosen sub-division's code.
     */
    private void submitComplaint() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.form_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("method", "50");
        params.put("_v", "Devin");
        params.put("isConsumer", isConsumer);
        // isConsumer is only ever "1" or "0", so exactly one of these two blocks runs, and both
        // send the same set of keys.
        if (isConsumer.equals("1")) {
            params.put("kno", edtKNo.getText().toString());
            params.put("MobileNo", edtConsumerMobileNo.getText().toString());
            params.put("EmailID", edtConsumerEmailId.getText().toString());
            // The save handler rebuilt selectedCategories just before calling this method, and it
            // ends with a trailing "|".
            params.put("category", selectedCategories);
            params.put("remarks", edtConsumerRemarks.getText().toString());
            params.put("ConsumerName", txtName.getText().toString());
            params.put("OfficeCode", officeCode);
            params.put("Address", txtAddress.getText().toString());
            params.put("TariffCode", txtTariffCode.getText().toString());
            params.put("SanctionedLoad", txtSanctionedLoad.getText().toString());
        }
        if (isConsumer.equals("0")) {
            params.put("kno", "");
            params.put("MobileNo", edtMobileNo.getText().toString());
            params.put("EmailID", edtEmailId.getText().toString());
            params.put("category", selectedCategories);
            params.put("remarks", edtRemarks.getText().toString());
            params.put("ConsumerName", edtName.getText().toString());
            // subDivisionCode comes from the sub-division spinner's code list at the selected
            // position, not from a server lookup.
            params.put("OfficeCode", subDivisionCode);
            params.put("Address", edtAddress.getText().toString());
            params.put("TariffCode", "");
            // SanctionedLoad is passed as the int 0 through put(String, int), while every other value
            // here is passed as a string through put(String, String).
            params.put("SanctionedLoad", 0);
        }
        Log.e("params_save", params.toString());

        // Every value, including mobile number, email and remarks, goes as params, which the client
        // encodes into the query string, so an "&" or "#" in typed text stays in its value.
        String getURL = "https://portal.example/mobilelistener.aspx";
        Log.e("save_url", getURL);
        NetworkConfigs.createDefaultConnectionConfig().get(context, getURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed before parsing, so a malformed response still releases
                // the form; in that case the user sees no further message.
                progressDialog.dismiss();
                try {
                    String data = new String(responseBody, StandardCharsets.UTF_8);
                    Log.e("response_save", "" + data);
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("Data");
                    JSONObject jobj1 = jsonArray.getJSONObject(0);
                    // The result dialog is built from the server's Response text whatever the
                    // Status, and it is made non-cancelable so it closes only through the listener
                    // below.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(jobj1.getString("Response"));
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // Status is read only when the listener runs: "1" finishes the
                                // activity, and any other value leaves the form and the selections
                                // in place so the user can change them and save again.
                                String status = jobj1.getString("Status");
                                if (status.equals("1")) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Dismisses the blocking dialog before showing error.getMessage() as a toast,
                // which leaves the selections intact for a retry.
                progressDialog.dismiss();
                DialogUtils.showToast(error.getMessage(), context, false);
            }
        });
    }

    /**
     * Lists each circle name once after a leading "Select" entry and links a selection to
     * rebuilding the division spinner. distinct keeps the first occurrences in order, so records
     * with circles A, A, B give Select, A, B, and position 2 maps back to B through the same list.
     */
    private void setupCircleSpinner() {
        ArrayList<String> circleNames = new ArrayList<>();
        for (OfficeRecord record : officeList) {
            circleNames.add(record.getCircleName());
        }

        // Inserting at index 0 before distinct keeps "Select" first; the listener treats that text
        // as "no choice made".
        circleNames.add(0, "Select");

        List<String> distinctCircleNames = circleNames.stream().distinct().collect(Collectors.toList());
        spinnerCircle.setAdapter(new ArrayAdapter<>(this, R.layout.custom_adapter, R.id.spin_txtVw, distinctCircleNames));

        spinnerCircle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCircle = String.valueOf(distinctCircleNames.get(position));
                Log.e("selected_circle", selectedCircle);

                // Choosing "Select" rebuilds nothing, so the division spinner and selectedDivision
                // keep their current values.
                if (!selectedCircle.equals("Select")) {
                    setupDivisionSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Collects the division names of records whose circle name equals selectedCircle and removes
     * duplicates the same way. Matching is by name, so selectedCircle must already be set, and
     * each call installs a new adapter and listener that replace the previous circle's choices.
     */
    private void setupDivisionSpinner() {
        ArrayList<String> divName = new ArrayList<>();
        for (int x = 0; x < officeList.size(); x++) {
            if (officeList.get(x).getCircleName().equals(selectedCircle)) {
                divName.add(officeList.get(x).getDivName());
            }
        }
        divName.add(0, "Select");

        List<String> distinctDivNames = divName.stream().distinct().collect(Collectors.toList());
        spinnerDivision.setAdapter(new ArrayAdapter<>(this, R.layout.custom_adapter, R.id.spin_txtVw, distinctDivNames));

        spinnerDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDivision = String.valueOf(distinctDivNames.get(position));
                Log.e("selected_division", selectedDivision);


                if (!selectedDivision.equals("Select")) {
                    setupSubDivisionSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Filters records by both selectedCircle and selectedDivision and builds two parallel lists,
     * names and codes, each led by "Select". Each distinct name keeps the code of its first record,
     * and the listener reads the same position from both, so the shown name and the stored
     * subDivisionCode are paired by index.
     */
    private void setupSubDivisionSpinner() {
        ArrayList<String> subdivName = new ArrayList<>();
        ArrayList<String> subdivCode = new ArrayList<>();
        for (int y = 0; y < officeList.size(); y++) {
            if (officeList.get(y).getCircleName().equals(selectedCircle) && (officeList.get(y).getDivName().equals(selectedDivision))) {
                subdivName.add(officeList.get(y).getSubDivName());
                subdivCode.add(officeList.get(y).getSubDivCode());
            }
        }
        subdivName.add(0, "Select");
        subdivCode.add(0, "Select");

        List<String> distinctSubDivNames = subdivName.stream().distinct().collect(Collectors.toList());
        List<String> distinctSubDivCodes = distinctSubDivNames.stream().map(name -> subdivCode.get(subdivName.indexOf(name))).collect(Collectors.toList());
        spinnerSubDivision.setAdapter(new ArrayAdapter<>(this, R.layout.custom_adapter, R.id.spin_txtVw, distinctSubDivNames));

        spinnerSubDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking "Select" stores "Select" in both fields; the non-consumer check rejects
                // that name before the categories open.
                selectedSubDivision = String.valueOf(distinctSubDivNames.get(position));
                subDivisionCode = String.valueOf(distinctSubDivCodes.get(position));
                Log.e("selected_sub_division", selectedSubDivision + " " + subDivisionCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Dispatches on the clicked view's id. Panel changes only swap visibility, so earlier panels
     * keep their typed values.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                linearInfo.setVisibility(View.GONE);
                linearForm.setVisibility(View.VISIBLE);
                break;
            case R.id.submit:
                hideKeyboard(ComplaintActivity.this);
                // An empty K number gets an inline error and focus. With no connection the lookup
                // is skipped and no message is shown.
                if (!(edtKNo.getText().length() == 0)) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        fetchConsumerDetails();
                    }
                } else {
                    edtKNo.setError(getResources().getString(R.string.form_k_no_error));
                    edtKNo.requestFocus();
                }
                break;

            case R.id.move_to_categories_from_yes:
                // The consumer path checks only that the mobile field is not empty and is exactly
                // 10 characters long; for example "98765" gets "Not a valid mobile number.", and
                // the email field is not checked.
                if (!(edtConsumerMobileNo.getText().toString().length() == 0)) {
                    if (edtConsumerMobileNo.getText().toString().length() == 10) {
                        // A new adapter over the shared categoryList is made on every visit, so
                        // earlier selections survive because they are stored in the list items
                        // themselves.
                        categoryAdapter = new CategoryAdapter(context, categoryList);
                        rvCategories.setAdapter(categoryAdapter);
                        linearForm.setVisibility(View.GONE);
                        linearCategories.setVisibility(View.VISIBLE);

                        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnCategoryClickListener() {

                            @Override
                            public void onItemClick(int position) {
                                Log.e("isclicked", "isclicked");
                                // getSelected() is turned into a string and switched on, so an
                                // item marked true is replaced by a copy marked false and the
                                // other way round; the list then holds a new CategoryItem, not the
                                // old instance.
                                switch (categoryList.get(position).getSelected().toString()) {
                                    case "true":
                                        categoryList.set(position, new CategoryItem(categoryList.get(position).getCategoryId(), categoryList.get(position).getCategoryName(), false));
                                        break;
                                    case "false":
                                        categoryList.set(position, new CategoryItem(categoryList.get(position).getCategoryId(), categoryList.get(position).getCategoryName(), true));
                                        break;
                                }

                                categoryAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        edtConsumerMobileNo.setError("Not a valid mobile number.");
                        edtConsumerMobileNo.requestFocus();
                    }
                } else {
                    edtConsumerMobileNo.setError(getResources().getString(R.string.form_k_no_error));
                    edtConsumerMobileNo.requestFocus();
                }
                break;

            case R.id.move_to_categories_from_no:
                // All three spinner values must be non-empty and not "Select". The empty checks
                // cover spinners that were never filled, for example when the office request
                // failed.
                if (!(selectedCircle.isEmpty()) && !(selectedCircle.equals("Select")) && !(selectedDivision.isEmpty()) && !(selectedDivision.equals("Select")) && !(selectedSubDivision.isEmpty()) && !(selectedSubDivision.equals("Select"))) {
                    // Name, address and mobile number are checked in that order, and only the
                    // first failing field gets an error and focus.
                    if (!(edtName.getText().length() == 0)) {
                        if (!(edtAddress.getText().length() == 0)) {
                            if (!(edtMobileNo.getText().length() == 0)) {
                                if (edtMobileNo.getText().length() == 10) {
                                    categoryAdapter = new CategoryAdapter(context, categoryList);
                                    rvCategories.setAdapter(categoryAdapter);
                                    linearForm.setVisibility(View.GONE);
                                    linearCategories.setVisibility(View.VISIBLE);
                                    categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnCategoryClickListener() {

                                        @Override
                                        public void onItemClick(int position) {
                                            Log.e("isclicked", "isclicked");
                                            switch (categoryList.get(position).getSelected().toString()) {
                                                case "true":
                                                    categoryList.set(position, new CategoryItem(categoryList.get(position).getCategoryId(), categoryList.get(position).getCategoryName(), false));
                                                    break;
                                                case "false":
                                                    categoryList.set(position, new CategoryItem(categoryList.get(position).getCategoryId(), categoryList.get(position).getCategoryName(), true));
                                                    break;
                                            }

                                            categoryAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    edtMobileNo.setError("Not a valid mobile number.");
                                    edtMobileNo.requestFocus();
                                }
                            } else {
                                edtMobileNo.setError(getResources().getString(R.string.form_k_no_error));
                                edtMobileNo.requestFocus();
                            }
                        } else {
                            edtAddress.setError(getResources().getString(R.string.form_k_no_error));
                            edtAddress.requestFocus();
                        }
                    } else {
                        edtName.setError(getResources().getString(R.string.form_k_no_error));
                        edtName.requestFocus();
                    }
                } else {
                    Toast.makeText(context, "Please select from drop down.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.save:
                // Rebuilt from scratch on every press so that deselected categories drop out.
                // Selected ids are joined with a trailing "|", so ids 3 and 7 give "3|7|".
                selectedCategories = "";
                for (int y = 0; y < categoryList.size(); y++) {
                    if (categoryList.get(y).getSelected()) {
                        selectedCategories += categoryList.get(y).getCategoryId() + "|";
                    }
                }
                // An empty string means no category is selected, which blocks submission with a
                // toast.
                if (!selectedCategories.isEmpty()) {
                    // With no connection nothing is sent and no message appears; the selections
                    // stay so that save can be pressed again.
                    if (NetworkUtils.isNetworkConnected(context)) {
                    submitComplaint();
                    }
                } else {
                    Toast.makeText(context, "Please select.", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
