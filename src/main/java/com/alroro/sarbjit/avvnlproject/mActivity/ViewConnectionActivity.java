/*
 * Loads the new-connection requests tied to the stored user value and lists them. onCreate binds a
 * shared layout, gives it its heading and a back action, and calls loadConnections only when a
 * network is reported; otherwise it shows an alert. loadConnections shows the progress bar and
 * sends one request. Its callback turns each Data element whose Status is "1" into a
 * ConnectionItem, then either sets a new ConnectionAdapter or shows a no-record dialog.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.ConnectionAdapter;
import com.alroro.sarbjit.avvnlproject.model.ConnectionItem;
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

public class ViewConnectionActivity extends AppCompatActivity {
    TextView headingText;
    /**
     * context is assigned in onCreate before loadConnections runs. SessionManager, sendRequest and
     * the dialogs all read it, so it must be set first.
     */
    Context context;
    ArrayList<ConnectionItem> connections;
    RecyclerView connectionList;
    ProgressBar progressBar;

    private void loadConnections() {
        String consumerId = SessionManager.getInstance(context).getConsumerId();
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://utility.example/mobilelistener.aspx?method=37&consumerid=" + consumerId + "&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.getInstance().sendRequest(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bar is hidden before parsing, so it goes away even when the body fails to
                // decode or parse.
                progressBar.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    // The list is replaced with a new one on each response rather than cleared.
                    // The list built in onCreate only stands until the first response arrives.
                    connections = new ArrayList();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        // Each element is filtered on its own Status. For example, with Status
                        // values "1", "0", "1", two items are kept.
                        if (object.getString("Status").equals("1")) {
                            ConnectionItem item = new ConnectionItem();
                            item.setConnectionId(object.getString("NewConnectionID"));
                            item.setName(object.getString("Name"));
                            item.setCoName(object.getString("CoName"));
                            item.setConnectionArea(object.getString("ConnectionArea"));
                            item.setConnectionCity(object.getString("ConnectionCity"));
                            item.setConnectionHouseNo(object.getString("ConnectionHouseNo"));
                            item.setConnectionStatus(object.getString("ConnectionStatus"));
                            item.setRequestId(object.getString("RequestID"));
                            item.setRemarks(object.getString("Remarks"));
                            connections.add(item);
                        }
                    }
                    // If no element passes, or Data is empty, the adapter is left unchanged and a
                    // dialog reports no record.
                    if (connections.size() > 0) {
                        ConnectionAdapter connectionAdapter = new ConnectionAdapter(context, connections);
                        connectionList.setAdapter(connectionAdapter);
                    } else {
                        DialogUtils.showMessageDialog("Alert!", "No Record Found.", context);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Server Error, Please try again", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                // The failure path shows a fixed message rather than the error's text.
                DialogUtils.showToast("Server Error, Please try again", context, false);
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses activity_notification, then sets its heading text and back-icon action itself.
        setContentView(R.layout.activity_notification);
        context = this;
        headingText = (TextView) findViewById(R.id.headingTxtVw);
        headingText.setText("View Connection Request");
        connectionList = (RecyclerView) findViewById(R.id.notRecVw);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewConnectionActivity.this.finish();
            }
        });
        connectionList.setLayoutManager(new LinearLayoutManager(this));
        connections = new ArrayList();
        if (NetworkUtils.isNetworkConnected(context)) {
             loadConnections();
        } else {
            DialogUtils.showMessageDialog("Alert!", "No Internet Connection", context);
        }
    }
}
