/*
 * Exercises sign-in, registration, OTP confirmation, password recovery and sign-out, through
 * MainActivity's tabs and the screens they start. openSignIn() goes from HomeActivity to
 * MainActivity. signIn() fills the sign-in fragment and accepts the welcome dialog, after which
 * each test follows to the dashboard matching the account. Registration with a K No passes
 * AccountDetails and PersonalDetails to OtpActivity, where the code from Backend.textedOtp()
 * confirms the number. The session in SessionManager is checked after sign-in and after logOut().
 * The later tests feed each form bad values in order and compare the field error, toast or dialog
 * each one shows.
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
import android.widget.EditText;

import com.alroro.sarbjit.avvnlproject.mActivity.AccountDetails;
import com.alroro.sarbjit.avvnlproject.mActivity.ConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.ForgetActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.HomeActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.MainActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.OtpActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.PersonalDetails;
import com.alroro.sarbjit.avvnlproject.mActivity.SplashActivity;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import backend.Backend;

/** A consumer signs in, registers (with and without a K No), confirms the OTP, recovers a password, signs out. */
public class ConsumerAccountTest extends AppTest {

    // ---- the screens, as a user goes through them ----

    private static MainActivity openSignIn() {
        // The home screen's login layout starts MainActivity. The idle lets its first fragment
        // attach before any field is looked up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.loginLayout).performClick();
        MainActivity main = next(home, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The sign-in / registration fragments in MainActivity (its tab bar reuses ids such as sign, register, l1, l2). */
    private static View frame(MainActivity main) {
        // Fields are looked up under this view, so an id shared with the tab bar resolves to the
        // fragment's view.
        return main.findViewById(R.id.frame);
    }

    private static View screen(Activity a) {
        // The activity's content root, used as the search root for screens without the tab bar.
        return a.findViewById(android.R.id.content);
    }

    private static String error(View root, int id) {
        // String.valueOf turns a null error into "null", so an unset error compares as text.
        return String.valueOf(((EditText) root.findViewById(id)).getError());
    }

    /** Signs in on the sign-in tab and confirms the welcome dialog; returns the MainActivity. */
    private static MainActivity signIn(String mobile, String password) {
        MainActivity main = openSignIn();
        type(frame(main), R.id.name, mobile);
        type(frame(main), R.id.password, password);
        AlertDialog welcome = clickForDialog(frame(main), R.id.sign);
        // Only the start of the welcome message is fixed. Pressing OK lets the app move on, and
        // the caller then checks which dashboard started.
        assertTrue(message(welcome).startsWith("Welcome"));
        press(welcome, DialogInterface.BUTTON_POSITIVE);
        return main;
    }

    private static void logOut(Activity dashboard) {
        // Sign-out sits behind the dashboard's action_download menu item and asks for confirmation
        // first.
        shadowOf(dashboard).clickMenuItem(R.id.action_download);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want To Log Out?", message(ask));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        next(dashboard, HomeActivity.class);
        // Signing out leaves the consumer id as an empty string, not null, and clears the
        // logged-in flag.
        assertEquals("", SessionManager.getInstance(dashboard).getConsumerId());
        assertFalse(SessionManager.getInstance(dashboard).isLoggedIn());
    }

    private static OtpActivity registerPerson(PersonalDetails personal, String name, String mobile) {
        View form = screen(personal);
        // Email and password are fixed here. The registration test later signs in with this
        // password.
        type(form, R.id.name, name);
        type(form, R.id.mobile, mobile);
        type(form, R.id.email, "person@example.com");
        type(form, R.id.password, "pass1234");
        click(form, R.id.submit);
        OtpActivity otp = next(personal, OtpActivity.class);
        // The OTP screen shows the mobile number the code was sent to.
        assertEquals(mobile, text(screen(otp), R.id.number));
        return otp;
    }

    private static void typeOtp(OtpActivity otp, String code) {
        // One character per box, and boxes past the code's length are typed empty. For example,
        // "43" gives 4, 3, blank, blank, and any characters after the fourth are ignored.
        int[] boxes = {R.id.t1, R.id.t2, R.id.t3, R.id.t4};
        for (int i = 0; i < 4; i++) {
            type(screen(otp), boxes[i], i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    // ---- one test a job ----

    @Test
    public void consumerWithKnoSignsInToTheDashboard() {
        // This account has two K Nos, so it signs in to ConsumerProfile.
        ConsumerProfile profile = next(signIn("9876543210", "ravi1234"), ConsumerProfile.class);

        assertEquals("Ravi Sharma", text(screen(profile), R.id.name));
        assertEquals("9876543210", text(screen(profile), R.id.mobileno));
        assertEquals("ravi.sharma@example.com", text(screen(profile), R.id.emails));
        SessionManager session = SessionManager.getInstance(profile);
        // The K No list arrives after the dashboard opens. It is compared with a HashSet, so its
        // order does not matter.
        waitFor(() -> session.getKnoList() != null);
        assertEquals(new HashSet<>(Arrays.asList("123456789012", "123456789013")), session.getKnoList());
        assertEquals("1001", session.getConsumerId());
    }

    @Test
    public void newConnectionApplicantSignsInToTheNewConsumerDashboard() {
        // An account without a connection signs in to NewConsumerProfile instead.
        NewConsumerProfile profile = next(signIn("9812345678", "meena1234"), NewConsumerProfile.class);

        assertEquals("Meena Gupta", text(screen(profile), R.id.name));
        assertEquals("9812345678", text(screen(profile), R.id.mobileno));
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndOpensNoDashboard() {
        MainActivity main = openSignIn();
        type(frame(main), R.id.name, "9876543210");
        type(frame(main), R.id.password, "wrong1");

        // A wrong password shows the refusal dialog, starts no screen and leaves the session
        // signed out.
        assertEquals("Invalid mobile number or password", message(clickForDialog(frame(main), R.id.sign)));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(SessionManager.getInstance(main).isLoggedIn());
    }

    @Test
    public void registerWithKnoAndBillNoThenSignIn() {
        MainActivity main = openSignIn();
        // l1 is the register tab. The K No and bill number fields then sit in the frame.
        click(screen(main), R.id.l1);
        type(frame(main), R.id.kno, "210987654321");
        type(frame(main), R.id.billNo, "202400500201");
        click(frame(main), R.id.register);

        AccountDetails account = next(main, AccountDetails.class);
        // AccountDetails shows the connection for the K No. Its menu action moves on to the
        // personal details.
        assertEquals("Sunil Verma", text(screen(account), R.id.con_name));
        assertEquals("AEN Rural", text(screen(account), R.id.subdivision));
        assertEquals("7,Lake Road,Beawar", text(screen(account), R.id.address));
        shadowOf(account).clickMenuItem(R.id.action_download);
        OtpActivity otp = registerPerson(next(account, PersonalDetails.class), "Sunil Verma", "9000000001");

        // The code must match what the backend sent to this mobile number.
        typeOtp(otp, Backend.textedOtp("9000000001"));
        AlertDialog verified = clickForDialog(screen(otp), R.id.otp);
        assertEquals("Your mobile number is verified. Please sign in.", message(verified));
        // Accepting the verified message returns to MainActivity for sign-in.
        press(verified, DialogInterface.BUTTON_POSITIVE);
        next(otp, MainActivity.class);

        ConsumerProfile profile = next(signIn("9000000001", "pass1234"), ConsumerProfile.class);
        assertEquals("Sunil Verma", text(screen(profile), R.id.name));
        waitFor(() -> SessionManager.getInstance(profile).getKnoList() != null);
        // The new account signs in with the password set at registration and holds exactly the
        // registered K No.
        assertEquals(new HashSet<>(Arrays.asList("210987654321")), SessionManager.getInstance(profile).getKnoList());
    }

    @Test
    public void registerWithoutKnoEndsAtTheOtpScreen() {
        MainActivity main = openSignIn();
        click(screen(main), R.id.l1);
        // l2 inside the register fragment takes the path without a K No, and next goes straight to
        // PersonalDetails.
        click(frame(main), R.id.l2);
        click(frame(main), R.id.next);

        OtpActivity otp = registerPerson(next(main, PersonalDetails.class), "Kiran Joshi", "7000000002");
        // This path hands OtpActivity no otp extra.
        assertNull(otp.getIntent().getStringExtra("otp"));
        click(screen(otp), R.id.resendTxtVw);
        // Resending shows a toast with the number masked to its last four digits. It arrives
        // later, hence the wait.
        waitFor(() -> "OTP resent to XXXXXX0002".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordForRegisteredAndUnknownMobile() {
        MainActivity main = openSignIn();
        click(frame(main), R.id.forgetTxtVw);
        ForgetActivity forget = next(main, ForgetActivity.class);

        // An unknown mobile is refused. Pressing OK keeps the screen open for another try.
        type(screen(forget), R.id.mobileNo, "9111111111");
        AlertDialog refused = clickForDialog(screen(forget), R.id.submit);
        assertEquals("This mobile number is not registered", message(refused));
        press(refused, DialogInterface.BUTTON_POSITIVE);
        assertFalse(forget.isFinishing());

        type(screen(forget), R.id.mobileNo, "9876543210");
        // A registered mobile gets the masked confirmation, and pressing OK closes the screen.
        AlertDialog sent = clickForDialog(screen(forget), R.id.submit);
        assertEquals("Your password has been sent to XXXXXX3210", message(sent));
        press(sent, DialogInterface.BUTTON_POSITIVE);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void signOutOfBothDashboardsAndSplashOpensTheDashboardWhenSignedIn() {
        signIn("9876543210", "ravi1234");
        // With the session signed in, a new splash screen runs its delayed start once the looper
        // is idled for two seconds. It must open the dashboard matching the stored account.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        logOut(next(splash, ConsumerProfile.class));

        // The same check for the account without a connection, whose splash must open
        // NewConsumerProfile.
        signIn("9812345678", "meena1234");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        logOut(next(splash, NewConsumerProfile.class));
    }

    // ---- the checks of these screens, grouped ----

    @Test
    public void signInChecksMobileAndPassword() {
        View form = frame(openSignIn());
        // Each case lists mobile, password, the field that shows the error, and the expected
        // error. Both fields are typed fresh in every case.
        String[][] cases = {
                {"", "ravi1234", "name", "Please Enter Mobile"},
                {"98765", "ravi1234", "name", "Please Enter Valid Mobile No"},
                {"9876543210", "", "password", "Please Enter Password"},
                {"9876543210", "abc", "password", "Password Length Should be grater then 3"},
                {"1234567890", "ravi1234", "name", "Please Enter Valid Mobile Number starts with 6 to 9"},
        };
        for (String[] c : cases) {
            type(form, R.id.name, c[0]);
            type(form, R.id.password, c[1]);
            click(form, R.id.sign);
            assertEquals(c[3], error(form, c[2].equals("name") ? R.id.name : R.id.password));
        }
        // No case gets past the field checks, so no alert dialog is ever shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void registrationChecksKnoBillNoAndPersonalDetails() {
        MainActivity main = openSignIn();
        click(screen(main), R.id.l1);
        View form = frame(main);
        // The register tab checks in order: K No present, K No length, bill number present. Only
        // after these does it ask the server.
        click(form, R.id.register);
        assertEquals("Please Enter K No", error(form, R.id.kno));
        type(form, R.id.kno, "21098765");
        click(form, R.id.register);
        assertEquals("Please Enter Valid K No", error(form, R.id.kno));
        type(form, R.id.kno, "210987654321");
        click(form, R.id.register);
        assertEquals("Please Enter Bill No", error(form, R.id.billNo));
        type(form, R.id.billNo, "999999");
        // A real K No with a wrong bill number is refused in a dialog.
        assertEquals("K No and Bill No do not match", message(clickForDialog(form, R.id.register)));
        type(form, R.id.kno, "123456789012");
        type(form, R.id.billNo, "202400500101");
        // A K No that already has an account is refused in a dialog.
        assertEquals("This K No is already registered", message(clickForDialog(form, R.id.register)));

        // PersonalDetails is built directly with a kno extra, skipping the K No steps.
        View details = screen(Robolectric.buildActivity(PersonalDetails.class,
                new Intent().putExtra("kno", "310987654321")).setup().get());
        click(details, R.id.submit);
        assertEquals("Please Enter Name", error(details, R.id.name));
        type(details, R.id.name, "Asha Rani");
        type(details, R.id.mobile, "9876543210");
        type(details, R.id.email, "asha@");
        click(details, R.id.submit);
        assertEquals("Invalid Email ID,Please provide correct Email ID", error(details, R.id.email));
        type(details, R.id.email, "asha@example.com");
        type(details, R.id.password, "abc");
        click(details, R.id.submit);
        assertEquals("Password Length Should be grater then 3", error(details, R.id.password));
        type(details, R.id.password, "asha1234");
        // With every field valid, a mobile already in use is refused by dialog.
        assertEquals("This mobile number is already registered", message(clickForDialog(details, R.id.submit)));
    }

    @Test
    public void otpAndForgottenPasswordCheckTheirInput() {
        // OtpActivity is built directly, with the mobile and consumer id extras it reads.
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, new Intent()
                .putExtra("mobile", "9000000009").putExtra("ConsumerID", "1001")).setup().get();
        typeOtp(otp, "43");
        // Too few digits gives an immediate toast.
        click(screen(otp), R.id.otp);
        assertEquals("Please provide Mobile OTP", ShadowToast.getTextOfLatestToast());
        typeOtp(otp, "4322");
        click(screen(otp), R.id.otp);
        // Four wrong digits are refused later by toast, not by dialog.
        waitFor(() -> "Please provide valid Mobile OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        View forget = screen(Robolectric.buildActivity(ForgetActivity.class).setup().get());
        // ForgetActivity checks in order: mobile present, then mobile length. Nine digits fails
        // the second check.
        click(forget, R.id.submit);
        assertEquals("Please Enter Mobile No", error(forget, R.id.mobileNo));
        type(forget, R.id.mobileNo, "987654321");
        click(forget, R.id.submit);
        assertEquals("Please Enter Valid Mobile No", error(forget, R.id.mobileNo));
    }
}
