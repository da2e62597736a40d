/*
 * Drives the employee screens end to end under Robolectric. Each test either signs in through
 * HomeActivity and LoginActivity, or writes a contact id and role straight into the SessionManager
 * singleton. It then walks the service-request menu, the request list, the status screen and the
 * history screens. The private helpers chain in the order a user taps: signIn or menuOf yields the
 * menu, openList yields a resumable list, and request and openRequest reach one row and its
 * UpdateStatusActivity. The session and the static DialogUtils.currentDialog are shared state that
 * several assertions read, so those checks depend on what earlier steps in the same test left
 * there.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.mActivity.ComplaintListActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.HomeActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.LoginActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NotificationActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.PaymentHistory;
import com.alroro.sarbjit.avvnlproject.mActivity.ServiceRequestActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.SplashActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.UpdateStatusActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBill;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBillHistory;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewServiceActivity;
import com.alroro.sarbjit.avvnlproject.model.Complaint;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An employee signs in, works on the service requests of his office, looks up histories, signs out. */
public class EmployeeTest extends AppTest {
    // stubs/backend/data/employees.tsv: 701 role "7" and 702 role "3", both of office 3102 (request 5002, load change)
    private static final Pattern COUNTS = Pattern.compile("Pending: (\\d+) {3}Closed: (\\d+) {3}Total: (\\d+)");
    /**
     * Holds only for the seven-row role "7" menu. The ten-row role "3" menu lists the same service
     * at row 5, so that test passes 5 directly.
     */
    private static final int LOAD_CHANGE = 3; // row of the role "7" menu

    // ---- the screens, as a user goes through them ----

    /** Home → employee login → sign in; returns the login screen after the stand-in answered. */
    private static LoginActivity signIn(String mobile, String password) {
        // Every sign-in starts from a fresh HomeActivity. setup() takes it through create, start
        // and resume, so its views can be clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.empLoginLayout).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        // The heading check confirms that the employee variant of the login screen was opened, not
        // another entry to it.
        assertEquals("Employee Login", text(login, R.id.headingTxtVw));
        type(login, R.id.mobileEdtVw, mobile);
        type(login, R.id.password, password);
        // Nothing is awaited after the tap. Callers decide whether to expect a started menu, an
        // error dialog or field errors, so one helper serves the success, wrong-password and
        // empty-field cases.
        login.findViewById(R.id.sign).performClick();
        return login;
    }

    /** The session sign-in leaves (for the checks that do not go through LoginActivity). */
    private static ServiceRequestActivity menuOf(String contactId, String role) {
        // Fills the session before the activity is built, so the menu is created with it already
        // in place and no sign-in round trip is needed.
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setContactId(contactId);
        session.setUserType(role);
        return Robolectric.buildActivity(ServiceRequestActivity.class).setup().get();
    }

