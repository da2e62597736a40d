/*
 * Hosts two tabs that swap the child screen shown in frame_register: the kno tab shows
 * RegisterFragment and the other tab shows NewConnectionFragment. Each tap replaces the content
 * with a new fragment instance and swaps the two tabs' background drawables so the chosen tab
 * looks selected. onCreateView shows RegisterFragment first, so the kno tab is the starting
 * selection.
 */
package com.alroro.sarbjit.avvnlproject.fragment;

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

    LinearLayout knoTab, newConnectionTab;
    View rootView;

    private void bindViews() {

        // These views are only looked up into locals; only the two tab containers are kept in
        // fields for the listeners.
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        TextView newConnect = (TextView) rootView.findViewById(R.id.newConnect);
        TextView existConnect = (TextView) rootView.findViewById(R.id.existConnect);

        knoTab = (LinearLayout) rootView.findViewById(R.id.l1);
        newConnectionTab = (LinearLayout) rootView.findViewById(R.id.l2);
    }

    private void setTabListeners() {

        knoTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                showTabFragment(new RegisterFragment());
                // The two tabs always get opposite drawables, so exactly one of them looks
                // selected after any tap.
                knoTab.setBackgroundResource(R.drawable.border_opposite);
                newConnectionTab.setBackgroundResource(R.drawable.tab_filled_opposite);
            }
        });

        newConnectionTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"ResourceAsColor", "SetTextI18n"})
            @Override
            public void onClick(View view) {
                showTabFragment(new NewConnectionFragment());
                knoTab.setBackgroundResource(R.drawable.tab_filled);
                newConnectionTab.setBackgroundResource(R.drawable.border);
            }
        });
    }

    /**
     * Works through the hosting activity's fragment manager, so getActivity() must be attached,
     * which holds from onCreateView on.
     */
    private void showTabFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_register, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state; in that case the change can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_tab_layout, container, false);

        bindViews();
        setTabListeners();
        // Shows the default content but leaves both tab backgrounds as the layout defines them.
        showTabFragment(new RegisterFragment());

        return rootView;
    }
}
