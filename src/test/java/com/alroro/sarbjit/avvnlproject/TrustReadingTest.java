/*
 * Drives the trust-based reading flow under Robolectric: a consumer goes from the profile through
 * reading entry and camera capture to submission, and an employee searches, opens the details and
 * approves. The helpers act as a user would. They pick dates in the real picker, tap menu items,
 * and poll for dialogs instead of expecting them at once. readingSentFor posts a reading over HTTP
 * the way a second phone would, which gives the officer tests fresh data. The session singleton is
 * filled before each screen is built, because the screens read identity and user type from it. The
 * last three tests check the validation messages and the role rule.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.mActivity.ConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.KnoSrchResultActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.SearchTrstBillsResltActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.SearchTrustBasedBillActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ServiceRequestActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.TrustBasedReadingActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.TrustBillsReadingDetailsActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBill;
import com.alroro.sarbjit.avvnlproject.model.ReadingBill;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

/** A consumer sends a meter reading with a photo; an officer searches the readings and approves one. */
public class TrustReadingTest extends AppTest {

    /**
     * Always paired with user type "7" in the signInEmployee calls below.
     */
    private static final String APPROVER = "880"; // employees.tsv: UserType 7 approves readings

    // ---- the user's part ----

    /** Focuses the field, then types (unlike AppTest's type, which only sets the text). */
    private static void focusAndType(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        // Requesting focus first lets any focus listener on the field run, as it would when a user
        // taps the field.
        field.requestFocus();
        field.setText(text);
    }

    /** Taps a date field and sets the day {@code daysAgo} days before today in the date picker. */
    private static void pickDate(Activity a, int id, int daysAgo) {
        a.findViewById(id).performClick();
        // The click must open a DatePickerDialog; if the latest dialog is of another kind, the
        // cast throws ClassCastException.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add carries over month and year ends. For example, with daysAgo 1 on the first
        // of a month, the day becomes the last day of the previous month.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // DatePicker months are zero-based like Calendar.MONTH, so the fields pass through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the positive button posted, so the field's text is set before it is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        // The field must show the chosen day with a two-digit day, a two-digit month and a
        // four-digit year, separated by slashes.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()), text(a, id));
    }

    /** Chooses the menu item and returns the dialog that it (or the stand-in's answer) opens. */
    private static AlertDialog menuForDialog(Activity a, int item) {
        // Keeping the dialog that was current before the tap lets the wait tell a newly opened
        // dialog from one left over from an earlier step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(a).clickMenuItem(item);
        // Both conditions are needed: the dialog must be a new one, and it must be showing. The
        // check is polled because the dialog may appear only after the screen's work completes.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the capture button and takes a photo of the meter with the camera it opens. */
    private static void capturePhoto(Activity reading) {
        reading.findViewById(R.id.next).performClick();
        // getNextStartedActivity takes the intent that the capture button started. No camera
        // really runs, and the test answers the request itself.
        Intent camera = shadowOf(reading).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The 16x16 dark grey bitmap goes into the "data" extra, which is where
        // ACTION_IMAGE_CAPTURE returns its thumbnail when no output file is given.
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.DKGRAY);
        // receiveResult matches the result to the started intent, so the screen's onActivityResult
        // gets its own request code with RESULT_OK.
        shadowOf(reading).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    private static String today() {
        // Uses the same pattern that the pickers and result rows use, so the value compares equal
        // to a row dated today.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static void signInEmployee(String contactId, String userType) {
        // The session is a singleton shared with the activities under test, so these values must
        // be set before a screen is built for it to treat the user as a signed-in employee of that
        // type.
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setContactId(contactId);
        session.setUserType(userType);
    }

    /** Another consumer's phone sends a reading (method 42, as TrustBasedReadingActivity posts it); returns its case id. */
    private static String readingSentFor(String kno) throws Exception {
        // The path is resolved against the working directory of the test run. The bytes are MIME
        // Base64 encoded and then URL encoded, because that alphabet's '+', '/', '=' and CRLF line
        // breaks would otherwise corrupt the form fields.
        byte[] photo = Files.readAllBytes(Paths.get("stubs/backend/data/trust_meter1.png"));
        // Posts a KWH reading of 4200 and a KW reading of 7, with the other readings at 0. The
        // approval test later expects 4200 shown and the zero KVA hidden.
        String form = "method=42&Consumerid=&kno=" + kno + "&CurrentReadingKWH=4200&CurrentReadingKVAH=0&CurrentReadingKVA=0"
                + "&CurrentReadingKw=7&Mobileno=9414056789&photo=" + URLEncoder.encode(Base64.getMimeEncoder().encodeToString(photo), "UTF-8");
        HttpURLConnection http = (HttpURLConnection) new URL("https://utility.example/mobilelistener.aspx").openConnection();
        // setDoOutput makes the request a POST with a body. Closing the stream before reading the
        // answer makes sure the whole form has been sent.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            // The answer must be JSON whose Data array starts with an object holding CaseID. A
            // missing key or an empty array throws JSONException and fails the test.
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("Data").getJSONObject(0);
            return answer.getString("CaseID");
        }
    }

