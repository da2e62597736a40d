/*
 * Robolectric tests that walk a signed-in consumer through the app's screens: they seed
 * SessionManager, start a dashboard, click through to each following activity, fill fields, and
 * check the dialogs, toasts, field errors and list rows that result. The screen helpers bring a
 * form to a known state and leave the final action to the test. The wait helpers poll until an
 * asynchronous reply shows up, comparing against the dialog or toast count captured before the
 * action so that an earlier result is never taken for the new one. Several tests then sign in
 * again or rebuild a screen to show that the change lasts beyond the screen that made it.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.mActivity.AccountDetails;
import com.alroro.sarbjit.avvnlproject.mActivity.ChangePassword;
import com.alroro.sarbjit.avvnlproject.mActivity.ConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.DetailActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.EditProfileNewUser;
import com.alroro.sarbjit.avvnlproject.mActivity.FeedbackActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.HomeActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.MainActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.NewOTPActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewsUpdateActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NotificationActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ProfileDetail;
import com.alroro.sarbjit.avvnlproject.mActivity.SmartMeterWebActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBill;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Change password, edit profile with OTP, the consumer's K Nos, news, notifications, feedback, smart meter. */
public class ProfileTest extends AppTest {

    // ---- the screens, as a user goes through them ----

