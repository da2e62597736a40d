/*
 * Shows the full record of one new-connection application handed in by the caller and offers the
 * next step for it. onCreate reads a serialized NewConnectionItem from the launching intent's
 * "new_connection_model" extra and copies each field into its own TextView. It also joins the
 * address parts into two single lines. The same model then decides whether the update button is
 * shown and, on tap, which screen it opens, passing the item's id as the "id" extra.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.NewConnectionItem;

public class NewConnectionDetailsActivity extends AppCompatActivity {
    /**
     * Each of these views is looked up once in onCreate and written only there; the three groups
     * are plain declarations split for length.
     */
    TextView
            neighbourTxtVw,
            requestTypeTxtVw,
            consumerTypeTxtVw,
            nameTxtVw,
            coNameTxtVw,
            applicantStatusTxtVw,
            genderTxtVw;

    TextView
            mobileTxtVw,
            dobTxtVw,
            localityTxtVw,
            emailTxtVw,
            subLocalityTxtVw,
            connectionAddressTxtVw,
            communicationAddressTxtVw,
            bankNameTxtVw,
            panNoTxtVw;

    TextView
            accountNoTxtVw,
            aadhaarNoTxtVw,
            appliedLoadTxtVw,
            loadTypeTxtVw,
            supplyPurposeTxtVw,
            supplyCharacterTxtVw,
            categoryTxtVw,
            phaseTxtVw,
            requestIdTxtVw,
            connectionStatusTxtVw;

    TextView headingTxtVw;
    Button updateBtn;
    ImageView backImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_details);

        headingTxtVw = findViewById(R.id.headingTxtVw);
        headingTxtVw.setText("New Connection Details");
        backImage = (ImageView) findViewById(R.id.image);
        // The header back arrow just finishes this screen and passes nothing back to the caller.
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The caller must put a NewConnectionItem under this key, because every line below
        // dereferences model without a null check. It is final so the update button's click
        // listener can capture it.
        final NewConnectionItem model = (NewConnectionItem) getIntent().getSerializableExtra("new_connection_model");

        neighbourTxtVw = (TextView) findViewById(R.id.neighbourTxtVw);
        neighbourTxtVw.setText(model.getNeighbourKNo());

        requestTypeTxtVw = (TextView) findViewById(R.id.requestTypeTxtVw);
        requestTypeTxtVw.setText(model.getRequestType());

        consumerTypeTxtVw = (TextView) findViewById(R.id.consumerTypeTxtVw);
        consumerTypeTxtVw.setText(model.getConsumerType());

        nameTxtVw = (TextView) findViewById(R.id.nameTxtVw);
        nameTxtVw.setText(model.getName());

        coNameTxtVw = (TextView) findViewById(R.id.coNameTxtVw);
        coNameTxtVw.setText(model.getCoName());

        applicantStatusTxtVw = (TextView) findViewById(R.id.applicantStatusTxtVw);
        applicantStatusTxtVw.setText(model.getApplicantStatus());

        genderTxtVw = (TextView) findViewById(R.id.genderTxtVw);
        genderTxtVw.setText(model.getApplicantGender());

        mobileTxtVw = (TextView) findViewById(R.id.mobileTxtVw);
        mobileTxtVw.setText(model.getMobileNo());

        dobTxtVw = (TextView) findViewById(R.id.dobTxtVw);
        dobTxtVw.setText(model.getDob());

        localityTxtVw = (TextView) findViewById(R.id.localityTxtVw);
        localityTxtVw.setText(model.getLocalityType());

        emailTxtVw = (TextView) findViewById(R.id.emailTxtVw);
        emailTxtVw.setText(model.getEmailId());

        subLocalityTxtVw = (TextView) findViewById(R.id.subLocalityTxtVw);
        subLocalityTxtVw.setText(model.getSubLocalityType());

        connectionAddressTxtVw = (TextView) findViewById(R.id.connectionAddressTxtVw);
        // Six connection address parts are joined with single spaces in a fixed order: house
        // number, street, area, city, landmark, constituency. The pin code and phone number held
        // on the model are not shown. Java string concatenation turns a null part into the text
        // null, and an empty part still leaves its separating space.
        connectionAddressTxtVw.setText(model.getConnectionHouseNo()+" "+model.getConnectionStreet()+" "+model.getConnectionArea()+" "+model.getConnectionCity()+" "+model.getConnectionLandmark()+" "+model.getConnectionConstituency());

        communicationAddressTxtVw = (TextView) findViewById(R.id.communicationAddressTxtVw);
        // The communication address is built the same way; its district, pin code and phone number
        // are left out.
        communicationAddressTxtVw.setText(model.getCommunicationHouseNo()+" "+model.getCommunicationStreet()+" "+model.getCommunicationArea()+" "+model.getCommunicationCity()+" "+model.getCommunicationLandmark()+" "+model.getCommunicationConstituency());

        bankNameTxtVw = (TextView) findViewById(R.id.bankNameTxtVw);
        bankNameTxtVw.setText(model.getBankName());

        panNoTxtVw = (TextView) findViewById(R.id.panNoTxtVw);
        panNoTxtVw.setText(model.getPanNo());

        accountNoTxtVw = (TextView) findViewById(R.id.accountNoTxtVw);
        accountNoTxtVw.setText(model.getAccountNo());

        aadhaarNoTxtVw = (TextView) findViewById(R.id.aadhaarNoTxtVw);
        aadhaarNoTxtVw.setText(model.getAadharNo());

        appliedLoadTxtVw = (TextView) findViewById(R.id.appliedLoadTxtVw);
        appliedLoadTxtVw.setText(model.getAppliedLoad());

        loadTypeTxtVw = (TextView) findViewById(R.id.loadTypeTxtVw);
        loadTypeTxtVw.setText(model.getLoadType());

        supplyPurposeTxtVw = (TextView) findViewById(R.id.supplyPurposeTxtVw);
        supplyPurposeTxtVw.setText(model.getSupplyPurpose());

        supplyCharacterTxtVw = (TextView) findViewById(R.id.supplyCharacterTxtVw);
        supplyCharacterTxtVw.setText(model.getSupplyCharacter());

        categoryTxtVw = (TextView) findViewById(R.id.categoryTxtVw);
        categoryTxtVw.setText(model.getCategory());

        phaseTxtVw = (TextView) findViewById(R.id.phaseTxtVw);
        phaseTxtVw.setText(model.getPhase());

        requestIdTxtVw = (TextView) findViewById(R.id.requestIdTxtVw);
        requestIdTxtVw.setText(model.getRequestId());

        connectionStatusTxtVw = (TextView) findViewById(R.id.connectionStatusTxtVw);
        connectionStatusTxtVw.setText(model.getConnectionStatus());

        updateBtn = (Button) findViewById(R.id.updateBtn);
        // Because && binds tighter than ||, this reads as Pending OR (Approved AND govt flag "1"
        // AND released flag "0"). Example: status " Approved " with flags "1" and "0" trims to
        // Approved, so the button shows. Approved with released flag "1" hides it. Pending shows
        // it whatever the flags are. Comparisons are trimmed and case-sensitive. The status must
        // be non-null, and so must both flags whenever the status is not Pending.
        updateBtn.setVisibility(model.getConnectionStatus().trim().equals("Pending") || model.getConnectionStatus().trim().equals("Approved") && model.getIsGovtConnection().trim().equals("1") && model.getIsConnectionReleased().trim().equals("0") ? View.VISIBLE : View.GONE);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These branches mirror the visibility rule exactly, so a visible button always
                // leads to one of the two screens.
                if (model.getConnectionStatus().trim().equals("Pending")) {
                    Intent intent = new Intent(getApplicationContext(), UpdateNewConnectionActivity.class);
                    intent.putExtra("id", model.getId());
                    startActivity(intent);
                    // This screen is finished after the update form opens, so backing out of the
                    // form skips these details.
                    finish();
                } else if (model.getConnectionStatus().trim().equals("Approved")) {
                    if (model.getIsGovtConnection().trim().equals("1") && model.getIsConnectionReleased().trim().equals("0")) {
                        Intent i = new Intent(getApplicationContext(), ConnectionReleaseActivity.class);
                        i.putExtra("id", model.getId());
                        // Unlike the Pending branch, this screen stays open beneath the release
                        // screen.
                        startActivity(i);
                    }
                }
            }
        });
    }
}
