/*
 * Exercises the new-connection feature for both users. An applicant fills the five-step
 * NewConnectionActivity form from the NewConsumerProfile dashboard and sees the application in
 * ViewConnectionActivity. A role "7" employee opens it from the menu to approve it or record its
 * release. The consumer id and employee contact id are written straight into the SessionManager
 * singleton before each screen is built, so switching users inside one test is only a session
 * change. Helpers follow the user's taps: openForm and validateKno reach step 1, fillPersonal and
 * fillAddress fill steps 1 and 2, and openApplication reaches an application's details.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.mActivity.ConnectionReleaseActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConnectionActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConnectionDetailsActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConnectionListActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.ServiceRequestActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.UpdateNewConnectionActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewConnectionActivity;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.library.NavigationBar;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The five-step new-connection application, the applicant's list, the employee's review and release. */
public class NewConnectionTest extends AppTest {
    /**
     * Contact id of the role "7" employee whose menu lists the new connections.
     */
    private static final String EMPLOYEE = "701";

    // ---- the screens, as a user goes through them ----

    private static void idle() {
        // Runs posted main-thread work; it is used after each drop-down pick and after the date
        // pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the field's error text, or null when none is set, so tests can compare it with
     * assertEquals directly.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Taps item {@code position} of a drop-down: what AutoCompleteTextView.performCompletion does. */
    private static void pick(Activity a, int id, int position) {
        MaterialBetterSpinner spinner = a.findViewById(id);
        // Sets the text with filtering off, so no completion list opens. Then, if a listener is
        // registered, it calls the listener with the same value for both position and id and a
        // null parent; otherwise only the text changes.
        spinner.setText(spinner.getAdapter().getItem(position).toString(), false);
        if (spinner.getOnItemClickListener() != null) {
            spinner.getOnItemClickListener().onItemClick(null, spinner, position, position);
        }
        idle();
    }

    /** All texts of a row, joined by " | ". */
    private static String texts(View v) {
        // Works depth-first. A TextView gives its text, a ViewGroup joins its children's texts
        // with " | ", and any other view gives an empty string. For example, a row holding a name
        // view and a status view gives "name | Pending".
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(i == 0 ? "" : " | ").append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Waits for the list, lays it out on a tall screen and returns the row that shows {@code text}. */
    private static View row(Activity a, int id, String text) {
        RecyclerView list = a.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measures and lays the list out at 1080 by 20000 pixels, so it creates child views for
        // the rows a very tall screen would hold and rows below a normal viewport can be found
        // with getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // fail throws an AssertionError, so the null return below it is never reached.
        fail("no row shows " + text);
        return null;
    }

    private static NewConsumerProfile dashboard(String consumerId) {
        // Only the consumer id is set. The dashboard is rebuilt on each call, so a test can switch
        // applicant midway.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setConsumerId(consumerId);
        return Robolectric.buildActivity(NewConsumerProfile.class).setup().get();
    }

    private static NewConnectionActivity openForm() {
        // Consumer 1002 is the applicant in every form test.
        NewConsumerProfile dashboard = dashboard("1002");
        click(dashboard, R.id.new_connection);
        return next(dashboard, NewConnectionActivity.class);
    }

    /** Step 0: the neighbour K No checked by the stand-in, then a request type; Next opens step 1. */
    private static void validateKno(NewConnectionActivity a, String kno) {
        type(a, R.id.kno, kno);
        click(a, R.id.validateNeighbourKno);
        // The application layout turning visible marks the K No as accepted. Only then are the
        // first request type chosen and Next pressed to reach step 1.
        waitFor(() -> a.findViewById(R.id.appLayout).getVisibility() == View.VISIBLE);
        pick(a, R.id.requestTypeSpinner, 0);
        click(a, R.id.next);
    }

    private static void fillPersonal(NewConnectionActivity a, String name, String mobile, String email) {
        // Fills every step 1 field in screen order and types the given strings as they are, so
        // empty name or mobile values reach validation.
        click(a, R.id.personRadio);
        click(a, R.id.singleAppRadio);
        type(a, R.id.nameEdtTxt, name);
        type(a, R.id.coNameEdtTxt, "Suresh Kumar");
        pick(a, R.id.applicantSpinner, 0);
        click(a, R.id.maleRadio);
        type(a, R.id.mobileEdtTxt, mobile);
        click(a, R.id.dobTxtVw);
        // The date picker opens as the latest dialog. Months are zero-based, so 4 is May and the
        // field reads 05/17/1990.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        pick(a, R.id.localitySpinner, 0);
        pick(a, R.id.appTypeSpinner, 0);
        type(a, R.id.emailEditTxtVw, email);
        pick(a, R.id.subLocalSpinner, 0);
    }

    private static void fillAddress(NewConnectionActivity a) {
        type(a, R.id.houseEdtTxt, "22");
        type(a, R.id.streetEdtTxt, "Naya Bazar");
        type(a, R.id.areaEdtTxt, "Kaiser Ganj");
        // District and city use index 1, not 0. The same_chk box then copies the address, which is
        // why the main test reads the city back from city1Spinner.
        pick(a, R.id.districtSpinner, 1);
        pick(a, R.id.citySpinner, 1);
        type(a, R.id.pinEdtTxt, "305901");
        click(a, R.id.same_chk);
    }

    private static Activity employeeMenu() {
        // Only the contact id and role are set here, with no logged-in flag, before the menu is
        // built.
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setContactId(EMPLOYEE);
        session.setUserType("7");
        return Robolectric.buildActivity(ServiceRequestActivity.class).setup().get();
    }

    /** Employee: menu -> New Connections List -> the application of {@code name}. */
    private static NewConnectionDetailsActivity openApplication(String name) {
        Activity menu = employeeMenu();
        // Rows are found by their shown text instead of a fixed index, so the menu's row order
        // does not matter.
        row(menu, R.id.recyclerView, "New Connections List").performClick();
        NewConnectionListActivity list = next(menu, NewConnectionListActivity.class);
        row(list, R.id.recycler_view, name).performClick();
        NewConnectionDetailsActivity details = next(list, NewConnectionDetailsActivity.class);
        assertEquals(name, text(details, R.id.nameTxtVw));
        return details;
    }

    // ---- one test a job ----

    @Test
    public void applyThroughTheFiveStepsGetsTheRequestId() {
        NewConnectionActivity a = openForm();
        NavigationBar bar = a.findViewById(R.id.navBar);
        // Step positions are zero-based: 0 is the K No check and 4 is the connection details step
        // with Submit.
        assertEquals(0, bar.getCurrentPosition());

        validateKno(a, "123456789012");
        assertEquals(1, bar.getCurrentPosition());
        fillPersonal(a, "Anil Kumar", "9414012345", "anil.kumar@example.com");
        assertEquals("05/17/1990", text(a, R.id.dobTxtVw));
        click(a, R.id.next);
        assertEquals(2, bar.getCurrentPosition());
        fillAddress(a);
        assertEquals("Beawar", text(a, R.id.city1Spinner));
        click(a, R.id.next);
        assertEquals(3, bar.getCurrentPosition());
        type(a, R.id.accNoEdtTxt, "30012345678");
        click(a, R.id.next);
        assertEquals(4, bar.getCurrentPosition());
        // On the last step the Next button reads Submit.
        assertEquals("Submit", text(a, R.id.next));
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollConnectionDetails).getVisibility());
        type(a, R.id.appLoadEdtTxt, "2.5");
        pick(a, R.id.purposeSpinner, 0);
        pick(a, R.id.categorySpinner, 0);
        pick(a, R.id.phaseSpinner, 0);
        click(a, R.id.next);

        // The success dialog uses a custom layout, so it is recognised by its before_request view,
        // not as an AlertDialog message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.before_request) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        String said = ((TextView) done.findViewById(R.id.before_request)).getText().toString();
        // The request id must be seven digits starting with 7, e.g. 7000123.
        assertTrue(said, said.matches(".*registered\\. Request ID: 7\\d{6}"));
        done.findViewById(R.id.btnOkay).performClick();
        // Pressing the dialog's button finishes the form.
        assertTrue(a.isFinishing());
    }

