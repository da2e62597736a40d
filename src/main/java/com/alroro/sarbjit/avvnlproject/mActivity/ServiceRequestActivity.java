/*
 * Shows a list of service request types in a RecyclerView, choosing the list and the adapter mode
 * by whether SessionManager holds a user id. onCreate reads an optional "type" extra and binds the
 * views. onResume then either binds the fixed guest list at once or, for a signed-in user, fetches
 * per-type request counts from the server and binds the officer or consumer list when they arrive.
 * An empty user id marks a guest throughout: it also decides the menu, the back button and whether
 * tapping the logo closes the screen. Logging out blanks the stored session fields and returns to
 * HomeActivity.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.adapter.ServiceMenuAdapter;
import com.alroro.sarbjit.avvnlproject.model.RequestItem;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceRequestActivity extends AppCompatActivity {

    ImageView logoImage;
    TextView headingText;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Counts parsed from the server. Each successful fetch replaces it with a new list. Guests
     * never fetch, so their adapter receives the empty list from initViews.
     */
    ArrayList<RequestItem> serviceRequests;
    Context context;
    String[] guestRequestTypes = {"Bill Correction Request", "Meter Change Request", "Disconnection Request", "Reconnection Request", "Load Change Request", "Name Change Request", "Category Change Request", "Shift Connection Request"};
    /**
     * Ten icons, as many as there are consumerRequestTypes entries. The guest and officer lists
     * are shorter, and every adapter receives this same array.
     */
    int[] requestIcons = {R.drawable.ic_bill, R.drawable.ic_meter, R.drawable.ic_name, R.drawable.ic_name, R.drawable.ic_load, R.drawable.ic_name, R.drawable.ic_category, R.drawable.ic_meter, R.drawable.ic_meter, R.drawable.ic_meter};
    /**
     * Holds the "type" extra, or stays empty when the intent has none. Only the guest adapter
     * receives it as its mode; signed-in users always get "employee".
     */
    String requestType = "";

    String[] officerRequestTypes = {"Bill History", "Payment History", "Bill Correction", "Load Change", "Meter Replacement", "New Connections List", "Trust Based Readings"};
    String[] consumerRequestTypes = {"Bill History", "Payment History", "Bill Correction", "Category Change", "Disconnection", "Load Change", "Meter Replacement", "Name Change", "Reconnection", "Trust Based Readings"};

    /**
     * Fetches request counts for the stored user id and builds a new adapter on success. The
     * progress bar is shown before the call and hidden in both callbacks. A parse error ends in
     * the same slow-connection alert as a network failure, and the adapter already set stays in
     * place.
     */
    private void loadServiceRequests() {

        // The query carries a method number, the stored user id and a timestamp encoded by
        // CryptoUtils.
        String url = "https://portal.example/mobilelistener.aspx?method="+32+"&userid="+ SessionManager.getInstance(context).getUserId()+"&_V="+ CryptoUtils.getEncodedTimestamp();
        progressBar.setVisibility(View.VISIBLE);
        NetworkConfigs.createDefaultConnectionConfig().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showAlertDialog("Internet Connection Speed is Too Slow", ServiceRequestActivity.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    progressBar.setVisibility(View.GONE);
                    String strResponse = new String(responseBody, "UTF-8");

                    JSONObject jsonObject = new JSONObject(strResponse);
                    // A reply without a "Data" array throws here and falls through to the catch,
                    // so nothing is rebound.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    serviceRequests = new ArrayList<>();
                    // Items keep the server's order; for example, a Data array of two objects
                    // gives a two-item list. Every object must carry all four fields as strings,
                    // or getString throws and the whole reply is dropped.
                    for(int i = 0 ; i < jsonArray.length() ; i++){
                        JSONObject curObj = jsonArray.getJSONObject(i);
                        RequestItem requestItem = new RequestItem();
                        requestItem.setRequestType(curObj.getString("RequestType"));
                        requestItem.setTotalRequest(curObj.getString("TotalRequest"));
                        requestItem.setClosed(curObj.getString("Closed"));
                        requestItem.setPending(curObj.getString("Pending"));
                        serviceRequests.add(requestItem);
                    }

                    ServiceMenuAdapter serviceMenuAdapter;
                    // The session is read again here, when the reply arrives, rather than being
                    // captured when the request was sent.
                    if(!SessionManager.getInstance(context).getUserId().equalsIgnoreCase("")){
                        // role "7" gets the shorter list of request types
                        if(SessionManager.getInstance(context).getUserRole().equals("7")) {
                            serviceMenuAdapter = new ServiceMenuAdapter(ServiceRequestActivity.this, officerRequestTypes, requestIcons, serviceRequests, "employee");
                            recyclerView.setAdapter(serviceMenuAdapter);
                        }else{
                            serviceMenuAdapter = new ServiceMenuAdapter(ServiceRequestActivity.this, consumerRequestTypes, requestIcons, serviceRequests, "employee");
                            recyclerView.setAdapter(serviceMenuAdapter);
                        }
                    }else{
                        serviceMenuAdapter = new ServiceMenuAdapter(ServiceRequestActivity.this, guestRequestTypes, requestIcons, serviceRequests, requestType);
                        recyclerView.setAdapter(serviceMenuAdapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showAlertDialog("Internet Connection Speed is Too Slow", ServiceRequestActivity.this, false);
                }
            }
        });

    }

    /**
     * Must run before setListeners and onResume, which use logoImage and recyclerView. Starting
     * serviceRequests as an empty list means the guest adapter in onResume never gets null.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        logoImage = findViewById(R.id.image);
        headingText = findViewById(R.id.headingTxtVw);
        serviceRequests = new ArrayList<>();
        progressBar = findViewById(R.id.progress);

        //Setting RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        headingText.setText("Select Service Request");
    }

    private void setListeners() {

        // Only a guest leaves by tapping the logo; for a signed-in user the tap does nothing.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManager.getInstance(context).getUserId().equalsIgnoreCase("")) {
                    finish();
                }
            }
        });
    }

    /**
     * On Yes, it blanks each session field it sets, marks the session logged out, starts
     * HomeActivity and finishes this screen. No only closes the dialog. The activity argument owns
     * the dialog, while the session calls use the stored context.
     */
    public void showConfirmDialog(String title, String message, final Activity activity) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setTitle(title);
        builder1.setMessage(message);
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SessionManager.getInstance(context).setUserId("");
                        SessionManager.getInstance(context).setUserName("");
                        SessionManager.getInstance(context).setUserRole("");
                        SessionManager.getInstance(context).setUserName("");
                        SessionManager.getInstance(context).setMobileNumber("");
                        SessionManager.getInstance(context).setOfficeCode("");
                        SessionManager.getInstance(context).setDesignation("");
                        SessionManager.getInstance(context).setLoggedIn(false);
                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                    }
                });

        builder1.setNegativeButton(
                "No",
                null);

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Guests are sent to ConsumerProfile instead of the previous screen. Signed-in users are asked
     * whether to exit the app.
     */
    @Override
    public void onBackPressed() {
        if (SessionManager.getInstance(context).getUserId().equalsIgnoreCase("")) {
            startActivity(new Intent(context, ConsumerProfile.class));
            finish();
        }else
            DialogUtils.showExitDialog(null, "Are you sure you want to exit app.", ServiceRequestActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.service_request);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // Must be set before initViews and before any SessionManager lookup, since they all read
        // this field.
        context = this;

        if(getIntent().hasExtra("type")) {
            requestType = getIntent().getStringExtra("type");
        }

        initViews();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Guests get main_menu and signed-in users get officer_menu. onOptionsItemSelected repeats
        // the same check to read the item ids.
        if (SessionManager.getInstance(context).getUserId().equalsIgnoreCase("")) {
            getMenuInflater().inflate(R.menu.main_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.officer_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (SessionManager.getInstance(context).getUserId().equalsIgnoreCase("")) {
            //noinspection SimplifiableIfStatement
            if (id == R.id.action_download) {
                // The download item is consumed with no action.
                return true;
            }
        } else {
            //noinspection SimplifiableIfStatement
            if (id == R.id.action_logout) {
                showConfirmDialog("Alert!", "Do You Want To Log Out?", ServiceRequestActivity.this);
                return true;
            }
            if (id == R.id.notification) {
                startActivity(new Intent(ServiceRequestActivity.this, NotificationActivity.class));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ServiceMenuAdapter serviceMenuAdapter;
        if(!SessionManager.getInstance(context).getUserId().equalsIgnoreCase("")){
            // Only signed-in users switch the logo image; guests keep the one from the layout.
            logoImage.setImageResource(R.mipmap.logo);
            loadServiceRequests();
        }else{
            serviceMenuAdapter = new ServiceMenuAdapter(ServiceRequestActivity.this, guestRequestTypes, requestIcons, serviceRequests, requestType);
            recyclerView.setAdapter(serviceMenuAdapter);
        }
    }
}
