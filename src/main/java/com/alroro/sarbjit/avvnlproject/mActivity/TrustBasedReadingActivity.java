/*
 * Collects a consumer's meter readings and a camera photo, then posts them to the server. onCreate
 * lays out the screen, initViews binds the views and the camera button, and setupFromIntent reads
 * the consumer extras and shows only the reading fields that match the vector type. It puts "0"
 * into the hidden fields so every field is filled. The camera result is kept as a Base64 PNG in
 * photoData. The menu's submit action runs validateInputs, then submitReading; nextButton and
 * submitCount are shared between them so only one request is in flight at a time.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustBasedReadingActivity extends AppCompatActivity {

    EditText kwhEdit, kvahEdit, kvaEdit, kwEdit, mobileEdit;
    Button nextButton;
    TextView knoView;
    LinearLayout kwhLayout, kwLayout, kvaLayout, kvahLayout;
    ProgressBar progressBar;
    Context context;
    /**
     * kno and mobileNo are filled only by setupFromIntent, and submitReading trims both, so they
     * must be set before a submit; photoData stays null until a photo is taken.
     */
    String kno, mobileNo, vectorType, photoData;
    ImageView readingImage;
    /**
     * Zero means no submission is in flight; validateInputs raises it to 1, and the failure paths
     * in submitReading set it back to 0.
     */
    int submitCount = 0;

    /**
     * Bitmap.compress ignores the quality argument for lossless PNG, so the 60 has no effect;
     * Base64.DEFAULT also wraps the encoded text with line breaks.
     */
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Sends all four readings, including the hidden ones, which hold the "0" that setupFromIntent
     * put there. Relies on validateInputs having passed, so photoData is set and nextButton is
     * already disabled.
     */
    private void submitReading() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("method", 42);
        params.put("Consumerid", SessionManager.getInstance(this).getConsumerId());
        params.put("kno", kno.trim());
        params.put("CurrentReadingKWH", kwhEdit.getText().toString().trim());
        params.put("CurrentReadingKVAH", kvahEdit.getText().toString().trim());
        params.put("CurrentReadingKVA", kvaEdit.getText().toString().trim());
        params.put("CurrentReadingKw", kwEdit.getText().toString().trim());
        params.put("Mobileno", mobileNo.trim());
        params.put("photo", photoData);
        params.put("_v", CryptoUtils.getEncodedTimestamp());
        NetworkConfigs.createDefaultConnectionConfig().post(context,
                "https://utility.example/mobilelistener.aspx",
                params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        progressBar.setVisibility(View.GONE);
                        nextButton.setEnabled(true);
                        submitCount = 0;
                        DialogUtils.showToast("Internet Connection Speed is Too Slow", TrustBasedReadingActivity.this, false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject responseJson = new JSONObject(responseString);
                            JSONArray jsonArray = responseJson.getJSONArray("Data");
                            String status = jsonArray.getJSONObject(0).getString("Status");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Only a status of exactly "1" counts as accepted; any other value is
                            // shown as a toast, and the user can retry.
                            if (status.equals("1")) {
                                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                                ad.setMessage(jsonObject.getString("Response"));
                                ad.setCancelable(false);
                                ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Opens ConsumerProfile and finishes this screen, so Back
                                        // does not return to a reading that has already been
                                        // submitted.
                                        context.startActivity(new Intent(context, ConsumerProfile.class));
                                        finish();
                                    }
                                });
                                ad.create().show();
                            } else {
                                nextButton.setEnabled(true);
                                submitCount = 0;
                                DialogUtils.showToast(jsonObject.getString("Response"), TrustBasedReadingActivity.this, false);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            nextButton.setEnabled(true);
                            submitCount = 0;
                            DialogUtils.showToast("Internet Connection Speed is Too Slow", TrustBasedReadingActivity.this, false);
                        }
                    }
                });

    }

    public void initViews() {
        // context must be set here, because submitReading and its dialog use it later.
        context = this;
        TextView textView = findViewById(R.id.headingTxtVw);
        textView.setText("Take Reading");
        progressBar = findViewById(R.id.progress);
        knoView = findViewById(R.id.kno);
        mobileEdit = findViewById(R.id.mobileno);
        kwhEdit = findViewById(R.id.kwh);
        kwEdit = findViewById(R.id.kw);
        kvaEdit = findViewById(R.id.kva);
        kvahEdit = findViewById(R.id.kwah);
        nextButton = findViewById(R.id.next);
        kwhLayout = findViewById(R.id.layoutKWH);
        kvahLayout = findViewById(R.id.layoutKVAH);
        kvaLayout = findViewById(R.id.layoutKVA);
        kwLayout = findViewById(R.id.layoutKw);
        readingImage = findViewById(R.id.readingImage);
        // Each watcher parses the whole field as an int after every edit. An empty or non-numeric
        // entry, or one past int range such as "3000000000", throws and is ignored, so no error is
        // shown. "0" or a negative value gets an error mark, but that mark does not stop
        // validateInputs, which only checks for empty fields.
        kwhEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    int currentReading = Integer.parseInt(kwhEdit.getText().toString());
                    if (currentReading <= 0) {
                        kwhEdit.setError("Value must be greater than 0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        kwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    int currentReading = Integer.parseInt(kwEdit.getText().toString());
                    if (currentReading <= 0) {
                        kwEdit.setError("Value must be greater than 0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        kvahEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    int currentReading = Integer.parseInt(kvahEdit.getText().toString());
                    if (currentReading <= 0) {
                        kvahEdit.setError("Value must be greater than 0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        kvaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    int currentReading = Integer.parseInt(kvaEdit.getText().toString());
                    if (currentReading <= 0) {
                        kvaEdit.setError("Value must be greater than 0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // On API 23 and later, all four entries of permissions must be granted before the camera
        // opens; if any is missing they are all requested with code 2. Older versions open the
        // camera directly. The camera result also uses code 2, which onActivityResult checks.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readingImage.invalidate();
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(TrustBasedReadingActivity.this,
                            permissions[0]) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(TrustBasedReadingActivity.this,
                            permissions[1]) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(TrustBasedReadingActivity.this,
                            permissions[2]) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(TrustBasedReadingActivity.this,
                            permissions[3]) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TrustBasedReadingActivity.this, permissions, 2);
                    } else {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 2);
                }


            }
        });
    }

    /**
     * Runs only when all three extras are present; otherwise kno and mobileNo stay null. Vector
     * type A shows KWH only; C shows KWH, KVA and KVAH; D shows KWH and KVA; E shows KWH and KW.
     * Each hidden field gets "0" so it passes validateInputs, and each visible one is cleared. Any
     * other type leaves the layouts as they are and the fields empty.
     */
    public void setupFromIntent() {

        if (getIntent().hasExtra("kno")
                && getIntent().hasExtra("mobile")
                && getIntent().hasExtra("VectorType")) {
            kno = getIntent().getStringExtra("kno").toString();
            mobileNo = getIntent().getStringExtra("mobile").toString();
            vectorType = getIntent().getStringExtra("VectorType").toString();
            mobileEdit.setText(mobileNo);
            knoView.setText(kno);
            if (vectorType.equalsIgnoreCase("A")) {
                kvaLayout.setVisibility(View.GONE);
                kvahLayout.setVisibility(View.GONE);
                kwLayout.setVisibility(View.GONE);
                kwhLayout.setVisibility(View.VISIBLE);
                String currentreadingKWH = kwhEdit.getText().toString();
                kwEdit.setText("0");
                kvaEdit.setText("0");
                kvahEdit.setText("0");
                kwhEdit.setText("");
            } else if (vectorType.equalsIgnoreCase("C")) {
                kvaLayout.setVisibility(View.VISIBLE);
                kvahLayout.setVisibility(View.VISIBLE);
                kwLayout.setVisibility(View.GONE);
                kwhLayout.setVisibility(View.VISIBLE);
                kwEdit.setText("0");
                String currentreadingKWH = kwhEdit.getText().toString();
                String currentreadingKVA = kvaEdit.getText().toString();
                String currentreadingKVAH = kvahEdit.getText().toString();
                kvaEdit.setText("");
                kvahEdit.setText("");
                kwhEdit.setText("");
            } else if (vectorType.equalsIgnoreCase("D")) {
                kvaLayout.setVisibility(View.VISIBLE);
                kwLayout.setVisibility(View.GONE);
                kwhLayout.setVisibility(View.VISIBLE);
                kvahLayout.setVisibility(View.GONE);
                kwEdit.setText("0");
                String currentreadingKWH = kwhEdit.getText().toString();
                String currentreadingKVA = kvaEdit.getText().toString();
                kvaEdit.setText("");
                kvahEdit.setText("0");
                kwhEdit.setText("");
            } else if (vectorType.equalsIgnoreCase("E")) {
                kvaLayout.setVisibility(View.GONE);
                kwLayout.setVisibility(View.VISIBLE);
                kwhLayout.setVisibility(View.VISIBLE);
                kvahLayout.setVisibility(View.GONE);
                String currentreadingKWH = kwhEdit.getText().toString();
                String currentreadingKW = kwEdit.getText().toString();
                kwEdit.setText("");
                kvaEdit.setText("0");
                kvahEdit.setText("0");
                kwhEdit.setText("");
            }
        }
    }

    /**
     * Checks the fields in the order KWH, KW, KVA, KVAH and marks only the first empty one. Then
     * it requires a photo. For vector type A, the three hidden fields hold "0", so an empty KWH is
     * the only field error possible.
     */
    public boolean validateInputs() {
        if (!TextUtils.isEmpty(kwhEdit.getText().toString())) {
            String kwhReading = kwhEdit.getText().toString();
            if (!TextUtils.isEmpty(kwEdit.getText().toString())) {
                String kwReading = kwEdit.getText().toString();
                if (!TextUtils.isEmpty(kvaEdit.getText().toString())) {
                    String kvaReading = kvaEdit.getText().toString();
                    if (!TextUtils.isEmpty(kvahEdit.getText().toString())) {
                        String kvahReading = kvahEdit.getText().toString();
                        if (photoData == null || TextUtils.isEmpty(photoData)) {
                            nextButton.setEnabled(true);

                            DialogUtils.showMessageDialog(null, "Kindly Capture Meter Reading", TrustBasedReadingActivity.this);
                            return false;
                        }
                        // The button is disabled before the count check. A second call while a
                        // request is in flight returns false with no message and leaves the button
                        // disabled.
                        nextButton.setEnabled(false);
                        // one attempt at a time is submitted; a failed one resets the count
                        if (submitCount == 0) {
                            submitCount++;
                            return true;
                        }
                    } else {
                        kvahEdit.setError("Current KVAH is mandatory, please enter Current KVAH and then retry");
                    }
                } else {
                    kvaEdit.setError("Current KVA is mandatory, please enter Current KVA and then retry");
                }
            } else {
                kwEdit.setError("Current KW is mandatory, please enter Current KW and then retry");
            }
        } else {
            kwhEdit.setError("Current KWH is mandatory, please enter Current KWH and then retry");
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {

            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            photoData = encodeBitmap(imageBitmap);
            readingImage.setImageBitmap(imageBitmap);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trust_based_reading);
        initViews();
        setupFromIntent();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
         if (id == R.id.action_download) {
             if (validateInputs()) {
                 submitReading();
             }

         } else if (id == android.R.id.home) {
             finish();
         }
        return true;
    }
    /**
     * The order matters: the click check and onRequestPermissionsResult both read exactly indexes
     * 0 to 3.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length != permissions.length
                    || grantResults.length < 4
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED
                    || grantResults[3] != PackageManager.PERMISSION_GRANTED) {
                recreate();
            }
        }
    }
}
