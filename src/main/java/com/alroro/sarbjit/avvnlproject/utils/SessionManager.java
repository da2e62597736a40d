/*
 * Keeps the signed-in user's session details in the app's default SharedPreferences behind one
 * process-wide instance. getInstance must run before any getter, because the getters read the
 * preferences through the static instance. Each getter returns a stored value or a fixed default.
 * Each setter writes one key and commits it before returning. Several method pairs share one key,
 * so writes through different names overwrite each other.
 */
package com.alroro.sarbjit.avvnlproject.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SessionManager {

    /**
     * Holds whichever context the first getInstance call passed, for as long as the process lives.
     */
    @SuppressLint("StaticFieldLeak")
    private static SessionManager instance = null;
    private SharedPreferences prefs = null;
    private Context context;


    /**
     * Loads the preferences if they are not yet loaded, then returns a fresh editor, so each
     * setter commits only its own key.
     */
    private SharedPreferences.Editor getEditor() {
        if (prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.edit();
    }

    /**
     * Only the first call creates the instance and stores its context. A later call's context is
     * used only when prefs is still null, to load the same default preferences.
     */
    public static SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager();
            instance.context = context;
        }
        if (instance.prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return instance;
    }

    public String getEmail() {
        // Reads the "office" key, which setEmail writes; returns "" until it is set.
        return instance.prefs.getString("office", "");
    }

    public String getIsNc() {
        // Defaults to "0" when never set. getConsumerStatus reads the same key with the same
        // default.
        return instance.prefs.getString("isNc", "0");
    }

    public String getOfficerId() {
        // "OfficerId" is also read by getContactId, getUserId and getEmployeeId, and written by
        // setOfficerId, setContactId and setUserId, so the last of those setters to run decides
        // all four results.
        return instance.prefs.getString("OfficerId", "");
    }

    public String getUserType() {
        return instance.prefs.getString("UserType", "");
    }

    public String getUserName() {
        return instance.prefs.getString("userName", "");
    }

    public String getConsumerId() {
        // Reads the "PREF_USER_TYPE" key, which setConsumerId writes. This key is separate from
        // "UserType", which getUserType reads.
        return instance.prefs.getString("PREF_USER_TYPE", "");
    }

    public String getDeviceId() {
        // "deviceid" is written by both setDeviceId and setFcmToken, so this returns whichever of
        // the two ran last.
        return instance.prefs.getString("deviceid", "");
    }

    public Set<String> getKnoList() {
        // Returns null, not an empty set, when nothing has been stored; callers must check for
        // null before iterating. The original list order is not kept.
        return instance.prefs.getStringSet("date", null);
    }

    public String getMobile() {
        return instance.prefs.getString("mobile", "");
    }

    public boolean isLoggedIn() {
        return instance.prefs.getBoolean("PREF_LOGGED_IN", false);
    }


    public void setEmail(String email) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("office", email);
        // commit writes to storage synchronously before this method returns.
        editor.commit();
    }

    public void setIsNc(String nc) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("isNc", nc);
        editor.commit();
    }

    public void setLoggedIn(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("PREF_LOGGED_IN", value);
        editor.commit();
    }

    public void setOfficerId(String officerId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OfficerId", officerId);
        editor.commit();
    }

    /**
     * setDate writes the same "OfficerDate" key.
     */
    public void setOfficerDate(String date) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OfficerDate", date);
        editor.commit();
    }

    /**
     * setEmailId writes the same "OEmail" key. It is a different key from "office", which setEmail
     * and getEmail use.
     */
    public void setOEmail(String email) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OEmail", email);
        editor.commit();
    }

    public void setOMobile(String mobile) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OMobile", mobile);
        editor.commit();
    }

    public void setOName(String name) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OName", name);
        editor.commit();
    }

    public void setUserType(String type) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("UserType", type);
        editor.commit();
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("userName", userName);
        editor.commit();
    }

    public void setConsumerId(String consumerId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("PREF_USER_TYPE", consumerId);
        editor.commit();
    }

    public void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("deviceid", deviceId);
        editor.commit();
    }

    /**
     * The list is copied into a HashSet, so duplicates collapse and order is lost; for example,
     * ["k1", "k2", "k1"] is stored as a two-element set. A null list makes addAll throw a
     * NullPointerException before anything is written.
     */
    public void setKnoList(ArrayList<String> knoList) {
        Set<String> strings = new HashSet<>();
        strings.addAll(knoList);
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet("date", strings);
        editor.commit();
    }

    public void setMobile(String mobile) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public String getConsumerStatus() {
        return instance.prefs.getString("isNc", "0");
    }

    public String getContactId() {
        return instance.prefs.getString("OfficerId", "");
    }

    public String getUserId() {
        return instance.prefs.getString("OfficerId", "");
    }

    public String getEmployeeId() {
        return instance.prefs.getString("OfficerId", "");
    }

    public String getMobileNo() {
        return instance.prefs.getString("mobile", "");
    }

    public String getName() {
        return instance.prefs.getString("userName", "");
    }

    public String getUserRole() {
        return instance.prefs.getString("UserType", "");
    }

    /**
     * Returns "" until setOfficeCode has stored a value.
     */
    public String getOfficeCode() {
        return instance.prefs.getString("officeCode", "");
    }

    public void setContactId(String contactId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OfficerId", contactId);
        editor.commit();
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OfficerId", userId);
        editor.commit();
    }

    public void setEmailId(String emailId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OEmail", emailId);
        editor.commit();
    }

    public void setMobileNo(String mobileNo) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("mobile", mobileNo);
        editor.commit();
    }

    /**
     * setMobile, setMobileNo and setMobileNumber all write "mobile", which getMobile and
     * getMobileNo both read.
     */
    public void setMobileNumber(String mobileNumber) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("mobile", mobileNumber);
        editor.commit();
    }

    public void setName(String name) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("userName", name);
        editor.commit();
    }

    /**
     * Shares the "UserType" key with setUserType, so getUserRole and getUserType return the same
     * value.
     */
    public void setUserRole(String userRole) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("UserType", userRole);
        editor.commit();
    }

    public void setOfficeCode(String officeCode) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("officeCode", officeCode);
        editor.commit();
    }

    public void setDesignation(String designation) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("designation", designation);
        editor.commit();
    }

    public void setDate(String date) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("OfficerDate", date);
        editor.commit();
    }

    /**
     * The token is stored under "deviceid", replacing any value that setDeviceId stored.
     */
    public void setFcmToken(String token) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("deviceid", token);
        editor.commit();
    }

}
