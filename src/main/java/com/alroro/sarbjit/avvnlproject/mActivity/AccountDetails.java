/*
 * Shows one consumer account's details, taken from a ConsumerModel passed as the intent extra
 * "model", and offers a download menu action. onCreate inflates the layout, fills the fields and
 * then wires the back button, which only works because fillDetails has already bound it. The
 * download action takes one of two paths, chosen by the extras that launched this screen. It
 * either sends a details request for the intent's kno and, when the server reports success, moves
 * on to ConsumerProfile, or it opens PersonalDetails with the same model.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ConsumerModel;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetails extends AppCompatActivity {
    /**
     * Read from the intent in fillDetails during onCreate, so it is set before any menu click
     * reads its kno.
     */
    ConsumerModel account;
    TextView heading;
    ImageView backButton;
    /**
     * First element of the server's "Data" array from the last details request; it holds the
     * "Status" and "Response" strings.
     */
    JSONObject response;
    EditText phase, knoText,binderAccountNo, officeCode, coName, connectionArea, contractDemand, serviceStatus, sanctionedLoad, subdivision, conName, address;
    EditText tariffCode;
    /**
     * Success dialog and its builder, rebuilt on every successful response.
     */
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;


    /**
     * Sends the details request for the current kno and shows the server's response.
     */
    private void fetchDetails() {
        // GET query built from the session's consumer id, the "kno" intent extra, flag=1 and a _V
        // value from CryptoUtils.getEncodedTimestamp.
        String url = "https://power-board.example/mobilelistener.aspx?method=7&consumerid=" + SessionManager.getInstance(this).getConsumerId() + "&kno=" + getIntent().getStringExtra("kno") + "&flag=1&_V=" + CryptoUtils.getEncodedTimestamp();
        NetworkConfigs.createDefaultConnectionConfig().get(this, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String body = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(body);
                    // Only the first entry of "Data" is read; an empty array or a missing key
                    // throws JSONException and lands in the catch below.
                    JSONArray data = json.getJSONArray("Data");
                    response = data.getJSONObject(0);
                    // Status "1" (exact match) means success: a non-cancelable dialog shows the
                    // server's message, and its OK button is the only way onward. Any other status
                    // toasts the message and stays on this screen.
                    if (response.getString("Status").equals("1")) {
                        dialogBuilder = new AlertDialog.Builder(AccountDetails.this);
                        dialogBuilder.setMessage(response.getString("Response"));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // openProfile finishes this activity, so the dialog is dismissed
                                // before it.
                                openProfile();
                            }
                        });
                        dialog = dialogBuilder.create();
                        dialog.show();
                    } else {
                        DialogUtils.showToast(response.getString("Response"), AccountDetails.this, false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", AccountDetails.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogUtils.showToast("Internet Connection Speed is Too Slow", AccountDetails.this, false);
            }
        });
    }

    /**
     * Replaces this screen with ConsumerProfile; finish() removes AccountDetails from the back
     * stack.
     */
    private void openProfile() {
        startActivity(new Intent(this, ConsumerProfile.class));
        finish();
    }

    /**
     * Binds the views and fills them from the model passed in the intent.
     */
    @SuppressLint("SetTextI18n")
    private void fillDetails() {
        // Also binds backButton, which setupBackButton uses, so this method must run first.
        backButton =(ImageView)findViewById(R.id.image);
        sanctionedLoad = findViewById(R.id.sanctionedload);
        heading = findViewById(R.id.headingTxtVw);
        binderAccountNo=findViewById(R.id.binacc_no);
        connectionArea=findViewById(R.id.connectionarea);
        officeCode=findViewById(R.id.office_code);
        contractDemand=findViewById(R.id.contract_demand);
        phase=findViewById(R.id.phase);
        coName=findViewById(R.id.COName);
        EditText tariffCategory=findViewById(R.id.TariffCategory);
        serviceStatus=findViewById(R.id.service_status);
        knoText=findViewById(R.id.kno);
        conName=findViewById(R.id.con_name);
        subdivision=findViewById(R.id.subdivision);
        tariffCode=findViewById(R.id.TariffCode);
        address=findViewById(R.id.address);
        heading.setText("View Details");
        // The launching intent must carry a ConsumerModel under "model"; otherwise account is null
        // and the first getter below throws.
        account = (ConsumerModel) getIntent().getSerializableExtra("model");

        knoText.setText(account.getKno());
        subdivision.setText(account.getSubdivision());
        binderAccountNo.setText(account.getBinderAccountNo());
        conName.setText(account.getConName());
        // Address parts are joined by commas, e.g. "A", "B", "C" gives "A,B,C"; a null part
        // appears as the text "null".
        address.setText(account.getAddressPart1()+","+account.getAddressPart2()+","+account.getAddressPart3());

        connectionArea.setText(account.getConnectionArea());
        tariffCode.setText(account.getTariffCode());
        sanctionedLoad.setText(account.getSanctionedLoad());
        serviceStatus.setText(account.getServiceStatus());
        phase.setText(account.getPhase());
        officeCode.setText(account.getOfficeCode());
        coName.setText(account.getCoName());
        contractDemand.setText(account.getContractDemand());

    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Order matters: setContentView comes before any findViewById, and fillDetails comes
        // before setupBackButton.
        fillDetails();
        setupBackButton();




    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_download:
                // The mere presence of the "activity" extra selects the server request; its value
                // is not read. Without it, "details" equal to "account" (ignoring case) opens
                // PersonalDetails with the kno and model, and any other value does nothing.
                if (getIntent().hasExtra("activity"))
                    fetchDetails();
                else {
                    if (getIntent().getStringExtra("details").equalsIgnoreCase("account")) {
                        startActivity(new Intent(this, PersonalDetails.class).putExtra("kno", account.getKno()).putExtra("model", account));
                    }
                }
                // Returning true marks the download item as handled in every branch.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
