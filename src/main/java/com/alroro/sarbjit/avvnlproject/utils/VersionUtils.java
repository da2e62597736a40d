package com.alroro.sarbjit.avvnlproject.utils;

public class VersionUtils {

    /** The _V value that ViewBill sends (the same encoded time as everywhere else). */
    public static String getAppVersion() {
        return CryptoUtils.getEncodedTimestamp();
    }
}
