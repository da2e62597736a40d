package com.alroro.sarbjit.avvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.NewConnectionAdapter;
import com.alroro.sarbjit.avvnlproject.model.NewConnectionItem;
import com.alroro.sarbjit.avvnlproject.mCommon.IntentFactory;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewConnectionListActivity extends AppCompatActivity {
    ProgressBar progressBar;
    ArrayList<NewConnectionItem> connectionList;
    RecyclerView recyclerView;
    NewConnectionAdapter adapter;
    TextView headingTxtVw;
    ImageView backImage;
    Context context;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")){
            Intent intent = IntentFactory.createActivityIntent(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_list);
        context = this;

        progressBar = findViewById(R.id.progress);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        headingTxtVw = findViewById(R.id.headingTxtVw);
        headingTxtVw.setText("New Connections List");

        backImage = (ImageView) findViewById(R.id.image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkConnected(this)) {
            fetchConnections();
        } else {
            DialogUtils.showAlert("No Internet Connection", NewConnectionListActivity.this, false);
        }
    }

    private void fetchConnections() {
        progressBar.setVisibility(View.VISIBLE);

        String mUrl = "https://utility-portal.example/mobilelistener.aspx?method=39&contactid=" + SessionManager.getInstance(getApplicationContext()).getContactId() + "&ConnectionStatus=&_V=" + CryptoUtils.getVersionParam();
        NetworkConfigs.getClient().get(this, mUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showAlert("Internet Connection Speed is Too Slow", NewConnectionListActivity.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    connectionList = new ArrayList<>();
                    String str = new String(responseBody, "UTF-8");

                    JSONObject jsonObject = new JSONObject(str);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);

                        if (j.getString("Status").equals("1")) {
                            NewConnectionItem o = new NewConnectionItem();
                            o.setId(j.getString("ID"));
                            o.setNeighbourKNo(j.getString("NeighbourKNo"));
                            o.setRequestType(j.getString("RequestType"));
                            o.setConsumerType(j.getString("ConsumerType"));
                            o.setSingleMultiple(j.getString("SingleMultiple"));
                            o.setName(j.getString("Name"));
                            o.setCoName(j.getString("CoName"));
                            o.setApplicantStatus(j.getString("ApplicantStatus"));
                            o.setApplicantGender(j.getString("ApplicantGender"));
                            o.setMobileNo(j.getString("MobileNo"));
                            o.setDob(j.getString("DOB"));
                            o.setLocalityType(j.getString("LocalityType"));
                            o.setApplicantType(j.getString("ApplicantType"));
                            o.setEmailId(j.getString("EmailID"));
                            o.setSubLocalityType(j.getString("SubLocalityType"));
                            o.setConnectionHouseNo(j.getString("ConnectionHouseNo"));
                            o.setConnectionStreet(j.getString("ConnectionStreet"));
                            o.setConnectionArea(j.getString("ConnectionArea"));
                            o.setConnectionCity(j.getString("ConnectionCity"));
                            o.setConnectionLandmark(j.getString("ConnectionLandmark"));
                            o.setConnectionConstituency(j.getString("ConnectionConstituency"));
                            o.setConnectionPinCode(j.getString("ConnectionPinCode"));
                            o.setConnectionPhoneNo(j.getString("ConnectionPhoneNo"));
                            o.setCommunicationHouseNo(j.getString("CommunicationHouseNo"));
                            o.setCommunicationStreet(j.getString("CommunicationStreet"));
                            o.setCommunicationArea(j.getString("CommunicationArea"));
                            o.setCommunicationDistrict(j.getString("CommunicationDistrict"));
                            o.setCommunicationCity(j.getString("CommunicationCity"));
                            o.setCommunicationLandmark(j.getString("CommunicationLandmark"));
                            o.setCommunicationConstituency(j.getString("CommunicationConstituency"));
                            o.setCommunicationPinCode(j.getString("CommunicationPinCode"));
                            o.setCommunicationPhoneNo(j.getString("CommunicationPhoneNo"));
                            o.setBankName(j.getString("BankName"));
                            o.setPanNo(j.getString("PanNo"));
                            o.setAccountNo(j.getString("AccountNo"));
                            o.setAadharNo(j.getString("AadharNo"));
                            o.setAppliedLoad(j.getString("AppliedLoad"));
                            o.setLoadType(j.getString("LoadType"));
                            o.setSupplyPurpose(j.getString("SupplyPurpose"));
                            o.setSupplyCharacter(j.getString("SupplyCharacter"));
                            o.setIsGovtConnection(j.getString("IsGovtConnection"));
                            o.setCategory(j.getString("Category"));
                            o.setPhase(j.getString("Phase"));
                            o.setIsSeasonal(j.getString("IsSeasonal"));
                            o.setRequestId(j.getString("RequestID"));
                            o.setConnectionStatus(j.getString("ConnectionStatus"));
                            o.setPaymentStatus(j.getString("PaymentStatus"));
                            o.setIsConnectionReleased(j.getString("IsConnectionReleased"));

                            connectionList.add(o);
                        } else {
                            DialogUtils.showAlert(j.getString("Response"), NewConnectionListActivity.this, false);
                        }
                    }

                    if (connectionList.size() > 0) {
                        adapter = new NewConnectionAdapter(NewConnectionListActivity.this, connectionList);
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.setAdapter(null);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showAlert("Internet Connection Speed is Too Slow", NewConnectionListActivity.this, false);
                }
            }
        });
    }
}
