/*
 * Lists notifications for the signed-in user, fetched once when the screen opens if NetworkUtils
 * reports a connection. loadNotifications picks the query identity from SessionManager and keeps
 * only Data entries whose Status is 1 as NotificationItem rows. It then either sets a
 * NotificationAdapter or shows a non-cancelable No Record Found dialog whose OK closes the screen.
 * Network and parse failures end in a toast and leave the screen open.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.NotificationAdapter;
import com.alroro.sarbjit.avvnlproject.model.NotificationItem;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    Context context;
    ProgressBar progressBar;

    TextView headingText;
    RecyclerView notificationRecycler;
    /**
     * Starts empty so the size check in onSuccess has a list even before any entry is kept.
     */
    ArrayList<NotificationItem> notifications;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        context = this;

        headingText = findViewById(R.id.headingTxtVw);
        headingText.setText("Notifications");

        notificationRecycler = findViewById(R.id.notRecVw);
        progressBar = findViewById(R.id.progress);

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notifications = new ArrayList<>();

        // No adapter is set here; the list only gets one once a response with at least one Status
        // 1 entry arrives.
        notificationRecycler.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));

        if (NetworkUtils.isNetworkConnected(context)) {
            loadNotifications();
        } else {
            // Offline, no request is sent and the screen stays blank behind the alert.
            DialogUtils.showMessageDialog("Alert!", "No Internet Connection", context);
        }
    }

    private void loadNotifications() {
        progressBar.setVisibility(View.VISIBLE);
        // Officers are identified by contact id, other users by consumer id.
        String url = "https://api.example/mobilelistener.aspx?method=44" +
                "&consumerid=" + (SessionManager.getInstance(context).getOfficerId().equalsIgnoreCase("") ?
                SessionManager.getInstance(context).getConsumerId() : "0&ContactID=" +
                SessionManager.getInstance(context).getOfficerId()) +
                "&_V=" + CryptoUtils.getEncodedTimestamp();
        // With an empty officer id the query reads consumerid=<consumer id>; with officer id 77 it
        // reads consumerid=0&ContactID=77, the 0 filling the consumer slot.
        NetworkConfigs.createDefaultConnectionConfig().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Hidden first so it is cleared on every success, whatever the body holds.
                progressBar.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject responseObject = new JSONObject(response);
                    JSONArray dataArray = responseObject.getJSONArray("Data");
                    // getJSONObject(0) throws on an empty Data array, so an empty response reaches
                    // the error toast rather than the No Record Found dialog.
                    if (dataArray != null && dataArray.getJSONObject(0) != null) {
                        notifications = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            // Entries with any other Status are skipped silently, so a response
                            // made only of such entries leads to the dialog.
                            if (dataObject.getString("Status").equals("1")) {
                                NotificationItem item = new NotificationItem();
                                item.setKno(dataObject.getString("Kno"));
                                item.setMessage(dataObject.getString("Message"));
                                item.setDate(dataObject.getString("Date"));
                                notifications.add(item);
                            }
                        }
                    }
                    // The list is rebuilt per response, so a size of zero means no entry passed
                    // the Status filter.
                    if (notifications.size() > 0) {
                        notificationRecycler.setAdapter(new NotificationAdapter(context, notifications));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("No Record Found.");
                        // Non-cancelable, so the only way out is OK, which also closes the screen.
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Server Error, Please try again", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Server Error, Please try again", context, false);
            }
        });
    }
}
