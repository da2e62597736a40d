/*
 * Runs a five-step form that files a request for a new electricity connection. The user first
 * types a 12-character neighbour K No. fetchKnoDetails checks it with the server, and only a
 * Status of "1" reveals the request-type panel and the Next control. From then on, Next validates
 * the visible step before showing the next scroll view and moving navigationBar. Positions 0 to 4
 * stand for request type, personal, address, other (bank and ID) and connection details. On step 4
 * the label reads "Submit", and submitConnectionRequest packs every field into one query string.
 * All state lives in view fields, and onCreate must bind them before any handler runs.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.library.NavigationBar;
import com.library.StepIndicator;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.KeyboardUtils;
import com.alroro.sarbjit.avvnlproject.utils.MobileNumberValidator;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every widget as a field because the validators, the URL builder and the many listeners all
 * run after onCreate returns and must reach the same views. Each field is null until onCreate
 * binds it with findViewById.
 */
public class NewConnectionActivity extends AppCompatActivity implements NavigationBar.OnTabSelectedListener, NavigationBar.OnTabClickListener {
    ImageView backImage;
    /**
     * dobView holds the date of birth as its text. The picker writes it as MM/dd/yyyy,
     * validatePersonalDetails treats empty or the literal "DOB*" as unset, and
     * submitConnectionRequest sends the text as the Dob parameter.
     */
    TextView headingView, requestDateView, dobView, previousView, nextView;
    /**
     * firstLayout only gets a keyboard-hiding touch listener. appLayout wraps the request-type
     * panel and stays GONE until the K No lookup returns Status "1".
     */
    LinearLayout firstLayout, appLayout;
    /**
     * These fields hold the connection address plus the contact and ID inputs. The fields whose
     * names end in 1 are the communication address; when sameCheckBox is checked, they receive
     * copies of the connection-address values.
     */
    EditText kNoEditText, nameEditText, coNameEditText, mobileEditText, emailEditText,
            streetEditText, areaEditText, landmarkEditText, constituencyEditText, pinEditText,
            phoneEditText, accountEditText, aadhaarEditText, appLoadEditText, landmark1EditText,
            constituency1EditText, pin1EditText,panEditText,bankEditText;

    /**
     * Organisation, single/multiple applicant and gender choices. submitConnectionRequest reads
     * the label text of the checked button in each group, so each group must have a checked button
     * by then.
     */
    RadioGroup orgGroup, appGroup, genderGroup;
    /**
     * sameCheckBox links the two address blocks. govCheckBox and seasonalCheckBox become the "1"
     * or "0" values of isGovtConnection and Isseasonal in the submit URL.
     */
    CheckBox sameCheckBox, govCheckBox, seasonalCheckBox;
    /**
     * currentDate is today's date as MM-dd-yyyy and is shown as the request date. cityName and
     * connectionArea are read from the K No lookup result when its Status is "1".
     */
    private String currentDate, cityName, connectionArea;
    /**
     * The bar's current position, 0 to 4, is what the previous and next handlers branch on to
     * decide which step is showing.
     */
    NavigationBar navigationBar;
    /**
     * There is one scroll view per step. After any navigation exactly one of them is VISIBLE, in
     * the order application, personal, address, other, connection.
     */
    ScrollView appDetailsScroll, personalDetailsScroll, otherDetailsScroll,
            addressDetailsScroll, connectionDetailsScroll;

    /**
     * These are dropdown text fields. getText() holds the chosen item's text, and an empty string
     * means nothing was chosen, which the validators reject.
     */
    MaterialBetterSpinner applicantSpinner, localitySpinner, districtSpinner,
            citySpinner, district1Spinner, city1Spinner,
            purposeSpinner, categorySpinner, phaseSpinner,requestTypeSpinner,
            subLocalSpinner,applicantTypeSpinner;
   /**
    * The connection address's house, village and phone inputs, plus the communication-address
    * copies ending in 1. The copies are disabled while sameCheckBox is checked.
    */
   EditText houseEditText,street1EditText,area1EditText,villageEditText,village1EditText,
            house1EditText,phone1EditText;
    /**
     * validateButton is disabled together with the K No field once the lookup succeeds. This keeps
     * the checked number unchanged until submit sends it as neighbourkno.
     */
    Button validateButton;
    /**
     * Made visible when either request starts. Both callback handlers hide it again, whichever
     * outcome arrives.
     */
    ProgressBar progressBar;

