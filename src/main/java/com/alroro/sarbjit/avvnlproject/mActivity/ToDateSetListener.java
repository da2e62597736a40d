/*
 * Takes the date picked in the dialog that ToDateClickListener opens. It stores the date in that
 * listener's Calendar, which the from-date picker also uses, then writes it to the activity's
 * toDateText and to-date field as dd/MM/yyyy.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {


    final ToDateClickListener clickListener;

    ToDateSetListener(final ToDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        clickListener.calendar.set(Calendar.YEAR, year);
        clickListener.calendar.set(Calendar.MONTH, monthOfYear);
        clickListener.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Months count from zero, so one is added before padding; day 9 with month index 11
        // becomes "09/12/" followed by the four-digit year.
        clickListener.activity.toDateText = clickListener.format.format(clickListener.calendar.get(Calendar.DAY_OF_MONTH)) + "/" + clickListener.format.format(clickListener.calendar.get(Calendar.MONTH) + 1) + "/" + clickListener.calendar.get(Calendar.YEAR);
        clickListener.activity.toDateEdit.setText(clickListener.activity.toDateText);
    }
}