    @Test
    public void applicantSeesTheirApplicationWithItsStatus() {
        NewConsumerProfile dashboard = dashboard("1002");
        click(dashboard, R.id.viewLayout);
        ViewConnectionActivity list = next(dashboard, ViewConnectionActivity.class);

        assertEquals("View Connection Request", text(list, R.id.headingTxtVw));
        String shown = texts(row(list, R.id.notRecVw, "7000001"));
        // The applicant's row must show the name, address and Pending status together.
        assertTrue(shown, shown.contains("Meena Gupta") && shown.contains("14 Vaishali Nagar") && shown.contains("Pending"));
    }

    @Test
    public void employeeApprovesAndTheApplicantSeesIt() {
        NewConnectionDetailsActivity details = openApplication("Ravi Sharma");
        // A pending application opens UpdateNewConnectionActivity from its update button.
        assertEquals("Pending", text(details, R.id.connectionStatusTxtVw));
        click(details, R.id.updateBtn);
        UpdateNewConnectionActivity update = next(details, UpdateNewConnectionActivity.class);
        pick(update, R.id.statusSpinner, 0);
        type(update, R.id.requestEdtTxt, "7100002");
        type(update, R.id.remarksEdtTxt, "Site inspected & approved");
        AlertDialog done = clickForDialog(update, R.id.submitBtn);
        assertEquals("Application of Ravi Sharma marked Approved", message(done));
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(update.isFinishing());

        // Switching the session to consumer 1001 shows the owner's view with the new request
        // number, status and remarks.
        NewConsumerProfile dashboard = dashboard("1001");
        click(dashboard, R.id.viewLayout);
        String shown = texts(row(next(dashboard, ViewConnectionActivity.class), R.id.notRecVw, "Ravi Sharma"));
        assertTrue(shown, shown.contains("7100002") && shown.contains("Approved") && shown.contains("Site inspected & approved"));
    }

