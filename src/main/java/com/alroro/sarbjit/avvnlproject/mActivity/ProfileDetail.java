/*
 * Shows the signed-in consumer's name, mobile and e-mail from SessionManager and lists the linked
 * K Nos fetched from the portal. initViews runs once from onCreate and sets context, which
 * onResume and loadKnos depend on. onResume reloads the list each time the screen comes back, so a
 * K No mapped through ViewBill shows without a restart. The header texts are set only in
 * initViews, so they are not refreshed on resume.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.ProfileAdapter;
import com.alroro.sarbjit.avvnlproject.model.ConsumerInfo;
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

/**
 * The signed-in consumer's profile: the K Nos linked to the account (details, remove)
 * and the action that maps a new K No through ViewBill.
 */
public class ProfileDetail extends AppCompatActivity {

    /**
     * Set to this Activity in initViews; every network, session and dialog call here uses it.
     */
    Context context;
    TextView headingText, nameText, mobileText, emailText;
    Button mapButton, editButton;
    ProgressBar progressBar;
    RecyclerView knoRecycler;
    /**
     * Replaced with a new list on each successful load and never appended to.
     */
    ArrayList<ConsumerInfo> profiles;

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Must come first, because the SessionManager reads below and the later onResume all use
        // context.
        context = this;
        headingText = (TextView) findViewById(R.id.headingTxtVw);
        nameText = (TextView) findViewById(R.id.name);
        mobileText = (TextView) findViewById(R.id.mobileno);
        emailText = (TextView) findViewById(R.id.emails);
        mapButton = (Button) findViewById(R.id.map_kno);
        editButton = (Button) findViewById(R.id.edit);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        knoRecycler = (RecyclerView) findViewById(R.id.knoRecVw);
        headingText.setText("Consumer Profile");
        nameText.setText(SessionManager.getInstance(context).getName());
        mobileText.setText(SessionManager.getInstance(context).getMobileNo());
        emailText.setText(SessionManager.getInstance(context).getEmail());
        knoRecycler.setLayoutManager(new LinearLayoutManager(context));

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the start with "activity" = "profile" for ViewBill.
                startActivity(new Intent(context, ViewBill.class).putExtra("activity", "profile"));
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, EditProfileNewUser.class));
            }
        });
    }

    /**
     * Sends the session's consumer id and a fresh _V value as a GET query. Rows come only from
     * Data entries whose Status is "1".
     */
    private void loadKnos() {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://utility-portal.example/mobilelistener.aspx?method=5&consumerid="
                + SessionManager.getInstance(context).getConsumerId() + "&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONArray dataArray = new JSONObject(new String(responseBody, "UTF-8")).getJSONArray("Data");
                    // Rebuilt for each response, so entries do not pile up across resumes. For
                    // example, Data entries with Status "1", "0", "1" give two rows, and an empty
                    // Data array gives an empty list and adapter.
                    profiles = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        if (dataObject.getString("Status").equals("1")) {
                            ConsumerInfo info = new ConsumerInfo();
                            info.setKno(dataObject.getString("KNo"));
                            // Name and mobile come from the session rather than the response; only
                            // KNo is taken from each entry.
                            info.setName(SessionManager.getInstance(context).getName());
                            info.setMobileNo(SessionManager.getInstance(context).getMobileNo());
                            profiles.add(info);
                        }
                    }
                    // A new adapter replaces the old one. On a parse error this line is skipped
                    // and the previous list stays.
                    knoRecycler.setAdapter(new ProfileAdapter(ProfileDetail.this, profiles));
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Internet Connection Speed is Too Slow", context, false);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after onCreate, so initViews has already set context and progressBar before
        // loadKnos is called.
        super.onResume();
        if (NetworkUtils.isNetworkConnected(context)) {
            loadKnos();
        } else {
            // Offline, the list from the last load, if any, stays on screen under the dialog.
            DialogUtils.showMessageDialog("Alert!", "No Internet Connection", context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
    }
}
