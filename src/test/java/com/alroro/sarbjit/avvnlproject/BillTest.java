/*
 * Drives the bill screens from a signed-in dashboard under Robolectric. tile() seeds the
 * SessionManager singleton and clicks a dashboard tile, and submitKno() picks a K No on ViewBill
 * and fires its toolbar action. Each test then follows the started screens with next() and checks
 * the fields filled from the server's data for that K No. list() and row() lay a RecyclerView out
 * by hand so its rows exist as children and can be read by position. get() fetches the URL the app
 * used, so a saved PDF or a payment page can be compared with what the server returns.
 */
package com.alroro.sarbjit.avvnlproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.mActivity.BillReceiptDetails;
import com.alroro.sarbjit.avvnlproject.mActivity.ChartActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ConsumerProfile;
import com.alroro.sarbjit.avvnlproject.mActivity.MakePaymentDetails;
import com.alroro.sarbjit.avvnlproject.mActivity.NonEnergyActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.PaymentHistory;
import com.alroro.sarbjit.avvnlproject.mActivity.PaymentHistoryDetail;
import com.alroro.sarbjit.avvnlproject.mActivity.PdfNewActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.RequestActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBill;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBillDetails;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBillHistory;
import com.alroro.sarbjit.avvnlproject.mCommon.Web;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.alroro.sarbjit.avvnlproject.utils.StorageLocator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The bill, its PDF and payment, payment and bill history, consumption, non-energy bills. */
public class BillTest extends AppTest {

    /**
     * The first of the two numbers tile() stores, and the one submitKno() picks. It also forms the
     * PDF file name and the payment URL checked below.
     */
    private static final String KNO = "123456789012";

    // ---- the screens, as a user goes through them ----

    /** A signed-in consumer (session as sign-in leaves it) on the dashboard, tapping a tile. */
    private static Activity tile(int id) {
        // The session is filled before the dashboard is built, so ConsumerProfile starts with a
        // consumer id and K No list. SessionManager is one instance per application, so these
        // values stay visible to every later screen in the same test.
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setConsumerId("1001");
        session.setKnoList(new ArrayList<>(Arrays.asList(KNO, "123456789013")));
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tile is clicked.
        ConsumerProfile dashboard = Robolectric.buildActivity(ConsumerProfile.class).setup().get();
        dashboard.findViewById(id).performClick();
        return dashboard;
    }

