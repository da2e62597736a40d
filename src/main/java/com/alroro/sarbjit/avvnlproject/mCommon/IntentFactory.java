package com.alroro.sarbjit.avvnlproject.mCommon;

import android.content.Context;
import android.content.Intent;

import com.alroro.sarbjit.avvnlproject.mActivity.ServiceRequestActivity;

public class IntentFactory {

    /** The screen a list goes back to, by the nickname the service menu hands on ("ServiceRequestActivity"). */
    public static Intent createActivityIntent(Context context, String nickname) {
        return new Intent(context, ServiceRequestActivity.class);
    }
}
