/*
 * Shows search results for trust-based readings. The JSON reply from the search screen arrives as
 * a string in the "consumerdata" extra. It is parsed into ReadingBill objects and bound to a
 * RecyclerView through TrustBillAdapter. Parsing runs from initViews, which onCreate calls after
 * the layout and toolbar are set, and only when a network connection is reported; otherwise a
 * no-connection dialog is shown and the list stays empty. Tapping the heading or the image closes
 * the screen.
 */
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

        String kno = getIntent().getStringExtra("kno");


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
            // Status comes from the first element of Data only and decides the whole reply; its
            // int is turned into a string so it can be compared with "1".
            String statusCode = dataArray.getJSONObject(0).getInt("Status") + "";
            if (statusCode.equalsIgnoreCase("1")) {
                // Every element, the first included, becomes a bill; getString throws if a key is
                // missing, which aborts the loop into the Server Error toast.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject billObject = dataArray.getJSONObject(i);
                    bill = new ReadingBill();
                    bill.setKNo(billObject.getString("KNo") + "");
                    bill.setDate(billObject.getString("Date") + "");
                    bill.setCaseId(billObject.getString("CaseID") + "");
                    bill.setName(billObject.getString("Name")+"");
                    bill.setTariffCode(billObject.getString("TariffCode")+"");

                    bill.setReadingKwh(billObject.getString("ReadingKWH") + "");
                    bill.setReadingKvah(billObject.getString("ReadingKVAH") + "");
                    bill.setReadingKva(billObject.getString("ReadingKVA") + "");
                    bill.setReadingKw(billObject.getString("ReadingKW") + "");
                    bill.setPhoto(billObject.getString("Photo")+"");
                    bill.setApprovalStatus(billObject.getString("ApprovalStatus")!=null?billObject.getString("ApprovalStatus"):"");

                    bills.add(bill);
                }
            } else {
                // On any status other than 1, the first element's Response text is shown as a
                // toast and bills stays empty.
                String responseMessage = dataArray.getJSONObject(0).getString("Response");
                DialogUtils.showToast(responseMessage, this, false);
            }
            // The adapter is attached only when at least one bill was parsed, so an empty result
            // leaves the list with no adapter.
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

        // initViews looks views up by id, so it has to run after setContentView.
        initViews();

        // The heading text set in initViews is replaced here.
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
