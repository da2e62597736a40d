package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the complaint methods of mobilelistener.aspx. Complaints are rows of the "complaints" table;
 * a consumer's complaints are those on the K Nos linked to the account (knos.ConsumerID).
 */
final class ComplaintMethods {
    static void register(Map<Integer, Method> m) {
        // 49: the complaint categories, every element one category
        m.put(49, p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : Store.table("categories")) {
                rows.add(Json.row("Status", "1", "CategoryID", c.get("CategoryID"), "CategoryName", c.get("CategoryName")));
            }
            return rows.isEmpty() ? Json.fail("No Record Found") : Json.data(rows);
        });
        // 52: circle -> DivList -> SubDivList, built from the flat office rows
        m.put(52, p -> {
            Map<String, Map<String, List<Map<String, String>>>> tree = new LinkedHashMap<>();
            for (Map<String, String> o : Store.table("offices")) {
                tree.computeIfAbsent(o.get("CircleID"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(o.get("DivID"), k -> new ArrayList<>()).add(o);
            }
            List<String> circles = new ArrayList<>();
            for (Map<String, List<Map<String, String>>> divisions : tree.values()) {
                List<String> divs = new ArrayList<>();
                for (List<Map<String, String>> subs : divisions.values()) {
                    List<String> subDivs = new ArrayList<>();
                    for (Map<String, String> s : subs) {
                        subDivs.add(Json.object(Json.row("subDivID", s.get("subDivID"), "SubDivName", s.get("SubDivName"),
                                "SubDivCode", s.get("SubDivCode"))));
                    }
                    Map<String, String> d = subs.get(0);
                    divs.add(open(Json.row("DivID", d.get("DivID"), "DivName", d.get("DivName"), "DivCode", d.get("DivCode")))
                            + ",\"SubDivList\":[" + String.join(",", subDivs) + "]}");
                }
                Map<String, String> c = divisions.values().iterator().next().get(0);
                circles.add(open(Json.row("Status", "1", "CircleID", c.get("CircleID"), "CircleName", c.get("CircleName"),
                        "CircleCode", c.get("CircleCode"))) + ",\"DivList\":[" + String.join(",", divs) + "]}");
            }
            return circles.isEmpty() ? Json.fail("No Record Found") : "{\"Data\":[" + String.join(",", circles) + "]}";
        });
        // 50: store a complaint, from a consumer (K No) or a non-consumer (office chosen from method 52)
        m.put(50, p -> {
            String categories = categoryNames(p.get("category"));
            if (categories == null) {
                return Json.fail("Please select a valid complaint category");
            }
            if (!p.get("MobileNo").trim().matches("[6-9]\\d{9}")) {
                return Json.fail("Invalid Mobile No.");
            }
            if (p.get("isConsumer").equals("1")) {
                if (Store.find("knos", "Kno", p.get("kno")) == null) {
                    return Json.fail("Invalid K No.");
                }
            } else if (!p.get("isConsumer").equals("0")) {
                return Json.fail("Invalid request");
            } else if (p.get("ConsumerName").trim().isEmpty() || p.get("Address").trim().isEmpty()) {
                return Json.fail("Name and address are required");
            } else if (Store.find("offices", "SubDivCode", p.get("OfficeCode")) == null) {
                return Json.fail("Please select a valid sub-division");
            }
            String id = Store.nextId("complaints", "ComplaintID");
            Store.table("complaints").add(Json.row("ComplaintID", id,
                    "DateTime", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()),
                    "IsConsumer", p.get("isConsumer"), "KNo", p.get("kno").trim(), "ConsumerName", p.get("ConsumerName").trim(),
                    "Address", p.get("Address").trim(), "MobileNo", p.get("MobileNo").trim(), "EmailID", p.get("EmailID").trim(),
                    "OfficeCode", p.get("OfficeCode").trim(), "TariffCode", p.get("TariffCode"),
                    "SanctionedLoad", p.get("SanctionedLoad"), "CategoryID", p.get("category"), "Remarks", p.get("remarks"),
                    "ComplaintStatus", "Pending", "Reply", "", "ReasonforDelay", "", "Delay", ""));
            return Json.ok("Response", "Your complaint has been registered. Complaint ID: " + id, "ComplaintID", id);
        });
        // 51: complaints by complaint id, or else by K No
        m.put(51, p -> {
            List<Map<String, String>> found = !p.get("ComplaintID").trim().isEmpty()
                    ? Store.findAll("complaints", "ComplaintID", p.get("ComplaintID"))
                    : !p.get("kno").trim().isEmpty() ? Store.findAll("complaints", "KNo", p.get("kno")) : new ArrayList<>();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : found) {
                rows.add(Json.row("Status", "1", "ComplaintID", c.get("ComplaintID"), "DateTime", c.get("DateTime"),
                        "KNo", c.get("KNo"), "ConsumerName", c.get("ConsumerName"), "Address", c.get("Address"),
                        "Category", categoryNames(c.get("CategoryID")), "Remarks", c.get("Remarks"),
                        "CategoryID", c.get("CategoryID"), "ComplaintStatus", c.get("ComplaintStatus"),
                        "MobileNo", c.get("MobileNo"), "Reply", c.get("Reply")));
            }
            return rows.isEmpty() ? Json.fail("No Record Found") : Json.data(rows);
        });
        // 14: the complaints on the K Nos linked to the consumer
        m.put(14, p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> kno : Store.findAll("knos", "ConsumerID", p.get("consumerid"))) {
                for (Map<String, String> c : Store.findAll("complaints", "KNo", kno.get("Kno"))) {
                    rows.add(Json.row("Status", "1", "KNo", c.get("KNo"), "Category", categoryNames(c.get("CategoryID")),
                            "ComplaintID", c.get("ComplaintID"), "ComplaintStatus", c.get("ComplaintStatus"),
                            "ConsumerName", c.get("ConsumerName"), "DateTime", c.get("DateTime"),
                            "RequestID", c.get("ComplaintID")));
                }
            }
            return rows.isEmpty() ? Json.fail("No Complaint Found") : Json.data(rows);
        });
        // 15: one complaint of the consumer
        m.put(15, p -> {
            Map<String, String> c = Store.find("complaints", "ComplaintID", p.get("ComplaintID"));
            Map<String, String> kno = c == null ? null : Store.find("knos", "Kno", c.get("KNo"));
            if (kno == null || !kno.get("ConsumerID").equalsIgnoreCase(p.get("consumerid").trim())) {
                return Json.fail("No Record Found");
            }
            return Json.ok("ComplaintID", c.get("ComplaintID"), "DateTime", c.get("DateTime"), "KNo", c.get("KNo"),
                    "ConsumerName", c.get("ConsumerName"), "Category", categoryNames(c.get("CategoryID")),
                    "ReasonforDelay", c.get("ReasonforDelay"), "Delay", c.get("Delay"),
                    "ComplaintStatus", c.get("ComplaintStatus"));
        });
    }

    /** "1|5|" -> "No supply, Loose or broken wire"; null when none is given or one is unknown. */
    private static String categoryNames(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split("\\|")) {
            if (!id.trim().isEmpty()) {
                Map<String, String> c = Store.find("categories", "CategoryID", id);
                if (c == null) {
                    return null;
                }
                names.add(c.get("CategoryName"));
            }
        }
        return names.isEmpty() ? null : String.join(", ", names);
    }

    /** A JSON object without its closing brace, so that an array member can follow. */
    private static String open(Map<String, String> row) {
        String json = Json.object(row);
        return json.substring(0, json.length() - 1);
    }
}
