/*
 * Shows one bill, read from a JSON string extra "billdata" whose "Data" array holds the bill in
 * its first element. loadBillData copies the fields into strings, then binds the views and writes
 * those strings into them. setListeners attaches handlers to views assigned in loadBillData, so it
 * must run after it. The bill button opens Web with the transaction id and kno.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.mCommon.Web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakePaymentDetails extends AppCompatActivity {

    /**
     * These stay null unless Status is "1"; setText(null) then shows empty text and the bill
     * button forwards null extras.
     */
    String transactionId;
    String payableAmount;
    String dueDate;
    String billNo;
    String kno;
    String officeCode;
    String billMonth;
    String billYear;
    String billAmount;
    String paymentStatus;

    TextView headingTxtVw;
    TextView amountPayTxtVw;
    TextView dueDateTxtVw;
    TextView billNoTxtVw;
    TextView transactionTxtVw;
    TextView knoTxtVw;
    TextView officeCodeTxtVw;
    TextView monthTxtVw;
    TextView yearTxtVw;
    TextView amountTxtVw;
    TextView statusTxtVw;
    ImageView backImageVw;
    Button billButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_payment_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        loadBillData();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    private void loadBillData() {
        try {
            JSONObject jsonObject = new JSONObject(this.getIntent().getStringExtra("billdata"));

            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            // The variable is reused to point at the first bill record; only index 0 is read.
            jsonObject = jsonArray.getJSONObject(0);
            // A Status other than "1" leaves every field null and the screen blank rather than
            // closing it.
            if (jsonObject.getString("Status").equals("1")) {
                kno = jsonObject.getString("KNo");
                officeCode = jsonObject.getString("OfficeCode");
                billMonth = jsonObject.getString("BillMonth");
                billYear = jsonObject.getString("BillYear");
                transactionId = jsonObject.getString("TransactionID");
                dueDate = jsonObject.getString("DueDate");
                billNo = jsonObject.getString("BillNo");
                payableAmount = jsonObject.getString("PayableAmount");
                paymentStatus = jsonObject.getString("PaymentStatus");
                billAmount = jsonObject.getString("BillAmount");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }

        backImageVw = (ImageView) findViewById(R.id.image);
        headingTxtVw = (TextView) findViewById(R.id.headingTxtVw);
        billButton = (Button) findViewById(R.id.bill);
        Button paymentButton = (Button) findViewById(R.id.payment);
        amountPayTxtVw = (TextView) findViewById(R.id.amount_pay);
        dueDateTxtVw = (TextView) findViewById(R.id.due_date);
        billNoTxtVw = (TextView) findViewById(R.id.bill_no);
        transactionTxtVw = (TextView) findViewById(R.id.transaction);
        knoTxtVw = (TextView) findViewById(R.id.kno);
        officeCodeTxtVw = (TextView) findViewById(R.id.office_code);
        monthTxtVw = (TextView) findViewById(R.id.month);
        yearTxtVw = (TextView) findViewById(R.id.year);
        amountTxtVw = (TextView) findViewById(R.id.amount);
        statusTxtVw = (TextView) findViewById(R.id.status);

        headingTxtVw.setText("View Bill");
        amountPayTxtVw.setText(payableAmount);
        dueDateTxtVw.setText(dueDate);
        billNoTxtVw.setText(billNo);
        transactionTxtVw.setText(transactionId);
        knoTxtVw.setText(kno);
        officeCodeTxtVw.setText(officeCode);
        monthTxtVw.setText(billMonth);
        yearTxtVw.setText(billYear);
        amountTxtVw.setText(billAmount);
        statusTxtVw.setText(paymentStatus);
    }

    private void setListeners() {
        backImageVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        billButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the transaction id and kno; Web receives nothing else from this
                // screen.
                startActivity(new Intent(MakePaymentDetails.this, Web.class).putExtra("transaction", transactionId).putExtra("kno" , kno));
            }
        });
    }
}
