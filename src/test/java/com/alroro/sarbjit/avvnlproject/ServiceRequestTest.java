/*
 * Robolectric tests of the service-request screens. A session with a consumer id and two K Nos is
 * seeded, a ConsumerProfile tile opens the ServiceRequestActivity menu, and a menu row leads
 * through ViewBill to ServiceActivity, whose form depends on the row's position. A submission
 * answers either with an AlertDialog kept in DialogUtils.currentDialog or with a custom dialog
 * holding a requestId view. The later tests build ServiceActivity and ViewServiceActivity directly
 * from intents to check each form's validation, a refused K No and the status filter.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.mActivity.ConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.ServiceActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ServiceRequestActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBill;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewServiceActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewStatusActivity;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** A consumer asks for a service change from the request menu and looks at his requests and their status. */
public class ServiceRequestTest extends AppTest {
    /**
     * The first of the two K Nos that signedIn stores, used for every request.
     */
    private static final String KNO = "123456789012";
    /**
     * Used with String.matches, so the whole message must fit and the number must be one or more
     * digits.
     */
    private static final String REGISTERED = "Your request has been registered successfully with request number \\d+";

    // ---- the screens, as a user goes through them ----

    /** The session sign-in leaves for a consumer with two K Nos. */
    private static void signedIn(String consumerId) {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setConsumerId(consumerId);
        // The list has the same two K Nos whatever the consumer id, which
        // standInRefusesTheKnoOfAnotherConsumer relies on.
        session.setKnoList(new ArrayList<>(Arrays.asList(KNO, "123456789013")));
        session.setLoggedIn(true);
    }

    /** The dashboard's tile opens the service menu. */
    private static ServiceRequestActivity openMenu(int tile) {
        signedIn("1001");
        ConsumerProfile profile = Robolectric.buildActivity(ConsumerProfile.class).setup().get();
        profile.findViewById(tile).performClick();
        return next(profile, ServiceRequestActivity.class);
    }

    /** Menu row → ViewBill (the K No picked from the saved list) → the request form, filled from the stand-in. */
    private static ServiceActivity openForm(int menuRow, String heading) {
        ServiceRequestActivity menu = openMenu(R.id.service_request);
        // Positions used in these tests are: 0 bill correction, 1 meter change, 2 disconnection, 3
        // reconnection, 4 load change, 5 name change, 6 category change and 7 shift connection.
        row(menu, R.id.recyclerView, menuRow).performClick();
        ViewBill viewBill = next(menu, ViewBill.class);
        // Passing false to setText fills the field without filtering or opening the drop-down.
        pick(viewBill, R.id.material_spinner1, KNO);
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        ServiceActivity form = next(viewBill, ServiceActivity.class);
        assertEquals(heading, text(form, R.id.headingTxtVw));
        // The consumer details load asynchronously, so this waits for the name before checking it.
        waitFor(() -> !text(form, R.id.consumername).isEmpty());
        assertEquals("Ravi Sharma", text(form, R.id.consumername));
        assertEquals("0123", text(form, R.id.binderno));
        return form;
    }

