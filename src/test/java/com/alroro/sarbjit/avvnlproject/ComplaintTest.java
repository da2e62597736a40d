/*
 * Covers complaint registration and tracking, from the home screen and from the signed-in
 * dashboard. complaintForm() opens ComplaintActivity, waits for its office data and passes the
 * intro. From there, lookUp() takes the consumer path, or a test types the non-consumer fields and
 * picks circle, division and sub-division. tickAndSave() ticks category rows, saves, and returns
 * the result dialog; its shown message carries the new complaint id. track() later searches for
 * that id, either by the id or by the K No, and reads each row as one line of text.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.mActivity.ComplaintActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ComplaintDetailActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.HomeActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewComplaint;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewComplaintActivity;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Register a complaint (consumer by K No, non-consumer by office), track it, a consumer's complaints. */
public class ComplaintTest extends AppTest {

    // ---- the screens, as a user goes through them ----

    private static HomeActivity home() {
        // Each call builds a fresh HomeActivity, so helpers never share a home screen.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home's "complaint" entry; the form once its offices have arrived, past the intro. */
    private static ComplaintActivity complaintForm() {
        HomeActivity home = home();
        home.findViewById(R.id.txt_complaint).performClick();
        ComplaintActivity form = next(home, ComplaintActivity.class);
        // The circle spinner gets its adapter once the offices arrive. Pressing next before that
        // would leave the office spinners empty.
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinner_circle)).getAdapter() != null);
        form.findViewById(R.id.next).performClick();
        return form;
    }

    /** The consumer path: the switch on, the K No typed and looked up (until the lookup's progress dialog goes). */
    private static void lookUp(ComplaintActivity form, String kno) {
        ((SwitchCompat) form.findViewById(R.id.switch_option)).setChecked(true);
        // With the switch on, the form uses the K No field rather than the name, address and
        // office fields.
        type(form, R.id.k_no, kno);
        form.findViewById(R.id.submit).performClick();
        // The dialog is captured right after submit as the lookup's progress dialog. Waiting for
        // it to close means the lookup has answered, with the consumer's fields or a refusal.
        Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> !progress.isShowing());
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Exact 1080x20000 specs give every row room, so all rows are bound as children. Unlike
        // the wait in track(), this does not wait for the adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Every matching item is selected in turn, so with duplicates the last one wins. If
            // the item is absent, the selection is unchanged and the assert below fails.
            if (spinner.getAdapter().getItem(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        // Idling delivers the selection to the form's listeners before the check and before the
        // next spinner is used.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, spinner.getSelectedItem());
    }

    /** Ticks the named categories (once the list shows them), presses save and returns the result dialog. */
    private static AlertDialog tickAndSave(ComplaintActivity form, String... categories) {
        for (String category : categories) {
            // The one-slot array lets the lambda hand the found row out. The list is laid out
            // again on each poll, so categories that arrive late are still found.
            View[] row = new View[1];
            waitFor(() -> {
                RecyclerView rows = list(form, R.id.rv_categories);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (text(rows.getChildAt(i), R.id.text).equals(category)) {
                        row[0] = rows.getChildAt(i);
                    }
                }
                return row[0] != null;
            });
            // Clicking a row ticks that category. Idling applies the tick before the next category
            // or save.
            row[0].performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        form.findViewById(R.id.save).performClick();
        // Waits until the newest dialog is a showing AlertDialog, so any other dialog shown while
        // saving does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message as the dialog shows it (its message view); not AppTest's message, which asks the shadow. */
    private static String shownMessage(Dialog dialog) {
        // Throws if the dialog has no view with the platform message id.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Asha Rani (K No 310987654321) registers a complaint; returns the new complaint id from the confirmation. */
    private static String registerAsConsumer() {
        ComplaintActivity form = complaintForm();
        lookUp(form, "310987654321");
        // A found K No makes the consumer fields visible and fills name, address, circle and
        // sub-division from the server.
        assertEquals(View.VISIBLE, form.findViewById(R.id.linear_yes_fields).getVisibility());
        assertEquals("Asha Rani", text(form, R.id.name));
        assertEquals("88 Ajmer", text(form, R.id.address));
        assertEquals("Ajmer City Circle", text(form, R.id.circle));
        assertEquals("AEN City-III", text(form, R.id.sub_division));
        type(form, R.id.mobile_no, "9414056789");
        type(form, R.id.remarks, "Meter display blank");
        // The consumer section has its own button to reach the categories.
        form.findViewById(R.id.move_to_categories_from_yes).performClick();
        AlertDialog done = tickAndSave(form, "Meter not working", "Wrong bill");
        String answer = shownMessage(done);
        assertTrue(answer, answer.startsWith("Your complaint has been registered. Complaint ID: "));
        // Confirming the dialog finishes the form, which the idle then lets take effect.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        // The id is the last space-separated word: a message ending "Complaint ID: 3003" gives
        // "3003".
        return answer.substring(answer.lastIndexOf(' ') + 1);
    }

    /** Home's "track" entry: searches by complaint id (switch on) or K No and returns the rows' texts. */
    private static List<String> track(String typed, boolean byComplaintId) {
        HomeActivity home = home();
        home.findViewById(R.id.txt_track).performClick();
        ViewComplaintActivity tracker = next(home, ViewComplaintActivity.class);
        SwitchCompat byId = tracker.findViewById(R.id.switch_option);
        // The switch picks the search: on searches by complaint id, off by K No.
        byId.setChecked(byComplaintId);
        type(tracker, R.id.edt, typed);
        tracker.findViewById(R.id.next).performClick();
        RecyclerView found = tracker.findViewById(R.id.rv_complaints);
        // Waits for results on the original view before laying it out. An id with no complaint
        // leaves the list without children, so an empty list comes back.
        waitFor(() -> found.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        RecyclerView shown = list(tracker, R.id.rv_complaints);
        for (int i = 0; i < shown.getChildCount(); i++) {
            // Each row becomes "id | K No | category | status", using the labels the row views
            // show.
            rows.add(text(shown.getChildAt(i), R.id.complaint_id) + " | " + text(shown.getChildAt(i), R.id.k_no) + " | "
                    + text(shown.getChildAt(i), R.id.category) + " | " + text(shown.getChildAt(i), R.id.ComplaintStatus));
        }
        return rows;
    }

    /** The dashboard after sign-in: the session as SignInFragment stores it. */
    private static ConsumerProfile dashboard(String consumerId) {
        // The session is set as sign-in leaves it, and the same consumer id is also passed as the
        // ConsumerID extra.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setConsumerId(consumerId);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        ConsumerProfile profile = Robolectric.buildActivity(ConsumerProfile.class, new Intent().putExtra("ConsumerID", consumerId))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    // ---- the jobs ----

    @Test
    public void consumerRegistersAComplaintByKNo() {
        // Both registration tests expect id 3003 for the complaint they register.
        assertEquals("3003", registerAsConsumer());
    }

    @Test
    public void nonConsumerRegistersAComplaintByOffice() {
        ComplaintActivity form = complaintForm();
        type(form, R.id.edt_name, "Gopal Singh");
        type(form, R.id.edt_address, "House #12, Ward 4, Beawar");
        type(form, R.id.edt_mobile_no, "9829098290");
        type(form, R.id.edt_remarks, "Sparks from the pole");
        // Circle, division and sub-division are picked in that order, each with its own select()
        // that idles and checks the pick.
        select(form.findViewById(R.id.spinner_circle), "Beawar Circle");
        select(form.findViewById(R.id.spinner_division), "Beawar Division");
        // the division's two other sub-divisions share one office code
        select(form.findViewById(R.id.spinner_sub_division), "AEN Beawar Town");
        // The non-consumer section has its own button to reach the categories.
        form.findViewById(R.id.move_to_categories_from_no).performClick();
        AlertDialog done = tickAndSave(form, "Loose or broken wire");
        assertEquals("Your complaint has been registered. Complaint ID: 3003", shownMessage(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void trackFindsTheRegisteredComplaintByIdAndByKNo() {
        String id = registerAsConsumer();
        // The category cell joins the two ticked categories with a comma. Both searches must
        // return this one row, the same text either way.
        String row = "Complaint Id: " + id + " | K.No: 310987654321 | Category: Meter not working, Wrong bill"
                + " | Complaint Status: Pending";
        assertEquals(List.of(row), track(id, true));
        assertEquals(List.of(row), track("310987654321", false));
    }

    @Test
    public void signedInConsumerOpensTheFormAndFollowsTheirComplaints() {
        ConsumerProfile profile = dashboard("1001");
        // The dashboard's register tile must open the complaint form. The form is only checked
        // for, not used.
        profile.findViewById(R.id.register_complaint).performClick();
        next(profile, ComplaintActivity.class);

        // Track status opens this consumer's own complaints, not the search screen.
        profile.findViewById(R.id.track_status).performClick();
        ViewComplaint mine = next(profile, ViewComplaint.class);
        waitFor(() -> ((RecyclerView) mine.findViewById(R.id.recyclerAE)).getAdapter() != null);
        RecyclerView rows = list(mine, R.id.recyclerAE);
        // Exactly one complaint for consumer 1001, checked by id, status and its categories joined
        // with a comma.
        assertEquals(1, rows.getChildCount());
        assertEquals("3001", text(rows.getChildAt(0), R.id.id));
        assertEquals("Closed", text(rows.getChildAt(0), R.id.status));
        assertEquals("No supply, Loose or broken wire", text(rows.getChildAt(0), R.id.category_spinner1));

        rows.getChildAt(0).performClick();
        ComplaintDetailActivity detail = next(mine, ComplaintDetailActivity.class);
        // The detail screen fills its fields later, so the wait is on the id before the other
        // fields are read.
        waitFor(() -> text(detail, R.id.Complaint_ID).equals("3001"));
        assertEquals("123456789012", text(detail, R.id.K_No));
        assertEquals("Ravi Sharma", text(detail, R.id.name));
        assertEquals("Closed", text(detail, R.id.status));
        assertEquals("Pole had to be replaced", text(detail, R.id.ReasonForDelay));
    }

    @Test
    public void switchingBackToConsumerLetsAnotherKNoBeLookedUp() {
        ComplaintActivity form = complaintForm();
        lookUp(form, "310987654321");
        SwitchCompat consumer = form.findViewById(R.id.switch_option);
        consumer.setChecked(false);
        // After one lookup, switching off and on must leave the K No field enabled. The second
        // lookup must then replace the shown name.
        consumer.setChecked(true);
        assertTrue(form.findViewById(R.id.k_no).isEnabled());
        lookUp(form, "123456789012");
        assertEquals("Ravi Sharma", text(form, R.id.name));
    }

    // ---- the form's checks and an unknown complaint id ----

    @Test
    public void formChecksEmptyKNoUnknownKNoShortMobileAndNoCategory() {
        ComplaintActivity form = complaintForm();
        // An empty K No is refused on the field itself.
        lookUp(form, "");
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.k_no)).getError().toString());

        // An unknown K No shows the refusal in an alert and keeps the consumer fields hidden. The
        // alert is dismissed before the next lookup.
        lookUp(form, "999999999999");
        assertEquals("Invalid K No", shownMessage(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(View.GONE, form.findViewById(R.id.linear_yes_fields).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        lookUp(form, "310987654321");
        // A five-digit mobile is refused on the field, and the categories stay hidden.
        type(form, R.id.mobile_no, "98765");
        form.findViewById(R.id.move_to_categories_from_yes).performClick();
        assertEquals("Not a valid mobile number.", ((EditText) form.findViewById(R.id.mobile_no)).getError().toString());
        assertEquals(View.GONE, form.findViewById(R.id.linear_categories).getVisibility());

        type(form, R.id.mobile_no, "9414056789");
        // A valid mobile reaches the categories. Saving with none ticked only toasts, and the
        // categories stay on screen.
        form.findViewById(R.id.move_to_categories_from_yes).performClick();
        form.findViewById(R.id.save).performClick();
        assertEquals("Please select.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(R.id.linear_categories).getVisibility());
    }

    @Test
    public void nonConsumerWithoutOfficeAndUnknownComplaintId() {
        ComplaintActivity form = complaintForm();
        type(form, R.id.edt_name, "Gopal Singh");
        // A name alone with no office picked is refused by a toast, and the categories stay
        // hidden.
        form.findViewById(R.id.move_to_categories_from_no).performClick();
        assertEquals("Please select from drop down.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.findViewById(R.id.linear_categories).getVisibility());

        // An unknown complaint id gives no rows at all.
        assertEquals(List.of(), track("99999", true));
    }
}
