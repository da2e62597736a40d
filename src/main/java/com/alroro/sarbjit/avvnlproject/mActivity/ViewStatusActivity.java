/*
 * Shows one service request, passed in as a serialized ComplaintStatusItem, in a read-only form.
 * onCreate binds the shared consumer fields, then uses the request's Type ("1" to "7") to show and
 * fill only the section for that request kind, and finally fills the reply and status fields.
 * showRegistrationDialog builds a confirmation dialog whose message and document text depend on
 * the request type, and its OK button closes both the dialog and the calling activity. The only
 * path into that dialog in this class is the click listener on doneImage.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ComplaintStatusItem;

public class ViewStatusActivity extends AppCompatActivity {
    /**
     * One section per request kind; onCreate makes at most one of them visible.
     */
    LinearLayout billLayout, meterChangeLayout, disconnectionLayout, reconnectionLayout, loadChangeLayout, nameChangeLayout,
            categoryLayout;
    EditText subdivisionNameEdt, subdivisionCodeEdt, binderNoEdt, accountNoEdt, consumerNameEdt,
            sanctionedLoadEdt, remarkEdt;
    EditText meterReasonEdt, meterRemarkEdt, natureEdt, reasonEdt, reconnectionEdt, loadNatureEdt, loadLoadEdt, loadEdt;
    EditText applicantTypeEdt, applicantNameEdt, authorisedNameEdt, authorisedDesignationEdt, genderEdt, fatherNameEdt;
    EditText newTariffEdt, subCategoryEdt;
    EditText replyEdt, statusEdt;
    ImageView doneImage;
    TextView heading;
    /**
     * Set from the "model" extra in onCreate and read again later by the doneImage click listener.
     */
    ComplaintStatusItem request;

    @SuppressLint("SetTextI18n")
    void showRegistrationDialog(final String messageNo, String requestType, final Context context) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);

        TextView tvBeforeNo = (TextView) dialog.findViewById(R.id.before_request);
        // Compares the raw type string, so a type with surrounding spaces, or any type not listed,
        // leaves the layout's default text in place; the checks below trim first.
        switch (requestType) {
            case "1":
                tvBeforeNo.setText("Dear customer, your Request for Bill Correction has been registered successfully with request number :");
                break;
            case "2":
                tvBeforeNo.setText("Dear customer, your Request for Meter Change has been registered successfully with request number :");
                break;
            case "3":
                tvBeforeNo.setText("Dear customer, your Request for Disconnection has been registered successfully with request number :");
                break;
            case "4":
                tvBeforeNo.setText("Dear customer, your Request for Reconnection has been registered successfully with request number :");
                break;
            case "5":
                tvBeforeNo.setText("Dear customer, your Request for Load Change has been registered successfully with request number :");
                break;
            case "6":
                tvBeforeNo.setText("Dear customer, your Request for Name Change has been registered successfully with request number :");
                break;
            case "7":
                tvBeforeNo.setText("Dear customer, your Request for Category Change has been registered successfully with request number :");
                break;
        }
        final TextView appNo = (TextView) dialog.findViewById(R.id.requestId);
        appNo.setText(messageNo);
        // Types "5" and "6" share one document text, "2" and "3" share another, "7" uses a third,
        // and "1" and "4" keep whatever text the layout gives.
        if (requestType.trim().equalsIgnoreCase("5")) {
            TextView docs = (TextView) dialog.findViewById(R.id.docs);
            docs.setText(context.getResources().getString(R.string.documents_name_category));
        }
        if (requestType.trim().equalsIgnoreCase("2") || requestType.trim().equalsIgnoreCase("3")) {
            TextView docs = (TextView) dialog.findViewById(R.id.docs);
            docs.setText(context.getResources().getString(R.string.documents_dis_reconnect));
        }
        if (requestType.trim().equalsIgnoreCase("6")) {
            TextView docs = (TextView) dialog.findViewById(R.id.docs);
            docs.setText(context.getResources().getString(R.string.documents_name_category));
        }
        if (requestType.trim().equalsIgnoreCase("7")) {
            TextView docs = (TextView) dialog.findViewById(R.id.docs);
            docs.setText(context.getResources().getString(R.string.documents_shift));
        }
        // Type "10" has no case in the switch; the number is placed in the message line and the
        // number field is blanked, so the dialog shows messageNo only once.
        if (requestType.trim().equalsIgnoreCase("10")) {
            TextView complaintFor = (TextView) dialog.findViewById(R.id.before_request);
            complaintFor.setText(messageNo);
            appNo.setText("");

            TextView docs = (TextView) dialog.findViewById(R.id.docs);
            docs.setText(context.getResources().getString(R.string.documents_shift));
        }

        Button ok = (Button) dialog.findViewById(R.id.btnOkay);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                // The dialog is dismissed before the activity finishes, so it is not left attached
                // to a closing window.
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_status);

        // The header image simply closes this screen and returns to whatever started it.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        heading = findViewById(R.id.headingTxtVw);
        heading.setText("View Request Status");
        subdivisionNameEdt = findViewById(R.id.subdivisionname);
        subdivisionCodeEdt = findViewById(R.id.subdivisioncode);
        binderNoEdt = findViewById(R.id.binderno);
        accountNoEdt = findViewById(R.id.accountno);
        consumerNameEdt = findViewById(R.id.consumername);
        sanctionedLoadEdt = findViewById(R.id.sanctionedload);
        // Hidden for every request type; it is never filled here.
        sanctionedLoadEdt.setVisibility(View.GONE);

        billLayout = findViewById(R.id.billLayout);
        remarkEdt = findViewById(R.id.remark);

        meterChangeLayout = findViewById(R.id.mtrChngLayout);
        meterReasonEdt = findViewById(R.id.mtrReasonEdtVw);
        meterRemarkEdt = findViewById(R.id.mtrRmkEdtVw);

        disconnectionLayout = findViewById(R.id.dissLayout);
        natureEdt = findViewById(R.id.natEdtVw);
        reasonEdt = findViewById(R.id.reasonEdtVw);


        reconnectionLayout = findViewById(R.id.recontLayout);
        reconnectionEdt = findViewById(R.id.recontEdtVw);


        loadChangeLayout = findViewById(R.id.loadLayout);
        loadNatureEdt = findViewById(R.id.loadNatEdtVw);
        loadLoadEdt = findViewById(R.id.loadLoadEdtVw);
        loadEdt = findViewById(R.id.loadEdtVw);

        nameChangeLayout = findViewById(R.id.nameLayout);
        applicantTypeEdt = findViewById(R.id.appTypeEdtVw);
        applicantNameEdt = findViewById(R.id.nameEdtVw);
        authorisedNameEdt = findViewById(R.id.nameASEdtVw);
        authorisedDesignationEdt = findViewById(R.id.desASEdtVw);
        genderEdt = findViewById(R.id.genderEdtVw);
        fatherNameEdt = findViewById(R.id.fatherEdtVw);


        categoryLayout = findViewById(R.id.catLayout);
        newTariffEdt = findViewById(R.id.newTariffEdtVw);
        subCategoryEdt = findViewById(R.id.subCatEdtVw);
        replyEdt = findViewById(R.id.rpyEdtVw);
        statusEdt = findViewById(R.id.statusEdtVw);

        doneImage = findViewById(R.id.doneImgVw);
        ProgressBar progressBar = findViewById(R.id.progress);

        // The caller must put a ComplaintStatusItem under "model"; if it is missing, request is
        // null and the next line throws.
        request = (ComplaintStatusItem) getIntent().getSerializableExtra("model");


        //Set data to views
        subdivisionNameEdt.setText(request.getOfficeName());
        subdivisionCodeEdt.setText(request.getOfficeCode());
        binderNoEdt.setText(request.getBinderCode());
        accountNoEdt.setText(request.getAccountNo());
        consumerNameEdt.setText(request.getConsumerName());

        // Only the section whose Type matches is made visible; any other type value shows none of
        // them, while the common fields above and the reply and status below are still filled.
        if (request.getType().equalsIgnoreCase("1")) {
            //Bill correction
            billLayout.setVisibility(View.VISIBLE);
            remarkEdt.setText(request.getRemarks());
        } else if (request.getType().equalsIgnoreCase("2")) {
            //Meter change
            meterChangeLayout.setVisibility(View.VISIBLE);
            meterReasonEdt.setText(request.getReason());
            meterRemarkEdt.setText(request.getRemarks());
        } else if (request.getType().equalsIgnoreCase("3")) {
            //Disconnection
            disconnectionLayout.setVisibility(View.VISIBLE);
            natureEdt.setText(request.getNature());
            reasonEdt.setText(request.getReason());

        } else if (request.getType().equalsIgnoreCase("4")) {
            //Reconnection
            reconnectionLayout.setVisibility(View.VISIBLE);
            // Only "1" counts as a reconnection; every other value, including an empty one, shows
            // "No".
            if (request.getReconnection().equalsIgnoreCase("1")) {
                reconnectionEdt.setText("Yes");
            } else {
                reconnectionEdt.setText("No");
            }
        } else if (request.getType().equalsIgnoreCase("5")) {
            //Load
            loadChangeLayout.setVisibility(View.VISIBLE);
            loadNatureEdt.setText(request.getNature());
            loadLoadEdt.setText(request.getLoadOrCd());
            loadEdt.setText(request.getRequiredLoadCd());
        } else if (request.getType().equalsIgnoreCase("6")) {
            //Name
            nameChangeLayout.setVisibility(View.VISIBLE);
            applicantTypeEdt.setText(request.getApplicantType());
            applicantNameEdt.setText(request.getApplicantName());
            authorisedNameEdt.setText(request.getAuthorisedSignatory());
            authorisedDesignationEdt.setText(request.getDesignation());
            genderEdt.setText(request.getGender());
            fatherNameEdt.setText(request.getFatherName());
        } else if (request.getType().equalsIgnoreCase("7")) {
            //Category
            categoryLayout.setVisibility(View.VISIBLE);
            newTariffEdt.setText(request.getRequiredTariffCategory());
            subCategoryEdt.setText(request.getRequiredSubTariffCategory());
        }


        // The done image is hidden and the reply and status fields are disabled, so nothing on
        // this screen can be edited or submitted.
        doneImage.setVisibility(View.GONE);
        replyEdt.setEnabled(false);
        replyEdt.setText(request.getReply());
        statusEdt.setEnabled(false);
        statusEdt.setText(request.getRequestStatus());
        // Passes the request's id as the number shown and its type to pick the dialog text;
        // pressing OK in that dialog finishes this activity.
        doneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRegistrationDialog(request.getId(), request.getType(), ViewStatusActivity.this);
            }
        });
    }
}
