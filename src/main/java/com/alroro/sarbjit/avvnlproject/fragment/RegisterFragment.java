/*
 * Looks up a consumer account from the entered kno and bill number, and opens AccountDetails with
 * the result when the server reports success. A tap on the register button runs
 * submitRegistration, which checks the inputs and the connection before fetchAccountDetails sends
 * a GET request. The response handler copies the first "Data" entry into the ConsumerModel held in
 * consumerDetails, and openAccountDetails passes that model on as an extra. bindViews must run
 * after onCreateView inflates the layout, because every view field is looked up from rootView.
 */
package com.alroro.sarbjit.avvnlproject.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ConsumerModel;
import com.alroro.sarbjit.avvnlproject.mActivity.AccountDetails;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {


    EditText knoInput, billNoInput;
    Button registerButton;
    ProgressBar progressBar;
    View rootView;
    LinearLayout mainLayout;
    /**
     * Holds the first entry of the last response's "Data" array and is overwritten on each
     * successful reply.
     */
    JSONObject consumerJson;

    /**
     * Created empty in bindViews, then replaced by a new model on a Status "1" reply;
     * openAccountDetails is reached only after every setter below has run.
     */
    ConsumerModel consumerDetails;

    private void fetchAccountDetails() {

        // The bar is shown before the request is sent and hidden at the start of both callbacks,
        // so it goes away whichever way the request ends.
        progressBar.setVisibility(View.VISIBLE);
        // The inputs are trimmed the same way validateInputs checked them; "_V" carries the value
        // from CryptoUtils.getEncodedTimestamp.
        String url = "https://utility-portal.example/mobilelistener.aspx?method=4&kno=" + knoInput.getText().toString().trim() + "&billno=" +
                billNoInput.getText().toString().trim() + "&_V=" + CryptoUtils.getEncodedTimestamp();

        NetworkConfigs.createDefaultConnectionConfig().get(getActivity(), url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                // Every transport failure shows this same toast, whatever its cause.
                DialogUtils.showToast("Internet Connection Speed is Too Slow",
                        RegisterFragment.this.getActivity(), false);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);

                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("Data");
                    // Only index 0 is read; an empty "Data" array makes getJSONObject throw
                    // JSONException, which goes to the catch below.
                    consumerJson = jsonArray.getJSONObject(0);
                    // Only a Status of exactly "1" takes the success path; any other value shows
                    // the server's "Response" text in a dialog.
                    if (consumerJson.getString("Status").equals("1")) {
                        consumerDetails = new ConsumerModel();
                        // Each field uses getString, so a missing key throws JSONException before
                        // openAccountDetails runs, and the model assigned just above stays partly
                        // filled.
                        consumerDetails.setKno(consumerJson.getString("Kno"));
                        consumerDetails.setOfficeName(consumerJson.getString("OfficeName"));
                        consumerDetails.setOfficeCode(consumerJson.getString("OfficeCode"));
                        consumerDetails.setBinderAccountNo(consumerJson.getString("BinderAcNo"));
                        consumerDetails.setConsumerName(consumerJson.getString("ConsumerName"));
                        consumerDetails.setCoName(consumerJson.getString("COName"));
                        consumerDetails.setHouseNo(consumerJson.getString("HouseNo"));
                        consumerDetails.setStreetName(consumerJson.getString("StreetName"));
                        consumerDetails.setConnectionArea(consumerJson.getString("ConnectionArea"));
                        consumerDetails.setCityName(consumerJson.getString("CityName"));
                        consumerDetails.setTariffCode(consumerJson.getString("TariffCode"));
                        consumerDetails.setPhase(consumerJson.getString("Phase"));
                        consumerDetails.setSanctionedLoad(consumerJson.getString("SanctionedLoad"));
                        consumerDetails.setContractDemand(consumerJson.getString("ContractDemand"));
                        consumerDetails.setServiceStatus(consumerJson.getString("ServiceStatus"));

                        openAccountDetails();
                    } else {
                        DialogUtils.showMessageDialog(null, consumerJson.getString("Response"),
                                RegisterFragment.this.getActivity());
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    // A body that cannot be decoded or parsed shows the same toast as a network
                    // failure, so the user sees no separate error.
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow",
                            RegisterFragment.this.getActivity(), false);
                }
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first problem, putting the error and the focus
     * on that field: an empty kno, then a kno shorter than 12 characters after trimming, then an
     * empty bill number. For example, "12345" fails the second check, and a 12-character kno with
     * a blank bill number fails the third. The bill number has no length rule beyond being
     * non-empty.
     */
    private boolean validateInputs() {

        if (knoInput.getText().toString().trim().length() <= 0) {
            knoInput.setError("Please Enter K No");
            knoInput.requestFocus();
            return false;
        } else if (knoInput.getText().toString().trim().length() < 12) {
            knoInput.setError("Please Enter Valid K No");
            knoInput.requestFocus();
            return false;
        } else if (billNoInput.getText().toString().trim().length() <= 0) {
            billNoInput.setError("Please Enter Bill No");
            billNoInput.requestFocus();
            return false;
        }


        return true;
    }

    private void bindViews() {

        // Resets the model each time the view is created, so a new view starts with no consumer
        // data.
        consumerDetails = new ConsumerModel();
        mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayoutExist);
        // Drops whatever background the layout gives this container.
        mainLayout.setBackground(null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        knoInput = (EditText) rootView.findViewById(R.id.kno);
        billNoInput = (EditText) rootView.findViewById(R.id.billNo);
        registerButton = (Button) rootView.findViewById(R.id.register);
    }

    private void setClickListeners() {

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRegistration();
            }
        });

    }

    private void submitRegistration() {

        // Validation runs before the connectivity check, so field errors still appear offline; a
        // request is sent only when both checks pass.
        if (validateInputs()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                fetchAccountDetails();
            } else {
                DialogUtils.showMessageDialog(null, "No Internet Connection",
                        getActivity());
            }
        }
    }

    private void openAccountDetails() {
        // ConsumerModel goes into the Intent through putExtra, so it must be Parcelable or
        // Serializable; "details" is sent with the value "account".
        startActivity( new Intent(getActivity(), AccountDetails.class)
                .putExtra("model", consumerDetails)
                .putExtra("details", "account"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.registration, container, false);
        bindViews();
        setClickListeners();
        return rootView;
    }

}
