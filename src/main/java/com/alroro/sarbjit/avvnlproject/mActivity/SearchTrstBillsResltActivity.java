package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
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
import com.alroro.sarbjit.avvnlproject.adapter.TrustBillAdapter;
import com.alroro.sarbjit.avvnlproject.model.ReadingBill;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTrstBillsResltActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<ReadingBill> bills;
    ReadingBill bill;
    TrustBillAdapter adapter;
    String kNumber;
    TextView headingView;

    @SuppressLint("SetTextI18n")
    private void initViews() {

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);

        String comingFromActivity = getIntent().getStringExtra("kno");


        recyclerView = (RecyclerView) findViewById(R.id.recyclerAE);

        headingView = (TextView) findViewById(R.id.headingTxtVw);
        headingView.setText("Trust Based Readings");


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        if (NetworkUtils.isNetworkConnected(this)) {
            if (getIntent().hasExtra("consumerdata")) {
                String consumerdata = getIntent().getStringExtra("consumerdata");
                parseBills(consumerdata);
            }
        }else {
            DialogUtils.showMessageDialog(null, "No Internet Connection", this);
        }
    }


    private void parseBills(String response) {
        bills = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArray = jsonObject.getJSONArray("Data");
            String statusCode = dataArray.getJSONObject(0).getInt("Status") + "";
            if (statusCode.equalsIgnoreCase("1")) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject2 = dataArray.getJSONObject(i);
                    bill = new ReadingBill();
                    bill.setKNo(jsonObject2.getString("KNo") + "");
                    bill.setDate(jsonObject2.getString("Date") + "");
                    bill.setCaseId(jsonObject2.getString("CaseID") + "");
                    bill.setName(jsonObject2.getString("Name")+"");
                    bill.setTariffCode(jsonObject2.getString("TariffCode")+"");

                    bill.setReadingKwh(jsonObject2.getString("ReadingKWH") + "");
                    bill.setReadingKvah(jsonObject2.getString("ReadingKVAH") + "");
                    bill.setReadingKva(jsonObject2.getString("ReadingKVA") + "");
                    bill.setReadingKw(jsonObject2.getString("ReadingKW") + "");
                    bill.setPhoto(jsonObject2.getString("Photo")+"");
                    bill.setApprovalStatus(jsonObject2.getString("ApprovalStatus")!=null?jsonObject2.getString("ApprovalStatus"):"");

                    bills.add(bill);
                }
            } else {
                String statuscode = dataArray.getJSONObject(0).getString("Response");
                DialogUtils.showToast(statuscode, this, false);
            }
            if (bills.size() > 0) {
                adapter = new TrustBillAdapter(this, bills,kNumber);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast("Server Error", this, false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_trst_bills_reslt);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initViews();

        TextView heading = (TextView) findViewById(R.id.headingTxtVw);
        heading.setText("Trust Based Reading");
        heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
