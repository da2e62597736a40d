/*
 * Inflates new_connection_fragment and wires its next button. The intent carries no extras, so
 * PersonalDetails reads a null K No and sends it as an empty value.
 */
package com.alroro.sarbjit.avvnlproject.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.mActivity.PersonalDetails;

/** Registration tab for someone without a K No: hands on to PersonalDetails, which registers without one. */
public class NewConnectionFragment extends Fragment {

    /**
     * Reassigned each time onCreateView runs, for example when the fragment's view is created
     * again.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_connection_fragment, container, false);
        Button nextButton = (Button) rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PersonalDetails.class));
            }
        });
        return rootView;
    }
}