    /** Fills the search form (dates by the pickers, yesterday to today) and searches; returns the result list. */
    private static SearchTrstBillsResltActivity search(SearchTrustBasedBillActivity search, String kno, String caseId, String status) throws Exception {
        // Yesterday through today covers any reading posted earlier in the same test.
        pickDate(search, R.id.fromDate, 1);
        pickDate(search, R.id.toDate, 0);
        // An empty kno or case id leaves that field blank, so only the given filters narrow the
        // search.
        if (!kno.isEmpty()) {
            focusAndType(search, R.id.knumber, kno);
        }
        if (!caseId.isEmpty()) {
            focusAndType(search, R.id.cash_id, caseId);
        }
        choose(search.findViewById(R.id.approvalSpinner), status);
        // The search menu item submits the form. The result screen it starts is taken through
        // next, typed as SearchTrstBillsResltActivity.
        shadowOf(search).clickMenuItem(R.id.search);
        return next(search, SearchTrstBillsResltActivity.class);
    }

    // ---- one test a job ----

    @Test
    public void consumerSubmitsAReadingWithAPhotoOfTheMeter() throws Exception {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // A consumer id, name, mobile and a signed-in flag let ConsumerProfile load this
        // consumer's connections.
        session.setConsumerId("1001");
        session.setName("Ravi Sharma");
        session.setMobile("9876543210");
        session.setIsNc("0");
        session.setLoggedIn(true);
        ConsumerProfile profile = Robolectric.buildActivity(ConsumerProfile.class).setup().get();
        // Polled until the session holds a kno list, because the spinner choice on the next screen
        // picks from it.
        waitFor(() -> session.getKnoList() != null);

        profile.findViewById(R.id.trust_based_billing).performClick();
        ViewBill viewBill = next(profile, ViewBill.class);
        // choose selects the spinner entry with this text; the details checked next belong to that
        // connection.
        choose(viewBill.findViewById(R.id.material_spinner1), "123456789013");
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        KnoSrchResultActivity details = next(viewBill, KnoSrchResultActivity.class);
        assertEquals("123456789013", text(details, R.id.kno));
        assertEquals("Ravi Sharma", text(details, R.id.name));
        assertEquals("Station Road, Urban, Ajmer", text(details, R.id.address));
        assertEquals("MTR100577", text(details, R.id.meterno));
        assertEquals("202400500102", text(details, R.id.last_bill));
        assertEquals("Actual", text(details, R.id.bill_basis));

        details.findViewById(R.id.next).performClick();
        TrustBasedReadingActivity reading = next(details, TrustBasedReadingActivity.class);
        assertEquals("123456789013", text(reading, R.id.kno));
        assertEquals(View.GONE, reading.findViewById(R.id.layoutKw).getVisibility()); // vector type C: KWH, KVAH, KVA
        // Only the three visible fields are filled; KW stays empty because its layout is gone.
        focusAndType(reading, R.id.kwh, "10500");
        focusAndType(reading, R.id.kwah, "11200");
        focusAndType(reading, R.id.kva, "12");

        capturePhoto(reading);

        // Submitting posts the reading. The confirmation's case id follows a fixed prefix, so only
        // the prefix is checked.
        AlertDialog done = menuForDialog(reading, R.id.action_download);
        assertTrue(message(done).startsWith("Your reading has been submitted. Case Id: "));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog starts ConsumerProfile and finishes the reading screen, which
        // returns the user to the profile.
        assertEquals(ConsumerProfile.class.getName(), shadowOf(reading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reading.isFinishing());
    }

    @Test
    public void officerFindsTheReadingByDateRange() throws Exception {
        // Uses a different kno from the consumer test, so the kno filter below matches only this
        // reading.
        readingSentFor("210987654321");
        signInEmployee(APPROVER, "7");
        ServiceRequestActivity menu = Robolectric.buildActivity(ServiceRequestActivity.class).setup().get();
        RecyclerView entries = menu.findViewById(R.id.recyclerView);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        // RecyclerView only has child views for positions it has laid out. Scrolling to the end
        // and idling lays out the last entries, and the loop below inspects only those children.
        entries.scrollToPosition(entries.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View trustEntry = null;
        // If several children match, the loop keeps the last one.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i).findViewById(R.id.meter_request)).getText().toString().equals("Trust Based Readings")) {
                trustEntry = entries.getChildAt(i);
            }
        }
        trustEntry.performClick();
        SearchTrustBasedBillActivity search = next(menu, SearchTrustBasedBillActivity.class);

        // Searches with status All and only the kno filled. The row's date must be today, because
        // the reading was sent during this test.
        SearchTrstBillsResltActivity results = search(search, "210987654321", "", "All");
        RecyclerView list = results.findViewById(R.id.recyclerAE);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("210987654321", ((TextView) row.findViewById(R.id.kno)).getText().toString());
        assertEquals("Sunil Verma", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(today(), ((TextView) row.findViewById(R.id.dates)).getText().toString());
    }

    @Test
    public void approverApprovesAReadingAndItLeavesThePendingOnes() throws Exception {
        // The fresh case id is the only filter, with status Pending, so the new reading is the
        // single row.
        String caseId = readingSentFor("310987654321");
        signInEmployee(APPROVER, "7");
        SearchTrustBasedBillActivity search = Robolectric.buildActivity(SearchTrustBasedBillActivity.class).setup().get();
        SearchTrstBillsResltActivity results = search(search, "", caseId, "Pending");
        RecyclerView list = results.findViewById(R.id.recyclerAE);
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.container).performClick();
        TrustBillsReadingDetailsActivity details = next(results, TrustBillsReadingDetailsActivity.class);
        assertEquals(caseId, text(details, R.id.cashid));
        assertEquals("4200", text(details, R.id.readingkwh));
        assertEquals(View.GONE, details.findViewById(R.id.readingkva).getVisibility()); // a reading of 0 is not shown
        // The photo is not fetched directly: the details screen loads a URL built from the case id
        // into the WebView, and the shadow's last loaded URL shows which one.
        assertEquals("https://utility.example/trust_readings/" + caseId + ".png",
                shadowOf((WebView) details.findViewById(R.id.photowebview)).getLastLoadedUrl());
        // The chosen status is submitted from the menu, and the dialog repeats the case id and
        // that status.
        choose(details.findViewById(R.id.approvalSpinner), "Approved");
        AlertDialog done = menuForDialog(details, R.id.action_download);
        assertEquals("Reading of Case Id " + caseId + " is marked Approved", message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());

        // The first search screen still holds the case id and dates. Searching it again with
        // Approved lists the reading, and with Pending shows the no-record dialog, which proves
        // the approval moved the reading out of the pending ones.
        choose(search.findViewById(R.id.approvalSpinner), "Approved");
        shadowOf(search).clickMenuItem(R.id.search);
        SearchTrstBillsResltActivity approved = next(search, SearchTrstBillsResltActivity.class);
        RecyclerView approvedList = approved.findViewById(R.id.recyclerAE);
        waitFor(() -> approvedList.getChildCount() == 1);
        choose(search.findViewById(R.id.approvalSpinner), "Pending");
        // With no match, the search opens a dialog instead of a result screen, so menuForDialog is
        // used here rather than next.
        assertEquals("No Record Found", message(menuForDialog(search, R.id.search)));
    }

