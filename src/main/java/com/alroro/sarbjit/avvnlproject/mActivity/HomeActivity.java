/*
 * Renders the app's home screen: a news list fetched from the server, plus four entry points (two
 * login layouts, complaint and track links) that each start another activity. onCreate wires an
 * empty list and adapter into the RecyclerView, then calls loadNews only when NetworkUtils reports
 * a connection. loadNews runs an asynchronous GET and, in its success callback, replaces both the
 * list and the adapter with ones built from the response's "Data" array. The two login layouts
 * disable themselves on tap and are re-enabled in onResume. Back either removes the fragment in
 * containerLayout or asks before closing the app.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.HomeNewsAdapter;
import com.alroro.sarbjit.avvnlproject.model.NewsItem;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    TextView newsTxtVw;
    RecyclerView newsRecyclerVw;
    TextView headingTxtVw, complaintTxtVw,trackTxtVw;
    LinearLayout empLoginLayout, loginLayout;
    ProgressBar progressBar;
    /**
     * Reassigned wholesale in the success callback, so it must be replaced together with
     * newsAdapter; the adapter built in onCreate keeps the old, empty list.
     */
    ArrayList<NewsItem> newsList;
    HomeNewsAdapter newsAdapter;
    Context context;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        newsRecyclerVw = (RecyclerView) findViewById(R.id.newsRecyclerVw);
        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
        empLoginLayout = (LinearLayout) findViewById(R.id.empLoginLayout);
        headingTxtVw = (TextView) findViewById(R.id.headTxtVw);
        newsTxtVw = (TextView) findViewById(R.id.newsTxtVw);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        complaintTxtVw = (TextView) findViewById(R.id.txt_complaint);
        trackTxtVw = (TextView) findViewById(R.id.txt_track);
        context = this;
        newsList = new ArrayList<>();
        headingTxtVw.setText(getString(R.string.welcome_to_avvnl));
        // An empty adapter is attached up front so the RecyclerView has one even when offline or
        // before the response arrives.
        newsAdapter = new HomeNewsAdapter(HomeActivity.this, newsList);
        newsRecyclerVw.setLayoutManager(new LinearLayoutManager(context));
        newsRecyclerVw.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        newsRecyclerVw.setAdapter(newsAdapter);
        // News is requested only here, once per creation; when offline the list stays empty and
        // only the message changes.
        if (NetworkUtils.isNetworkConnected(context)) {
            newsTxtVw.setText(getString(R.string.get_the_latestnews_and_updates));
            loadNews();
        } else {
            newsTxtVw.setText("No Internet Connection");
        }
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both layouts are disabled so a quick second tap on either cannot start another
                // activity while this one is leaving; onResume turns them back on when the user
                // returns.
                empLoginLayout.setEnabled(false);
                loginLayout.setEnabled(false);
                startActivity(new Intent(context, MainActivity.class));
            }
        });
        empLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginLayout.setEnabled(false);
                empLoginLayout.setEnabled(false);
                startActivity(new Intent(context, LoginActivity.class));
            }
        });
        complaintTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent complaint = new Intent(context, ComplaintActivity.class);
                startActivity(complaint);
            }
        });
        trackTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent track = new Intent(context, ViewComplaintActivity.class);
                startActivity(track);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counterpart of the disabling in the login click handlers; without it the layouts would
        // stay dead after coming back from MainActivity or LoginActivity.
        loginLayout.setEnabled(true);
        empLoginLayout.setEnabled(true);
    }

    private void loadNews() {
        progressBar.setVisibility(View.VISIBLE);
        // Only the _V value varies per call: an encoded timestamp from CryptoUtils appended to an
        // otherwise fixed query.
        String url = "https://service-portal.example/mobilelistener.aspx?method=26&_V=" + CryptoUtils.getEncodedTimestamp();
        System.out.println("Url = Alex " + url);
        // The handler is created on the main thread, so the library delivers its callbacks there,
        // which is why the views are touched directly inside them.
        NetworkConfigs.createDefaultConnectionConfig().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Hidden before parsing so the spinner goes away even if decoding or JSON
                    // parsing throws below.
                    progressBar.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    System.out.println("response = " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // A new list and adapter are made on every successful response. Each "Data"
                    // element must carry Title, Description, PhotoPath and BinderAcNo; getString
                    // throws on a missing key, which jumps to the catch and skips refresh().
                    newsList = new ArrayList<>();
                    newsAdapter = new HomeNewsAdapter(HomeActivity.this, newsList);
                    newsRecyclerVw.setAdapter(newsAdapter);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        NewsItem newsItem = new NewsItem();
                        newsItem.setTitle(json.getString("Title"));
                        newsItem.setDescription(json.getString("Description"));
                        newsItem.setPhotoPath(json.getString("PhotoPath"));
                        newsItem.setBinderAcNo(json.getString("BinderAcNo"));
                        newsList.add(newsItem);
                    }
                    // Called once after all items are added rather than per item.
                    newsAdapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On HTTP failure only the spinner is hidden; no message is shown and the list
                // stays as it was.
                System.out.println("error = " + error);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * "Yes" calls finishAffinity, which closes this activity and every activity below it in the
     * task that shares its affinity; "No" just dismisses.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("Are you sure you want to close App.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishAffinity();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {

        // With any entry on the fragment back stack, back removes the fragment currently in
        // containerLayout; with none, the exit prompt decides whether the app closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(getSupportFragmentManager().findFragmentById(R.id.containerLayout));
            ft.commit();
        } else {
            showExitDialog();
        }
    }
}
