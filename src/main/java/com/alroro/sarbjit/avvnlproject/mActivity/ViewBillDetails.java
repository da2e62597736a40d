/*
 * Shows one bill passed in by the launching screen as JSON, and lets the user fetch that bill's
 * PDF. onCreate sets the layout and toolbar, then loadBill reads the "billdata" extra, takes the
 * first entry of its "Data" array and fills the text views. bindListeners then wires views that
 * loadBill looked up, so loadBill must run first. A tap on the bill button sends a GET request
 * with the account number and transaction id. The reply is kept in the static pdfResponse: a reply
 * that mentions ".pdf" goes to PdfNewActivity as a file name and URL, and any other reply is shown
 * in a dialog.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBillDetails extends AppCompatActivity {

    Context context;
    ImageView imageView;
    TextView headingView,amountPayView,dueDateView,billNoView,transactionView,knoView,officeCodeView,monthView,yearView,amountView,statusView;
    Button billButton;
    /**
     * Copied from the first "Data" entry only when its Status is "1"; otherwise they stay null,
     * and the matching text views show empty text.
     */
    String kno,officeCode,billMonth,billYear,transactionId,dueDate,billNo,payableAmount,paymentStatus,billAmount;
    ProgressBar progressBar;
    /**
     * Raw body of the last PDF request; being static, it outlives this screen and every instance
     * shares it.
     */
    public static String pdfResponse;

    @SuppressLint("SetTextI18n")
    private void loadBill(){
        try {
            JSONObject jsonObject1 = new JSONObject(getIntent().getStringExtra("billdata"));
            JSONArray jsonArray = jsonObject1.getJSONArray("Data");
            // Only the first entry is read; an empty array throws JSONException and lands in the
            // catch below.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // Status is compared as the string "1", so any other value leaves every bill field
            // unset.
            if(jsonObject.getString("Status").equals("1")){
                kno = jsonObject.getString("KNo");
                officeCode = jsonObject.getString("OfficeCode");
                billMonth = jsonObject.getString("BillMonth");
                billYear = jsonObject.getString("BillYear");
                transactionId = jsonObject.getString("TransactionID");
                dueDate = jsonObject.getString("DueDate");
                billNo = jsonObject.getString("BillNo");
                payableAmount = jsonObject.getString("PayableAmount");
                paymentStatus = jsonObject.getString("PaymentStatus");
                billAmount = jsonObject.getString("BillAmount");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // finish() only asks for the screen to close, so the view lookups and setText calls
            // below still run.
            finish();
        }
        // The response handler in downloadPdf uses this field for its intent and dialog, so it
        // must be set before any download starts; onCreate ensures that by calling loadBill before
        // bindListeners.
        context = this;
        progressBar = findViewById(R.id.progress);
        headingView = findViewById(R.id.headingTxtVw);
        billButton = findViewById(R.id.bill);
        imageView = findViewById(R.id.image);
        Button paymentButton = findViewById(R.id.payment);
        amountPayView = findViewById(R.id.amount_pay);
        dueDateView = findViewById(R.id.due_date);
        billNoView = findViewById(R.id.bill_no);
        transactionView = findViewById(R.id.transaction);
        knoView = findViewById(R.id.kno);
        officeCodeView = findViewById(R.id.office_code);
        monthView = findViewById(R.id.month);
        yearView = findViewById(R.id.year);
        amountView = findViewById(R.id.amount);
        statusView = findViewById(R.id.status);

        headingView.setText("View Bill");
        amountPayView.setText(payableAmount);
        dueDateView.setText(dueDate);
        billNoView.setText(billNo);
        transactionView.setText(transactionId);
        knoView.setText(kno);
        officeCodeView.setText(officeCode);
        monthView.setText(billMonth);
        yearView.setText(billYear);
        amountView.setText(billAmount);
        statusView.setText(paymentStatus);
    }

    private void bindListeners() {
        // Each tap starts a new request, and nothing blocks a second tap while one is still
        // running.
        billButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownload();
            }
        });
        // The image works as a back arrow and closes this screen.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void downloadPdf() {
        progressBar.setVisibility(View.VISIBLE);
        // kno and transactionId are joined in as they are, without URL encoding; with kno "123"
        // and transaction id "T9" the query starts "?DownloadAccount=123&TransactionID=T9&_V=",
        // followed by the CryptoUtils value.
        String url = "https://utility.example/MobViewBillPDF.aspx"+"?DownloadAccount="+kno+"&TransactionID="+transactionId+"&_V="+ CryptoUtils.getEncodedTimestamp();
        System.out.println("Url = "+url);
        AsyncHttpClient client = NetworkConfigs.createDefaultConnectionConfig();
        // The callbacks below change views, which relies on loopj delivering them on the UI thread
        // where this handler is created.
        client.get(ViewBillDetails.this, url,new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                // Every failure, whether an error status or a timeout, gets this same toast.
                DialogUtils.showToast("Internet Connection Speed is Too Slow", ViewBillDetails.this, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Java guarantees UTF-8 support, so the catch below is not expected to run.
                    pdfResponse = new String(responseBody, "UTF-8");
                    progressBar.setVisibility(View.GONE);
                    // The server answers with a relative PDF path, or with a message to show
                    if(pdfResponse.toLowerCase().contains(".pdf")){
                        // The match ignores case, so a reply such as "Bills/123.PDF" also counts;
                        // that relative path is added to the end of the server base URL and is
                        // also sent on as "file_name".
                        String url = "https://utility.example/"+pdfResponse;
                        System.out.println("pdf url = "+url);
                        System.out.println("pdf response  = "+pdfResponse);
                        startActivity(new Intent(context,PdfNewActivity.class).putExtra("file_name",pdfResponse).putExtra("url",url));
                    }else {
                        // Any other reply text is shown to the user unchanged, as the dialog
                        // message.
                        DialogUtils.showMessageDialog("Alert!",pdfResponse,context);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Entry point for the bill button; the download itself happens in downloadPdf.
     */
    private void startDownload() {
        downloadPdf();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadBill, because its findViewById calls search this
        // content view.
        setContentView(R.layout.view_bill_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadBill();
        bindListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download) {
            // The download item is consumed here with no further action; every other item goes to
            // the default handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
