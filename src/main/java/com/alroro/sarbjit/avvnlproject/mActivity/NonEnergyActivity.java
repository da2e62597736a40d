/*
 * Displays a non-energy bill handed over as a JSON string in the "response" intent extra and lets
 * the user go on to payment. initViews parses it once. When the first Data entry has Status 1, its
 * header fields fill the boxes and each DemandDetail entry becomes a DemandItem row. The submit
 * button opens Web with the transaction id and KNo taken from those boxes.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.DemandAdapter;
import com.alroro.sarbjit.avvnlproject.model.DemandItem;
import com.alroro.sarbjit.avvnlproject.mCommon.Web;
import com.alroro.sarbjit.avvnlproject.utils.KeyboardUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonEnergyActivity extends AppCompatActivity {

    TextView headingText;

    EditText knoBox, requestIdBox, transactionIdBox;
    EditText demandNoBox, demandDateBox, dueDateBox, payableAmountBox;
    RecyclerView demandRecyclerView;
    /**
     * Starts empty and is replaced by the parsed list; no adapter is set when parsing fails or
     * Status is not 1.
     */
    ArrayList<DemandItem> demandList;

    @SuppressLint("SetTextI18n")
    private void initViews() {
        knoBox = findViewById(R.id.kno);
        payableAmountBox = findViewById(R.id.payable_amount);
        dueDateBox = findViewById(R.id.due_date);
        demandDateBox = findViewById(R.id.damand_date);
        demandNoBox = findViewById(R.id.damand_no);
        requestIdBox = findViewById(R.id.request_id);
        transactionIdBox = findViewById(R.id.transaction_id);

        demandRecyclerView = findViewById(R.id.demandRecyVw);
        demandRecyclerView.setLayoutManager(new LinearLayoutManager(NonEnergyActivity.this));

        demandList = new ArrayList<>();

        headingText = findViewById(R.id.headingTxtVw);
        headingText.setText("Non Energy Bill");

        try {
            // The bill comes wholly from the launching intent; no request is made on this screen.
            JSONObject responseObject = new JSONObject(getIntent().getStringExtra("response"));
            JSONArray dataArray = responseObject.getJSONArray("Data");
            JSONObject dataObject = dataArray.getJSONObject(0);
            // A non-1 Status skips all filling, leaving the boxes as the layout defines them and
            // the list without an adapter.
            if (dataObject.getString("Status").equals("1")) {
                knoBox.setText(dataObject.getString("KNo"));
                requestIdBox.setText(dataObject.getString("RequestID"));
                transactionIdBox.setText(dataObject.getString("TransactionID"));
                demandNoBox.setText(dataObject.getString("DemandNo"));
                demandDateBox.setText(dataObject.getString("DemandDate"));
                dueDateBox.setText(dataObject.getString("DueDate"));
                payableAmountBox.setText(dataObject.getString("PayableAmount"));

                // DemandDetail sits at the top level of the response, beside Data, not inside the
                // Data entry.
                JSONArray demandDetailArray = responseObject.getJSONArray("DemandDetail");

                demandList = new ArrayList<>();
                for (int j = 0; j < demandDetailArray.length(); j++) {
                    JSONObject demandObject = demandDetailArray.getJSONObject(j);
                    DemandItem item = new DemandItem();
                    item.setAmount(demandObject.getString("Amount"));
                    item.setChargeCode(demandObject.getString("ChargeCode"));
                    item.setDemandDetailId(demandObject.getString("DemandDetailID"));
                    // Each row copies KNo, TransactionID and RequestID from the single header
                    // entry, so all rows of one bill share them; e.g. three detail entries give
                    // three items with the same TransactionID.
                    item.setKNo(dataObject.getString("KNo"));
                    item.setTransactionId(dataObject.getString("TransactionID"));
                    item.setRequestId(dataObject.getString("RequestID"));
                    demandList.add(item);
                }
                demandRecyclerView.setAdapter(new DemandAdapter(NonEnergyActivity.this, demandList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the box text, so an empty transaction id keeps the payment screen
                // closed, while an empty KNo box is still passed along.
                if (!transactionIdBox.getText().toString().equals(""))
                    startActivity(new Intent(NonEnergyActivity.this, Web.class)
                            .putExtra("transaction", transactionIdBox.getText().toString())
                            .putExtra("kno", knoBox.getText().toString()));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_energy);

        KeyboardUtils.hideKeyboard(this);

        initViews();

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
