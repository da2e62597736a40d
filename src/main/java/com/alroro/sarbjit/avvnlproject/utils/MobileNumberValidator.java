/*
 * Checks a field's trimmed text with PhoneValidator. On failure it shows an error on the field,
 * moves focus there and returns false.
 */
package com.alroro.sarbjit.avvnlproject.utils;

import android.widget.EditText;

public class MobileNumberValidator {

    public static boolean isValidMobileNumber(EditText field) {
        if (PhoneValidator.isValidPhoneNumber(field.getText().toString().trim())) {
            return true;
        }
        field.setError("Please Enter Valid Mobile Number starts with 6 to 9");
        field.requestFocus();
        return false;
    }
}
