/*
 * Acts as the dashboard for a signed-in new consumer. It shows the session's name, mobile number
 * and email, with tiles and buttons leading to payment, new connection, request, connection view,
 * profile editing, feedback and notification screens. onCreate sets the toolbar, stores the
 * activity as context and starts a KnoListTask. It then reads the launching intent's extras and
 * wires the listeners; this order matters because the listeners use fields set earlier. Logging
 * out through the menu clears session values and returns to HomeActivity, while the back key asks
 * before exiting.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.task.KnoListTask;
import com.alroro.sarbjit.avvnlproject.model.ConsumerModel;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

public class NewConsumerProfile extends AppCompatActivity  {

    TextView headingTxtVw,nameTxtVw,mobileTxtVw,emailTxtVw,editTxtVw;
    LinearLayout newConnectionLayout,makePaymentLayout,nonEBillLayout,viewLayout;
    /**
     * Consumer data received from the caller; none of it is displayed here, and all of it is
     * forwarded to EditProfileNewUser.
     */
    ConsumerModel consumerModel;
    String consumerId,emailId,mobileNo,name;
    Context context;
    @SuppressLint("SetTextI18n")
    private void initViews() {

        // These intent extras are only carried on to the edit screen. The labels below read the
        // session instead, so the two sources may hold different values.
        consumerModel = (ConsumerModel) getIntent().getSerializableExtra("model");
        consumerId = getIntent().getStringExtra("ConsumerID");
        emailId = getIntent().getStringExtra("EmailID");
        mobileNo = getIntent().getStringExtra("MobileNo");
        name = getIntent().getStringExtra("Name");

        headingTxtVw = findViewById(R.id.headingTxtVw);
        editTxtVw = findViewById(R.id.edit);
        nameTxtVw = findViewById(R.id.name);
        mobileTxtVw = findViewById(R.id.mobileno);
        emailTxtVw = findViewById(R.id.emails);
        makePaymentLayout = findViewById(R.id.makepayment);
        newConnectionLayout = findViewById(R.id.new_connection);
        nonEBillLayout = findViewById(R.id.nonEBill);
        viewLayout = (LinearLayout) findViewById(R.id.viewLayout);

        headingTxtVw.setText("Dashboard");
        // Displayed values come from SessionManager, not from the extras read above.
        nameTxtVw.setText(SessionManager.getInstance(this).getName());
        mobileTxtVw.setText(SessionManager.getInstance(this).getMobileNo());
        emailTxtVw.setText(SessionManager.getInstance(this).getEmail());

    }
    /**
     * Must run after initViews, because every view it touches is looked up there. It must also run
     * after context is set, because two listeners start activities from it.
     */
    private void setClickListeners() {
        makePaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The consumer id sent to ViewBill comes from the session, not from the ConsumerID
                // extra held in consumerId.
                startActivity(new Intent(NewConsumerProfile.this,ViewBill.class)
                        .putExtra("profile","payment")
                        .putExtra("consumer_id",SessionManager.getInstance(context).getConsumerId())

                );
            }
        });
        newConnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewConsumerProfile.this,NewConnectionActivity.class));
            }
        });
        editTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewConsumerProfile.this,EditProfileNewUser.class)
                .putExtra("model",consumerModel)
                .putExtra("email",emailId)
                .putExtra("mobileno",mobileNo)
                .putExtra("name",name)
                .putExtra("ConsumerID",consumerId));
            }
        });
        nonEBillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,RequestActivity.class));

            }
        });
        viewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ViewConnectionActivity.class));

            }
        });
    }

    /**
     * Being static, it works on whatever activity is passed in. Yes sets the logged-in flag to
     * false and blanks the name, contact id, email and consumer id in the session. It then opens
     * HomeActivity and finishes the given activity. No only closes the dialog.
     */
    public static void showLogoutDialog(String title, String message, Activity activity){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);


        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                SessionManager.getInstance(activity).setLoggedIn(false);
                SessionManager.getInstance(activity).setName("");
                SessionManager.getInstance(activity).setContactId("");
                SessionManager.getInstance(activity).setEmail("");
                SessionManager.getInstance(activity).setConsumerId("");

                Intent i = new Intent(activity, HomeActivity.class);
                activity.startActivity(i);
                activity.finish();
            }
        });

        alertDialog.setNegativeButton("No", null);
        alertDialog.create().show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never closes this screen without going
        // through the exit prompt.
        DialogUtils.showExitDialog(null,"Are you sure you want to exit app.",NewConsumerProfile.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_consumer_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        // context must be assigned before this task, which receives it, and before the listeners
        // below, which capture it.
        new KnoListTask(context).execute();
        initViews();
        setClickListeners();
        // The feedback button opens FeedbackActivity with consumertype set to "new".
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FeedbackActivity.class);
                i.putExtra("consumertype", "new");
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Selecting action_download opens the logout confirmation and consumes the event.
        if (id == R.id.action_download){
            showLogoutDialog("Alert!", "Do You Want To Log Out?",NewConsumerProfile.this);
            return true;
        }
        if(id == R.id.notification)
        {
            Intent i = new Intent(NewConsumerProfile.this,NotificationActivity.class);
            startActivity(i);


            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
