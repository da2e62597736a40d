/*
 * Shows a bill payment receipt. bindViews looks up each receipt field in the bill_receipt layout
 * and copies in the matching value from the BillItem passed as the "model" intent extra. onCreate
 * sets the layout and toolbar before binding, and the menu offers a download item.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.BillItem;

public class BillReceiptDetails extends AppCompatActivity {
    /**
     * Toolbar title view, set to "BILL RECEIPT" in bindViews.
     */
    TextView  heading;

    private void bindViews() {
        heading = findViewById(R.id.headingTxtVw);

        TextView receiptNo  = findViewById(R.id.receipt_num);
        TextView receiptDate = findViewById(R.id.receipt_date);
        TextView consumerName = findViewById(R.id.sub_name);
        TextView officeCode = findViewById(R.id.sub_code);
        TextView binderNo = findViewById(R.id.binder_no);
        TextView accountNo = findViewById(R.id.acc_no);
        TextView kno = findViewById(R.id.kno);
        TextView billNo = findViewById(R.id.bill_group);
        TextView billMonthYear = findViewById(R.id.bill_cycle);
        TextView amountPaid = findViewById(R.id.recipt_amount);
        TextView paymentMode = findViewById(R.id.payment_mode);
        TextView referenceNo = findViewById(R.id.instrument_no);
        TextView issueDate = findViewById(R.id.instrument_date);
        TextView bankName = findViewById(R.id.bank_name);
        TextView paymentStatus = findViewById(R.id.cash_id);

        heading.setText("BILL RECEIPT");
        // The intent must carry a BillItem under "model"; otherwise receipt is null and the first
        // setter call throws.
        BillItem receipt = (BillItem) getIntent().getSerializableExtra("model");
        receiptNo.setText(receipt.getReceiptNo());
        receiptDate.setText(receipt.getDate());
        consumerName.setText(receipt.getConsumerName());
        officeCode.setText(receipt.getOfficeCode());
        accountNo.setText(receipt.getAccountNo());
        kno.setText(receipt.getKno());
        billNo.setText(receipt.getBillNo());
        // Month and year are joined with a slash, so month M and year Y display as "M/Y".
        billMonthYear.setText(receipt.getBillMonth() + "/" + receipt.getBillYear());
        amountPaid.setText(receipt.getAmount());
        paymentMode.setText(receipt.getPayment());
        referenceNo.setText(receipt.getReferenceNo());
        issueDate.setText(receipt.getIssueDate());
        bankName.setText(receipt.getIssueBank());
        paymentStatus.setText(receipt.getPaymentStatus());


    }

    private void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_receipt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Runs after setContentView so every findViewById finds its view in the inflated layout.
        bindViews();
        init();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_download:

                // Returning true marks the download item as handled, so it never reaches super.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
