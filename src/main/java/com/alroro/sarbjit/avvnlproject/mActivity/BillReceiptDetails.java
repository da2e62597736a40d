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
    TextView  heading;

    private void bindViews() {
        heading = findViewById(R.id.headingTxtVw);

        TextView sdoCode  = findViewById(R.id.receipt_num);
        TextView period = findViewById(R.id.receipt_date);
        TextView name = findViewById(R.id.sub_name);
        TextView address = findViewById(R.id.sub_code);
        TextView email = findViewById(R.id.binder_no);
        TextView mobile = findViewById(R.id.acc_no);
        TextView chequeDate = findViewById(R.id.kno);
        TextView nameChequeBank = findViewById(R.id.bill_group);
        TextView accNum = findViewById(R.id.bill_cycle);
        TextView remarks = findViewById(R.id.recipt_amount);
        TextView chequeNo = findViewById(R.id.payment_mode);
        TextView paymentType = findViewById(R.id.instrument_no);
        TextView transactionId = findViewById(R.id.instrument_date);
        TextView bankName = findViewById(R.id.bank_name);
        TextView cashId = findViewById(R.id.cash_id);

        heading.setText("BILL RECEIPT");
        BillItem receipt = (BillItem) getIntent().getSerializableExtra("model");
        sdoCode.setText(receipt.getReceiptNo());
        period.setText(receipt.getDate());
        name.setText(receipt.getConsumerName());
        address.setText(receipt.getOfficeCode());
        mobile.setText(receipt.getAccountNo());
        chequeDate.setText(receipt.getKno());
        nameChequeBank.setText(receipt.getBillNo());
        accNum.setText(receipt.getBillMonth() + "/" + receipt.getBillYear());
        remarks.setText(receipt.getAmount());
        chequeNo.setText(receipt.getPayment());
        paymentType.setText(receipt.getReferenceNo());
        transactionId.setText(receipt.getIssueDate());
        bankName.setText(receipt.getIssueBank());
        cashId.setText(receipt.getPaymentStatus());


    }

    private void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_receipt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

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

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