    // ---- the checks ----

    @Test
    public void readingNeedsTheReadingsAndAPhoto() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setConsumerId("1001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TrustBasedReadingActivity.class)
                .putExtra("kno", "123456789012").putExtra("mobile", "9876543210").putExtra("VectorType", "A");
        TrustBasedReadingActivity reading = Robolectric.buildActivity(TrustBasedReadingActivity.class, start).setup().get();

        // An empty KWH is reported as an error on the field itself, not in a dialog.
        shadowOf(reading).clickMenuItem(R.id.action_download);
        assertEquals("Current KWH is mandatory, please enter Current KWH and then retry",
                ((EditText) reading.findViewById(R.id.kwh)).getError().toString());

        focusAndType(reading, R.id.kwh, "10460");
        // Once KWH is filled, the missing photo is the next check, reported in a dialog.
        assertEquals("Kindly Capture Meter Reading", message(menuForDialog(reading, R.id.action_download)));
    }

    @Test
    public void aRefusedReadingCanBeCorrectedAndSentAgain() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setConsumerId("1001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TrustBasedReadingActivity.class)
                .putExtra("kno", "123456789012").putExtra("mobile", "9876543210").putExtra("VectorType", "A");
        TrustBasedReadingActivity reading = Robolectric.buildActivity(TrustBasedReadingActivity.class, start).setup().get();
        // A zero passes the empty check but is refused with a toast. The same screen then accepts
        // a corrected value without a new photo.
        focusAndType(reading, R.id.kwh, "0");
        capturePhoto(reading);
        shadowOf(reading).clickMenuItem(R.id.action_download);
        // The toast is polled because it may not appear as soon as the menu item is tapped.
        waitFor(() -> "Current KWH must be greater than 0".equals(ShadowToast.getTextOfLatestToast()));

        focusAndType(reading, R.id.kwh, "10460");
        assertTrue(message(menuForDialog(reading, R.id.action_download)).startsWith("Your reading has been submitted. Case Id: "));
    }

