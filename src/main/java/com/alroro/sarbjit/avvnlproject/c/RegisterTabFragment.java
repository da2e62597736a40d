package com.alroro.sarbjit.avvnlproject.c;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.sarbjit.avvnlproject.R;

public class RegisterTabFragment extends Fragment {

    LinearLayout newConnectTab, existConnectTab;
    View rootView;

    private void bindViews() {

        getActivity();
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        TextView newConnect = (TextView) rootView.findViewById(R.id.newConnect);
        TextView existConnect = (TextView) rootView.findViewById(R.id.existConnect);

        newConnectTab = (LinearLayout) rootView.findViewById(R.id.l1);
        existConnectTab = (LinearLayout) rootView.findViewById(R.id.l2);
    }

    private void setTabListeners() {

        newConnectTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                showTabFragment(new RegisterFragment());
                newConnectTab.setBackgroundResource(R.drawable.border_opposite);
                existConnectTab.setBackgroundResource(R.drawable.tab_filled_opposite);
            }
        });

        existConnectTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"ResourceAsColor", "SetTextI18n"})
            @Override
            public void onClick(View view) {
                showTabFragment(new NewConnectionFragment());
                newConnectTab.setBackgroundResource(R.drawable.tab_filled);
                existConnectTab.setBackgroundResource(R.drawable.border);
            }
        });
    }

    private void showTabFragment(Fragment fragment) {
        FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.frame_register, fragment);
        fragmentManager.commitAllowingStateLoss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_tab_layout, container, false);

        bindViews();
        setTabListeners();
        showTabFragment(new RegisterFragment());

        return rootView;
    }
}