  public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Sends the neighbour K No for checking. The validate button calls this only after validateKNo
     * has passed and NetworkUtils reports a connection. A success unlocks the rest of the form.
     */
    private void fetchKnoDetails() {
      progressBar.setVisibility(View.VISIBLE);
        // The K No is trimmed and URI-encoded so that spaces or symbols cannot break the query
        // string. method=4 here and method=34 in submitConnectionRequest tell apart the two calls
        // to the same page.
        String fetchKnoDetailsUrl = "https://utility-portal.example/mobilelistener.aspx?method=4&" +
                "kno=" + Uri.encode(kNoEditText.getText().toString().trim()) +
                "&_V=" + CryptoUtils.getEncodedTimestamp();

        // The anonymous callback has two overrides. One only hides the progress bar and shows a
        // slow-connection toast. The other decodes the response body as JSON and acts on its
        // Status.
        NetworkConfigs.createDefaultConnectionConfig().get(getApplicationContext(), fetchKnoDetailsUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                // This handler does not look at the status code or the throwable. It always shows
                // the same slow-connection toast and leaves the form as it was, so the user can
                // press validate again.
                DialogUtils.showToast("Internet Connection Speed is Too Slow",NewConnectionActivity.this,false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                progressBar.setVisibility(View.GONE);

                // Starts as an empty string so it is definitely assigned. It is only read inside
                // the try block.
                String responseJSON = "";
                try {
                    // The body is decoded as UTF-8 and must be a JSON object whose "Data" array
                    // holds the result object at index 0. A different shape raises JSONException.
                    responseJSON = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseJSON);
                    JSONObject resultObj = jsonObject.getJSONArray("Data").getJSONObject(0);
                    // Status is compared as the string "1". Any other value, such as "0", shows
                    // the server's Response text in a dialog and unlocks nothing, so the user can
                    // correct the K No and retry.
                    if (resultObj.getString("Status").equals("1")) {
                        Toast.makeText(NewConnectionActivity.this,"K.No. validated successfully",
                                Toast.LENGTH_SHORT).show();
                        // Unlock order: reveal the panel, freeze the K No input and its button,
                        // then show Next, which onCreate left INVISIBLE. Without Next the user
                        // could not leave step 0.
                        appLayout.setVisibility(View.VISIBLE);
                        kNoEditText.setEnabled(false);
                        validateButton.setEnabled(false);
                        nextView.setVisibility(View.VISIBLE);
                        // These reads come after the unlock. A missing key therefore still leaves
                        // the form unlocked, with the exception only logged by the catch below.
                        connectionArea = resultObj.getString("ConnectionArea");
                        cityName = resultObj.getString("CityName");

                    } else {
                        DialogUtils.showMessageDialog(null, resultObj.getString("Response"), NewConnectionActivity.this);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    // A malformed body or a missing key is only printed to the log. The user sees
                    // nothing beyond the hidden progress bar.
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * This is to submit connection request
     */
    private void submitConnectionRequest() {
        // Called only from Next on step 4, after validateConnectionDetails passes. Earlier steps
        // must already have passed as well, because the radio lookups below expect a checked
        // button in each group.
        progressBar.setVisibility(View.VISIBLE);
        // getCheckedRadioButtonId gives the id of the checked button, and findViewById turns it
        // back into the view so that its label text can be sent.
        int optionOrg = orgGroup.getCheckedRadioButtonId();
        RadioButton orgRadioBtn = findViewById(optionOrg);

        int optionApp = appGroup.getCheckedRadioButtonId();
        RadioButton appRadioBtn = findViewById(optionApp);

        int optionGender = genderGroup.getCheckedRadioButtonId();
        RadioButton genderRadioBtn = findViewById(optionGender);

        // Each checkbox becomes a string flag: checked gives "1", unchecked gives "0".
        String isGovValue, isSeasonalValue;
        if (govCheckBox.isChecked()) {
            isGovValue = "1";
        } else {
            isGovValue = "0";
        }

        if (seasonalCheckBox.isChecked()) {
            isSeasonalValue = "1";
        } else{
            isSeasonalValue = "0";
        }


        // Every user value goes through Uri.encode. The constants KWH and LT, the empty
        // preferredLanguage and contractDemand values and the 1/0 flags are appended as they are.
        // Values are sent exactly as displayed, so radio labels and dropdown item texts are what
        // the server receives. ConsumerID is SessionManager's consumer id.
        String submitRequestUrl = "https://utility-portal.example/mobilelistener.aspx?method=34&" +
                "ConsumerID=" + Uri.encode(String.valueOf(SessionManager.getInstance(this).getConsumerId())) +
                "&neighbourkno=" + Uri.encode(kNoEditText.getText().toString()) +
                "&RequestType=" + Uri.encode(requestTypeSpinner.getText().toString()) +
                "&ConsumerType=" + Uri.encode(orgRadioBtn.getText().toString()) +
                "&Singlemultiple=" + Uri.encode(appRadioBtn.getText().toString()) +
                "&name=" + Uri.encode(nameEditText.getText().toString()) +
                "&coname=" + Uri.encode(coNameEditText.getText().toString()) +
                "&applicantStatus=" + Uri.encode(applicantSpinner.getText().toString()) +
                "&ApplicantGender=" + Uri.encode(genderRadioBtn.getText().toString()) +
                "&mobileno=" + Uri.encode(mobileEditText.getText().toString()) +
                "&Dob=" + Uri.encode(dobView.getText().toString()) +
                "&localityType=" + Uri.encode(localitySpinner.getText().toString()) +
                "&applicantType=" + Uri.encode(applicantTypeSpinner.getText().toString()) +
                "&emailid=" + Uri.encode(emailEditText.getText().toString()) +
                "&preferredLanguage=" + "" +
                "&subLocalityType=" + Uri.encode(subLocalSpinner.getText().toString()) +
                "&connectionHouseNo=" + Uri.encode(houseEditText.getText().toString()) +
                "&connectionStreet=" + Uri.encode(streetEditText.getText().toString()) +
                "&ConnectionArea=" + Uri.encode(areaEditText.getText().toString()) +
                "&connectionDistrict=" + Uri.encode(districtSpinner.getText().toString()) +
                "&connectionCity=" + Uri.encode(citySpinner.getText().toString()) +
                "&connectionLandmark=" + Uri.encode(landmarkEditText.getText().toString()) +
                "&connectionConstituency=" + Uri.encode(constituencyEditText.getText().toString()) +
                "&connectionPincode=" + Uri.encode(pinEditText.getText().toString()) +
                "&connectionPhoneno=" + Uri.encode(phoneEditText.getText().toString()) +
                "&communicationHouseNo=" + Uri.encode(house1EditText.getText().toString()) +
                "&communicationStreet=" + Uri.encode(street1EditText.getText().toString()) +
                "&communicationArea=" + Uri.encode(area1EditText.getText().toString()) +
                "&communicationDistrict=" + Uri.encode(district1Spinner.getText().toString()) +
                "&communicationCity=" + Uri.encode(city1Spinner.getText().toString()) +
                "&communicationLandmark=" + Uri.encode(landmark1EditText.getText().toString()) +
                "&communicationconstituency=" + Uri.encode(constituency1EditText.getText().toString()) +
                "&communicationPincode=" + Uri.encode(pin1EditText.getText().toString()) +
                "&communicationPhoneno=" + Uri.encode(phone1EditText.getText().toString()) +
                "&bankname=" + Uri.encode(bankEditText.getText().toString()) +
                "&panno=" + Uri.encode(panEditText.getText().toString()) +
                "&accountNo=" + Uri.encode(accountEditText.getText().toString()) +
                "&aadharNo=" + Uri.encode(aadhaarEditText.getText().toString()) +
                "&appliedLoad=" + Uri.encode(appLoadEditText.getText().toString()) +
                "&loadType=" + "KWH" +
                "&SupplyPurpose=" + Uri.encode(purposeSpinner.getText().toString()) +
                "&supplyCharacter=" + "LT" +
                "&isGovtConnection=" + isGovValue+
                "&contractDemand=" +
                "&category=" + Uri.encode(categorySpinner.getText().toString()) +
                "&Phase=" + Uri.encode(phaseSpinner.getText().toString()) +
                "&Isseasonal=" + isSeasonalValue +
                "&_V=" + CryptoUtils.getEncodedTimestamp();
        // Uses the same two-override callback shape as fetchKnoDetails. Only the handling of
        // Status "1" differs.
        NetworkConfigs.createDefaultConnectionConfig().get(getApplicationContext(), submitRequestUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                // After this toast every field keeps its value, so the user can press Submit again
                // on step 4.
                DialogUtils.showToast("Internet Connection Speed is Too Slow",NewConnectionActivity.this,false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Hides the progress bar before parsing, so it also disappears when the body
                // cannot be read.
                progressBar.setVisibility(View.GONE);

                String responseJSON;
                try {
                    responseJSON = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseJSON);
                    JSONObject resultObj = jsonObject.getJSONArray("Data").getJSONObject(0);
                    // Status "1" passes the server's Response text to
                    // ServiceActivity.showSuccessDialog with the fixed argument "10". Any other
                    // status shows the Response in a plain message dialog, and the user stays on
                    // step 4.
                    if (resultObj.getString("Status").equals("1")) {
                        ServiceActivity.showSuccessDialog(resultObj.getString("Response"),
                                "10", NewConnectionActivity.this);
                    } else {
                        DialogUtils.showMessageDialog(null, resultObj.getString("Response"), NewConnectionActivity.this);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    // An unreadable response gets the same toast as a failed request.
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow",NewConnectionActivity.this,false);
                }
            }

        });

    }

    /**
     * This is to validate K.No.
     *
     * @return kNoValid
     */
    private boolean validateKNo() {
        // Starts true and is cleared by the first failing check. A blank field and a wrong length
        // get different messages, and both put focus on the field.
        boolean kNoValid = true;

        if (kNoEditText.getText().toString().trim().length() <= 0) {
            kNoEditText.setError("Please Enter K No");
            kNoEditText.requestFocus();
            kNoValid = false;
        } else if (kNoEditText.getText().toString().trim().length() != 12) {
            // Length is measured after trimming. For example, "123456789012" with spaces around it
            // passes, while "12345" gets this message.
            kNoEditText.setError("Please Enter Valid K No");
            kNoEditText.requestFocus();
            kNoValid = false;
        }
        return kNoValid;
    }

    /**
     * This is to validate address
     * @return validateAddress
     */
    public boolean validateAddress() {
        // Starts false, and only the last branches set it true. The first failing field wins and
        // receives the error and the focus.
        boolean validateAddress = false;

        // Street and area only need to be non-blank here, although their live watchers flag fewer
        // than 3 characters. House, landmark, constituency, pin and phone are not checked by this
        // method.
        if (streetEditText.getText().toString().trim().equalsIgnoreCase("")) {
            streetEditText.setError("Please enter street/mohalla ");
            streetEditText.requestFocus();
        } else if (areaEditText.getText().toString().trim().equalsIgnoreCase("")) {
            areaEditText.setError("Please enter area");
            areaEditText.requestFocus();
        } else if (districtSpinner.getText().toString().equals("")) {
            // Dropdown text is compared untrimmed with "". It is either an item's text or was
            // cleared to empty by the district or locality listeners.
            districtSpinner.setError("Please choose a district.");
            districtSpinner.requestFocus();
        } else if (citySpinner.getText().toString().equals("")) {
            citySpinner.setError("Please choose a city.");
            citySpinner.requestFocus();
        } else if (villageEditText.getVisibility() == View.VISIBLE) {
            // The village may be left empty, but 1 or 2 characters fail. For example, "ab" shows
            // the error, and "abc" passes.
            if (!villageEditText.getText().toString().equals("") && villageEditText.getText().toString().trim().length() < 3) {
                villageEditText.setError("Please enter valid village name.");
                villageEditText.requestFocus();
            } else {
                validateAddress = true;
            }
        } else {
            validateAddress = true;
        }
        return validateAddress;
    }

    /**
     * This is to validate request type
     * @return validateRequestType
     */
    public boolean validateRequestType() {
        // Only checks that some request type was picked. Any item from request_type_array is
        // accepted.
        boolean validateRequestType = false;
        if (requestTypeSpinner.getText().toString().trim().equalsIgnoreCase("")) {
            requestTypeSpinner.setError("Please choose a request type.");
            requestTypeSpinner.requestFocus();
        } else {
            validateRequestType = true;
        }

        return validateRequestType;
    }

    /**
     * This is to validate connection details
     * @return validateConnectionDetails
     */
    public boolean validateConnectionDetails() {
        // Runs when Next is pressed on step 4 and is the last gate before submitConnectionRequest.
        // It checks load, purpose, category and phase in that order.
        boolean validateConnectionDetails = false;

        // The applied load must be non-blank and not equal to zero. "0" and "0.0" both fail, while
        // "5" and "2.5" pass.
        if (appLoadEditText.getText().toString().trim().equals("") || Double.parseDouble(appLoadEditText.getText().toString().trim()) == 0) {
            appLoadEditText.setError("Please enter valid applied load");
            appLoadEditText.requestFocus();
        } else if (purposeSpinner.getText().toString().equalsIgnoreCase("")) {
            purposeSpinner.setError("Please select purpose of supply");
            purposeSpinner.requestFocus();
        } else if (categorySpinner.getText().toString().trim().equals("")) {
            categorySpinner.setError("Please choose category.");
            categorySpinner.requestFocus();
        } else if (phaseSpinner.getText().toString().trim().equals("")) {
            phaseSpinner.setError("Please choose phase.");
            phaseSpinner.requestFocus();
        } else {
            validateConnectionDetails = true;
        }

        return validateConnectionDetails;
    }

    /**
     * This is to validate bank details
     *
     * @return validateBankDetails
     */
    public boolean validateBankDetails() {
        // Starts false. Only a PAN pattern match or the Aadhaar branch sets it true.
        boolean validateBankDetails = false;

        // The bank name may be left empty. If it is given, it needs at least 3 characters after
        // trimming.
        if (bankEditText.getText().toString().equals("") || bankEditText.getText().toString().trim().length() >= 3) {
            // With exactly 10 characters, the PAN alone decides the result: five letters, four
            // digits, then one letter. For example, ABCDE1234F passes and ABCD12345F fails. In
            // that case the account and Aadhaar branches are not reached.
            if (panEditText.length() == 10) {
                Pattern p = Pattern.compile("[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}");
                Matcher m = p.matcher(panEditText.getText().toString().trim());
                if (m.matches()) {
                    validateBankDetails = true;
                } else {
                    panEditText.setError("Please enter correct PAN no.");
                    panEditText.requestFocus();
                }
            } else if (panEditText.length() != 10 && !panEditText.getText().toString().trim().equals("")) {
                // A non-empty PAN of any length other than 10 fails here. An empty PAN falls
                // through to the account check.
                panEditText.setError("Invalid length of PAN no.");
                panEditText.requestFocus();
            } else if ((accountEditText.getText().toString().trim().equalsIgnoreCase("") || accountEditText.getText().toString().length() >= 8) && accountEditText.getText().length() <= 16) {
                // Reached when the PAN is empty and the account number is empty or 8 to 16
                // characters long. For example, 7 characters fail and 12 pass. The Aadhaar number
                // must then be empty or exactly 12 characters.
                if (aadhaarEditText.getText().toString().trim().equalsIgnoreCase("") || aadhaarEditText.getText().toString().length() == 12) {
                    validateBankDetails = true;
                } else {
                    aadhaarEditText.setError("Please Enter Valid Aadhar No");
                    aadhaarEditText.requestFocus();
                }
            } else {
                accountEditText.setError("Please Enter Valid Bank Account No");
                accountEditText.requestFocus();
            }
        } else {
            bankEditText.setError("Please enter a valid bank name.");
            bankEditText.requestFocus();
        }

        return validateBankDetails;
    }

    /**
     * This is to validate personal details
     *
     * @return validatePersonalDetails
     */
    public boolean validatePersonalDetails() {
        // Checks the personal step in on-screen order and stops at the first failure. Radio groups
        // and the date of birth report through a Toast because they have no error slot.
        boolean validatePersonalDetails = false;

        // View.NO_ID is what RadioGroup returns when no button in the group is checked.
        if (orgGroup.getCheckedRadioButtonId() == View.NO_ID) {
            Toast.makeText(getApplicationContext(), "Please choose organisation.", Toast.LENGTH_SHORT).show();
        } else if (appGroup.getCheckedRadioButtonId() == View.NO_ID) {
            Toast.makeText(getApplicationContext(), "Please choose applicant type.", Toast.LENGTH_SHORT).show();
        } else if (nameEditText.getText().toString().trim().equals("")) {
            nameEditText.setError("Please enter name");
            nameEditText.requestFocus();
        } else if (nameEditText.getText().toString().trim().length() < 3) {
            // Names and the co-name need at least 3 non-blank characters, which matches the live
            // watchers on those fields.
            nameEditText.setError("Please enter a valid name");
            nameEditText.requestFocus();
        } else if (coNameEditText.getText().toString().trim().equals("")) {
            coNameEditText.setError("Please enter name");
            coNameEditText.requestFocus();
        } else if (coNameEditText.getText().toString().trim().length() < 3) {
            coNameEditText.setError("Please enter a valid name");
            coNameEditText.requestFocus();
        } else if (applicantSpinner.getText().toString().equals("")) {
            applicantSpinner.setError("Please choose applicant status.");
            applicantSpinner.requestFocus();
        } else if (genderGroup.getCheckedRadioButtonId() == View.NO_ID) {
            Toast.makeText(getApplicationContext(), "Please choose gender.", Toast.LENGTH_SHORT).show();
        } else if (mobileEditText.getText().toString().trim().length() != 10 && !mobileEditText.getText().toString().trim().equalsIgnoreCase("")) {
            // An empty mobile number passes here, and any other length than 10 fails. Step 3 later
            // also requires MobileNumberValidator to accept this field.
            mobileEditText.setError("Please enter Valid Mobile Number");
            mobileEditText.requestFocus();
        } else if (dobView.getText().toString().trim().equalsIgnoreCase("") || dobView.getText().toString().trim().equalsIgnoreCase("DOB*")) {
            // "DOB*" is matched as a literal so that the initial label text counts as no date
            // picked.
            Toast.makeText(getApplicationContext(), "Please choose DOB.", Toast.LENGTH_SHORT).show();
        } else if (localitySpinner.getText().toString().equals("")) {
            localitySpinner.setError("Please choose locality type.");
            localitySpinner.requestFocus();
        } else if (applicantTypeSpinner.getText().toString().equals("")) {
            applicantTypeSpinner.setError("Please choose applicant type.");
            applicantTypeSpinner.requestFocus();
        } else if (!emailEditText.getText().toString().trim().equals("") && !isValidEmail(emailEditText.getText().toString().trim()) || emailEditText.getText().length() > 100) {
            // Java evaluates && before ||, so this fails when the address is non-empty and not a
            // valid email, or when the raw text is over 100 characters. An empty address passes.
            emailEditText.setError("Please enter valid email address");
            emailEditText.requestFocus();
        } else if (subLocalSpinner.getText().toString().equals("")) {
            // The sub-locality list is empty until a locality is chosen, and choosing a locality
            // clears this text. It must therefore be picked after the locality.
            subLocalSpinner.setError("Please choose sub locality");
            subLocalSpinner.requestFocus();
        } else {
            validatePersonalDetails = true;
        }

        return validatePersonalDetails;
    }


    /**
     * Binds every view, fills the dropdowns from array resources, attaches the live field watchers
     * and wires the previous and next controls. At start only the K No input is usable, until the
     * lookup succeeds.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection);

        headingView = findViewById(R.id.headingTxtVw);
        headingView.setText("New Connection");
        progressBar = findViewById(R.id.progress);
        appDetailsScroll = findViewById(R.id.scrollAppDetails);
        personalDetailsScroll = findViewById(R.id.scrollPersonalDetails);
        addressDetailsScroll = findViewById(R.id.scrollAddressDetails);
        otherDetailsScroll = findViewById(R.id.scrollOtherDetails);
        connectionDetailsScroll = findViewById(R.id.scrollConnectionDetails);

        firstLayout = findViewById(R.id.firstLayout);
        previousView = findViewById(R.id.previous);
        // Previous is hidden on step 0, and Next stays INVISIBLE until fetchKnoDetails gets Status
        // "1". A fresh screen can therefore only validate the K No.
        previousView.setVisibility(View.INVISIBLE);
        nextView = findViewById(R.id.next);
        nextView.setVisibility(View.INVISIBLE);

        LinearLayout kNoLayout = findViewById(R.id.kNoLayout);
        appLayout = findViewById(R.id.appLayout);
        // The request-type panel stays GONE until the K No is confirmed by the server.
        appLayout.setVisibility(View.GONE);

        kNoEditText = findViewById(R.id.kno);
        backImage = findViewById(R.id.image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow and the system back key both go through the same confirmation
                // dialog.
                DialogUtils.showExitConfirmDialog(null, "Data will be lost. Do you want to go back ?", NewConnectionActivity.this);
            }
        });

        /*
         * Address Details
         */
        sameCheckBox = findViewById(R.id.same_chk);
        houseEditText = findViewById(R.id.houseEdtTxt);
        // sameCheckBox is bound above, before these watchers are added, because each
        // connection-address watcher reads it on every keystroke.
        houseEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing a connection-address field unchecks sameCheckBox. Its listener then
                // clears and re-enables the communication copy, so the copy never keeps an
                // outdated value.
                if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);
                // A house number only needs one non-blank character. An empty or all-space field
                // gets an error and takes focus.
                if (s.toString().trim().length() < 1) {
                    houseEditText.setError(" Please enter valid house no.");
                    houseEditText.requestFocus();
                } else {
                    houseEditText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        streetEditText = findViewById(R.id.streetEdtTxt);
        streetEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);
                // This is only a live hint: fewer than 3 characters after trimming shows an error,
                // but validateAddress accepts any non-blank street.
                if (s.toString().trim().length() < 3) {
                    streetEditText.setError("Please enter valid street name");
                    streetEditText.requestFocus();
                } else
                    streetEditText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        areaEditText = findViewById(R.id.areaEdtTxt);
        areaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);
                // Same 3-character live hint as the street field, with the same difference from
                // validateAddress.
                if (s.toString().trim().length() < 3) {
                    areaEditText.setError("Please enter a valid area.");
                    areaEditText.requestFocus();
                } else
                    areaEditText.setError(null);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The communication-address watchers for house, street and area have empty bodies. Typing
        // in these fields changes nothing else.
        house1EditText = findViewById(R.id.house1EdtTxt);
        house1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        street1EditText = findViewById(R.id.street1EdtTxt);
        street1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        area1EditText = findViewById(R.id.area1EdtTxt);
        area1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        validateButton = findViewById(R.id.validateNeighbourKno);
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format check runs first and the connectivity check second. The lookup is
                // sent only when both pass, and a failed format check leaves its error on the K No
                // field.
                if (validateKNo()) {
                    if (NetworkUtils.isNetworkConnected(getApplicationContext()))
                        fetchKnoDetails();
                    else
                        DialogUtils.showMessageDialog(null, "No Internet Connection",
                                getApplicationContext());
                }
            }
        });

        ImageView requestDateImg = findViewById(R.id.requestDateImg);

        requestDateView = findViewById(R.id.requestDateTxtVw);
        // Today is formatted as a two-digit month, a two-digit day and a four-digit year,
        // separated by dashes, in the default locale.
        DateFormat df = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        currentDate = df.format(new Date());
        requestDateView.setText(currentDate);

        navigationBar = findViewById(R.id.navBar);
        // Five steps, matching the five scroll views and the positions 0 to 4 that the previous
        // and next handlers use.
        navigationBar.setTabCount(5);
        navigationBar.setEnabled(false);
        navigationBar.setAnimationDuration(3000);

        /*
         * Request Type
         */
        requestTypeSpinner = findViewById(R.id.requestTypeSpinner);
        // Options come from array resources, and the chosen item's text is what is sent as
        // RequestType.
        ArrayAdapter requestTypeArrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.request_type_array, R.layout.adaptar_layout);
        requestTypeSpinner.setAdapter(requestTypeArrayAdapter);

        /*
         * Tabs
         */
        //by default
        appDetailsScroll.setVisibility(View.VISIBLE);
        // Only the first step is visible at start. Every navigation path sets all five
        // visibilities again.
        personalDetailsScroll.setVisibility(View.GONE);
        addressDetailsScroll.setVisibility(View.GONE);
        otherDetailsScroll.setVisibility(View.GONE);
        connectionDetailsScroll.setVisibility(View.GONE);

        firstLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so scrolling and taps still work
                // after the keyboard is hidden. The same listener is repeated on each scroll view.
                KeyboardUtils.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        appDetailsScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        personalDetailsScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        addressDetailsScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        otherDetailsScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        connectionDetailsScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });

        /*
         * Applicant Details
         */
        orgGroup = findViewById(R.id.orgGrp);
        orgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Sets both organisation buttons by id to match checkedId, so exactly the chosen
                // one is checked.
                if (checkedId == R.id.personRadio) {
                    ((RadioButton) findViewById(R.id.personRadio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.orgRadio)).setChecked(false);

                } else if (checkedId == R.id.orgRadio) {
                    ((RadioButton) findViewById(R.id.personRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.orgRadio)).setChecked(true);
                }

            }


        });

        appGroup = findViewById(R.id.appGrp);
        appGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only the single-applicant button is handled. Choosing any other button in this
                // group changes nothing here.
                if (checkedId == R.id.singleAppRadio) {
                    ((RadioButton) findViewById(R.id.singleAppRadio)).setChecked(true);

                }

            }


        });

        nameEditText = findViewById(R.id.nameEdtTxt);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows an error while the name has fewer than 3 non-blank characters and clears
                // it once long enough. requestFocus keeps the cursor here while typing.
                if (s.toString().trim().length() < 3) {
                    nameEditText.setError("Please enter a valid name");
                    nameEditText.requestFocus();
                } else
                    nameEditText.setError(null);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        coNameEditText = findViewById(R.id.coNameEdtTxt);
        coNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 3-character rule for the co-name field.
                if (s.toString().trim().length() < 3) {
                    coNameEditText.setError("Please enter a valid name");
                    coNameEditText.requestFocus();
                } else
                    coNameEditText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        applicantSpinner = findViewById(R.id.applicantSpinner);
        ArrayAdapter applicantArrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.applicant_array, R.layout.adaptar_layout);
        applicantSpinner.setAdapter(applicantArrayAdapter);

        genderGroup = findViewById(R.id.genderGrp);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Sets each of the three gender buttons by id so that only the chosen one stays
                // checked.
                if (checkedId == R.id.maleRadio) {
                    ((RadioButton) findViewById(R.id.maleRadio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.transRadio)).setChecked(false);

                } else if (checkedId == R.id.femaleRadio) {
                    ((RadioButton) findViewById(R.id.maleRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.transRadio)).setChecked(false);

                } else if (checkedId == R.id.transRadio) {
                    ((RadioButton) findViewById(R.id.maleRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.transRadio)).setChecked(true);
                }

            }


        });

        mobileEditText = findViewById(R.id.mobileEdtTxt);
        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // after changing something in the EditText
                if (s.toString().trim().length() < 10) {
                    // Flags lengths below 10 but never above. validatePersonalDetails is what
                    // rejects any non-empty length other than 10.
                    mobileEditText.setError("Please enter a valid mobile no.");
                    mobileEditText.requestFocus();
                } else
                    mobileEditText.setError(null);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dobView = findViewById(R.id.dobTxtVw);
        // Each tap opens a fresh picker, and the chosen date replaces dobView's text.
        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today, and myCalendar is then reused to hold the chosen
                // date.
                final Calendar myCalendar = Calendar.getInstance();
                final DecimalFormat formatter = new DecimalFormat("00");

                DatePickerDialog datePickerDialog = new DatePickerDialog(NewConnectionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, month);
                                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                                // DatePicker months start at 0, so 1 is added. DecimalFormat("00")
                                // pads both parts, so month index 2 with day 7 becomes 03/07,
                                // followed by the four-digit year.
                                String formattedDate = formatter.format(myCalendar.get(Calendar.MONTH) + 1) + "/" +
                                        formatter.format(myCalendar.get(Calendar.DATE)) + "/" +
                                        myCalendar.get(Calendar.YEAR);
                                dobView.setText(formattedDate);

                            }
                        },
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                Calendar minCalendar = Calendar.getInstance();
                // The earliest selectable day is exactly 100 years before now.
                minCalendar.add(Calendar.YEAR, -100);
                datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                Date date = new Date();
                // The latest selectable moment is now minus 10 seconds. Today's date can still be
                // chosen, but no future day can.
                datePickerDialog.getDatePicker().setMaxDate(date.getTime() - 10000);
                datePickerDialog.show();
            }
        });

        // The locality choice decides which sub-locality list is loaded and whether the village
        // fields appear.
        localitySpinner = findViewById(R.id.localitySpinner);
        ArrayAdapter localityArrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.locality_array, R.layout.adaptar_layout);
        localitySpinner.setAdapter(localityArrayAdapter);

        applicantTypeSpinner = findViewById(R.id.appTypeSpinner);
        ArrayAdapter applicantTypeArrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.applicant_type_array, R.layout.adaptar_layout);
        applicantTypeSpinner.setAdapter(applicantTypeArrayAdapter);


        emailEditText = findViewById(R.id.emailEditTxtVw);
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // after changing something in the EditText
                if (!(isValidEmail(s.toString()) && s.toString().length() <= 100)) {
                    // Unlike validatePersonalDetails, this also flags an empty field, because
                    // isValidEmail rejects empty input. Focus is requested on every change,
                    // whether or not there is an error.
                    emailEditText.setError("Please enter a valid e-mail ID");
                } else {
                    emailEditText.setError(null);
                }
                emailEditText.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        subLocalSpinner = findViewById(R.id.subLocalSpinner);
        villageEditText = findViewById(R.id.villageEdtTxt);
        village1EditText = findViewById(R.id.village1EdtTxt);
        // Position 0 loads the urban sub-localities and hides both village fields. Position 1
        // loads the rural ones and shows them. Either way the earlier sub-locality text is
        // cleared, so a value from the other list cannot remain.
        localitySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (subLocalSpinner != null)
                            subLocalSpinner.setText("");
                        villageEditText.setVisibility(View.GONE);
                        village1EditText.setVisibility(View.GONE);
                        ArrayAdapter subUrbanLocalArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.sub_local_urban_array, R.layout.adaptar_layout);
                        subLocalSpinner.setAdapter(subUrbanLocalArrayAdapter);
                        break;
                    case 1:
                        if (subLocalSpinner != null)
                            subLocalSpinner.setText("");
                        villageEditText.setVisibility(View.VISIBLE);
                        village1EditText.setVisibility(View.VISIBLE);
                        ArrayAdapter subRuralLocalArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.sub_local_rural_array, R.layout.adaptar_layout);
                        subLocalSpinner.setAdapter(subRuralLocalArrayAdapter);
                        break;
                }
            }
        });
        landmarkEditText = findViewById(R.id.landmarkEdtTxt);
        landmark1EditText = findViewById(R.id.landmark1EdtTxt);
         panEditText = findViewById(R.id.panEdtTxt);
        panEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any length other than 10, including empty, shows the length error. At exactly 10
                // characters, the same pattern as validateBankDetails decides whether the format
                // error is set.
                if (s.length() == 10) {
                    String sample = s.toString();
                    Pattern p = Pattern.compile("[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}");
                    Matcher m = p.matcher(sample);
                    if (m.matches()) {
                        s.toString();
                    } else {
                        panEditText.setError("Please enter correct PAN no.");
                    }
                } else {
                    panEditText.setError("Invalid length of PAN no.");
                }

            }
        });

        districtSpinner = findViewById(R.id.districtSpinner);
        ArrayAdapter districtArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.district_array, R.layout.adaptar_layout);
        districtSpinner.setAdapter(districtArrayAdapter);
        citySpinner = findViewById(R.id.citySpinner);
        // The city list starts empty, so no city can be picked before a district.
        ArrayAdapter cityAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.adaptar_layout, new ArrayList<String>());
        citySpinner.setAdapter(cityAdapter);


        districtSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing the connection district unchecks sameCheckBox, which clears the copied
                // communication address.
                if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);

                ArrayAdapter cityArrayAdapter;
                // Position 0 empties the city list. Positions 1 to 11 load the matching array, so
                // position 2 loads city_array_two. Each case clears the city text first so that a
                // city from the old district is not kept. Other positions change nothing.
                switch (position) {
                    case 0:
                        citySpinner.setText("");
                        ArrayAdapter cityAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.adaptar_layout, new ArrayList<String>());
                        citySpinner.setAdapter(cityAdapter);
                        break;
                    case 1:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_one, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 2:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_two, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 3:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_three, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 4:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_four, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 5:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_five, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 6:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_six, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 7:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_seven, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 8:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_eight, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 9:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_nine, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 10:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_ten, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                    case 11:
                        citySpinner.setText("");
                        cityArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_eleven, R.layout.adaptar_layout);
                        citySpinner.setAdapter(cityArrayAdapter);
                        break;
                }
            }
        });
        citySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a connection city also unchecks sameCheckBox.
                if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);

            }
        });

        // Typing in the connection village only unchecks sameCheckBox. Its length rule lives in
        // validateAddress.
        villageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        district1Spinner = findViewById(R.id.district1Spinner);
        ArrayAdapter district1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.district_array, R.layout.adaptar_layout);
        district1Spinner.setAdapter(district1ArrayAdapter);
        city1Spinner = findViewById(R.id.city1Spinner);
        ArrayAdapter city1Adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.adaptar_layout, new ArrayList<String>());
        city1Spinner.setAdapter(city1Adapter);


        // Uses the same district-to-city mapping for the communication address, except that it
        // does not touch sameCheckBox.
        district1Spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ArrayAdapter city1ArrayAdapter;
                // Position 0 empties the communication city list, and positions 1 to 11 load
                // city_array_one to city_array_eleven. The city text is cleared first each time.
                switch (position) {
                    case 0:
                        city1Spinner.setText("");
                        ArrayAdapter city1Adapter = new ArrayAdapter<String>(getApplicationContext(),
                                R.layout.adaptar_layout, new ArrayList<String>());
                        city1Spinner.setAdapter(city1Adapter);
                        break;
                    case 1:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_one, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 2:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_two, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 3:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_three, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 4:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_four, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 5:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_five, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 6:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_six, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 7:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_seven, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 8:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_eight, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 9:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_nine, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 10:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_ten, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                    case 11:
                        city1Spinner.setText("");
                        city1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                                R.array.city_array_eleven, R.layout.adaptar_layout);
                        city1Spinner.setAdapter(city1ArrayAdapter);
                        break;
                }
            }
        });

        // The communication village watcher has empty bodies, so typing there changes nothing
        // else.
        village1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        constituencyEditText = findViewById(R.id.constituencyEdtTxt);
        // Editing the constituency only unchecks sameCheckBox. No format is checked.
        constituencyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        constituency1EditText = findViewById(R.id.constituency1EdtTxt);
        constituency1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pinEditText = findViewById(R.id.pinEdtTxt);
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);

                // after changing something in the EditText
                if (s.toString().trim().length() != 6) {
                    // Any trimmed length other than 6 is flagged. For example, 5 or 7 digits show
                    // the error, and 6 digits clear it.
                    pinEditText.setError("Please enter a valid PIN");
                    pinEditText.requestFocus();
                } else
                    pinEditText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pin1EditText = findViewById(R.id.pin1EdtTxt);
        phoneEditText = findViewById(R.id.phoneEdtTxt);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sameCheckBox.isChecked())
                    sameCheckBox.setChecked(false);
                // Flags trimmed lengths below 11, including an empty field, and above 13. For
                // example, 10 characters fail and 12 pass.
                if ((s.toString().length() != 0 && s.toString().trim().length() > 13) || s.toString().trim().length() < 11) {
                    phoneEditText.setError("Please enter a valid phone number");
                    phoneEditText.requestFocus();
                } else
                    phoneEditText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone1EditText = findViewById(R.id.phone1EdtTxt);
        phone1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks only while the field has focus, so text copied in by sameCheckBox is not
                // flagged.
                if (phone1EditText.hasFocus()) {
                    if ((s.toString().length() != 0 && s.toString().trim().length() > 13) || s.toString().trim().length() < 11) {
                        phone1EditText.setError("Please enter a valid phone number");
                        phone1EditText.requestFocus();
                    } else
                        phone1EditText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Rebinding returns the same same_chk view. The listener below copies or clears the
        // communication address.
        sameCheckBox = findViewById(R.id.same_chk);
        sameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Copies every connection-address value and then disables the copies. The
                    // landmark is copied too, but editing the connection landmark later does not
                    // uncheck the box, because it has no watcher.
                    house1EditText.setText(houseEditText.getText().toString());
                    street1EditText.setText(streetEditText.getText().toString());
                    area1EditText.setText(areaEditText.getText().toString());
                    district1Spinner.setText(districtSpinner.getText().toString());
                    city1Spinner.setText(citySpinner.getText().toString());
                    village1EditText.setText(villageEditText.getText().toString());
                    landmark1EditText.setText(landmarkEditText.getText().toString());
                    constituency1EditText.setText(constituencyEditText.getText().toString());
                    pin1EditText.setText(pinEditText.getText().toString());
                    phone1EditText.setText(phoneEditText.getText().toString());
                    //disable edit text
                    house1EditText.setEnabled(false);
                    street1EditText.setEnabled(false);
                    area1EditText.setEnabled(false);
                    district1Spinner.setEnabled(false);
                    district1Spinner.setClickable(false);
                    district1Spinner.dismissDropDown();
                    // Empty adapters on the communication district and city keep the copied text
                    // but offer nothing to pick while the copy is locked.
                    ArrayAdapter district1Adapter = new ArrayAdapter<String>(getApplicationContext(),
                            android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
                    district1Spinner.setAdapter(district1Adapter);
                    city1Spinner.setEnabled(false);
                    city1Spinner.setClickable(false);
                    city1Spinner.dismissDropDown();
                    ArrayAdapter city1Adapter = new ArrayAdapter<String>(getApplicationContext(),
                            android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
                    city1Spinner.setAdapter(city1Adapter);
                    village1EditText.setEnabled(false);
                    landmark1EditText.setEnabled(false);
                    constituency1EditText.setEnabled(false);
                    pin1EditText.setEnabled(false);
                    phone1EditText.setEnabled(false);
                } else {
                    //clear all fields
                    house1EditText.setText("");
                    // Unchecking wipes every copied value instead of keeping it as a starting
                    // point.
                    street1EditText.setText("");
                    area1EditText.setText("");
                    district1Spinner.setText("");
                    city1Spinner.setText("");
                    village1EditText.setText("");
                    landmark1EditText.setText("");
                    constituency1EditText.setText("");
                    pin1EditText.setText("");
                    phone1EditText.setText("");
                    //enable edit texts
                    house1EditText.setEnabled(true);
                    street1EditText.setEnabled(true);
                    area1EditText.setEnabled(true);
                    district1Spinner.setEnabled(true);
                    // The district list is rebuilt from district_array and the city list is
                    // emptied. This is the same state as at startup.
                    ArrayAdapter district1ArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                            R.array.district_array, R.layout.adaptar_layout);
                    district1Spinner.setAdapter(district1ArrayAdapter);
                    city1Spinner.setEnabled(true);
                    ArrayAdapter city1Adapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.adaptar_layout, new ArrayList<String>());
                    city1Spinner.setAdapter(city1Adapter);
                    village1EditText.setEnabled(true);
                    landmark1EditText.setEnabled(true);
                    constituency1EditText.setEnabled(true);
                    pin1EditText.setEnabled(true);
                    phone1EditText.setEnabled(true);
                }

            }
        });


        /*
         * Other Details
         */
        bankEditText = findViewById(R.id.bankEdtTxt);
        // Flags fewer than 3 trimmed characters, including an empty field, although
        // validateBankDetails accepts an empty bank name.
        bankEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bankEditText.getText().toString().trim().length() < 3) {
                    bankEditText.setError("Please enter a valid bank name");
                    bankEditText.requestFocus();
                } else
                    bankEditText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        accountEditText = findViewById(R.id.accNoEdtTxt);
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Between 8 and 16 characters after trimming clears the error, and anything else
                // is flagged.
                if (accountEditText.getText().toString().trim().length() < 8 || accountEditText.getText().toString().trim().length() > 16) {
                    accountEditText.setError("Please enter a valid account no.");
                    accountEditText.requestFocus();
                } else
                    accountEditText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        aadhaarEditText = findViewById(R.id.aadhaarNoEdtTxt);
        aadhaarEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 12 characters after trimming clears the error.
                if (aadhaarEditText.getText().toString().trim().length() != 12) {
                    aadhaarEditText.setError("Please neter a valid aadhaar no.");
                    aadhaarEditText.requestFocus();
                } else
                    aadhaarEditText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        /*
         * Connection Details
         */
        appLoadEditText = findViewById(R.id.appLoadEdtTxt);
        // Purpose, category and phase lists come from fixed arrays, and each must be chosen before
        // submit.
        purposeSpinner = findViewById(R.id.purposeSpinner);
        ArrayAdapter purposeArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.purpose_array, R.layout.adaptar_layout);
        purposeSpinner.setAdapter(purposeArrayAdapter);


        categorySpinner = findViewById(R.id.categorySpinner);
        ArrayAdapter categoryArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.category_array, R.layout.adaptar_layout);
        categorySpinner.setAdapter(categoryArrayAdapter);

        phaseSpinner = findViewById(R.id.phaseSpinner);
        ArrayAdapter phaseArrayAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.phase_array, R.layout.adaptar_layout);
        phaseSpinner.setAdapter(phaseArrayAdapter);

        // Sub-locality starts with an empty list, which the locality listener replaces.
        List<String> options = new ArrayList<>();
        ArrayAdapter<String> subLocalAdapter = new ArrayAdapter<String>(this, R.layout.adaptar_layout, options);
        subLocalSpinner.setAdapter(subLocalAdapter);

        // These checkbox states are read only when the submit URL is built.
        govCheckBox = findViewById(R.id.isGovChk);
        seasonalCheckBox = findViewById(R.id.isSeasonalChk);


        /*
         * Actions
         */
        previousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each branch shows the step before the current one and moves the bar back by one.
                // Nothing is validated on the way back, and on step 0 the button is hidden.
                if (navigationBar.getCurrentPosition() == 1) {
                    nextView.setText("Next");
                    previousView.setVisibility(View.INVISIBLE);
                    appDetailsScroll.setVisibility(View.VISIBLE);
                    personalDetailsScroll.setVisibility(View.GONE);
                    addressDetailsScroll.setVisibility(View.GONE);
                    otherDetailsScroll.setVisibility(View.GONE);
                    connectionDetailsScroll.setVisibility(View.GONE);
                    navigationBar.setCurrentPosition(0);
                } else if (navigationBar.getCurrentPosition() == 2) {
                    nextView.setText("Next");
                    previousView.setVisibility(View.VISIBLE);
                    appDetailsScroll.setVisibility(View.GONE);
                    personalDetailsScroll.setVisibility(View.VISIBLE);
                    addressDetailsScroll.setVisibility(View.GONE);
                    otherDetailsScroll.setVisibility(View.GONE);
                    connectionDetailsScroll.setVisibility(View.GONE);
                    navigationBar.setCurrentPosition(1);
                } else if (navigationBar.getCurrentPosition() == 3) {
                    nextView.setText("Next");
                    previousView.setVisibility(View.VISIBLE);
                    appDetailsScroll.setVisibility(View.GONE);
                    personalDetailsScroll.setVisibility(View.GONE);
                    addressDetailsScroll.setVisibility(View.VISIBLE);
                    otherDetailsScroll.setVisibility(View.GONE);
                    connectionDetailsScroll.setVisibility(View.GONE);
                    navigationBar.setCurrentPosition(2);

                } else if (navigationBar.getCurrentPosition() == 4) {
                    // Leaving step 4 resets the label to "Next", because it read "Submit" there.
                    nextView.setText("Next");
                    previousView.setVisibility(View.VISIBLE);
                    navigationBar.setCurrentPosition(3);
                    appDetailsScroll.setVisibility(View.GONE);
                    personalDetailsScroll.setVisibility(View.GONE);
                    addressDetailsScroll.setVisibility(View.GONE);
                    otherDetailsScroll.setVisibility(View.VISIBLE);
                    connectionDetailsScroll.setVisibility(View.GONE);
                }
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch validates the visible step and moves forward only on success. A
                // failed check returns, so the label lines at the end are not run.
                if (navigationBar.getCurrentPosition() == 0) {
                    if (validateRequestType()) {
                        appDetailsScroll.setVisibility(View.GONE);
                        personalDetailsScroll.setVisibility(View.VISIBLE);
                        addressDetailsScroll.setVisibility(View.GONE);
                        otherDetailsScroll.setVisibility(View.GONE);
                        connectionDetailsScroll.setVisibility(View.GONE);
                        navigationBar.setCurrentPosition(1);
                    } else {
                        return;
                    }
                } else if (navigationBar.getCurrentPosition() == 1) {
                    if (validatePersonalDetails()) {
                        appDetailsScroll.setVisibility(View.GONE);
                        personalDetailsScroll.setVisibility(View.GONE);
                        addressDetailsScroll.setVisibility(View.VISIBLE);
                        otherDetailsScroll.setVisibility(View.GONE);
                        connectionDetailsScroll.setVisibility(View.GONE);
                        navigationBar.setCurrentPosition(2);
                    } else
                        return;
                } else if (navigationBar.getCurrentPosition() == 2) {
                    if (validateAddress()) {
                        appDetailsScroll.setVisibility(View.GONE);
                        personalDetailsScroll.setVisibility(View.GONE);
                        addressDetailsScroll.setVisibility(View.GONE);
                        otherDetailsScroll.setVisibility(View.VISIBLE);
                        connectionDetailsScroll.setVisibility(View.GONE);
                        navigationBar.setCurrentPosition(3);
                    } else
                        return;
                } else if (navigationBar.getCurrentPosition() == 3) {
                    // Step 3 sets the labels itself and returns. A success must leave "Submit" in
                    // place, which the shared lines at the end would overwrite with "Next".
                    previousView.setVisibility(View.VISIBLE);
                    nextView.setText("Next");
                    // Needs both the bank checks and MobileNumberValidator's result for the mobile
                    // number entered on step 1.
                    if (validateBankDetails() && MobileNumberValidator.isValidMobileNumber(mobileEditText)) {
                        appDetailsScroll.setVisibility(View.GONE);
                        personalDetailsScroll.setVisibility(View.GONE);
                        addressDetailsScroll.setVisibility(View.GONE);
                        otherDetailsScroll.setVisibility(View.GONE);
                        connectionDetailsScroll.setVisibility(View.VISIBLE);
                        navigationBar.setCurrentPosition(4);
                        previousView.setVisibility(View.VISIBLE);
                        nextView.setText("Submit");
                    }
                    return;
                } else if (navigationBar.getCurrentPosition() == 4) {
                    if (progressBar.getVisibility() != View.VISIBLE && validateConnectionDetails()) {
                        // Submitting keeps the user on step 4. The success and error dialogs come
                        // from the network callbacks; while the progress bar shows, Submit waits.
                        submitConnectionRequest();
                    }
                    return;
                }


                // Reached only after a successful move forward from steps 0 to 2. Previous then
                // becomes usable and the label reads "Next".
                previousView.setVisibility(View.VISIBLE);
                nextView.setText("Next");
            }
        });
    }
    /**
     * Shows the bar's current position in a toast, not the clicked position argument. It changes
     * no step.
     */
    @Override
    public void onTabClicked(int position, StepIndicator s, StepIndicator s1) {
        Toast.makeText(getApplicationContext(), "Tab selected:" + navigationBar.getCurrentPosition(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTabSelected(int position, StepIndicator s, StepIndicator s1) {
        // Positions 0 to 3 show their scroll view and then fall through to hide the connection
        // step. No validation runs on this path.
        if (position == 0) {
            appDetailsScroll.setVisibility(View.VISIBLE);
            personalDetailsScroll.setVisibility(View.GONE);
            addressDetailsScroll.setVisibility(View.GONE);
            otherDetailsScroll.setVisibility(View.GONE);
        } else if (position == 1) {
            appDetailsScroll.setVisibility(View.GONE);
            personalDetailsScroll.setVisibility(View.VISIBLE);
            addressDetailsScroll.setVisibility(View.GONE);
            otherDetailsScroll.setVisibility(View.GONE);
        } else if (position == 2) {
            appDetailsScroll.setVisibility(View.GONE);
            personalDetailsScroll.setVisibility(View.GONE);
            addressDetailsScroll.setVisibility(View.VISIBLE);
            otherDetailsScroll.setVisibility(View.GONE);
        } else if (position == 3) {
            appDetailsScroll.setVisibility(View.GONE);
            personalDetailsScroll.setVisibility(View.GONE);
            addressDetailsScroll.setVisibility(View.GONE);
            otherDetailsScroll.setVisibility(View.VISIBLE);
        } else {
            // The last tab keeps the connection details visible; other positions change nothing
            if (position == 4) {
                appDetailsScroll.setVisibility(View.GONE);
                personalDetailsScroll.setVisibility(View.GONE);
                addressDetailsScroll.setVisibility(View.GONE);
                otherDetailsScroll.setVisibility(View.GONE);
                connectionDetailsScroll.setVisibility(View.VISIBLE);
            }
            // Returning skips the final hide, which would otherwise undo showing the connection
            // step for position 4.
            return;
        }
        connectionDetailsScroll.setVisibility(View.GONE);

    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same confirmation dialog as the back arrow,
        // whose text warns that the entered data will be lost.
        DialogUtils.showExitConfirmDialog(null, "Data will be lost. Do you want to go back ?", NewConnectionActivity.this);
    }
}
