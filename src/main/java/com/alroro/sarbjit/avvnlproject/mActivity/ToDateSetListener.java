package com.alroro.sarbjit.avvnlproject.mActivity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {


    final ToDateClickListener clickListener;

    ToDateSetListener(final ToDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        clickListener.calendar.set(1, year);
        clickListener.calendar.set(2, monthOfYear);
        clickListener.calendar.set(5, dayOfMonth);
        clickListener.activity.toDateText = clickListener.format.format(clickListener.calendar.get(5)) + "/" + clickListener.format.format(clickListener.calendar.get(2) + 1) + "/" + clickListener.calendar.get(1);
        clickListener.activity.toDateEdit.setText(clickListener.activity.toDateText);
    }
}
