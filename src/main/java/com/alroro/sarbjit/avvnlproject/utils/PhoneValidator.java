package com.alroro.sarbjit.avvnlproject.utils;

public class PhoneValidator {

    /** Ten digits, the first one 6 to 9. */
    public static boolean isValidPhoneNumber(String number) {
        return number != null && number.matches("[6-9][0-9]{9}");
    }
}