    @Test
    public void searchNeedsAFromDateNotAfterTheToDateAndApprovalNeedsRole7() throws Exception {
        signInEmployee(APPROVER, "7");
        SearchTrustBasedBillActivity search = Robolectric.buildActivity(SearchTrustBasedBillActivity.class).setup().get();
        // A from date of today and a to date of yesterday make the range inverted.
        pickDate(search, R.id.fromDate, 0);
        pickDate(search, R.id.toDate, 1);
        choose(search.findViewById(R.id.approvalSpinner), "All");
        assertEquals("To Date should be greater than or equal to From Date !", message(menuForDialog(search, R.id.search)));
        // No result screen may start when the range is refused.
        assertNull(shadowOf(search).getNextStartedActivity());

        // User type 3 is not the approving role, so the details screen must hide the approval
        // spinner and give the toolbar no menu items.
        signInEmployee("702", "3");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TrustBillsReadingDetailsActivity.class)
                .putExtra("selecttrustreading", new ReadingBill());
        TrustBillsReadingDetailsActivity details = Robolectric.buildActivity(TrustBillsReadingDetailsActivity.class, start).setup().get();
        assertEquals(View.GONE, details.findViewById(R.id.approvalSpinner).getVisibility());
        assertEquals(0, ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().size());
    }
}