    /** Tile, then ViewBill with the K No picked from the stored list, then Submit. */
    private static ViewBill submitKno(int tileId) {
        ViewBill viewBill = next(tile(tileId), ViewBill.class);
        // ViewBill is expected to fill this spinner from the session's K No list.
        MaterialBetterSpinner spinner = viewBill.findViewById(R.id.material_spinner1);
        spinner.requestFocus();
        // Text is set only when KNO is one of the adapter's items, so a spinner filled without it
        // leaves nothing picked and the submit fails. Passing false to setText turns filtering
        // off, so no drop-down opens.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (KNO.equals(spinner.getAdapter().getItem(i))) {
                spinner.setText(KNO, false);
            }
        }
        submit(viewBill);
        return viewBill;
    }

    private static void submit(Activity a) {
        // The screens here submit through the toolbar's action_download menu item, not a button.
        // Idling the main looper runs the posted work, so a started activity or a field error is
        // in place before the asserts.
        shadowOf(a).clickMenuItem(R.id.action_download);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns an unset (null) error into the text "null", so the assert compares
        // text instead of throwing.
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // The adapter is attached only once data arrives, so the layout waits for it.
        waitFor(() -> list.getAdapter() != null);
        // measure(0, 0) means an unspecified size. The fixed 1080x5000 layout then binds the rows
        // as children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        // The child index matches the adapter position only because the list is laid out from the
        // top with no scrolling. A row past the laid-out height would have no child.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static byte[] get(String url) throws Exception {
        // try-with-resources closes the stream even if the read fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    // ---- one test a job ----

    @Test
    public void viewBillShowsTheBillAndDownloadsItsPdf() throws Exception {
        // The expected values are the server's bill for KNO: amount, bill number, due date and
        // status.
        ViewBillDetails details = next(submitKno(R.id.viewbill), ViewBillDetails.class);
        assertEquals("1350", text(details, R.id.amount_pay));
        assertEquals("202400500101", text(details, R.id.bill_no));
        assertEquals("15-01-2025", text(details, R.id.due_date));
        assertEquals("Unpaid", text(details, R.id.status));

        details.findViewById(R.id.bill).performClick();
        PdfNewActivity pdf = next(details, PdfNewActivity.class);
        // The PDF is expected under the app's storage path, named from KNO and the bill number.
        File file = new File(StorageLocator.getStoragePath(pdf), KNO + "_202400500101.pdf");
        // The progress dialog closing is taken as the end of the download.
        waitFor(() -> !pdf.getProgressDialog().isShowing());
        // The saved bytes must equal what the server returns for the same name.
        assertArrayEquals(get("https://utility.example/" + KNO + "_202400500101.pdf"), Files.readAllBytes(file.toPath()));
        // ISO-8859-1 maps each byte to one char, so the check on the "%PDF-" header is byte-exact.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF-"));
    }

    @Test
    public void makePaymentOpensThePaymentPageOfTheBill() throws Exception {
        MakePaymentDetails payment = next(submitKno(R.id.makepayment), MakePaymentDetails.class);
        assertEquals("1350", text(payment, R.id.amount_pay));
        assertEquals("TXN202400500101", text(payment, R.id.transaction));

        payment.findViewById(R.id.bill).performClick();
        Web web = next(payment, Web.class);
        // The WebView's last loaded URL must carry the transaction id shown on the screen plus
        // KNO. The page fetched from that URL must show the same amount and status.
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://utility.example/MobPayment.aspx?TransactionID=TXN202400500101&KNo=" + KNO, url);
        String page = new String(get(url), "UTF-8");
        assertTrue(page, page.contains("Rs 1350") && page.contains("Unpaid"));
    }

    @Test
    public void paymentHistoryListsReceiptsAndOpensOne() {
        PaymentHistory history = next(submitKno(R.id.view_payment_history), PaymentHistory.class);
        RecyclerView list = list(history, R.id.recyclerAE);
        // Two receipts. Row 1 (the second) is read, and its sign view opens that receipt's
        // details.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("900491", row(list, 1, R.id.receiptNo));
        assertEquals("1265", row(list, 1, R.id.amount));

        list.getChildAt(1).findViewById(R.id.sign).performClick();
        BillReceiptDetails receipt = next(history, BillReceiptDetails.class);
        assertEquals("900491", text(receipt, R.id.receipt_num));
        assertEquals("12-12-2024", text(receipt, R.id.receipt_date));
        assertEquals("Cash", text(receipt, R.id.payment_mode));
        assertEquals("Ravi Sharma", text(receipt, R.id.sub_name));
    }

    @Test
    public void billHistoryListsBillsAndOpensOne() {
        ViewBillHistory history = next(submitKno(R.id.view_bill_history), ViewBillHistory.class);
        RecyclerView list = list(history, R.id.recyclerAE);
        // Three bills. Here the whole row 0 is clicked, not a child view, to open its detail.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("10/2024", row(list, 0, R.id.dates));
        assertEquals("Paid", row(list, 0, R.id.payment));

        list.getChildAt(0).performClick();
        PaymentHistoryDetail detail = next(history, PaymentHistoryDetail.class);
        assertEquals("202400480101", text(detail, R.id.Bill_No));
        assertEquals("1420", text(detail, R.id.billamount));
        assertEquals("198", text(detail, R.id.Consumption));
    }

    @Test
    public void consumptionChartHoldsTheMonths() {
        ChartActivity chart = next(submitKno(R.id.view_consumption), ChartActivity.class);
        LineChart lineChart = chart.findViewById(R.id.linechart);
        waitFor(() -> lineChart.getData() != null);
        LineData data = lineChart.getData();
        // The X values are month labels. The two datasets are read by index, and the checks cover
        // the first point of dataset 1 and the sixth, last point of dataset 0.
        assertEquals(Arrays.asList("Jul", "Aug", "Sep", "Oct", "Nov", "Dec"), data.getXVals());
        assertEquals(210f, data.getDataSetByIndex(1).getEntryForIndex(0).getVal(), 0f);
        assertEquals(196f, data.getDataSetByIndex(0).getEntryForIndex(5).getVal(), 0f);
    }

    @Test
    public void consumptionChartKeepsTheMonthsInTimeOrderAcrossYears() throws Exception {
        // Uses the second stored K No, whose months cross a year end. The pick goes through
        // AppTest's choose(), because submitKno() always picks KNO.
        ViewBill viewBill = next(tile(R.id.view_consumption), ViewBill.class);
        choose(viewBill.findViewById(R.id.material_spinner1), "123456789013");
        submit(viewBill);
        LineChart lineChart = next(viewBill, ChartActivity.class).findViewById(R.id.linechart);
        waitFor(() -> lineChart.getData() != null);
        // The order must be November, December, January, not sorted by month number.
        assertEquals(Arrays.asList("Nov", "Dec", "Jan"), lineChart.getData().getXVals());
    }

    @Test
    public void nonEnergyBillListsTheDemandAndPays() {
        // Non-energy bills skip ViewBill. The demand is found by a request id typed on
        // RequestActivity.
        RequestActivity request = next(tile(R.id.nonEBill), RequestActivity.class);
        ((EditText) request.findViewById(R.id.request_id)).setText("70001");
        request.findViewById(R.id.submit).performClick();
        NonEnergyActivity bill = next(request, NonEnergyActivity.class);
        assertEquals("4250", text(bill, R.id.payable_amount));
        RecyclerView list = list(bill, R.id.demandRecyVw);
        // Three demand rows. Row 1 is checked by its charge code.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Meter Cost", row(list, 1, R.id.chargeCode));

        bill.findViewById(R.id.submit).performClick();
        Web web = next(bill, Web.class);
        // The payment URL is built from the request id and the K No the demand belongs to, not
        // from the session's list.
        assertEquals("https://utility.example/MobPayment.aspx?TransactionID=NE70001&KNo=210987654321",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---- checks and error paths ----

    @Test
    public void viewBillChecksTheKno() {
        ViewBill viewBill = next(tile(R.id.viewbill), ViewBill.class);
        // Submitting with nothing picked puts the error on the spinner and starts no screen.
        submit(viewBill);
        assertEquals("Please Select K.No", error(viewBill, R.id.material_spinner1));
        assertEquals(null, shadowOf(viewBill).getNextStartedActivity());

        EditText input = viewBill.findViewById(R.id.knumber);
        input.requestFocus();
        // A five-digit number fails the length rule on the field itself.
        input.setText("12345");
        submit(viewBill);
        assertEquals("Please Enter Valid K No or Account No", error(viewBill, R.id.knumber));
        assertEquals(null, shadowOf(viewBill).getNextStartedActivity());

        // A twelve-digit number passes the field checks. The refusal comes back later as a toast,
        // hence the wait, and still no screen starts.
        input.setText("999999999999");
        submit(viewBill);
        waitFor(() -> "Invalid K No".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(viewBill).getNextStartedActivity());
    }
}
