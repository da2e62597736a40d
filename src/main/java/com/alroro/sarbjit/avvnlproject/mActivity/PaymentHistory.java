/*
 * Lists the payment receipts for one connection number, passed as the kno extra, fetched from the
 * portal and shown in a RecyclerView through PaymentHistoryAdapter. onCreate first decides officer
 * mode from the isofficer extra. initViews then sets up the list and, when a network is available,
 * loadPayments requests the records and builds BillItem objects from them. Back navigation can
 * reopen a caller named in the extras through IntentFactory.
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

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.PaymentHistoryAdapter;
import com.alroro.sarbjit.avvnlproject.model.BillItem;
import com.alroro.sarbjit.avvnlproject.mCommon.IntentFactory;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistory extends AppCompatActivity {

    TextView headingText;
    RecyclerView recyclerView;
    BillItem payment;
    ArrayList<BillItem> payments;
    PaymentHistoryAdapter adapter;
    Context context;
    ProgressBar progressBar;
    String kno;
    /**
     * Holds "yes" only when the isofficer extra says yes or true, in any case; loadPayments reads
     * it to choose the request form.
     */
    String isOfficer="no";

    /**
     * Called from onCreate after isOfficer is set, because the fetch it starts reads that field at
     * once.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.progress);
        kno = getIntent().getStringExtra("kno");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerAE);
        headingText = (TextView) findViewById(R.id.headingTxtVw);
        headingText.setText("Payment History");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        if (NetworkUtils.isNetworkConnected(this)) {
            loadPayments();
        } else {
            DialogUtils.showMessageDialog(null, "No Internet Connection", this);
        }
    }

    /**
     * Normal mode sends the consumer id stored in SessionManager; officer mode replaces it with 0
     * and identifies the record by kno alone. Both add the encoded timestamp.
     */
    private void loadPayments() {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://portal.example/mobilelistener.aspx?method=11&consumerid=" + SessionManager.getInstance(this).getConsumerId() + "&kno=" + kno + "&_V=" + CryptoUtils.getEncodedTimestamp();
        if (isOfficer.equalsIgnoreCase("yes"))
        {
            url = "https://portal.example/mobilelistener.aspx?method=11&consumerid=0&kno=" + kno + "&_V=" + CryptoUtils.getEncodedTimestamp();
        }
        System.out.println("Bill Url = "+url);
        NetworkConfigs.createDefaultConnectionConfig().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                progressBar.setVisibility(View.GONE);
                try {
                    // A fresh list for each response, so a repeated load does not append to
                    // earlier results.
                    payments = new ArrayList<BillItem>();
                    String responseText = new String(response, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseText);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Each Data entry with Status "1" becomes one BillItem. Every other entry
                    // shows its own "No Receipt Found." toast, so a response with three such
                    // entries shows it three times.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String status = object.getString("Status");
                        if (status.equals("1")) {
                            payment = new BillItem();
                            payment.setAccountNo(object.getString("AccountNo"));
                            payment.setAmountPaid(object.getString("AmountPaid"));
                            payment.setBillMonth(object.getString("BillMonth"));
                            payment.setBillNo(object.getString("BillNo"));
                            payment.setBillYear(object.getString("BillYear"));
                            payment.setConsumerName(object.getString("ConsumerName"));
                            payment.setIssueBank(object.getString("IssueBank"));
                            payment.setIssueDate(object.getString("IssueDate"));
                            payment.setKno(object.getString("Kno"));
                            payment.setOfficeCode(object.getString("OfficeCode"));
                            payment.setPaymentMode(object.getString("PaymentMode"));
                            payment.setPaymentStatus(object.getString("PaymentStatus"));
                            payment.setPStatus(object.getString("PStatus"));
                            payment.setReceiptDate(object.getString("ReceiptDate"));
                            payment.setReceiptNo(object.getString("ReceiptNo"));
                            payment.setReferenceNo(object.getString("ReferenceNo"));
                            payments.add(payment);
                        } else {
                            DialogUtils.showToast("No Receipt Found.", PaymentHistory.this, false);
                        }
                    }
                    // The adapter is attached only when at least one receipt parsed; with none,
                    // the list keeps what it showed before, which is empty on first load. The last
                    // parsed item is passed along with the full list.
                    if (payments.size() > 0) {
                        adapter = new PaymentHistoryAdapter(PaymentHistory.this, payments, payment);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Bad encoding or JSON, including a missing field on any entry, ends parsing
                    // and is reported with the same message as a network failure; entries already
                    // parsed are not shown.
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", PaymentHistory.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", PaymentHistory.this, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first. Then, only when the intent carries both
        // ActivityNickNameHandler and type, the activity named by that nickname is started through
        // IntentFactory with type forwarded.
        super.onBackPressed();
        if (this.getIntent().hasExtra("ActivityNickNameHandler")) {
            if (this.getIntent().hasExtra("type")) {
                Intent mainIntent = IntentFactory.createActivityIntent(context, this.getIntent().getStringExtra("ActivityNickNameHandler"));
                mainIntent.putExtra("type", this.getIntent().getStringExtra("type"));
                startActivity(mainIntent);
            }
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_history);

        if (this.getIntent().hasExtra("isofficer")) {
            String type = this.getIntent().getStringExtra("isofficer");
            if (type.equalsIgnoreCase("yes") || type.equalsIgnoreCase("true"))
                isOfficer = "yes";
        }
        System.out.println("isofficer = "+isOfficer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
        // The back image goes through onBackPressed, so it takes the same caller-restoring route
        // as the system back key.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
