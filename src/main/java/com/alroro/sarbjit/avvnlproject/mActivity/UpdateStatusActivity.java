/*
 * Shows one complaint received as a serialized Complaint under the intent extra "model" and lets a
 * user with role "7" close it with a reply. onCreate fills the read-only header fields and reveals
 * the one detail section that matches the complaint's category type, "1" to "7". It then sets the
 * visibility and editability of the reply and status fields from the session role and the
 * complaint's status. Tapping the done image checks connectivity, then validateReply, then calls
 * sendStatusUpdate. sendStatusUpdate sends a GET request that marks the complaint "closed" and, on
 * a Status of "1", sets the static flag ComplaintListActivity.needsReload before showing the
 * server's message.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.Complaint;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateStatusActivity extends AppCompatActivity {
    TextView headingView;
    /**
     * These header fields are filled straight from the model in onCreate. The sanctioned-load
     * field is hidden right after lookup and is never filled.
     */
    EditText subdivisionName, subdivisionCode, binderNo, accountNumber, consumerName, sanctionedLoadInput;
    /**
     * These are the seven category sections. onCreate makes at most one of them visible, chosen by
     * model.getCategoryType().
     */
    LinearLayout billLayout, meterChangeLayout, disconnectionLayout, reconnectionLayout, loadLayout, nameLayout, categoryLayout;
    EditText remarkInput, meterReasonInput, meterRemarkInput, natureInput, reasonInput, reconnectionInput, loadNatureInput, loadLoadInput, loadInput,
            applicationTypeInput, nameInput, nameAsInput, designationAsInput, genderInput, fatherNameInput, newTariffInput, subCategoryInput;
    /**
     * The complaint read from the intent in onCreate. Every later step, including the id sent by
     * sendStatusUpdate, reads from this one object.
     */
    Complaint model;
    EditText replyInput, statusInput;
    ImageView doneImage;
    ProgressBar progressBar;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_status);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headingView = findViewById(R.id.headingTxtVw);
        subdivisionName = findViewById(R.id.subdivisionname);
        subdivisionCode = findViewById(R.id.subdivisioncode);
        binderNo = findViewById(R.id.binderno);
        accountNumber = findViewById(R.id.accountno);
        consumerName = findViewById(R.id.consumername);
        sanctionedLoadInput = findViewById(R.id.sanctionedload);
        sanctionedLoadInput.setVisibility(View.GONE);
        billLayout = findViewById(R.id.billLayout);
        remarkInput = findViewById(R.id.remark);
        meterChangeLayout = findViewById(R.id.mtrChngLayout);
        meterReasonInput = findViewById(R.id.mtrReasonEdtVw);
        meterRemarkInput = findViewById(R.id.mtrRmkEdtVw);
        disconnectionLayout = findViewById(R.id.dissLayout);
        natureInput = findViewById(R.id.natEdtVw);
        reasonInput = findViewById(R.id.reasonEdtVw);
        reconnectionLayout = findViewById(R.id.recontLayout);
        reconnectionInput = findViewById(R.id.recontEdtVw);
        loadLayout = findViewById(R.id.loadLayout);
        loadNatureInput = findViewById(R.id.loadNatEdtVw);
        loadLoadInput = findViewById(R.id.loadLoadEdtVw);
        loadInput = findViewById(R.id.loadEdtVw);
        nameLayout = findViewById(R.id.nameLayout);
        applicationTypeInput = findViewById(R.id.appTypeEdtVw);
        nameInput = findViewById(R.id.nameEdtVw);
        nameAsInput = findViewById(R.id.nameASEdtVw);
        designationAsInput = findViewById(R.id.desASEdtVw);
        genderInput = findViewById(R.id.genderEdtVw);
        fatherNameInput = findViewById(R.id.fatherEdtVw);
        categoryLayout = findViewById(R.id.catLayout);
        newTariffInput = findViewById(R.id.newTariffEdtVw);
        subCategoryInput = findViewById(R.id.subCatEdtVw);
        replyInput = findViewById(R.id.rpyEdtVw);
        statusInput = findViewById(R.id.statusEdtVw);
        doneImage = findViewById(R.id.doneImgVw);
        progressBar = findViewById(R.id.progress);
        headingView.setText("Update Status");
        // Every later line dereferences model and its string getters, so the launching code must
        // put a Complaint under "model" with category type, status and role-dependent fields set.
        model = (Complaint) getIntent().getSerializableExtra("model");
        subdivisionName.setText(model.getSubdivisionName());
        subdivisionCode.setText(model.getSubdivisionCode());
        binderNo.setText(model.getBinderNo());
        accountNumber.setText(model.getAccountNumber());
        consumerName.setText(model.getConsumerName());
        // Show the detail section matching the complaint's category
        if (model.getCategoryType().equalsIgnoreCase("1")) {
            billLayout.setVisibility(View.VISIBLE);
            remarkInput.setText(model.getRemark());
        } else if (model.getCategoryType().equalsIgnoreCase("2")) {
            meterChangeLayout.setVisibility(View.VISIBLE);
            meterReasonInput.setText(model.getReason());
            meterRemarkInput.setText(model.getRemark());
        } else if (model.getCategoryType().equalsIgnoreCase("3")) {
            disconnectionLayout.setVisibility(View.VISIBLE);
            natureInput.setText(model.getNature());
            reasonInput.setText(model.getReason());
        } else if (model.getCategoryType().equalsIgnoreCase("4")) {
            reconnectionLayout.setVisibility(View.VISIBLE);
            // Any reconnection value other than "1", ignoring case, is shown as "No".
            if (model.getReconnection().equalsIgnoreCase("1")) {
                reconnectionInput.setText("Yes");
            } else {
                reconnectionInput.setText("No");
            }
        } else if (model.getCategoryType().equalsIgnoreCase("5")) {
            loadLayout.setVisibility(View.VISIBLE);
            loadNatureInput.setText(model.getNature());
            loadLoadInput.setText(model.getLoadLoad());
            loadInput.setText(model.getNewLoad());
        } else if (model.getCategoryType().equalsIgnoreCase("6")) {
            nameLayout.setVisibility(View.VISIBLE);
            applicationTypeInput.setText(model.getApplicationType());
            nameInput.setText(model.getName());
            nameAsInput.setText(model.getNameAs());
            designationAsInput.setText(model.getDesignationAs());
            genderInput.setText(model.getGender());
            fatherNameInput.setText(model.getFatherName());
        } else if (model.getCategoryType().equalsIgnoreCase("7")) {
            categoryLayout.setVisibility(View.VISIBLE);
            newTariffInput.setText(model.getNewTariff());
            // For a category type outside "1" to "7", none of these sections is made visible here.
            subCategoryInput.setText(model.getSubCategory());
        }

        // Only users with role "7" can close a complaint
        if (SessionManager.getInstance(this).getUserRole().equalsIgnoreCase("7")) {
            doneImage.setVisibility(View.VISIBLE);
            // For role "7", the status field appears only on a complaint that is already closed.
            // On an open one it stays hidden, since closing is the only update offered.
            if (model.getStatus().equalsIgnoreCase("Closed")) {
                statusInput.setVisibility(View.VISIBLE);
            } else {
                statusInput.setVisibility(View.GONE);
            }
        } else {
            doneImage.setVisibility(View.GONE);
        }

        // The result forms a small matrix. On an open complaint with role "7", reply and status
        // stay editable and empty, ready for typing. On an open complaint with any other role,
        // both are disabled and filled from the model. On a closed complaint, both are disabled
        // and filled for every role.
        if (!model.getStatus().equalsIgnoreCase("Closed")) {
            if (!SessionManager.getInstance(this).getUserRole().equalsIgnoreCase("7")) {
                replyInput.setEnabled(false);
                replyInput.setText(model.getReply());
                statusInput.setEnabled(false);
                statusInput.setText(model.getStatus());
            }
        } else {
            replyInput.setEnabled(false);
            replyInput.setText(model.getReply());
            statusInput.setEnabled(false);
            statusInput.setText(model.getStatus());
        }
        doneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, only an alert dialog appears, and validation and the request
                // are skipped.
                if (NetworkUtils.isNetworkConnected(UpdateStatusActivity.this)) {
                    if (validateReply()) {
                        sendStatusUpdate();
                    }
                } else {
                    DialogUtils.showMessageDialog("Alert!", "No Internet Connection", UpdateStatusActivity.this);
                }
            }
        });
    }

    private void sendStatusUpdate() {
        progressBar.setVisibility(View.VISIBLE);
        String userId = SessionManager.getInstance(this).getUserId();
        String ID = model.getId();
        // The requested status is always the literal "closed", so it is put into the URL without
        // encoding, while the user id and complaint id are passed through Uri.encode.
        String status = "closed";
        String response = replyInput.getText().toString().trim();
        String url = "https://portal.example/mobilelistener.aspx?method=31&userid=" + Uri.encode(userId) + "&id=" + Uri.encode(ID) + "&requeststatus=" + status + "&" + "_V=" + CryptoUtils.getEncodedTimestamp();
        // the typed reply goes as params, which the client encodes; in the URL string an "&" or "#" in it would split the query
        NetworkConfigs.createDefaultConnectionConfig().get(UpdateStatusActivity.this, url, new RequestParams("response", response), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The progress bar is hidden in both callbacks, so it stays visible until the
                // request finishes either way.
                progressBar.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, "UTF-8");
                    // This local JSONObject shadows the outer reply string, which was already
                    // handed to RequestParams.
                    JSONObject response = new JSONObject(result);
                    JSONArray Data = response.getJSONArray("Data");
                    JSONObject jsonObject = Data.getJSONObject(0);
                    String Status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Response");
                    // Unlike the new-connection screen, Status is compared ignoring case here.
                    if (Status.equalsIgnoreCase("1")) {
                        // The flag is set before the dialog and only on success. A rejected close
                        // leaves the flag untouched.
                        ComplaintListActivity.needsReload = true;
                        DialogUtils.showYesDialog(null, message, UpdateStatusActivity.this);
                    } else {
                        DialogUtils.showMessageDialog("Alert!", message, UpdateStatusActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Server Error", UpdateStatusActivity.this, false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showToast("Server Error", UpdateStatusActivity.this, false);
            }
        });
    }

    /**
     * Trims the reply first, so a reply made only of spaces fails. On failure the error and focus
     * go to the reply field and false is returned, which stops the request in the done-image
     * listener.
     */
    private boolean validateReply() {
        String reply = replyInput.getText().toString().trim();
        if (reply.equalsIgnoreCase("")) {
            replyInput.setError("Please enter a reply for updating status of Complaint");
            replyInput.requestFocus();
            return false;
        }
        return true;
    }
}
