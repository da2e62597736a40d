/*
 * Lists the new-connection applications belonging to the signed-in contact. Each time the screen
 * resumes, it checks connectivity and, if online, requests the list from the server with the
 * session's contact id. The JSON reply is turned into NewConnectionItem objects and handed to a
 * NewConnectionAdapter on a vertical RecyclerView. The system back key can also reopen an activity
 * named in the launching intent's extras.
 */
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
    /**
     * Rebuilt from scratch on every successful response and handed to the adapter created for that
     * response.
     */
    ArrayList<NewConnectionItem> connectionList;
    RecyclerView recyclerView;
    NewConnectionAdapter adapter;
    TextView headingTxtVw;
    ImageView backImage;
    /**
     * Set to this activity in onCreate; onBackPressed uses it to build the intent for the screen
     * it reopens.
     */
    Context context;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A screen is rebuilt from the nickname through IntentFactory only when the launching
        // intent carried both extras, and the same type value is forwarded to it. If either extra
        // is missing, back simply closes this list.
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
        // LinearLayoutManager defaults to vertical orientation, giving a single-column list.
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
        // Fetching here rather than in onCreate reloads the list every time this screen returns to
        // the foreground, for example after coming back from another screen.
        super.onResume();
        if (NetworkUtils.isNetworkConnected(this)) {
            fetchConnections();
        } else {
            // When offline, any list already on screen stays unchanged and only an alert is shown.
            DialogUtils.showAlert("No Internet Connection", NewConnectionListActivity.this, false);
        }
    }

    private void fetchConnections() {
        // Both callbacks hide the spinner again, so every finished request clears it, whether it
        // succeeded or not.
        progressBar.setVisibility(View.VISIBLE);

        // ConnectionStatus is left empty in the query. A fresh _V value from CryptoUtils is
        // appended on each call.
        String mUrl = "https://utility-portal.example/mobilelistener.aspx?method=39&contactid=" + SessionManager.getInstance(getApplicationContext()).getContactId() + "&ConnectionStatus=&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.getInstance().get(this, mUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showAlert("Internet Connection Speed is Too Slow", NewConnectionListActivity.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    // setAdapter is reached only after the loop completes. A reply that fails
                    // partway therefore leaves the previous adapter and its data on screen.
                    connectionList = new ArrayList<>();
                    String response = new String(responseBody, "UTF-8");

                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be an object holding a Data array; a missing key throws
                    // JSONException and ends in the catch below.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        // Entries are judged one by one. Status "1" becomes a row; anything else
                        // raises an alert with that entry's Response text. Example: Data holding
                        // three entries with Status 1, 0, 1 yields two rows and one alert.
                        if (json.getString("Status").equals("1")) {
                            NewConnectionItem item = new NewConnectionItem();
                            // getString throws for any absent key. Each accepted entry must
                            // therefore carry every field below, including ones the details screen
                            // does not show, or the whole reply is rejected.
                            item.setId(json.getString("ID"));
                            item.setNeighbourKNo(json.getString("NeighbourKNo"));
                            item.setRequestType(json.getString("RequestType"));
                            item.setConsumerType(json.getString("ConsumerType"));
                            item.setSingleMultiple(json.getString("SingleMultiple"));
                            item.setName(json.getString("Name"));
                            item.setCoName(json.getString("CoName"));
                            item.setApplicantStatus(json.getString("ApplicantStatus"));
                            item.setApplicantGender(json.getString("ApplicantGender"));
                            item.setMobileNo(json.getString("MobileNo"));
                            item.setDob(json.getString("DOB"));
                            item.setLocalityType(json.getString("LocalityType"));
                            item.setApplicantType(json.getString("ApplicantType"));
                            item.setEmailId(json.getString("EmailID"));
                            item.setSubLocalityType(json.getString("SubLocalityType"));
                            item.setConnectionHouseNo(json.getString("ConnectionHouseNo"));
                            item.setConnectionStreet(json.getString("ConnectionStreet"));
                            item.setConnectionArea(json.getString("ConnectionArea"));
                            item.setConnectionCity(json.getString("ConnectionCity"));
                            item.setConnectionLandmark(json.getString("ConnectionLandmark"));
                            item.setConnectionConstituency(json.getString("ConnectionConstituency"));
                            item.setConnectionPinCode(json.getString("ConnectionPinCode"));
                            item.setConnectionPhoneNo(json.getString("ConnectionPhoneNo"));
                            item.setCommunicationHouseNo(json.getString("CommunicationHouseNo"));
                            item.setCommunicationStreet(json.getString("CommunicationStreet"));
                            item.setCommunicationArea(json.getString("CommunicationArea"));
                            item.setCommunicationDistrict(json.getString("CommunicationDistrict"));
                            item.setCommunicationCity(json.getString("CommunicationCity"));
                            item.setCommunicationLandmark(json.getString("CommunicationLandmark"));
                            item.setCommunicationConstituency(json.getString("CommunicationConstituency"));
                            item.setCommunicationPinCode(json.getString("CommunicationPinCode"));
                            item.setCommunicationPhoneNo(json.getString("CommunicationPhoneNo"));
                            item.setBankName(json.getString("BankName"));
                            item.setPanNo(json.getString("PanNo"));
                            item.setAccountNo(json.getString("AccountNo"));
                            item.setAadharNo(json.getString("AadharNo"));
                            item.setAppliedLoad(json.getString("AppliedLoad"));
                            item.setLoadType(json.getString("LoadType"));
                            item.setSupplyPurpose(json.getString("SupplyPurpose"));
                            item.setSupplyCharacter(json.getString("SupplyCharacter"));
                            item.setIsGovtConnection(json.getString("IsGovtConnection"));
                            item.setCategory(json.getString("Category"));
                            item.setPhase(json.getString("Phase"));
                            item.setIsSeasonal(json.getString("IsSeasonal"));
                            item.setRequestId(json.getString("RequestID"));
                            item.setConnectionStatus(json.getString("ConnectionStatus"));
                            item.setPaymentStatus(json.getString("PaymentStatus"));
                            item.setIsConnectionReleased(json.getString("IsConnectionReleased"));

                            connectionList.add(item);
                        } else {
                            DialogUtils.showAlert(json.getString("Response"), NewConnectionListActivity.this, false);
                        }
                    }

                    // An empty result removes the adapter, which clears any rows from an earlier
                    // load instead of leaving them visible.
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
