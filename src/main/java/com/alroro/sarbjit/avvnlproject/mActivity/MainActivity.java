/*
 * Hosts the sign-in and registration fragments in R.id.frame under a two-tab header. initViews
 * always opens the sign-in fragment and colors the tabs to match; setupTabListeners makes each tab
 * swap the fragment, heading, label colors and indicator colors. Back starts HomeActivity instead
 * of finishing this screen.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.fragment.RegisterTabFragment;
import com.alroro.sarbjit.avvnlproject.fragment.SignInFragment;

public class MainActivity extends AppCompatActivity {
    TextView registerTxtVw, signInTxtVw,headingTxtVw;
    LinearLayout registerTab, signInTab;
    View signInIndicator, registerIndicator;
    /**
     * Static and public, so the value is shared by every instance; it is set true in initViews and
     * false on a sign-in tab click.
     */
    public static boolean isSignInTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        initViews();
        setupTabListeners();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        registerTxtVw = (TextView) findViewById(R.id.register);
        signInTxtVw = (TextView) findViewById(R.id.sign);
        registerTab = (LinearLayout) findViewById(R.id.l1);
        signInTab = (LinearLayout) findViewById(R.id.l2);
        headingTxtVw = (TextView) findViewById(R.id.headingTxtVw);
        signInIndicator = findViewById(R.id.view);
        registerIndicator = findViewById(R.id.views);
        isSignInTab = true;
        Fragment fragment;
        // The registration branch is switched off; the sign-in tab is always shown first.
        if(false) {
            headingTxtVw.setText("Registration");
            registerTxtVw.setTextColor(Color.parseColor("#fb7005"));
            registerIndicator.setBackgroundColor(Color.parseColor("#fb7005"));
            fragment = new RegisterTabFragment();
        } else {
            headingTxtVw.setText("Sign In");
            registerTxtVw.setTextColor(Color.BLACK);
            signInTxtVw.setTextColor(Color.parseColor("#fb7005"));
            signInIndicator.setBackgroundColor(Color.parseColor("#fb7005"));
            registerIndicator.setBackgroundColor(Color.BLACK);
            fragment = new SignInFragment();
        }
        showFragment(fragment);
    }

    private void setupTabListeners() {
        registerTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Unlike the sign-in tab, this handler leaves isSignInTab unchanged.
                showFragment(new RegisterTabFragment());
                headingTxtVw.setText("Registration");
                signInTxtVw.setTextColor(Color.BLACK);
                registerTxtVw.setTextColor(Color.parseColor("#fb7005"));
                registerIndicator.setBackgroundColor(Color.parseColor("#fb7005"));
                signInIndicator.setBackgroundColor(Color.BLACK);
            }
        });

        signInTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"ResourceAsColor", "SetTextI18n"})
            @Override
            public void onClick(View v) {
                // Cleared before the sign-in fragment is shown, opposite to the true set in
                // initViews.
                isSignInTab = false;
                showFragment(new SignInFragment());
                headingTxtVw.setText("Sign In");
                registerTxtVw.setTextColor(Color.BLACK);
                signInTxtVw.setTextColor(Color.parseColor("#fb7005"));
                signInIndicator.setBackgroundColor(Color.parseColor("#fb7005"));
                registerIndicator.setBackgroundColor(Color.BLACK);
            }
        });
    }

    /**
     * replace leaves at most one fragment in R.id.frame. commitAllowingStateLoss commits even
     * after state has been saved, at the cost that the swap may be lost if the activity is
     * restored.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame,fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity without calling finish(), so this activity is not closed here.
        startActivity(new Intent(MainActivity.this,HomeActivity.class));
    }
}