    @Test
    public void employeeRecordsTheReleaseOfAnApprovedConnection() {
        NewConnectionDetailsActivity details = openApplication("Government Primary School");
        // An approved application leads instead to ConnectionReleaseActivity from the same update
        // button.
        assertEquals("Approved", text(details, R.id.connectionStatusTxtVw));
        click(details, R.id.updateBtn);
        ConnectionReleaseActivity release = next(details, ConnectionReleaseActivity.class);
        pick(release, R.id.releaseSpinner, 0);
        type(release, R.id.remarksEdtTxt, "Meter installed & sealed");
        AlertDialog done = clickForDialog(release, R.id.submitBtn);
        assertEquals("Connection release of request 7000003 recorded", message(done));
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(release.isFinishing());
        NewConsumerProfile dashboard = dashboard("1001");
        click(dashboard, R.id.viewLayout);
        String shown = texts(row(next(dashboard, ViewConnectionActivity.class), R.id.notRecVw, "Government Primary School"));
        assertTrue(shown, shown.contains("Meter installed & sealed"));

        // released: the application offers no further update
        assertEquals(View.GONE, openApplication("Government Primary School").findViewById(R.id.updateBtn).getVisibility());
    }

    // ---- the steps' checks and going back ----

    @Test
    public void neighbourKnoMustHaveTwelveDigitsAndBeKnown() {
        NewConnectionActivity a = openForm();
        // A five-digit K No is refused locally with a field error, before any lookup.
        type(a, R.id.kno, "12345");
        click(a, R.id.validateNeighbourKno);
        assertEquals("Please Enter Valid K No", error(a, R.id.kno));

        type(a, R.id.kno, "999999999999");
        // A twelve-digit but unknown K No is refused with a dialog. The form stays hidden, Next
        // stays invisible and the field stays editable for another try.
        assertEquals("Invalid K No", message(clickForDialog(a, R.id.validateNeighbourKno)));
        assertEquals(View.GONE, a.findViewById(R.id.appLayout).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.next).getVisibility());
        assertTrue(a.findViewById(R.id.kno).isEnabled());
    }

    @Test
    public void applicantNeedsNameValidEmailAndMobile() {
        NewConnectionActivity a = openForm();
        NavigationBar bar = a.findViewById(R.id.navBar);
        validateKno(a, "123456789012");

        // Name and mobile are empty and the email is incomplete. The name is checked first, then
        // the email, and the step stays at position 1 until both pass.
        fillPersonal(a, "", "", "anil@");
        click(a, R.id.next);
        assertEquals("Please enter name", error(a, R.id.nameEdtTxt));
        type(a, R.id.nameEdtTxt, "Anil Kumar");
        click(a, R.id.next);
        assertEquals("Please enter valid email address", error(a, R.id.emailEditTxtVw));
        assertEquals(1, bar.getCurrentPosition());

        // an empty mobile passes this step; the documents step asks for it
        type(a, R.id.emailEditTxtVw, "");
        // With the mobile still empty, steps 1 and 2 pass. The mobile error only appears on step
        // 3, where Next stops.
        click(a, R.id.next);
        fillAddress(a);
        click(a, R.id.next);
        click(a, R.id.next);
        assertEquals(3, bar.getCurrentPosition());
        assertEquals("Please Enter Valid Mobile Number starts with 6 to 9", error(a, R.id.mobileEdtTxt));
    }

    @Test
    public void goingBackWithDataEnteredAsksFirst() {
        NewConnectionActivity a = openForm();
        // Any text in the K No field counts as entered data, so going back asks first.
        type(a, R.id.kno, "1234567");

        a.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data will be lost. Do you want to go back ?", message(ask));
        // The negative button keeps the form open with its text intact.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        assertEquals("1234567", text(a, R.id.kno));

        // Tapping the image also asks before leaving, and the positive button finishes the form.
        press(clickForDialog(a, R.id.image), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
