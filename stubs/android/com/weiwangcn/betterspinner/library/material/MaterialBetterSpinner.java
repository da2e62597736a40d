/*
 * Stand-in for the BetterSpinner library's MaterialBetterSpinner (not served by the package registries here).
 * Only what the app uses: an AutoCompleteTextView that is not typed into and drops down its whole list when touched.
 */
package com.weiwangcn.betterspinner.library.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class MaterialBetterSpinner extends AppCompatAutoCompleteTextView {

    public MaterialBetterSpinner(Context context) {
        this(context, null);
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setThreshold(0);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            requestFocus();
            showDropDown();
        }
        return super.onTouchEvent(event);
    }
}
