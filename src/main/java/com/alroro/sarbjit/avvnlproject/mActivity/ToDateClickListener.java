/*
 * Opens a date picker for the to-date field, starting at the Calendar that the activity also gives
 * the from-date listener. A picked date goes to a ToDateSetListener, which stores it in that
 * calendar and in the activity's to-date text.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Calendar;

class ToDateClickListener implements View.OnClickListener{


    final SearchTrustBasedBillActivity activity;
    final Calendar calendar;
    final DecimalFormat format;

    ToDateClickListener(SearchTrustBasedBillActivity activity, Calendar calendar, DecimalFormat format) {
        this.activity = activity;
        this.calendar = calendar;
        this.format = format;
    }


    @Override
    public void onClick(final View view) {
        new DatePickerDialog(activity.context, new ToDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
