/*
 * Fetches and lists the bill history of one account number received in the intent. onCreate first
 * reads the "isofficer" extra into the officer flag, then calls initViews, which sets up the list
 * and starts the request at once, so the flag must be set before that call. fetchBillHistory sends
 * method 24 with the account number and either the session consumer id or 0. Each "Data" entry
 * whose Status is "1" becomes a BillDetail, the "Response" text of every other entry is toasted,
 * and the rows go to BillHistoryAdapter, or "No List Found" is shown. Going back can reopen a
 * screen named by the "ActivityNickNameHandler" extra, passing on the "type" extra.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.BillHistoryAdapter;
import com.alroro.sarbjit.avvnlproject.model.BillDetail;
import com.alroro.sarbjit.avvnlproject.mCommon.IntentFactory;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBillHistory extends AppCompatActivity {

    TextView headingView;
    /**
     * officer defaults to "no", and only the value "yes" set in onCreate switches the request to
     * consumer id 0; kno has no default and comes from the "kno" extra.
     */
    String kno,officer = "no";
    ArrayList<BillDetail> bills;
    BillHistoryAdapter adapter;
    /**
     * Reassigned to a new BillDetail for each qualifying entry, so every list item is a separate
     * object.
     */
    BillDetail bill;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    Context context;

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Kept for onBackPressed, which builds its return intent from this context.
        context = this;

        progressBar = (ProgressBar)findViewById(R.id.progress);
        kno = getIntent().getStringExtra("kno");
        recyclerView = findViewById(R.id.recyclerAE);
        headingView = findViewById(R.id.headingTxtVw);
        headingView.setText("Bill History");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Draws a divider between the rows of the vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The request is sent only when the connectivity check passes; otherwise the dialog is
        // shown and the list stays empty.
        if (NetworkUtils.isNetworkConnected(this)) {
            fetchBillHistory();
        } else {
            DialogUtils.showMessageDialog(null,"No Internet Connection",this);
        }

    }

    private void prepare() {


    }


    private void fetchBillHistory() {
        progressBar.setVisibility(View.VISIBLE);
        // The consumer id comes from the SessionManager singleton, and every value is joined in
        // without URL encoding.
        String url = "https://utility.example/mobilelistener.aspx?method=24&kno="+kno+"&consumerid="+ SessionManager.getInstance(ViewBillHistory.this).getConsumerId()+"&_V="+ CryptoUtils.getEncodedTimestamp();
        // Officers query without a consumer id
        if(officer.equalsIgnoreCase("yes")){
            url = "https://utility.example/mobilelistener.aspx?method=24&kno="+kno+"&consumerid=0"+"&_V="+ CryptoUtils.getEncodedTimestamp();
        }
        System.out.println("Bill Url = "+url);
        AsyncHttpClient client = NetworkConfigs.createDefaultConnectionConfig();
        client.get(ViewBillHistory.this, url,new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", ViewBillHistory.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    // A fresh list is made on every response, so a repeated fetch replaces rows
                    // instead of adding to them.
                    bills = new ArrayList<>();
                    String result = new String(responseBody, "UTF-8");
                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                    // Entries are judged one by one: for statuses "1", "0", "1" the list gets two
                    // rows and the user sees one toast with the middle entry's "Response".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if(jsonObject.getString("Status").equals("1")){
                            bill = new BillDetail();
                            bill.setKno(jsonObject.getString("KNo"));
                            bill.setBillAmount(jsonObject.getString("BillAmount"));
                            bill.setBillMonth(jsonObject.getString("BillMonth"));
                            bill.setBillNo(jsonObject.getString("BillNo"));
                            bill.setBillYear(jsonObject.getString("BillYear"));
                            bill.setOfficeCode(jsonObject.getString("OfficeCode"));
                            bill.setBillStatus(jsonObject.getString("BillStatus"));
                            bill.setBillPeriod(jsonObject.getString("BillPeriod"));
                            bill.setPreviousDueAmount(jsonObject.getString("PreviousDueAmount"));
                            bill.setLatePaymentCharge(jsonObject.getString("LatePaymentCharge"));
                            bill.setConsumptionKVAH(jsonObject.getString("ConsumptionKVAH"));
                            bill.setConsumptionKVA(jsonObject.getString("ConsumptionKVA"));
                            bill.setConsumption(jsonObject.getString("Consumption"));
                            // getString throws for any missing key, which abandons the whole
                            // response and jumps to the catch, so one incomplete entry hides every
                            // row.
                            bill.setHistoryId(jsonObject.getString("HistoryID"));

                            bills.add(bill);
                        }else {
                            DialogUtils.showToast(jsonObject.getString("Response"),ViewBillHistory.this,false);
                        }
                    }
                    // The adapter is attached only when at least one row was built; an empty
                    // result gets the dialog instead.
                    if(bills.size()>0){
                        adapter = new BillHistoryAdapter(ViewBillHistory.this,bills);
                        recyclerView.setAdapter(adapter);
                    }else {
                        DialogUtils.showMessageDialog(null,"No List Found",ViewBillHistory.this);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // Bad encoding or malformed JSON gets the same toast as a network failure.
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", ViewBillHistory.this, false);
                }

            }
        });
    }



    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the return intent below is then started from
        // the same call.
        super.onBackPressed();
        // Both extras are required; if either is missing, going back only closes this screen.
        if(getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")){
            String nickname = getIntent().getStringExtra("ActivityNickNameHandler");
            // IntentFactory turns the stored nickname into an intent for the screen to return to,
            // and the "type" extra is passed on unchanged.
            Intent intent = IntentFactory.createActivityIntent(context, nickname);
            intent.putExtra("type",getIntent().getStringExtra("type"));
            startActivity(intent);
        }
        // Closes this screen whether or not another screen was started.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_history);
        if(getIntent().hasExtra("isofficer")){
            // The extra marks an officer for "yes" or "true" in any letter case; any other value
            // keeps the default "no".
            if(getIntent().getStringExtra("isofficer").equalsIgnoreCase("yes") || getIntent().getStringExtra("isofficer").equalsIgnoreCase("true")){
                officer = "yes";
            }

        }
        System.out.println("isofficer = "+officer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setContentView and after the officer flag is settled, because it looks up
        // views and sends the request straight away.
        initViews();
        prepare();

        // The image serves as a back arrow and takes the same path as the system back button,
        // including the possible return to the nicknamed screen.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

}