    private static void pick(Activity a, int id, String item) {
        ((AutoCompleteTextView) a.findViewById(id)).setText(item, false);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The consumer's newest request of that type, as his request list shows it. */
    private static View newestRequest(String type) {
        // The "id" extra picks the request type. Meter change uses "2" and load change "5", one
        // more than their menu positions.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewServiceActivity.class).putExtra("id", type);
        ViewServiceActivity list = Robolectric.buildActivity(ViewServiceActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.notRecVw);
        waitFor(() -> rows.getAdapter() != null);
        // The last row is taken as the newest. An empty list gives index -1 and fails.
        return row(list, R.id.notRecVw, rows.getAdapter().getItemCount() - 1);
    }

    /** Submits the form; returns the message of the dialog that the stand-in's answer opens. */
    private static String submitForMessage(ServiceActivity form) {
        shadowOf(form).clickMenuItem(R.id.action_download);
        // DialogUtils.currentDialog is a static field, and the wait needs it both set and showing.
        waitFor(() -> DialogUtils.currentDialog != null && DialogUtils.currentDialog.isShowing());
        return shadowOf((AlertDialog) DialogUtils.currentDialog).getMessage().toString();
    }

    /** Waits for the success dialog of ServiceActivity.showSuccessDialog. */
    private static Dialog successDialog() {
        // Dialogs without a requestId view are skipped, so only the success dialog ends the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.requestId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.requestId).matches("\\d+"));
        return dialog;
    }

    // ---- job 1: one request of each form family ----

    @Test
    public void meterChangeWithReasonAndRemarks() {
        ServiceActivity form = openForm(1, "Meter Change Request");
        pick(form, R.id.meterSpr, "Dead Stop");
        type(form, R.id.rmkEdtVw, "Meter reads 50% high & stopped last week");
        assertTrue(submitForMessage(form).matches(REGISTERED));
        ((AlertDialog) DialogUtils.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        // The remark, including % and &, comes back as the displayed value of the newest meter
        // change request.
        assertEquals("Meter reads 50% high & stopped last week", text(newestRequest("2"), R.id.dueValueTxtVw));
    }

    @Test
    public void reconnectionYes() {
        ServiceActivity form = openForm(3, "Reconnection Request");
        // The reconnection form has no fields, so yesTxtVw submits at once.
        form.findViewById(R.id.yesTxtVw).performClick();
        Dialog dialog = successDialog();
        assertTrue(text(dialog, R.id.before_request).contains("Request for Reconnection"));
        assertEquals(form.getString(R.string.documents_dis_reconnect), text(dialog, R.id.docs));
        dialog.findViewById(R.id.btnOkay).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void loadChange() {
        ServiceActivity form = openForm(4, "Load Change Request");
        pick(form, R.id.naturespr, "Extension");
        type(form, R.id.loadEdtVw, "8");
        pick(form, R.id.loadspr, "Sanctioned Load");
        pick(form, R.id.purposeSpinner, "Domestic");
        type(form, R.id.remarksEdtTxt, "New air conditioner");
        assertTrue(submitForMessage(form).matches(REGISTERED));
        // The "Sanctioned Load" choice is listed back as "SL".
        assertEquals("SL", text(newestRequest("5"), R.id.dueValueTxtVw));
    }

    @Test
    public void nameChange() {
        ServiceActivity form = openForm(5, "Name Change Request");
        form.findViewById(R.id.giftRdo).performClick();
        pick(form, R.id.satSpr, "Mr.");
        type(form, R.id.newNameEdtVw, "Arun Sharma");
        pick(form, R.id.coSpr, "S/O");
        type(form, R.id.coNameEdtVw, "Ravi Sharma");
        pick(form, R.id.gndrSpr, "Male");
        pick(form, R.id.applicantSpinner, "General");
        // Clicking the DOB field opens a DatePickerDialog.
        form.findViewById(R.id.dobEdtVw).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 shows as 05, and the field reads month/day/year.
        picker.updateDate(1990, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/15/1990", text(form, R.id.dobEdtVw));

        // Name change answers with the success dialog, not the registered message.
        shadowOf(form).clickMenuItem(R.id.action_download);
        Dialog dialog = successDialog();
        assertTrue(text(dialog, R.id.before_request).contains("Request for Name Change"));
        assertEquals(form.getString(R.string.documents_name_category), text(dialog, R.id.docs));
    }

    @Test
    public void categoryChange() {
        ServiceActivity form = openForm(6, "Category Change Request");
        type(form, R.id.newTariffEdtVw, "NDS");
        type(form, R.id.subCatEdtVw, "Shop");
        shadowOf(form).clickMenuItem(R.id.action_download);
        assertTrue(text(successDialog(), R.id.before_request).contains("Request for Category Change"));
    }

    @Test
    public void billCorrectionOfTheCurrentBill() {
        ServiceRequestActivity menu = openMenu(R.id.service_request);
        row(menu, R.id.recyclerView, 0).performClick();
        ViewBill viewBill = next(menu, ViewBill.class);
        pick(viewBill, R.id.material_spinner1, KNO);
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        ServiceActivity form = next(viewBill, ServiceActivity.class);
        assertEquals("Bill Correction Request", text(form, R.id.headingTxtVw));
        // Bill correction fills the bill fields, so the wait is on billno instead of the consumer
        // name.
        waitFor(() -> !text(form, R.id.billno).isEmpty());
        assertFalse(text(form, R.id.amountpayable).isEmpty());
        type(form, R.id.remark, "Reading taken twice");
        assertTrue(submitForMessage(form).matches(REGISTERED));
    }

    @Test
    public void disconnection() {
        ServiceActivity form = openForm(2, "Request for Disconnection");
        // The disconnection type is typed into dissSpr, not picked.
        type(form, R.id.dissSpr, "Permanent");
        type(form, R.id.reasonEdtVw, "House sold");
        shadowOf(form).clickMenuItem(R.id.action_download);
        assertTrue(text(successDialog(), R.id.before_request).contains("Request for Disconnection"));
    }

    // ---- job 2: the consumer's requests and the status of one ----

    @Test
    public void consumerSeesHisRequestsAndTheStatusOfOne() {
        ServiceRequestActivity menu = openMenu(R.id.viewServiceRequest);
        // Row 1 of the view menu lists meter change requests.
        row(menu, R.id.recyclerView, 1).performClick();
        ViewServiceActivity list = next(menu, ViewServiceActivity.class);
        assertEquals("Meter Change Request", text(list, R.id.headingTxtVw));
        View first = row(list, R.id.notRecVw, 0);
        // The first listed request is number 5001, already closed.
        assertEquals("5001", ((TextView) first.findViewById(R.id.reqTxtVw)).getText().toString());
        assertEquals("Closed", ((TextView) first.findViewById(R.id.statusTxtVw)).getText().toString());

        first.performClick();
        ViewStatusActivity status = next(list, ViewStatusActivity.class);
        // The status screen shows the meter-change layout for this request type.
        assertEquals(View.VISIBLE, status.findViewById(R.id.mtrChngLayout).getVisibility());
        assertEquals("Meter Defective", text(status, R.id.mtrReasonEdtVw));
        assertEquals("Meter replaced on site", text(status, R.id.rpyEdtVw));
        assertEquals("Closed", text(status, R.id.statusEdtVw));
    }

    // ---- job 3: the menu's last entry ----

    @Test
    public void shiftConnectionEntryShowsItsDialog() {
        ServiceRequestActivity menu = openMenu(R.id.service_request);
        // Position 7 is the menu's last entry.
        View shift = row(menu, R.id.recyclerView, 7);
        assertEquals("Shift Connection Request", ((TextView) shift.findViewById(R.id.meter_request)).getText().toString());
        shift.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, R.id.before_request).contains("Shift Connection"));
        assertEquals(menu.getString(R.string.documents_shift), text(dialog, R.id.docs));
        // This entry only shows a dialog: no activity starts and the menu stays open.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    // ---- the checks of these screens, grouped ----

    /** ServiceActivity as ViewBill opens it. */
    private static ServiceActivity form(String consumerId, String position) {
        // The menu and ViewBill are skipped; "position" takes the same numbers as the menu rows.
        signedIn(consumerId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)
                .putExtra("kno", KNO).putExtra("position", position);
        ServiceActivity form = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        // subdivisionname is used as the sign that the form's load has finished.
        waitFor(() -> !text(form, R.id.subdivisionname).isEmpty());
        return form;
    }

    /** Submits the form as it stands and returns the error of the given field. */
    private static String errorOnSubmit(ServiceActivity form, int id) {
        shadowOf(form).clickMenuItem(R.id.action_download);
        // Idling lets the validation posted by the menu click run before the error is read.
        shadowOf(Looper.getMainLooper()).idle();
        View field = form.findViewById(id);
        // Fields wrapped in a TextInputLayout, such as dobLayout, keep the error on the layout.
        // String.valueOf turns a missing error into "null", which shows up as a plain mismatch.
        return String.valueOf(field instanceof TextInputLayout ? ((TextInputLayout) field).getError() : ((TextView) field).getError());
    }

    @Test
    public void eachFormNamesItsMissingFields() {
        // Position 0 is bill correction, whose only required field is the remark.
        assertEquals("Please Enter Remark", errorOnSubmit(form("1001", "0"), R.id.remark));

        ServiceActivity meter = form("1001", "1");
        meter.findViewById(R.id.rmkEdtVw).requestFocus(); // the reason is asked for even while the remark has focus
        assertEquals("Please Select Reason", errorOnSubmit(meter, R.id.meterSpr));
        pick(meter, R.id.meterSpr, "Meter Burnt");
        // Once a reason is picked, the remark is the next missing field.
        assertEquals("Please Enter Remark", errorOnSubmit(meter, R.id.rmkEdtVw));

        // Position 2 with nothing filled reports the missing reason.
        assertEquals("Please Enter Reason of Disconection", errorOnSubmit(form("1001", "2"), R.id.reasonEdtVw));

        ServiceActivity load = form("1001", "4");
        load.findViewById(R.id.loadEdtVw).requestFocus();
        assertEquals("Please Select Nature of Change", errorOnSubmit(load, R.id.naturespr));
        pick(load, R.id.naturespr, "Reduction");
        assertEquals("Please Enter Load", errorOnSubmit(load, R.id.loadEdtVw));
        type(load, R.id.loadEdtVw, "2");
        assertEquals("Please select purpose of supply", errorOnSubmit(load, R.id.purposeSpinner));
        pick(load, R.id.purposeSpinner, "Domestic");
        assertEquals("Please provide remarks", errorOnSubmit(load, R.id.remarksEdtTxt));

        ServiceActivity name = form("1001", "5");
        // Each row holds the field, the error it must raise while empty and a value that clears
        // it. The loop shows the fields are checked in this order, one error per submit.
        Object[][] steps = {
                {R.id.satSpr, "Please Select Salutation", "Mrs."},
                {R.id.newNameEdtVw, "Please Enter New Applicant's Name", "Sita Sharma"},
                {R.id.coSpr, "Please Select C/O.", "W/O"},
                {R.id.coNameEdtVw, "Please Enter C/O Name", "Ravi Sharma"},
                {R.id.gndrSpr, "Please Select Gender", "Female"},
                {R.id.applicantSpinner, "Please Select Category of Applicant.", "General"},
        };
        for (Object[] step : steps) {
            assertEquals(step[1], errorOnSubmit(name, (Integer) step[0]));
            ((TextView) name.findViewById((Integer) step[0])).setText((String) step[2]);
        }
        // The date of birth is checked last, with its error on the layout.
        assertEquals("Please Select DOB", errorOnSubmit(name, R.id.dobLayout));

        ServiceActivity category = form("1001", "6");
        assertEquals("Please Enter New Tariff Category", errorOnSubmit(category, R.id.newTariffEdtVw));
        type(category, R.id.newTariffEdtVw, "NDS");
        assertEquals("Please Enter New Tariff Category Sub Category", errorOnSubmit(category, R.id.subCatEdtVw));

        // None of these incomplete submissions reached the point of opening a result dialog.
        assertNull(DialogUtils.currentDialog);
    }

    @Test
    public void standInRefusesTheKnoOfAnotherConsumer() {
        // Consumer 1002 gets the same K No list from signedIn, so the form opens, but the
        // submission is refused.
        ServiceActivity form = form("1002", "6");
        type(form, R.id.newTariffEdtVw, "NDS");
        type(form, R.id.subCatEdtVw, "Shop");
        shadowOf(form).clickMenuItem(R.id.action_download);
        // The refusal arrives asynchronously as a toast, so this waits for its text.
        waitFor(() -> "This K No is not linked to your account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void requestListFiltersByStatusAndSaysWhenEmpty() {
        signedIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewServiceActivity.class)
                .putExtra("id", "2").putExtra("title", "Meter Change Request");
        ViewServiceActivity list = Robolectric.buildActivity(ViewServiceActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.notRecVw);
        waitFor(() -> rows.getAdapter() != null);
        // The total count is taken before any filter is picked.
        int all = rows.getAdapter().getItemCount();
        pick(list, R.id.statusSpnr, "Closed");
        int closed = rows.getAdapter().getItemCount();
        assertTrue(closed >= 1);
        pick(list, R.id.statusSpnr, "Pending");
        // Closed plus Pending equals the total, so these are the only two statuses in this list.
        assertEquals(all, closed + rows.getAdapter().getItemCount());
        pick(list, R.id.statusSpnr, "All");
        assertEquals(all, rows.getAdapter().getItemCount());

        // The same intent is reused for a consumer with no meter change requests.
        signedIn("1002");
        Robolectric.buildActivity(ViewServiceActivity.class, intent).setup();
        waitFor(() -> DialogUtils.currentDialog != null);
        // An empty list is reported through a "No Record Found" dialog, not an empty screen.
        assertEquals("No Record Found", shadowOf((AlertDialog) DialogUtils.currentDialog).getMessage().toString());
    }
}
