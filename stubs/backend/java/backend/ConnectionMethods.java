package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the new-connection methods of mobilelistener.aspx. Table connections (one row an application,
 * its columns named as method 39 answers them); the neighbour K No (knos) gives an application its office, and
 * an employee (employees) works on the applications of his office.
 */
final class ConnectionMethods {
    static void register(Map<Integer, Method> m) {
        m.put(34, ConnectionMethods::apply);
        m.put(37, p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            String consumer = p.get("consumerid").trim();
            for (Map<String, String> c : consumer.isEmpty() ? List.<Map<String, String>>of() : Store.findAll("connections", "ConsumerID", consumer)) {
                rows.add(Json.row("Status", "1", "NewConnectionID", c.get("ID"), "Name", c.get("Name"), "CoName", c.get("CoName"),
                        "ConnectionArea", c.get("ConnectionArea"), "ConnectionCity", c.get("ConnectionCity"),
                        "ConnectionHouseNo", c.get("ConnectionHouseNo"), "ConnectionStatus", c.get("ConnectionStatus"),
                        "RequestID", c.get("RequestID"), "Remarks", c.get("Remarks")));
            }
            return rows.isEmpty() ? Json.fail("No Record Found.") : Json.data(rows);
        });
        m.put(39, p -> {
            Map<String, String> e = Store.find("employees", "ContactID", p.get("contactid"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : e == null ? List.<Map<String, String>>of() : Store.findAll("connections", "OfficeCode", e.get("OfficeCode"))) {
                if (p.get("ConnectionStatus").isEmpty() || p.get("ConnectionStatus").equalsIgnoreCase(c.get("ConnectionStatus"))) {
                    Map<String, String> row = Json.row("Status", "1");
                    row.putAll(c);
                    rows.add(row);
                }
            }
            return rows.isEmpty() ? Json.fail("No new connection application found") : Json.data(rows);
        });
        m.put(40, p -> {
            Map<String, String> c = application(p);
            String status = p.get("CStatus").trim();
            if (c == null) {
                return Json.fail("No such application in your office");
            } else if (!c.get("ConnectionStatus").equals("Pending")) {
                return Json.fail("This application is already " + c.get("ConnectionStatus"));
            } else if (!status.equals("Approved") && !status.equals("Dis Approved")) {
                return Json.fail("Please select status");
            }
            if (!p.get("Requestid").trim().isEmpty()) {
                c.put("RequestID", p.get("Requestid").trim());
            }
            c.put("ConnectionStatus", status);
            c.put("Remarks", p.get("Response"));
            return Json.ok("Response", "Application of " + c.get("Name") + " marked " + status);
        });
        m.put(41, p -> {
            Map<String, String> c = application(p);
            if (c == null) {
                return Json.fail("No such application in your office");
            } else if (!c.get("ConnectionStatus").equals("Approved") || !c.get("IsConnectionReleased").equals("0")) {
                return Json.fail("Only an approved connection can be released");
            }
            boolean released = p.get("ReleaseStatus").equals("1");
            c.put("IsConnectionReleased", released ? "1" : "0");
            c.put("Remarks", p.get("Response"));
            return Json.ok("Response", released ? "Connection release of request " + c.get("RequestID") + " recorded"
                    : "Remarks recorded; the connection is not released yet");
        });
    }

    /** The application named by ID, when it belongs to the office of the employee (contact id); else null. */
    private static Map<String, String> application(Params p) {
        Map<String, String> e = Store.find("employees", "ContactID", p.get("contactid"));
        Map<String, String> c = Store.find("connections", "ID", p.get("ID"));
        return e == null || c == null || !c.get("OfficeCode").equals(e.get("OfficeCode")) ? null : c;
    }

    private static String apply(Params p) {
        Map<String, String> neighbour = Store.find("knos", "Kno", p.get("neighbourkno"));
        if (p.get("ConsumerID").trim().isEmpty()) {
            return Json.fail("Please sign in to apply for a new connection");
        } else if (neighbour == null) {
            return Json.fail("Invalid neighbour K No");
        } else if (p.get("name").trim().isEmpty() || p.get("appliedLoad").trim().isEmpty()) {
            return Json.fail("Please fill in the applicant's name and the applied load");
        }
        List<Map<String, String>> table = Store.table("connections");
        Map<String, String> c = new LinkedHashMap<>();
        synchronized (ConnectionMethods.class) {
            for (String column : table.get(0).keySet()) {
                c.put(column, p.get(column)); // the form's parameters carry the column names (any case)
            }
            c.put("ID", Store.nextId("connections", "ID"));
            c.put("OfficeCode", neighbour.get("OfficeCode"));
            c.put("RequestID", Store.nextId("connections", "RequestID"));
            c.put("ConnectionStatus", "Pending");
            c.put("PaymentStatus", "0");
            c.put("IsConnectionReleased", "0");
            c.put("Remarks", "");
            table.add(c);
        }
        return Json.ok("Response", "Your application for a new connection is registered. Request ID: " + c.get("RequestID"));
    }
}