    /** The dashboard after sign-in: the session as SignInFragment stores it, and the extras it sends. */
    private static <T extends Activity> T dashboard(Class<T> type, String id, String name, String mobile, String email, String isNc) {
        // The session is filled before the activity is built, so the values are already stored
        // when the dashboard starts.
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setConsumerId(id);
        session.setName(name);
        session.setEmail(email);
        session.setMobile(mobile);
        session.setIsNc(isNc);
        session.setLoggedIn(true);
        // The extras repeat four of the session values; isNc goes only into the session.
        Intent intent = new Intent().putExtra("ConsumerID", id).putExtra("Name", name)
                .putExtra("MobileNo", mobile).putExtra("EmailID", email);
        // setup() runs the activity through create, start and resume, and idling the main looper
        // then runs the tasks those steps posted, before the dashboard is handed back.
        T dashboard = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    private static ConsumerProfile ravi() {
        // isNc "0" goes with ConsumerProfile here, while editMeena pairs "1" with
        // NewConsumerProfile.
        ConsumerProfile dashboard = dashboard(ConsumerProfile.class, "1001", "Ravi Sharma", "9876543210", "ravi.sharma@example.com", "0");
        // The K No list is set in the session some time after startup, so this waits for it to
        // become non-null; later steps that read the consumer's K Nos would otherwise race that
        // load.
        waitFor(() -> SessionManager.getInstance(dashboard).getKnoList() != null);
        return dashboard;
    }

    /** The row of a list, scrolled into view. */
    private static View row(RecyclerView list, int row) {
        // RecyclerView binds holders only for rows on screen, so the row is scrolled to and the
        // looper idled first; without that, findViewHolderForAdapterPosition can return null and
        // the chain throws.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    /**
     * getError is null when no error is set, so a passing field shows up as a null mismatch in the
     * caller's assertEquals.
     */
    private static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    /** Clicks the view and returns the dialog that the click (or the stand-in's answer) opens. */
    private static AlertDialog clickForDialog(View view) {
        return dialogAfter(view::performClick);
    }

    /** Does the action and returns the dialog that it (or the stand-in's answer) opens. */
    private static AlertDialog dialogAfter(Runnable action) {
        // The latest dialog is captured before the action so that a dialog left over from an
        // earlier step is never returned; the wait compares by reference and also requires
        // isShowing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the view and returns the toast that the click (or the stand-in's answer) shows. */
    private static String clickForToast(View view) {
        // Counting toasts instead of comparing text still detects a new toast that repeats the
        // previous message.
        int before = ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in on the sign-in tab; returns the stand-in's answer (the welcome or the refusal). */
    private static String signIn(String mobile, String password) {
        // A fresh HomeActivity is built on each call, so sign-in can follow any other screen
        // without navigating back.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.loginLayout).performClick();
        MainActivity main = next(home, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View form = main.findViewById(R.id.frame);
        ((EditText) form.findViewById(R.id.name)).setText(mobile);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        // Either answer arrives as a dialog, so the message text of the welcome or the refusal is
        // what the caller compares.
        return message(clickForDialog(form.findViewById(R.id.sign)));
    }

    /**
     * The three fields are typed but not submitted, so each test chooses what to click next.
     */
    private static ChangePassword changePassword(String oldPass, String newPass, String confirm) {
        ConsumerProfile dashboard = ravi();
        dashboard.findViewById(R.id.passwordLayout).performClick();
        ChangePassword change = next(dashboard, ChangePassword.class);
        type(change, R.id.old_pass, oldPass);
        type(change, R.id.new_pass, newPass);
        type(change, R.id.confirm_pass, confirm);
        return change;
    }

    private static EditProfileNewUser editMeena(String mobile, String email) {
        NewConsumerProfile dashboard = dashboard(NewConsumerProfile.class, "1002", "Meena Gupta", "9812345678", "meena.gupta@example.com", "1");
        dashboard.findViewById(R.id.edit).performClick();
        EditProfileNewUser edit = next(dashboard, EditProfileNewUser.class);
        // The form must start from the mobile and email stored by dashboard before they are
        // overwritten.
        assertEquals("9812345678", text(edit, R.id.mobile));
        assertEquals("meena.gupta@example.com", text(edit, R.id.email));
        type(edit, R.id.mobile, mobile);
        type(edit, R.id.email, email);
        return edit;
    }

    /** A new mobile number: the stand-in sends an OTP, the user confirms its message and gets the OTP screen. */
    private static NewOTPActivity otpScreen(EditProfileNewUser edit, String mobile) {
        // Only a changed mobile leads to this dialog; profileFormChecks covers submits that do
        // not.
        AlertDialog sent = clickForDialog(edit.findViewById(R.id.submit));
        assertEquals("OTP sent to " + mobile, message(sent));
        ok(sent);
        NewOTPActivity otp = next(edit, NewOTPActivity.class);
        assertEquals(mobile, text(otp, R.id.number));
        // No "otp" extra reaches the OTP screen, so the code has to be typed into the boxes.
        assertNull(otp.getIntent().getStringExtra("otp"));
        return otp;
    }

    private static void typeOtp(NewOTPActivity otp, String code) {
        // One box per character: a code "4821" puts "4" in t1 and "1" in t4. A code shorter than
        // four characters makes substring throw, and characters past the fourth are ignored.
        int[] boxes = {R.id.t1, R.id.t2, R.id.t3, R.id.t4};
        for (int i = 0; i < 4; i++) {
            type(otp, boxes[i], code.substring(i, i + 1));
        }
    }

    private static RecyclerView knoList(ProfileDetail profile, int rows) {
        RecyclerView list = profile.findViewById(R.id.knoRecVw);
        // The wait ends on the expected row count or on any toast (&& binds before ||). The next
        // line then turns an error toast into a readable assertion failure instead of a timeout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows || ShadowToast.shownToastCount() > 0);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    // ---- one test a job ----

    @Test
    public void changedPasswordIsTheOnlyOneThatSignsIn() {
        // The old password is correct, the new one meets the format rule, and the confirmation
        // matches.
        ChangePassword change = changePassword("ravi1234", "Ravi@5678", "Ravi@5678");
        AlertDialog done = clickForDialog(change.findViewById(R.id.submit));
        assertEquals("Password changed successfully", message(done));
        ok(done);
        // Pressing OK on the success dialog closes the screen.
        assertTrue(change.isFinishing());

        // After the change, the old password is refused and only the new one gets a welcome.
        assertEquals("Invalid mobile number or password", signIn("9876543210", "ravi1234"));
        assertTrue(signIn("9876543210", "Ravi@5678").startsWith("Welcome"));
    }

    @Test
    public void newMobileIsVerifiedByOtpThenSaved() {
        EditProfileNewUser edit = editMeena("9700000001", "meena@example.org");
        NewOTPActivity otp = otpScreen(edit, "9700000001");
        // Backend.textedOtp gives the code that counts as correct for this number.
        typeOtp(otp, Backend.textedOtp("9700000001"));
        otp.findViewById(R.id.otp).performClick();
        // The OTP screen finishes with a result, which Robolectric does not pass to the previous
        // activity by itself.
        waitFor(otp::isFinishing);

        // receiveResult hands the OTP screen's result code and intent to the edit screen, which
        // then saves the profile and opens the dialog this waits for.
        AlertDialog saved = dialogAfter(() -> shadowOf(edit).receiveResult(otp.getIntent(),
                shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent()));
        assertEquals("Profile updated successfully", message(saved));
        ok(saved);
        assertTrue(edit.isFinishing());
        // getMobile reflects the new number right after the save.
        assertEquals("9700000001", SessionManager.getInstance(edit).getMobile());

        // saved by the stand-in: the next sign-in uses the new number and shows the new details
        assertTrue(signIn("9700000001", "meena1234").startsWith("Welcome"));
        // After a fresh sign-in, getMobileNo and getEmail, which are separate getters from
        // getMobile, carry the new details.
        assertEquals("9700000001", SessionManager.getInstance(edit).getMobileNo());
        assertEquals("meena@example.org", SessionManager.getInstance(edit).getEmail());
    }

    @Test
    public void consumersKnosAreListedShownMappedAndRemoved() {
        ConsumerProfile dashboard = ravi();
        dashboard.findViewById(R.id.edit).performClick();
        ProfileDetail profile = next(dashboard, ProfileDetail.class);
        // The consumer starts with two K Nos.
        RecyclerView list = knoList(profile, 2);
        assertEquals("Ravi Sharma", text(list, 0, R.id.name));
        // Each row shows "mobile/K No".
        assertEquals("9876543210/123456789012", text(list, 0, R.id.mobileno));
        assertEquals("9876543210/123456789013", text(list, 1, R.id.mobileno));

        // details of the second K No
        row(list, 1).findViewById(R.id.sign).performClick();
        // The row's sign view opens the details of that row's K No.
        DetailActivity detail = next(profile, DetailActivity.class);
        // The details are filled asynchronously, so this waits for the K No text.
        waitFor(() -> !text(detail, R.id.kno).isEmpty());
        assertEquals("123456789013", text(detail, R.id.kno));
        assertEquals("AEN City-II", text(detail, R.id.subdivision));
        assertEquals("45,Station Road,Ajmer", text(detail, R.id.address));

        // map a new K No with its bill number
        profile.findViewById(R.id.map_kno).performClick();
        // ViewBill is reused for mapping, with its heading set to "Map K.No".
        ViewBill map = next(profile, ViewBill.class);
        assertEquals("Map K.No", text(map, R.id.headingTxtVw));
        type(map, R.id.knumber, "310987654321");
        type(map, R.id.billNo, "202400500301");
        // The action_download menu item submits both in ViewBill and, two lines on, in
        // AccountDetails, where it confirms the link.
        shadowOf(map).clickMenuItem(R.id.action_download);
        AccountDetails account = next(map, AccountDetails.class);
        assertEquals("Asha Rani", text(account, R.id.con_name));
        AlertDialog linked = dialogAfter(() -> shadowOf(account).clickMenuItem(R.id.action_download));
        assertEquals("K No 310987654321 is linked to your account", message(linked));
        ok(linked);
        // OK on the linked dialog leads back to a new ConsumerProfile, which is then used to
        // reopen the list.
        ConsumerProfile back = next(account, ConsumerProfile.class);

        back.findViewById(R.id.edit).performClick();
        ProfileDetail again = next(back, ProfileDetail.class);
        // The mapped K No is appended as the third row.
        list = knoList(again, 3);
        assertEquals("9876543210/310987654321", text(list, 2, R.id.mobileno));

        // remove it again
        AlertDialog ask = clickForDialog(row(list, 2).findViewById(R.id.user_profile_photo));
        assertEquals("Are you sure you want to remove K.No Details from your Account", message(ask));
        // Its return is ignored: clickForDialog is used only to wait for the dialog the removal
        // answer opens.
        clickForDialog(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The same screen drops back to two rows, and a newly built ProfileDetail shows the same
        // two, so the removal was kept and not only hidden.
        assertEquals("9876543210/123456789013", text(knoList(again, 2), 1, R.id.mobileno));
        ProfileDetail reopened = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        assertEquals("9876543210/123456789013", text(knoList(reopened, 2), 1, R.id.mobileno));
    }

    @Test
    public void twoKnosRemovedBeforeTheFirstAnswerAreBothRemoved() throws Exception {
        ConsumerProfile dashboard = ravi();
        dashboard.findViewById(R.id.edit).performClick();
        ProfileDetail profile = next(dashboard, ProfileDetail.class);
        RecyclerView list = knoList(profile, 2);
        // Both confirmations are opened before either Yes is pressed.
        AlertDialog first = clickForDialog(row(list, 0).findViewById(R.id.user_profile_photo));
        AlertDialog second = clickForDialog(row(list, 1).findViewById(R.id.user_profile_photo));
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the first "Yes": its removal is sent
        Thread.sleep(1000); // its answer arrives after the second "Yes" and is handled after it
        // Both rows must be gone even though the first answer is handled after the second removal
        // has started; a late first answer must not bring the second row back.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Passing 0 rows also checks that no error toast appeared.
        knoList(Robolectric.buildActivity(ProfileDetail.class).setup().get(), 0);
    }

    @Test
    public void newsListsTheStandInsNews() {
        ConsumerProfile dashboard = ravi();
        dashboard.findViewById(R.id.newsLayout).performClick();
        NewsUpdateActivity news = next(dashboard, NewsUpdateActivity.class);
        RecyclerView list = news.findViewById(R.id.newsRecyclerVw);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("New bill payment counters opened", text(list, 0, R.id.headTxtVw));
        assertEquals("01/12/2026", text(list, 0, R.id.dateTxTvw));
        assertEquals("Planned shutdown on Sunday", text(list, 1, R.id.headTxtVw));
        // The second news item keeps its framLayout hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.framLayout).getVisibility());
    }

    @Test
    public void notificationsListTheConsumersNotifications() {
        ConsumerProfile dashboard = ravi();
        // Notifications open from the options menu, not from a tile.
        shadowOf(dashboard).clickMenuItem(R.id.notification);
        NotificationActivity notifications = next(dashboard, NotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.notRecVw);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Each notification's title is the K No it belongs to.
        assertEquals("123456789012", text(list, 0, R.id.titleTxtVw));
        assertEquals("Your bill for November 2026 of Rs. 1,240 is due on 15/12/2026.", text(list, 0, R.id.message));
        assertEquals("123456789013", text(list, 1, R.id.titleTxtVw));
    }

    private static FeedbackActivity feedback() {
        ConsumerProfile dashboard = ravi();
        dashboard.findViewById(R.id.fab).performClick();
        return next(dashboard, FeedbackActivity.class);
    }

    @Test
    public void feedbackRefusedByTheServerIsSentAgainAndAnswered() throws Exception {
        FeedbackActivity feedback = feedback();
        // Leaving the category on the "Select Category" placeholder counts as no category.
        choose(feedback.findViewById(R.id.material_spinner1), "123456789013");
        choose(feedback.findViewById(R.id.features_spinner1), "Select Category");
        type(feedback, R.id.remarks, "Please show the due date in bold.");
        // This check answers with a toast and sends nothing.
        assertEquals("Kindly choose a category and enter your message", clickForToast(feedback.findViewById(R.id.next)));

        choose(feedback.findViewById(R.id.features_spinner1), "Current Bill");
        // Only the final dialog is visible to the test, so any resend after a refusal happens
        // within the handling of this one click.
        AlertDialog answer = clickForDialog(feedback.findViewById(R.id.next));
        assertTrue(message(answer).startsWith("Thank you for your feedback. Reference No. "));
        ok(answer);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackSendsATypedKnoAndRemarksWithAPercentSign() throws Exception {
        FeedbackActivity feedback = feedback();
        choose(feedback.findViewById(R.id.features_spinner1), "Current Bill");
        // Focus moves into each field before typing, as a tap would.
        feedback.findViewById(R.id.knumber).requestFocus();
        type(feedback, R.id.knumber, "123456789013");
        feedback.findViewById(R.id.remarks).requestFocus();
        // The % and & must not stop the request; only the reference-number answer is checked.
        type(feedback, R.id.remarks, "My bill is up 50% & more since May.");

        AlertDialog answer = clickForDialog(feedback.findViewById(R.id.next));
        assertTrue(message(answer).startsWith("Thank you for your feedback. Reference No. "));
    }

    @Test
    public void smartMeterTileOpensThePortal() {
        ConsumerProfile dashboard = ravi();
        dashboard.findViewById(R.id.smartmeterreading).performClick();
        SmartMeterWebActivity web = next(dashboard, SmartMeterWebActivity.class);
        assertEquals("https://meters.example/cportal/#/user/login",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Smart Meter", text(web, R.id.headingTxtVw));
    }

    // ---- the forms' checks ----

    @Test
    public void passwordFormChecks() {
        // The confirmation differs from the new password in its last character, which gives a
        // toast.
        ChangePassword change = changePassword("ravi1234", "Ravi@5678", "Ravi@5679");
        assertEquals("New Password and Confirm Password Mismatches", clickForToast(change.findViewById(R.id.submit)));

        // The new password now lacks a special symbol while the confirmation still differs, yet
        // the field error wins, so the format check runs before the mismatch check.
        type(change, R.id.new_pass, "ravi5678");
        change.findViewById(R.id.submit).performClick();
        assertEquals("Password should be of min. 8 alphanumeric characters with a special symbol @$%.", error(change, R.id.new_pass));

        // All three fields now hold the same value, which trips the same-password check.
        type(change, R.id.old_pass, "Ravi@5678");
        type(change, R.id.new_pass, "Ravi@5678");
        type(change, R.id.confirm_pass, "Ravi@5678");
        assertEquals("Old password and new password cannot be same", clickForToast(change.findViewById(R.id.submit)));

        // A wrong old password is reported by toast, and none of these failures closes the screen.
        type(change, R.id.old_pass, "wrong123");
        assertEquals("Old password is incorrect", clickForToast(change.findViewById(R.id.submit)));
        assertFalse(change.isFinishing());
    }

    @Test
    public void profileFormChecks() {
        // A mobile starting with 5 fails the 6–9 rule with an error on the field.
        EditProfileNewUser edit = editMeena("5812345678", "meena.gupta@example.com");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Valid Mobile Number starts with 6 to 9", error(edit, R.id.mobile));

        type(edit, R.id.mobile, "9812345678");
        // An email with no dot after the @ fails with an error on the email field.
        type(edit, R.id.email, "meena.gupta@example");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Invalid Email ID,Please provide correct Email ID", error(edit, R.id.email));

        type(edit, R.id.email, "meena.gupta@example.com");
        // With both fields back at their stored values, the submit is refused as unchanged.
        assertEquals("No value changed", clickForToast(edit.findViewById(R.id.submit)));

        // a number of another account gets no OTP
        type(edit, R.id.mobile, "9876543210");
        // This number belongs to the consumer used by ravi.
        assertEquals("Mobile No. is already registered with another account", clickForToast(edit.findViewById(R.id.submit)));
        // No activity is started, so no OTP screen opens.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void wrongOtpIsRefusedAndLeavingTheOtpScreenKeepsTheOldMobile() {
        EditProfileNewUser edit = editMeena("9700000002", "meena.gupta@example.com");
        NewOTPActivity otp = otpScreen(edit, "9700000002");
        // A four-digit code that always differs from the correct one.
        typeOtp(otp, Backend.textedOtp("9700000002").equals("1111") ? "2222" : "1111");

        assertEquals("Please provide valid Mobile OTP", message(clickForDialog(otp.findViewById(R.id.otp))));
        assertFalse(otp.isFinishing());

        // Leaving through the image view gives a result that, once delivered, keeps the old mobile
        // in the session.
        otp.findViewById(R.id.image).performClick();
        shadowOf(edit).receiveResult(otp.getIntent(), shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        assertEquals("Mobile No. not verified", ShadowToast.getTextOfLatestToast());
        assertEquals("9812345678", SessionManager.getInstance(otp).getMobile());
    }
}
