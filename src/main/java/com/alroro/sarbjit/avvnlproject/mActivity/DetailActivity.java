/*
 * Shows one connection's account details. onCreate stores the context, initViews binds the fields
 * and, when the network is up, calls fetchDetails, and setupBackButton makes the header image
 * close the screen. fetchDetails sends a GET for the "kno" extra from the launching intent and
 * shows a progress dialog until a reply arrives. When the first "Data" record has Status "1", it
 * fills the fields from that record. Otherwise the server's Response text is toasted, and a failed
 * request shows a slow-connection toast.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity
{
    ImageView backButton;
    TextView headingText;
    EditText knoText, binderAccNoText, serviceStatusText, contractDemandText, phaseText,
            sanctionedLoadText, officeCodeText, coNameText, tariffCodeText, addressText,
            consumerNameText, subdivisionText;
    /**
     * Holds the first element of the reply's Data array; it is set only inside onSuccess.
     */
    JSONObject detailJson;
    Context context;

    private void initViews()
    {
        backButton = findViewById(R.id.image);
        sanctionedLoadText = findViewById(R.id.sanctionedload);
        binderAccNoText = findViewById(R.id.binacc_no);
        EditText connectionAreaText = findViewById(R.id.connectionarea);
        officeCodeText = findViewById(R.id.office_code);
        headingText = findViewById(R.id.headingTxtVw);
        contractDemandText = findViewById(R.id.contract_demand);
        serviceStatusText = findViewById(R.id.service_status);
        coNameText = findViewById(R.id.COName);
        tariffCodeText = findViewById(R.id.TariffCode);
        EditText tariffCategoryText = findViewById(R.id.TariffCategory);
        addressText = findViewById(R.id.address);
        phaseText = findViewById(R.id.phase);
        consumerNameText = findViewById(R.id.con_name);
        subdivisionText = findViewById(R.id.subdivision);
        knoText = findViewById(R.id.kno);

        headingText.setText("View Details");


        // Without a connection no request is sent and the fields stay empty; only an alert dialog
        // appears.
        if (NetworkUtils.isNetworkConnected(this))
        {
            fetchDetails();
        }
        else
            {
            DialogUtils.showMessageDialog("Alert!", "No Internet Connection", this);
        }
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void fetchDetails() {
        // Uses context, which onCreate assigns before initViews, so it is non-null here.
        final Dialog progressDialog = DialogUtils.showProgressDialog(context);
        // The query carries the kno extra from the launching intent plus a _V value from
        // CryptoUtils computed anew for each request.
        String url = "https://power-portal.example/mobilelistener.aspx?method=4&kno="+getIntent().getStringExtra("kno")+"&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing so the dialog closes even when the parsing below
                // throws.
                progressDialog.dismiss();
                try {
                    String body = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(body);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Only index 0 is read; an empty Data array throws JSONException, which is
                    // caught below and leaves the form blank.
                    detailJson = jsonArray.getJSONObject(0);
                    if (detailJson.getString("Status").equals("1")) {
                        // getString throws on a missing key, so an absent field stops the filling
                        // there, and the fields set before it keep their new values.
                        knoText.setText(detailJson.getString("Kno"));
                        subdivisionText.setText(detailJson.getString("OfficeName"));
                        binderAccNoText.setText(detailJson.getString("BinderAcNo"));
                        consumerNameText.setText(detailJson.getString("ConsumerName"));
                        // Joined with commas and no spaces, e.g. HouseNo "A", StreetName "B" and
                        // CityName "C" give "A,B,C".
                        addressText.setText(detailJson.getString("HouseNo") + "," + detailJson.getString("StreetName") + "," + detailJson.getString("CityName"));
                        tariffCodeText.setText(detailJson.getString("TariffCode"));
                        sanctionedLoadText.setText(detailJson.getString("SanctionedLoad"));
                        serviceStatusText.setText(detailJson.getString("ServiceStatus"));
                        phaseText.setText(detailJson.getString("Phase"));
                        officeCodeText.setText(detailJson.getString("OfficeCode"));
                        coNameText.setText(detailJson.getString("COName"));
                        contractDemandText.setText(detailJson.getString("ContractDemand"));
                    } else {
                        DialogUtils.showToast(detailJson.getString("Response"), DetailActivity.this, false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Encoding and JSON errors are only printed to the log; the user sees no
                    // message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // Every failure gets this same message, whatever the status code or error.
                DialogUtils.showToast("Internet Connection Speed is Too Slow", DetailActivity.this, false);
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_details);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set before initViews because fetchDetails passes it to the progress dialog.
        context = this;
        initViews();
        setupBackButton();
    }
}
