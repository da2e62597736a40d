/*
 * Builds the consumer dashboard. onCreate inflates the layout, sets up the toolbar, stores the
 * activity as context and starts a KnoListTask. It then calls loadViews, which binds the tiles and
 * header, and setClickListeners, which wires each tile to its target screen. The header shows
 * name, mobile and email from SessionManager, while the intent extras are only held in fields and
 * forwarded to ProfileDetail. Most bill-related tiles open ViewBill with a "profile" extra and the
 * session consumer ID. The back key asks before exiting, and the toolbar menu offers logout
 * through showLogoutDialog, which wipes the session, and notifications.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ConsumerModel;
import com.alroro.sarbjit.avvnlproject.task.KnoListTask;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

public class ConsumerProfile extends AppCompatActivity {
    /**
     * Assigned in onCreate before the listeners are wired; the click handlers and KnoListTask use
     * it as the activity context.
     */
    Context context;
    LinearLayout viewBillLayout, makePaymentLayout, paymentHistoryLayout,registerComplaintLayout,billHistoryLayout,trustBasedBillingLayout,trackStatusLayout,consumptionLayout
            ,serviceRequestLayout,passwordLayout,nonEBillLayout,newsLayout,newConnectionLayout,viewConnectionLayout,viewServiceRequestLayout,smartMeterLayout;
    TextView headingText, nameText, mobileText, emailText, editProfileText;
    /**
     * Copied from the launching intent's extras; they are not shown on screen but passed on to
     * ProfileDetail by the edit link.
     */
    String consumerId, email, mobileNo, name;
    ConsumerModel consumerModel;

    @SuppressLint("SetTextI18n")
    private void loadViews() {

        // getSerializableExtra returns null when the caller passed no "model", and whatever it
        // returns is handed to ProfileDetail as is.
        consumerModel = (ConsumerModel) getIntent().getSerializableExtra("model");

        consumerId = getIntent().getStringExtra("ConsumerID");
        email = getIntent().getStringExtra("EmailID");
        mobileNo = getIntent().getStringExtra("MobileNo");
        name = getIntent().getStringExtra("Name");

        // Needs setContentView to have run first, otherwise each lookup here returns null and the
        // later setText and setOnClickListener calls fail.
        headingText = findViewById(R.id.headingTxtVw);
        editProfileText = findViewById(R.id.edit);
        nameText = findViewById(R.id.name);
        mobileText = findViewById(R.id.mobileno);
        emailText = findViewById(R.id.emails);
        viewBillLayout = findViewById(R.id.viewbill);
        makePaymentLayout = findViewById(R.id.makepayment);

        trustBasedBillingLayout = findViewById(R.id.trust_based_billing);


        paymentHistoryLayout = findViewById(R.id.view_payment_history);
        registerComplaintLayout=findViewById(R.id.register_complaint);
         paymentHistoryLayout = findViewById(R.id.view_payment_history);
        billHistoryLayout = findViewById(R.id.view_bill_history);
       trackStatusLayout=findViewById(R.id.track_status);
        consumptionLayout=findViewById(R.id.view_consumption);
        serviceRequestLayout=findViewById(R.id.service_request);
        passwordLayout=findViewById(R.id.passwordLayout);
        nonEBillLayout=findViewById(R.id.nonEBill);
        newsLayout=findViewById(R.id.newsLayout);
        newConnectionLayout=findViewById(R.id.new_connection);
        viewConnectionLayout=findViewById(R.id.viewLayout);
         viewServiceRequestLayout=findViewById(R.id.viewServiceRequest);
        headingText.setText("Dashboard");
        smartMeterLayout=findViewById(R.id.smartmeterreading);
        // Only the name is guarded, so a null session name leaves the layout's own text in place;
        // mobile and email are written exactly as SessionManager returns them.
        if (SessionManager.getInstance(ConsumerProfile.this).getName()!=null) {
            nameText.setText(SessionManager.getInstance(ConsumerProfile.this).getName());
        }
        mobileText.setText(SessionManager.getInstance(ConsumerProfile.this).getMobileNo());
        emailText.setText(SessionManager.getInstance(ConsumerProfile.this).getEmail());
    }

    /**
     * Each listener reads the consumer ID from SessionManager at click time rather than when it is
     * wired, so a session change made after this runs is still picked up. The "profile" value
     * separates the five ViewBill entries: view_bill, payment, payment_history, bill_history and
     * trust_based_billing.
     */
    private void setClickListeners() {
        viewBillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class).putExtra("profile", "view_bill").putExtra("consumer_id",SessionManager.getInstance(context).getConsumerId()));
            }
        });
        makePaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class).putExtra("profile", "payment").putExtra("consumer_id",SessionManager.getInstance(context).getConsumerId()));
            }
        });

        paymentHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class).putExtra("consumer_id",SessionManager.getInstance(context).getConsumerId()).putExtra("profile", "payment_history"));
            }
        });
        billHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class).putExtra("consumer_id",SessionManager.getInstance(context).getConsumerId()).putExtra("profile", "bill_history"));
            }
        });
        trustBasedBillingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class).putExtra("consumer_id",SessionManager.getInstance(context).getConsumerId()).putExtra("profile", "trust_based_billing"));
            }
        });
        registerComplaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ComplaintActivity.class).putExtra("consumer_id",SessionManager.getInstance(context).getConsumerId()));
            }
        });
        trackStatusLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this,ViewComplaint.class).putExtra("consumer_id",SessionManager.getInstance(context).getConsumerId()));
            }
        });
        nonEBillLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,RequestActivity.class));
            }
        });
        serviceRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this,ServiceRequestActivity.class));
            }
        });
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,ChangePassword.class));
            }
        });

        editProfileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-keys the extras captured in loadViews: EmailID becomes email, MobileNo
                // becomes mobileno and Name becomes name, while model and ConsumerID keep their
                // keys.
                startActivity(new Intent(ConsumerProfile.this, ProfileDetail.class).putExtra("model", consumerModel).putExtra("email", email)
                        .putExtra("mobileno", mobileNo).putExtra("name", name).putExtra("ConsumerID", consumerId));

            }
        });

        consumptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other ViewBill entries, this one sends an "activity" extra and
                // neither a consumer ID nor a "profile" value.
                startActivity(new Intent(context,ViewBill.class).putExtra("activity","view_consumption"));
            }
        });

        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,NewsUpdateActivity.class));
            }
        });
        newConnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this,NewConnectionActivity.class));
            }
        });
        viewConnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,ViewConnectionActivity.class));
            }
        });
        viewServiceRequestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the same ServiceRequestActivity as serviceRequestLayout; only the
                // type=request extra tells the two entries apart.
                startActivity(new Intent(ConsumerProfile.this,ServiceRequestActivity.class).putExtra("type","request"));
            }
        });
        smartMeterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled briefly so a double tap does not open the page twice
                smartMeterLayout.setEnabled(false);
                startActivity(new Intent(context,SmartMeterWebActivity.class));
                // The Handler is created on the main thread, so the re-enable runs there 2000 ms
                // later; taps during that window are ignored while the view is disabled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartMeterLayout.setEnabled(true);
                    }
                }, 2000);


            }
        });
    }



    /**
     * Static so it can be called with any activity. On Yes it marks the session logged out and
     * blanks the stored consumer ID, name, email and mobile number, then opens HomeActivity and
     * finishes the activity that was passed in. No has a null listener, so the dialog simply
     * closes and the session is left untouched.
     */
    public static void showLogoutDialog(String title, String body, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SessionManager.getInstance(activity).setLoggedIn(false);
                SessionManager.getInstance(activity).setConsumerId("");
                SessionManager.getInstance(activity).setName("");
                SessionManager.getInstance(activity).setEmail("");
                SessionManager.getInstance(activity).setMobileNo("");

                // Plain intent with no flags, so only the passed activity is finished; any others
                // already on the back stack remain.
                Intent intent = new Intent(activity, HomeActivity.class);

                activity.startActivity(intent);
                activity.finish();
            }
        });
        builder.setNegativeButton("No", null);
        builder.create().show();
    }
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation dialog; the null title is handed
        // to DialogUtils unchanged.
        DialogUtils.showExitDialog(null, "Are you sure you want to exit app.", this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumer_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        // Started ahead of loadViews and setClickListeners; nothing later in onCreate reads its
        // result.
        KnoListTask knoListTask = new KnoListTask(context);
        knoListTask.execute();
        // Must come before setClickListeners, because the listeners attach to the views that
        // loadViews looks up.
        loadViews();
        setClickListeners();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, FeedbackActivity.class);
                // The "old" consumertype value is fixed for this entry point.
                i.putExtra("consumertype", "old");
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        // Returning true makes the dashboard menu appear.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {



        int id = item.getItemId();

       // This item opens the logout confirmation rather than starting any other screen.
       if (id==R.id.action_download){
           showLogoutDialog("Alert!", "Do You Want To Log Out?", this);
           return true;
       }
       if (id==R.id.notification){
           startActivity(new Intent(ConsumerProfile.this, NotificationActivity.class));
           return true;
       }


        return super.onOptionsItemSelected(item);
    }
}
