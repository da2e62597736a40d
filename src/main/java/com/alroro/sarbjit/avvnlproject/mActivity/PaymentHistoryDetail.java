/*
 * Shows one bill's fields in a form of EditTexts filled from the BillDetail passed as the
 * serializable model extra. onCreate inflates the layout, then bindDetails looks up the views and
 * copies each getter into its box. bindBackButton then makes the back image close the screen.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.BillDetail;

public class PaymentHistoryDetail extends AppCompatActivity {

    ImageView backImage;
    TextView headingText;
    EditText knoInput,officeCodeInput,billNoInput,monthInput,yearInput,statusInput,billAmountInput,
            previousDueInput,
            latePaymentInput,
            consumptionKvahInput,
            consumptionKvaInput,
            consumptionInput,
            billPeriodInput;
    /**
     * Set from the model extra in bindDetails; that extra must be present, since every box below
     * is filled from this object without a null check.
     */
    BillDetail bill;

    /**
     * Looks up backImage as well as the form boxes, so it must run before bindBackButton.
     */
    @SuppressLint("SetTextI18n")
    private void bindDetails() {
        bill = (BillDetail) getIntent().getSerializableExtra("model");
        backImage = (ImageView)findViewById(R.id.image);
        officeCodeInput = (EditText) findViewById(R.id.Office_Code);
        headingText = (TextView)findViewById(R.id.headingTxtVw);
        billNoInput = (EditText) findViewById(R.id.Bill_No);
        previousDueInput = (EditText) findViewById(R.id.PreviousDueAmount);
        latePaymentInput = (EditText) findViewById(R.id.LatePaymentCharge);
        consumptionKvahInput= (EditText) findViewById(R.id.ConsumptionKVAH);
        consumptionKvaInput = (EditText) findViewById(R.id.ConsumptionKVA);
        consumptionInput = (EditText) findViewById(R.id.Consumption);
        billPeriodInput = (EditText) findViewById(R.id.BillPeriod);
        yearInput = (EditText) findViewById(R.id.Year);
        monthInput = (EditText) findViewById(R.id.Month);
        statusInput = (EditText) findViewById(R.id.Status);
        billAmountInput = (EditText) findViewById(R.id.billamount);
        knoInput = (EditText) findViewById(R.id.kno);

        // Each getter's string goes straight into its box with no formatting; a null result leaves
        // that box empty.
        headingText.setText("View Details");
        knoInput.setText(bill.getKno());
        officeCodeInput.setText(bill.getOfficeCode());
        billNoInput.setText(bill.getBillNo());
        yearInput.setText(bill.getYear());
        monthInput.setText(bill.getMonth());
        statusInput.setText(bill.getStatus());
        billAmountInput.setText(bill.getBillAmount());
        previousDueInput.setText(bill.getPreviousDueAmount());
        latePaymentInput.setText(bill.getLatePaymentCharge());
        consumptionKvahInput.setText(bill.getConsumptionKvah());
        consumptionKvaInput.setText(bill.getConsumptionKva());
        consumptionInput.setText(bill.getConsumption());
        billPeriodInput.setText(bill.getBillPeriod());
    }


    /**
     * Closes only this screen, returning to whichever activity opened it.
     */
    private void bindBackButton() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_history_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bindDetails();
        bindBackButton();
    }

}
