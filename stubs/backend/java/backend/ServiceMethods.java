package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the consumer's service requests of mobilelistener.aspx (16-22 register one request, 38 lists the
 * consumer's requests of one type). Table requests: one row a request, its columns the keys methods 30 and 38 answer,
 * plus ConsumerID; Type 1 bill correction, 2 meter change, 3 disconnection, 4 reconnection, 5 load change,
 * 6 name change, 7 category change; RequestStatus "" while pending, "Closed" once answered.
 * Reads knos (the consumer's K Nos) and bills (a bill correction names one of the K No's bills).
 */
final class ServiceMethods {
    static void register(Map<Integer, Method> m) {
        m.put(16, p -> {
            Map<String, String> bill = Store.find("bills", "TransactionID", p.get("transactionid"));
            if (bill == null || !bill.get("KNo").equals(p.get("kno").trim())) {
                return Json.fail("No bill found to correct");
            }
            return store(p, "1", "Remarks", p.get("remarks"));
        });
        m.put(17, p -> store(p, "2", "Reason", p.get("reason"), "Remarks", p.get("remarks")));
        m.put(18, p -> store(p, "3", "Reason", p.get("reason"), "Nature", p.get("nature")));
        m.put(19, p -> store(p, "4", "IsReconnection", p.get("IsReconnection")));
        m.put(20, p -> store(p, "5", "Nature", p.get("nature"), "LoadOrCD", p.get("loadOrCd"),
                "RequiredLoadCD", p.get("requiredLoad"), "Remarks", p.get("Remarks")));
        m.put(21, p -> store(p, "6", "ApplicantType", p.get("applicanttype"),
                "ApplicantName", (p.get("salutation") + " " + p.get("applicantname")).trim(), "Gender", p.get("gender"),
                "FatherName", (p.get("co") + " " + p.get("coname")).trim(), "Remarks", p.get("documentname")));
        m.put(22, p -> store(p, "7", "RequiredTariffCategory", p.get("TariffCategory"),
                "RequiredSubTariffCategory", p.get("TariffSubCategory")));
        m.put(38, p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : Store.findAll("requests", "ConsumerID", p.get("consumerid"))) {
                if (!p.get("consumerid").trim().isEmpty() && r.get("Type").equals(p.get("type").trim())) {
                    Map<String, String> row = Json.row("Status", "1");
                    row.putAll(r);
                    row.remove("ConsumerID");
                    rows.add(row);
                }
            }
            return rows.isEmpty() ? Json.fail("No Record Found") : Json.data(rows);
        });
    }

    /** Stores a pending request of the given type for the consumer's K No; every value given must be filled. */
    private static synchronized String store(Params p, String type, String... values) {
        Map<String, String> k = Store.find("knos", "Kno", p.get("kno"));
        if (k == null) {
            return Json.fail("Invalid K No");
        }
        if (p.get("consumerid").trim().isEmpty() || !p.get("consumerid").trim().equals(k.get("ConsumerID"))) {
            return Json.fail("This K No is not linked to your account");
        }
        for (int i = 1; i < values.length; i += 2) {
            if (values[i].trim().isEmpty()) {
                return Json.fail("Please provide " + values[i - 1]);
            }
        }
        String[] binderAccount = k.get("BinderAcNo").split("/");
        Map<String, String> r = Json.row("ID", Store.nextId("requests", "ID"), "Type", type, "KNo", k.get("Kno"),
                "OfficeName", k.get("OfficeName"), "OfficeCode", k.get("OfficeCode"), "BinderCode", binderAccount[0],
                "AccountNo", binderAccount.length > 1 ? binderAccount[1] : "", "ConsumerName", k.get("ConsumerName"),
                "Reason", "", "Remarks", "", "Nature", "", "IsReconnection", "", "LoadOrCD", "", "RequiredLoadCD", "",
                "ApplicantType", "", "ApplicantName", "", "AuthorisedSignatory", "", "Designation", "", "Gender", "",
                "FatherName", "", "RequiredTariffCategory", "", "RequiredSubTariffCategory", "", "Reply", "",
                "RequestStatus", "", "ReceivedOn", new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "RespondOn", "",
                "ConsumerID", k.get("ConsumerID"));
        r.putAll(Json.row(values));
        Store.table("requests").add(r);
        return Json.ok("RequestNo", r.get("ID"),
                "Response", "Your request has been registered successfully with request number " + r.get("ID"));
    }
}
