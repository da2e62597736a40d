package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: trust-based meter readings. A consumer sends a reading with a photo of the meter (42) after
 * looking up the meter of a K No (43); officers search the readings (46) and approve or reject them (47).
 * Records: knos (consumer data), trust_meters (meter data per K No), trust_readings, employees.
 */
final class ReadingMethods {
    private static final List<String> VERDICTS = Arrays.asList("Approved", "Reading Incorrect", "Image not Clear");

    static void register(Map<Integer, Method> m) {
        m.put(43, p -> {
            Map<String, String> kno = Store.find("knos", "Kno", p.get("kno"));
            Map<String, String> meter = Store.find("trust_meters", "KNo", p.get("kno"));
            if (kno == null) {
                return Json.fail("Invalid K No");
            }
            if (meter == null) {
                return Json.fail("Trust based reading is not available for this K No");
            }
            return Json.ok("Kno", kno.get("Kno"), "OfficeCode", kno.get("OfficeCode"), "BinderAcNo", kno.get("BinderAcNo"),
                    "ConsumerName", kno.get("ConsumerName"), "COName", kno.get("COName"), "StreetName", kno.get("StreetName"),
                    "ConnectionArea", kno.get("ConnectionArea"), "CityName", kno.get("CityName"),
                    "TariffCode", kno.get("TariffCode"), "Phase", kno.get("Phase"), "MobileNo", meter.get("MobileNo"),
                    "SanctionedLoad", kno.get("SanctionedLoad"), "VectorType", meter.get("VectorType"),
                    "LastBillNo", meter.get("LastBillNo"), "MeterNo", kno.get("MeterNo"), "BillBasis", meter.get("BillBasis"));
        });
        m.put(42, p -> {
            Map<String, String> kno = Store.find("knos", "Kno", p.get("kno"));
            if (kno == null || Store.find("trust_meters", "KNo", p.get("kno")) == null) {
                return Json.fail("Invalid K No");
            }
            String[] readings = {p.get("CurrentReadingKWH").trim(), p.get("CurrentReadingKVAH").trim(),
                    p.get("CurrentReadingKVA").trim(), p.get("CurrentReadingKw").trim()};
            for (String reading : readings) {
                if (!reading.matches("\\d+(\\.\\d+)?")) {
                    return Json.fail("Kindly enter valid readings");
                }
            }
            if (Double.parseDouble(readings[0]) <= 0) {
                return Json.fail("Current KWH must be greater than 0");
            }
            byte[] photo;
            try {
                photo = Base64.getMimeDecoder().decode(p.get("photo"));
            } catch (IllegalArgumentException e) {
                photo = new byte[0];
            }
            if (photo.length == 0) {
                return Json.fail("Kindly Capture Meter Reading");
            }
            String caseId;
            synchronized (ReadingMethods.class) {
                caseId = Store.nextId("trust_readings", "CaseID");
                String path = "trust_readings/" + caseId + ".png";
                Store.putFile(path, photo);
                Store.table("trust_readings").add(Json.row("CaseID", caseId, "KNo", kno.get("Kno"), "ConsumerID", p.get("Consumerid"),
                        "Date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "Name", kno.get("ConsumerName"),
                        "TariffCode", kno.get("TariffCode"), "ReadingKWH", readings[0], "ReadingKVAH", readings[1],
                        "ReadingKVA", readings[2], "ReadingKW", readings[3], "MobileNo", p.get("Mobileno"), "Photo", path,
                        "ApprovalStatus", "Pending", "ApprovedBy", ""));
            }
            return Json.ok("Response", "Your reading has been submitted. Case Id: " + caseId, "CaseID", caseId);
        });
        m.put(46, p -> {
            if (Store.find("employees", "ContactID", p.get("contactid")) == null) {
                return Json.fail("Invalid User");
            }
            Date from = day("MM/dd/yyyy", p.get("FromDate"));
            Date to = day("MM/dd/yyyy", p.get("toDate"));
            if (from == null || to == null) {
                return Json.fail("Please Select From Date and To Date !");
            }
            String kno = p.get("kno").trim();
            String caseId = p.get("caseid").trim();
            String status = p.get("approvalStatus").trim();
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> r : Store.table("trust_readings")) {
                Date date = day("dd/MM/yyyy", r.get("Date"));
                boolean statusMatches = status.equals("99") || r.get("ApprovalStatus").equalsIgnoreCase(status.equals("0") ? "Pending" : status);
                if ((kno.isEmpty() || r.get("KNo").equalsIgnoreCase(kno)) && (caseId.isEmpty() || caseId.equals("0") || r.get("CaseID").equals(caseId))
                        && date != null && !date.before(from) && !date.after(to) && statusMatches) {
                    found.add(Json.row("Status", "1", "KNo", r.get("KNo"), "Date", r.get("Date"), "CaseID", r.get("CaseID"),
                            "Name", r.get("Name"), "TariffCode", r.get("TariffCode"), "ReadingKWH", r.get("ReadingKWH"),
                            "ReadingKVAH", r.get("ReadingKVAH"), "ReadingKVA", r.get("ReadingKVA"), "ReadingKW", r.get("ReadingKW"),
                            "Photo", Store.url(r.get("Photo")), "ApprovalStatus", r.get("ApprovalStatus")));
                }
            }
            return found.isEmpty() ? Json.fail("No Record Found") : Json.data(found);
        });
        m.put(47, p -> {
            Map<String, String> officer = Store.find("employees", "ContactID", p.get("contactid"));
            if (officer == null || !officer.get("UserType").trim().equals("7")) {
                return Json.fail("You are not allowed to approve readings");
            }
            Map<String, String> reading = Store.find("trust_readings", "CaseID", p.get("caseid"));
            if (reading == null || !reading.get("KNo").equalsIgnoreCase(p.get("kno").trim())) {
                return Json.fail("Invalid Case Id");
            }
            String status = p.get("approvalStatus").trim();
            if (!VERDICTS.contains(status)) {
                return Json.fail("Kindly Select Approval Status");
            }
            reading.put("ApprovalStatus", status);
            reading.put("ApprovedBy", officer.get("ContactID"));
            return Json.ok("Response", "Reading of Case Id " + reading.get("CaseID") + " is marked " + status);
        });
    }

    /** The day a date string names, or null when it is not one. */
    private static Date day(String pattern, String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
