package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the bill methods of mobilelistener.aspx (9 current bill, 11 receipts, 24 bill history,
 * 25 monthly consumption, 10 non-energy demand) and the plain pages MobViewBillPDF.aspx (the bill as a PDF)
 * and MobPayment.aspx (the billing service's payment page). Records: knos (the consumers' K Nos), bills,
 * readings (billed units per month), receipts (payments, by bill number) and demands (one charge a row).
 */
final class BillMethods {
    static void register(Map<Integer, Method> m) {
        m.put(9, p -> {
            Map<String, String> kno = Store.find("knos", "Kno", p.get("kno"));
            if (kno == null) {
                return Json.fail("Invalid K No");
            }
            List<Map<String, String>> bills = bills(kno.get("Kno"));
            if (bills.isEmpty()) {
                return Json.fail("No Bill Found");
            }
            Map<String, String> bill = bills.get(bills.size() - 1);
            String binder = kno.getOrDefault("BinderAcNo", "");
            return Json.data(List.of(Json.row("Status", "1", "KNo", kno.get("Kno"), "OfficeCode", kno.get("OfficeCode"),
                    "OfficeName", kno.get("OfficeName"), "ConsumerName", kno.get("ConsumerName"),
                    "BillMonth", bill.get("BillMonth"), "BillYear", bill.get("BillYear"),
                    "TransactionID", bill.get("TransactionID"), "DueDate", bill.get("DueDate"), "BillNo", bill.get("BillNo"),
                    "BillAmount", bill.get("BillAmount"), "PayableAmount", payable(bill), "PaymentStatus", status(bill),
                    "BinderCode", binder.substring(0, Math.max(0, binder.indexOf('/'))), "AccountNo", account(kno),
                    "HouseNo", kno.get("HouseNo"), "StreetName", kno.get("StreetName"),
                    "ConnectionArea", kno.get("ConnectionArea"), "TariffCode", kno.get("TariffCode"),
                    "MeterNo", kno.get("MeterNo"), "SanctionedLoad", kno.get("SanctionedLoad"),
                    "ContractDemand", kno.get("ContractDemand"))));
        });
        m.put(11, p -> {
            Map<String, String> kno = Store.find("knos", "Kno", p.get("kno"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : kno == null ? List.<Map<String, String>>of() : Store.findAll("receipts", "KNo", kno.get("Kno"))) {
                Map<String, String> bill = Store.find("bills", "BillNo", r.get("BillNo"));
                rows.add(Json.row("Status", "1", "Kno", kno.get("Kno"), "AccountNo", account(kno),
                        "ConsumerName", kno.get("ConsumerName"), "OfficeCode", kno.get("OfficeCode"),
                        "BillNo", r.get("BillNo"), "BillMonth", bill == null ? "" : bill.get("BillMonth"),
                        "BillYear", bill == null ? "" : bill.get("BillYear"), "AmountPaid", r.get("AmountPaid"),
                        "ReceiptNo", r.get("ReceiptNo"), "ReceiptDate", r.get("ReceiptDate"),
                        "PaymentMode", r.get("PaymentMode"), "ReferenceNo", r.get("ReferenceNo"),
                        "IssueDate", r.get("IssueDate"), "IssueBank", r.get("IssueBank"),
                        "PaymentStatus", "Success", "PStatus", "1"));
            }
            return rows.isEmpty() ? Json.fail("No Receipt Found") : Json.data(rows);
        });
        m.put(24, p -> {
            Map<String, String> kno = Store.find("knos", "Kno", p.get("kno"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> b : kno == null ? List.<Map<String, String>>of() : bills(kno.get("Kno"))) {
                Map<String, String> reading = reading(b);
                rows.add(Json.row("Status", "1", "KNo", kno.get("Kno"), "OfficeCode", kno.get("OfficeCode"),
                        "BillNo", b.get("BillNo"), "BillMonth", b.get("BillMonth"), "BillYear", b.get("BillYear"),
                        "BillAmount", b.get("BillAmount"), "BillStatus", status(b), "BillPeriod", b.get("BillPeriod"),
                        "PreviousDueAmount", b.get("PreviousDueAmount"), "LatePaymentCharge", b.get("LatePaymentCharge"),
                        "ConsumptionKVAH", reading.get("BilledKVAH"), "ConsumptionKVA", reading.get("BilledKVA"),
                        "Consumption", reading.get("BilledKWH"), "HistoryID", b.get("BillNo")));
            }
            return rows.isEmpty() ? Json.fail(kno == null ? "Invalid K No" : "No Bill Found") : Json.data(rows);
        });
        m.put(25, p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : Store.findAll("readings", "KNo", p.get("kno"))) {
                rows.add(Json.row("Status", "1", "BillingYear", r.get("BillingYear"), "BilingMonth", r.get("BilingMonth"),
                        "BilledKWH", r.get("BilledKWH"), "BilledKVAH", r.get("BilledKVAH")));
            }
            return rows.isEmpty() ? Json.fail("No Record Found") : Json.data(rows);
        });
        // the non-energy demand of a request (RequestActivity): its charges go in "DemandDetail", beside "Data"
        m.put(10, p -> {
            List<Map<String, String>> lines = Store.findAll("demands", "RequestID", p.get("requestid"));
            if (lines.isEmpty()) {
                return Json.fail("No Demand Found");
            }
            Map<String, String> d = lines.get(0);
            StringBuilder detail = new StringBuilder();
            long total = 0;
            for (Map<String, String> line : lines) {
                total += Long.parseLong(line.get("Amount"));
                detail.append(detail.length() == 0 ? "" : ",").append(Json.object(Json.row("DemandDetailID",
                        line.get("DemandDetailID"), "ChargeCode", line.get("ChargeCode"), "Amount", line.get("Amount"))));
            }
            String data = Json.data(List.of(Json.row("Status", "1", "KNo", d.get("KNo"), "RequestID", d.get("RequestID"),
                    "TransactionID", d.get("TransactionID"), "DemandNo", d.get("DemandNo"), "DemandDate", d.get("DemandDate"),
                    "DueDate", d.get("DueDate"), "PayableAmount", String.valueOf(total))));
            return data.substring(0, data.length() - 1) + ",\"DemandDetail\":[" + detail + "]}";
        });
    }

