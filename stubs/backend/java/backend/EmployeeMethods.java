package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the employee methods of mobilelistener.aspx (28 sign-in, 32 request counts of the menu,
 * 30 requests of one type, 31 reply and close). Table employees: ContactID, password, UserType ("7" may close
 * requests) and OfficeCode; an employee works on the requests (helper table requests) of his office.
 */
final class EmployeeMethods {
    /** The menu rows ServiceRequestActivity shows for each role, with the request type each counts ("" none). */
    private static final String[][] ROLE_7 = {{"Bill History", ""}, {"Payment History", ""}, {"Bill Correction", "1"},
            {"Load Change", "5"}, {"Meter Replacement", "2"}, {"New Connections List", ""}, {"Trust Based Readings", ""}};
    private static final String[][] OTHER = {{"Bill History", ""}, {"Payment History", ""}, {"Bill Correction", "1"},
            {"Category Change", "7"}, {"Disconnection", "3"}, {"Load Change", "5"}, {"Meter Replacement", "2"},
            {"Name Change", "6"}, {"Reconnection", "4"}, {"Trust Based Readings", ""}};

    static void register(Map<Integer, Method> m) {
        m.put(28, p -> {
            Map<String, String> e = Store.find("employees", "MobileNo", p.get("username"));
            if (e == null || !e.get("Password").equals(p.get("password"))) {
                return Json.fail("Invalid Mobile No or Password");
            }
            return Json.ok("ContactID", e.get("ContactID"), "Name", e.get("Name"), "MobileNo", e.get("MobileNo"),
                    "EmailID", e.get("EmailID"), "UserType", e.get("UserType"), "Date", today());
        });
        m.put(32, p -> {
            Map<String, String> e = Store.find("employees", "ContactID", p.get("userid"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] entry : e == null ? new String[0][] : e.get("UserType").equals("7") ? ROLE_7 : OTHER) {
                int total = 0, closed = 0;
                for (Map<String, String> r : entry[1].isEmpty() ? List.<Map<String, String>>of() : requests(e, entry[1])) {
                    total++;
                    closed += r.get("RequestStatus").equalsIgnoreCase("closed") ? 1 : 0;
                }
                rows.add(Json.row("RequestType", entry[0], "TotalRequest", String.valueOf(total),
                        "Closed", String.valueOf(closed), "Pending", String.valueOf(total - closed)));
            }
            return Json.data(rows);
        });
        m.put(30, p -> {
            Map<String, String> e = Store.find("employees", "ContactID", p.get("userid"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : e == null ? List.<Map<String, String>>of() : requests(e, p.get("type").trim())) {
                Map<String, String> row = Json.row("Status", "1");
                row.putAll(r);
                row.remove("ConsumerID");
                rows.add(row);
            }
            return rows.isEmpty() ? Json.fail("No Record Found") : Json.data(rows);
        });
        m.put(31, p -> {
            Map<String, String> e = Store.find("employees", "ContactID", p.get("userid"));
            Map<String, String> r = Store.find("requests", "ID", p.get("id"));
            if (e == null || r == null || !r.get("OfficeCode").equals(e.get("OfficeCode"))) {
                return Json.fail("No such request in your office");
            }
            if (!e.get("UserType").equals("7")) {
                return Json.fail("You are not allowed to close requests");
            }
            if (p.get("response").trim().isEmpty() || !p.get("requeststatus").equalsIgnoreCase("closed")) {
                return Json.fail("Please enter a reply");
            }
            synchronized (r) {
                if (r.get("RequestStatus").equalsIgnoreCase("closed")) {
                    return Json.fail("Request " + r.get("ID") + " is already closed");
                }
                r.put("Reply", p.get("response").trim());
                r.put("RespondOn", today());
                r.put("RequestStatus", "Closed");
            }
            return Json.ok("Response", "Request " + r.get("ID") + " has been closed");
        });
    }

    /** The requests of the employee's office of one type. */
    private static List<Map<String, String>> requests(Map<String, String> employee, String type) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : Store.findAll("requests", "OfficeCode", employee.get("OfficeCode"))) {
            if (r.get("Type").equals(type)) {
                found.add(r);
            }
        }
        return found;
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }
}
