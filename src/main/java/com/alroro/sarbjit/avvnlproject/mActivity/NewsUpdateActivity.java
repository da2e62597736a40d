/*
 * Shows a scrollable list of news items fetched once from the server when the screen opens.
 * onCreate binds views and attaches an empty adapter so the list exists before data arrives. It
 * calls loadNews only when NetworkUtils reports a connection. loadNews turns each entry of the
 * response's Data array into a NewsItem and hands the filled list to a freshly set NewsAdapter.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.NewsAdapter;
import com.alroro.sarbjit.avvnlproject.model.NewsItem;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsUpdateActivity extends AppCompatActivity {

    Context context;
    ProgressBar progressBar;

    ImageView backButton;
    TextView headingText;

    RecyclerView newsRecyclerView;
    /**
     * Replaced in onSuccess together with the adapter, so the list built in onCreate only backs
     * the empty screen shown while loading.
     */
    private ArrayList<NewsItem> newsList;
    NewsAdapter newsAdapter;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_update);

        backButton = findViewById(R.id.image);
        headingText = findViewById(R.id.headingTxtVw);
        progressBar = findViewById(R.id.progress);
        newsRecyclerView = findViewById(R.id.newsRecyclerVw);
        headingText.setText("News & Updates");

        context = this;

        newsList = new ArrayList<>();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Draws a divider between rows, matching the vertical LinearLayoutManager set just above.
        newsRecyclerView.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));

        newsAdapter = new NewsAdapter(NewsUpdateActivity.this, newsList);
        newsRecyclerView.setAdapter(newsAdapter);

        // Offline, no request is made and the list stays empty behind the alert dialog.
        if (NetworkUtils.isNetworkConnected(NewsUpdateActivity.this)) {
            loadNews();
        } else {
            DialogUtils.showMessageDialog("Alert!", "No Internet Connection", context);
        }
    }

    private void loadNews() {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://api.example/mobilelistener.aspx?method=26" +
                "&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(NewsUpdateActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Hidden inside the try, before parsing, so the spinner goes away even when
                    // the body turns out to be malformed.
                    progressBar.setVisibility(View.GONE);
                    String response = new String(responseBody, "UTF-8");
                    JSONObject responseObject = new JSONObject(response);
                    JSONArray dataArray = responseObject.getJSONArray("Data");
                    // A new list and adapter are made on each success, so a repeated load does not
                    // append to earlier items.
                    newsList = new ArrayList<>();
                    newsAdapter = new NewsAdapter(NewsUpdateActivity.this, newsList);
                    newsRecyclerView.setAdapter(newsAdapter);

                    // Every Data entry becomes a row; a missing Title, Description, PhotoPath or
                    // BinderAcNo key throws before notifyDataSetChanged and ends in the error
                    // toast.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        NewsItem item = new NewsItem();
                        item.setTitle(dataObject.getString("Title"));
                        item.setDescription(dataObject.getString("Description"));
                        item.setPhotoPath(dataObject.getString("PhotoPath"));
                        item.setBinderAcNo(dataObject.getString("BinderAcNo"));
                        newsList.add(item);
                    }
                    // Items were added after setAdapter, so the adapter must be told to redraw.
                    newsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Server Error", context, false);
            }
        });
    }
}