    /** The plain pages: the bill PDF's path (the PDF is then served) and the payment page; null for other paths. */
    static String page(String path, Params p) {
        if (path.equalsIgnoreCase("MobViewBillPDF.aspx")) {
            Map<String, String> kno = Store.find("knos", "Kno", p.get("DownloadAccount"));
            Map<String, String> bill = null;
            for (Map<String, String> b : kno == null ? List.<Map<String, String>>of() : bills(kno.get("Kno"))) {
                bill = b.get("TransactionID").equalsIgnoreCase(p.get("TransactionID").trim()) ? b : bill;
            }
            if (bill == null) {
                return "No Bill Found for this K No";
            }
            String file = kno.get("Kno") + "_" + bill.get("BillNo") + ".pdf";
            Store.putFile(file, pdf("Electricity Bill " + bill.get("BillMonth") + "/" + bill.get("BillYear"),
                    "K No: " + kno.get("Kno"), "Name: " + kno.get("ConsumerName"), "Bill No: " + bill.get("BillNo"),
                    "Bill Amount: " + bill.get("BillAmount"), "Payable Amount: " + payable(bill),
                    "Due Date: " + bill.get("DueDate"), "Status: " + status(bill)));
            return file;
        }
        if (path.equalsIgnoreCase("MobPayment.aspx")) {
            String transaction = p.get("TransactionID").trim();
            Map<String, String> bill = Store.find("bills", "TransactionID", transaction);
            List<Map<String, String>> demand = Store.findAll("demands", "TransactionID", transaction);
            String amount = bill != null ? payable(bill) : null;
            if (bill == null && !demand.isEmpty()) {
                long total = 0;
                for (Map<String, String> line : demand) {
                    total += Long.parseLong(line.get("Amount"));
                }
                amount = String.valueOf(total);
            }
            return "<html><body><h3>Online Payment</h3>" + (amount == null ? "<p>Unknown transaction " + transaction + "</p>"
                    : "<p>Transaction " + transaction + " for K No " + p.get("KNo") + ": Rs " + amount + "</p>"
                    + "<p>Payment status: Unpaid. Online payment is not available here.</p>") + "</body></html>";
        }
        return null;
    }

    /** The K No's bills, oldest first. */
    private static List<Map<String, String>> bills(String kno) {
        List<Map<String, String>> bills = new ArrayList<>(Store.findAll("bills", "KNo", kno));
        bills.sort(Comparator.comparing(b -> Integer.parseInt(b.get("BillYear")) * 100 + Integer.parseInt(b.get("BillMonth"))));
        return bills;
    }

    /** The reading a bill was made from (its K No and month), or blanks. */
    private static Map<String, String> reading(Map<String, String> bill) {
        for (Map<String, String> r : Store.findAll("readings", "KNo", bill.get("KNo"))) {
            if (r.get("BillingYear").equals(bill.get("BillYear")) && r.get("BilingMonth").equals(bill.get("BillMonth"))) {
                return r;
            }
        }
        return Json.row("BilledKWH", "", "BilledKVAH", "", "BilledKVA", "");
    }

    /** Paid when a receipt names the bill. */
    private static String status(Map<String, String> bill) {
        return Store.find("receipts", "BillNo", bill.get("BillNo")) != null ? "Paid" : "Unpaid";
    }

    private static String payable(Map<String, String> bill) {
        return status(bill).equals("Paid") ? "0" : String.valueOf(Long.parseLong(bill.get("BillAmount"))
                + Long.parseLong(bill.get("PreviousDueAmount")) + Long.parseLong(bill.get("LatePaymentCharge")));
    }

    private static String account(Map<String, String> kno) {
        String binder = kno.getOrDefault("BinderAcNo", "");
        return binder.substring(binder.indexOf('/') + 1);
    }

    /** A one-page PDF with the given lines of text. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