    /** The row of the request with that number in a request list. */
    private static View request(Activity list, int listId, String id) {
        RecyclerView rows = list.findViewById(listId);
        // Waits until an adapter is set, because calling getItemCount on a null adapter would
        // throw.
        waitFor(() -> rows.getAdapter() != null);
        // Scans by adapter position and matches reqTxtVw exactly against the request number. If no
        // row matches, it throws an AssertionError naming the id instead of returning null.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(list, listId, i);
            if (id.equals(text(row, R.id.reqTxtVw))) {
                return row;
            }
        }
        throw new AssertionError("request " + id + " not listed");
    }

    /** Pending, closed and total of a menu row, as the menu shows them. */
    private static int[] counts(View menuRow) {
        // The menu packs all three counts into one text. For example, "Pending: 4   Closed: 2
        // Total: 6" gives the groups {4, 2, 6}. The pattern needs exactly three spaces and must
        // match the whole string, otherwise the assertion prints the text it got.
        Matcher m = COUNTS.matcher(text(menuRow, R.id.pendTxtVw));
        assertTrue(text(menuRow, R.id.pendTxtVw), m.matches());
        int[] c = {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
        // Also checks the menu's arithmetic: total must equal pending plus closed, as in 4 + 2 =
        // 6.
        assertEquals(c[2], c[0] + c[1]);
        return c;
    }

    /** Menu row → ComplaintListActivity, started by a controller so that it can be resumed again. */
    private static ActivityController<ComplaintListActivity> openList(ServiceRequestActivity menu, int menuRow, String title) {
        // After the tap it waits for the started intent, then builds the list itself from that
        // intent with its own controller.
        row(menu, R.id.recyclerView, menuRow).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ComplaintListActivity.class.getName(), intent.getComponent().getClassName());
        // Keeping the controller gives the caller a lifecycle handle, so
        // employeeClosesAPendingRequest can pause and resume the list to make it reload.
        ActivityController<ComplaintListActivity> list = Robolectric.buildActivity(ComplaintListActivity.class, intent).setup();
        assertEquals(title, text(list.get(), R.id.headingTxtVw));
        RecyclerView rows = list.get().findViewById(R.id.complaintRecyVw);
        // Returns only after the list has an adapter, so callers can read its rows straight away.
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    /**
     * Taps the row with that request number and returns the UpdateStatusActivity it started. It
     * fails through request if the number is not listed.
     */
    private static UpdateStatusActivity openRequest(Activity list, String id) {
        request(list, R.id.complaintRecyVw, id).performClick();
        return next(list, UpdateStatusActivity.class);
    }

    /**
     * Opens the history screen of a menu row, types a K No and fires the download menu item. The
     * caller chooses the expected next screen, PaymentHistory or ViewBillHistory, to match the row
     * it passed.
     */
    private static ViewBill historyFor(ServiceRequestActivity menu, int menuRow, String kno) {
        row(menu, R.id.recyclerView, menuRow).performClick();
        ViewBill viewBill = next(menu, ViewBill.class);
        EditText input = viewBill.findViewById(R.id.knumber);
        // The field is focused before the text is set, as a user's tap would do.
        input.requestFocus();
        input.setText(kno);
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        return viewBill;
    }

    /**
     * Waits until the dialog kept in DialogUtils.currentDialog is showing, then reads its message
     * through the AlertDialog shadow. The cast fails if that dialog is not an AlertDialog.
     */
    private static String dialogMessage() {
        waitFor(() -> DialogUtils.currentDialog != null && DialogUtils.currentDialog.isShowing());
        return shadowOf((AlertDialog) DialogUtils.currentDialog).getMessage().toString();
    }

    // ---- job 1: sign in, the menu with its counts, and the session SplashActivity finds ----

    @Test
    public void employeeSignsInAndSeesTheMenuWithCounts() {
        // Takes the full sign-in path with valid credentials and ends on the menu.
        ServiceRequestActivity menu = next(signIn("9414000701", "aen701"), ServiceRequestActivity.class);
        assertEquals("Select Service Request", text(menu, R.id.headingTxtVw));
        View load = row(menu, R.id.recyclerView, LOAD_CHANGE);
        assertEquals("Load Change", text(load, R.id.meter_request));
        // Uses a lower bound instead of an exact count, so the test does not pin how many requests
        // the office holds.
        assertTrue(counts(load)[2] >= 1); // request 5002 of office 3102
        View trust = row(menu, R.id.recyclerView, 6);
        assertEquals("Trust Based Readings", text(trust, R.id.meter_request));
        // The trust-based readings row shows no count text at all, unlike the Load Change row.
        assertEquals(View.GONE, trust.findViewById(R.id.pendTxtVw).getVisibility());
        // Sign-in also stores the employee's display name in the session.
        assertEquals("Arvind Mathur", SessionManager.getInstance(menu).getName());

        // With the session left by sign-in, a fresh splash goes to the menu instead of Home.
        // Idling the main looper for two seconds lets its delayed start run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ServiceRequestActivity again = next(splash, ServiceRequestActivity.class);
        assertEquals("Load Change", text(row(again, R.id.recyclerView, LOAD_CHANGE), R.id.meter_request));
    }

    // ---- job 2: a wrong password ----

    @Test
    public void wrongPasswordShowsTheStandInsMessage() {
        LoginActivity login = signIn("9414000701", "wrong");
        assertEquals("Invalid Mobile No or Password", dialogMessage());
        // A failed sign-in keeps the login screen open, starts nothing and leaves the session user
        // id empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", SessionManager.getInstance(login).getUserId());
    }

    // ---- job 3: the requests of a type, reply and close one ----

    @Test
    public void employeeClosesAPendingRequest() {
        ServiceRequestActivity menu = next(signIn("9414000701", "aen701"), ServiceRequestActivity.class);
        // The counts are taken before anything changes, so the close can be checked as one request
        // moving from pending to closed.
        int[] before = counts(row(menu, R.id.recyclerView, LOAD_CHANGE));
        ActivityController<ComplaintListActivity> controller = openList(menu, LOAD_CHANGE, "Load Change");
        ComplaintListActivity list = controller.get();
        ((AutoCompleteTextView) list.findViewById(R.id.statusSpnr)).setText("Pending", false);
        RecyclerView rows = list.findViewById(R.id.complaintRecyVw);
        // With the status filter on Pending, the list must hold exactly as many rows as the menu's
        // pending count.
        assertEquals(before[0], rows.getAdapter().getItemCount());
        View pending = request(list, R.id.complaintRecyVw, "5002");
        // Before the close, the pending row shows the requested value 8 and no reply section.
        assertEquals("8", text(pending, R.id.valueTxtVw));
        assertEquals(View.GONE, pending.findViewById(R.id.responseLayout).getVisibility());

        UpdateStatusActivity update = openRequest(list, "5002");
        // For a load change, the status screen shows its load block prefilled with "CD" and the
        // requested value 8.
        assertEquals(View.VISIBLE, update.findViewById(R.id.loadLayout).getVisibility());
        assertEquals("CD", text(update, R.id.loadLoadEdtVw));
        assertEquals("8", text(update, R.id.loadEdtVw));
        // The reply contains an ampersand, and it is checked later on both the employee's and the
        // consumer's screens to show it comes back unchanged.
        type(update, R.id.rpyEdtVw, "Load enhanced to 8 kW & sealed");
        update.findViewById(R.id.doneImgVw).performClick();
        assertEquals("Request 5002 has been closed", dialogMessage());
        // Confirming the success dialog finishes the status screen.
        ok((AlertDialog) DialogUtils.currentDialog);
        assertTrue(update.isFinishing());

        controller.pause().resume(); // back on the list, which reloads
        // needsReload is a static flag on ComplaintListActivity. Waiting for it to turn false
        // marks the end of the reload that follows the resume.
        waitFor(() -> !ComplaintListActivity.needsReload);
        View closed = request(list, R.id.complaintRecyVw, "5002");
        // The same row now reads Closed and carries the reply as its response.
        assertEquals("Closed", text(closed, R.id.statusTxtVw));
        assertEquals("Load enhanced to 8 kW & sealed", text(closed, R.id.rspValueTxtVw));

        // Going back from the list starts a new menu. Its counts must show pending down by one and
        // closed up by one, so 3 pending and 1 closed before become 2 and 2 after.
        list.onBackPressed();
        ServiceRequestActivity back = next(list, ServiceRequestActivity.class);
        int[] after = counts(row(back, R.id.recyclerView, LOAD_CHANGE));
        assertEquals(before[0] - 1, after[0]);
        assertEquals(before[1] + 1, after[1]);

        // the consumer's phone: his own requests (method 38) show the reply
        SessionManager.getInstance(back).setConsumerId("1001");
        // Opens the consumer's request list with id "5" and a title, and finds the same request
        // 5002 with the employee's reply.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ViewServiceActivity.class)
                .putExtra("id", "5").putExtra("title", "Load Change Request");
        ViewServiceActivity consumer = Robolectric.buildActivity(ViewServiceActivity.class, mine).setup().get();
        assertEquals("Load enhanced to 8 kW & sealed", text(request(consumer, R.id.notRecVw, "5002"), R.id.rspValueTxtVw));
    }

    // ---- job 4: the consumer's histories from the employee menu ----

    @Test
    public void employeeLooksUpPaymentAndBillHistory() {
        // Uses the session shortcut instead of signing in, because only the history screens are
        // exercised here.
        ServiceRequestActivity menu = menuOf("701", "7");
        // Menu row 1 leads to payment history and row 0 to bill history; both take the same
        // twelve-digit K No.
        PaymentHistory payments = next(historyFor(menu, 1, "123456789012"), PaymentHistory.class);
        RecyclerView receipts = payments.findViewById(R.id.recyclerAE);
        // Waits on exact counts, 2 receipts here and 3 bills below, so a partly filled list fails
        // instead of passing.
        waitFor(() -> receipts.getAdapter() != null && receipts.getAdapter().getItemCount() == 2);
        assertEquals("900481", text(row(payments, R.id.recyclerAE, 0), R.id.receiptNo));

        ViewBillHistory bills = next(historyFor(menu, 0, "123456789012"), ViewBillHistory.class);
        RecyclerView list = bills.findViewById(R.id.recyclerAE);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    // ---- job 5: notifications, then sign-out ----

    @Test
    public void employeeOpensNotificationsAndSignsOut() {
        ServiceRequestActivity menu = next(signIn("9414000701", "aen701"), ServiceRequestActivity.class);
        // The notification item lives in the menu's options menu, not in the request list.
        shadowOf(menu).clickMenuItem(R.id.notification);
        NotificationActivity notifications = next(menu, NotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.notRecVw);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("A trust-based reading for K No 310987654321 is waiting for your approval.",
                text(row(notifications, R.id.notRecVw, 0), R.id.message));

        // Logout asks for confirmation in a plain dialog found through ShadowDialog, not through
        // DialogUtils.
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do You Want To Log Out?", shadowOf(confirm).getMessage().toString());
        ok(confirm);
        next(menu, HomeActivity.class);
        // After confirming, the logged-in flag is false and the user id, role and name checked
        // below are all empty strings.
        SessionManager session = SessionManager.getInstance(menu);
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUserId());
        assertEquals("", session.getUserRole());
        assertEquals("", session.getName());
    }

    // ---- the checks, grouped ----

    @Test
    public void onlyRole7GetsTheShortMenuAndMayClose() {
        // Role "3" gets a ten-row menu, with Load Change at row 5.
        ServiceRequestActivity other = menuOf("702", "3");
        waitFor(() -> ((RecyclerView) other.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10);
        assertEquals("Load Change", text(row(other, R.id.recyclerView, 5), R.id.meter_request));
        // Called only for its assertions: the row must show counts in the expected format, and
        // they must add up.
        counts(row(other, R.id.recyclerView, 5));
        UpdateStatusActivity readOnly = openRequest(openList(other, 5, "Load Change").get(), "5002");
        // For role "3" the same request opens read-only: the close button is hidden and the reply
        // field is disabled.
        assertEquals(View.GONE, readOnly.findViewById(R.id.doneImgVw).getVisibility());
        assertFalse(readOnly.findViewById(R.id.rpyEdtVw).isEnabled());

        ServiceRequestActivity officer = menuOf("701", "7");
        // Role "7" gets seven rows and may close the same request.
        waitFor(() -> ((RecyclerView) officer.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 7);
        UpdateStatusActivity closer = openRequest(openList(officer, LOAD_CHANGE, "Load Change").get(), "5002");
        assertEquals(View.VISIBLE, closer.findViewById(R.id.doneImgVw).getVisibility());
    }

    /**
     * Covers three refusals. A closed request is shown read-only with its reply, a blank reply is
     * refused on the field, and empty sign-in fields are refused one at a time.
     */
    @Test
    public void emptyReplyAndEmptySignInFieldsAreRefused() {
        ServiceRequestActivity officer = menuOf("880", "7"); // office 3101: request 5001, closed
        UpdateStatusActivity closed = openRequest(openList(officer, 4, "Meter Replacement").get(), "5001");
        // A closed request shows its status field and the saved reply in a disabled reply box.
        assertEquals(View.VISIBLE, closed.findViewById(R.id.statusEdtVw).getVisibility());
        assertEquals("Meter replaced on site", text(closed, R.id.rpyEdtVw));
        assertFalse(closed.findViewById(R.id.rpyEdtVw).isEnabled());

        // Builds the Complaint passed as the "model" extra with only an id and a type, to open the
        // status screen directly.
        Complaint pending = new Complaint();
        pending.setId("5002");
        pending.setType("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateStatusActivity.class).putExtra("model", pending);
        UpdateStatusActivity update = Robolectric.buildActivity(UpdateStatusActivity.class, intent).setup().get();
        // A reply made only of spaces is refused like an empty one.
        type(update, R.id.rpyEdtVw, "  ");
        update.findViewById(R.id.doneImgVw).performClick();
        // Idles the looper so that any posted dialog would have appeared before the check that
        // none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a reply for updating status of Complaint",
                String.valueOf(((EditText) update.findViewById(R.id.rpyEdtVw)).getError()));
        // The refusal is shown on the field only; DialogUtils.currentDialog stays null.
        assertNull(DialogUtils.currentDialog);

        // Empty sign-in fields are reported one at a time. The mobile number error comes first,
        // and once it is filled the password error appears; no screen is started.
        LoginActivity login = signIn("", "");
        assertEquals("Please enter mobile number.", String.valueOf(((EditText) login.findViewById(R.id.mobileEdtVw)).getError()));
        type(login, R.id.mobileEdtVw, "9414000701");
        login.findViewById(R.id.sign).performClick();
        assertEquals("Please enter password.", String.valueOf(((EditText) login.findViewById(R.id.password)).getError()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
