/*
 * Splash screen that refuses rooted devices, stores the Firebase instance token and, after a
 * two-second delay, routes to the next screen by session state. Before the delay it installs a
 * process-wide default TLS socket factory for HttpsURLConnection. On Android M or later, if any of
 * the four permissions is missing, it asks for them. onRequestPermissionsResult then either routes
 * on or recreates the activity to ask again. openNextScreen picks the target from SessionManager,
 * starts it and finishes the splash.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.scottyab.rootbeer.RootBeer;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SplashActivity extends AppCompatActivity {
    Context context;

    /**
     * Order matters: the delayed check and the result handler both read these by position, 0 to 3.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA};

    /**
     * Failures are only logged, which leaves the earlier default socket factory in place.
     */
    private static void initSslContext() {
        try {
            SSLContext sc;
            sc = SSLContext.getInstance("TLS");
            // null trust managers keep the platform's certificate validation
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged in with a user id goes to ServiceRequestActivity. Logged in without one goes to
     * ConsumerProfile when the consumer status trims to "0", and to NewConsumerProfile otherwise;
     * for example, a status of " 0 " picks ConsumerProfile. Not logged in goes to HomeActivity.
     */
    private void openNextScreen() {
        Intent intent = null;
        if (SessionManager.getInstance(context).isLoggedIn()) {
            if (!SessionManager.getInstance(context).getUserId().equalsIgnoreCase("")) {
                intent = new Intent(context, ServiceRequestActivity.class);
            } else {
                if (SessionManager.getInstance(context).getConsumerStatus().trim().equalsIgnoreCase("0"))
                    intent = new Intent(getApplicationContext(), ConsumerProfile.class);
                else
                    intent = new Intent(getApplicationContext(), NewConsumerProfile.class);
            }
        } else {
            intent = new Intent(context, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    public void startDelayedLaunch() {
        initSslContext();
        // Called from onCreate on the main thread, so this Handler posts to the main looper and
        // the runnable runs there 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runtime permissions exist only from M on. Older versions grant them at install
                // and route straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(SplashActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(SplashActivity.this, permissions[1]) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(SplashActivity.this, permissions[2]) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(SplashActivity.this, permissions[3]) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 2 is the one case that onRequestPermissionsResult handles.
                        ActivityCompat.requestPermissions(SplashActivity.this, permissions, 2);
                    } else {
                        openNextScreen();
                    }
                } else {
                    openNextScreen();
                }
            }
        }, 2000);
    }

    public boolean isDeviceRooted() {
        RootBeer rootBeer = new RootBeer(context);
        if (rootBeer.isRooted()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = this;

        // The token is stored whenever the lookup succeeds, apart from the launch path. The
        // listener is bound to this activity, so it is dropped once the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                SessionManager.getInstance(getApplicationContext()).setFcmToken(instanceIdResult.getToken());
            }
        });

        //Check if device is rooted or not

        if (isDeviceRooted()) {
            Toast.makeText(getApplicationContext(), "This app doesn't work on rooted devices.", Toast.LENGTH_SHORT).show();
            finish();
        } else
            startDelayedLaunch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Proceeds only when all four results are present and granted. The length check guards
            // the reads by index when a cancelled request yields empty arrays.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 3 && grantResults.length == permissions.length && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    openNextScreen();
                } else {
                    // asked again after a cancelled request or while the user may still grant; a refusal for good lets the app go on
                    boolean askAgain = grantResults.length == 0;
                    // For example, with three permissions granted and CAMERA denied for good, the
                    // rationale is false for all four, so the app routes on. If CAMERA was denied
                    // only once, its rationale is true, so the activity is recreated.
                    for (String permission : permissions) {
                        askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    }
                    if (askAgain) {
                        // recreate runs onCreate again, which repeats the root check and the
                        // two-second delay before asking once more.
                        recreate();
                    } else {
                        openNextScreen();
                    }
                }
            }
        }
    }
}
