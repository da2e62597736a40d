/*
 * Builds the encoded time-stamp value sent with requests, and reformats date strings from one
 * pattern to another.
 */
package com.alroro.sarbjit.avvnlproject.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CryptoUtils {

    /** The _V request value: an encoding of the given time. */
    public static String encodeTimestamp(long millis) throws ParseException {
        // Formats in the device's default time zone, day first with a 24-hour clock. The fixed US
        // locale keeps the digits ASCII whatever the device language.
        String time = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date(millis));
        // Base64.DEFAULT wraps lines and ends the output with a newline. That is why
        // getEncodedTimestamp strips newlines before URL encoding.
        return Base64.encodeToString(time.getBytes(), Base64.DEFAULT);
    }

    /** The current _V value, ready to be appended to a URL. */
    public static String getEncodedTimestamp() {
        try {
            // URL encoding turns the Base64 characters '+', '/' and '=' into percent escapes, so
            // the value survives intact in a query string.
            return URLEncoder.encode(encodeTimestamp(System.currentTimeMillis()).replaceAll("\n", ""));
        } catch (ParseException e) {
            return "";
        }
    }

    public static String formatDateString(String fromPattern, String toPattern, String date) {
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.US).parse(date);
            return new SimpleDateFormat(toPattern, Locale.US).format(parsed);
        } catch (ParseException e) {
            // An input that does not match fromPattern comes back unchanged instead of failing, so
            // callers always get a string.
            return date;
        }
    }
}
