/*
 * Displays one consumer's record, handed in as a JSON string extra "consumerdata", and forwards
 * that consumer to TrustBasedReadingActivity. onCreate binds the views before loadConsumerDetails,
 * since the loader writes straight into them. Both the menu's download item and the next button
 * call openTrustBasedReading, which reads the kno and mobile number back from the displayed text
 * views and takes vectorType from the field set by the loader.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.sarbjit.avvnlproject.R;

import org.json.JSONException;
import org.json.JSONObject;

public class KnoSrchResultActivity extends AppCompatActivity {
    TextView knoTxtVw, subdivisionTxtVw, officeCodeTxtVw, binderNoTxtVw, nameTxtVw, coTxtVw, addressTxtVw, tariffCodeTxtVw, phaseTxtVw, mobileNoTxtVw, sanctionedLoadTxtVw;
    TextView lastBillTxtVw, meterNoTxtVw, billBasisTxtVw;
    Button nextButton;
    /**
     * Assigned only when Status is "1"; otherwise it stays null and is forwarded as a null extra.
     */
    String vectorType;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kno_srch_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar image acts as the back control and simply closes this screen.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        // Must run before loadConsumerDetails, which calls setText on the fields assigned here.
        bindViews();
        loadConsumerDetails();
    }

    @SuppressLint("SetTextI18n")
    private void loadConsumerDetails() {
        try {
            JSONObject jsonObject = new JSONObject(this.getIntent().getStringExtra("consumerdata"));
            // Status is compared as the string "1". For {"Status":"0"} no field is written and the
            // views keep their layout text, which openTrustBasedReading would then forward.
            if (jsonObject.getString("Status").equals("1")) {
                knoTxtVw.setText(jsonObject.getString("Kno"));
                officeCodeTxtVw.setText(jsonObject.getString("OfficeCode"));
                subdivisionTxtVw.setText(jsonObject.getString("OfficeCode"));
                binderNoTxtVw.setText(jsonObject.getString("BinderAcNo"));
                nameTxtVw.setText(jsonObject.getString("ConsumerName"));
                coTxtVw.setText(jsonObject.getString("COName"));
                // The address is three keys joined with ", ", e.g. StreetName "Station Rd",
                // ConnectionArea "Ward 4", CityName "Ajmer" gives "Station Rd, Ward 4, Ajmer".
                addressTxtVw.setText(jsonObject.getString("StreetName") + ", " + jsonObject.getString("ConnectionArea") + ", " + jsonObject.getString("CityName"));
                tariffCodeTxtVw.setText(jsonObject.getString("TariffCode"));
                phaseTxtVw.setText(jsonObject.getString("Phase"));
                mobileNoTxtVw.setText(jsonObject.getString("MobileNo"));
                sanctionedLoadTxtVw.setText(jsonObject.getString("SanctionedLoad"));
                vectorType=jsonObject.getString("VectorType");
                lastBillTxtVw.setText(jsonObject.getString("LastBillNo"));
                meterNoTxtVw.setText(jsonObject.getString("MeterNo"));
                billBasisTxtVw.setText(jsonObject.getString("BillBasis"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The two ids are checked independently, and true is returned for every item, including
        // ones matching neither id.
        if (id == R.id.action_download) {
            openTrustBasedReading();
        }
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    public void openTrustBasedReading() {
        // Without the extra nothing is launched. Values are trimmed copies of what the views show,
        // not re-read from the JSON.
        if (this.getIntent().hasExtra("consumerdata")) {
            Intent intent = new Intent(context, TrustBasedReadingActivity.class);
            intent.putExtra("kno", knoTxtVw.getText().toString().trim());
            intent.putExtra("mobile", mobileNoTxtVw.getText().toString().trim());
            intent.putExtra("VectorType" , vectorType);
            startActivity(intent);
        }
    }

    public void bindViews() {
        TextView headingTxtVw = (TextView) findViewById(R.id.headingTxtVw);
        // The heading comes from code, not from the layout.
        headingTxtVw.setText("View Details");
        knoTxtVw = (TextView) findViewById(R.id.kno);
        subdivisionTxtVw = (TextView) findViewById(R.id.subdivision);
        officeCodeTxtVw = (TextView) findViewById(R.id.office_code);
        binderNoTxtVw = (TextView) findViewById(R.id.binder_no);
        nameTxtVw = (TextView) findViewById(R.id.name);
        coTxtVw = (TextView) findViewById(R.id.co);
        addressTxtVw = (TextView) findViewById(R.id.address);
        tariffCodeTxtVw = (TextView) findViewById(R.id.tariff_code);
        phaseTxtVw = (TextView) findViewById(R.id.phase);
        mobileNoTxtVw = (TextView) findViewById(R.id.mobileno);
        sanctionedLoadTxtVw = (TextView) findViewById(R.id.sanctionedload);
        lastBillTxtVw = (TextView) findViewById(R.id.last_bill);
        meterNoTxtVw = (TextView) findViewById(R.id.meterno);
        billBasisTxtVw = (TextView) findViewById(R.id.bill_basis);
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrustBasedReading();
            }
        });
    }
}
