package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the consumer account methods of mobilelistener.aspx (sign-in, registration with its OTP,
 * forgotten password, K No lookup, the consumer's K Nos and linking them). Tables: consumers, knos.
 */
final class ConsumerMethods {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<Integer, Method> m) {
        m.put(1, ConsumerMethods::signIn);
        m.put(2, ConsumerMethods::registerAccount);
        m.put(3, p -> {
            Map<String, String> c = Store.find("consumers", "ConsumerID", p.get("consumerid"));
            if (c == null) {
                return Json.fail("Invalid consumer");
            }
            if (!p.get("mobileno").trim().isEmpty()) {
                return ProfileMethods.confirmMobile(c, p);
            }
            if (c.get("OTP").isEmpty() || !c.get("OTP").equals(p.get("otp").trim())) {
                return Json.fail("Please provide valid Mobile OTP");
            }
            c.put("Verified", "1");
            c.put("OTP", "");
            c.put("EmailOTP", "");
            return Json.ok("Response", "Your mobile number is verified. Please sign in.");
        });
        m.put(27, p -> {
            Map<String, String> c = Store.find("consumers", "ConsumerID", p.get("consumerid"));
            if (c == null || c.get("OTP").isEmpty()) {
                return Json.fail("No OTP is pending for this account");
            }
            return Json.ok("Response", "OTP resent to " + mask(c.get("MobileNo")));
        });
        m.put(4, ConsumerMethods::lookup);
        m.put(5, p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            String id = p.get("consumerid").trim();
            for (Map<String, String> k : id.isEmpty() ? List.<Map<String, String>>of() : Store.findAll("knos", "ConsumerID", id)) {
                rows.add(Json.row("Status", "1", "KNo", k.get("Kno")));
            }
            return rows.isEmpty() ? Json.fail("No K No is linked to your account") : Json.data(rows);
        });
        m.put(7, ConsumerMethods::link);
        m.put(35, p -> {
            Map<String, String> c = Store.find("consumers", "MobileNo", p.get("mobileno"));
            if (c == null) {
                return Json.fail("This mobile number is not registered");
            }
            return Json.ok("Response", "Your password has been sent to " + mask(c.get("MobileNo")));
        });
    }

    private static String signIn(Params p) {
        Map<String, String> c = Store.find("consumers", "MobileNo", p.get("username"));
        if (c == null || !c.get("Password").equals(p.get("password"))) {
            return Json.fail("Invalid mobile number or password");
        }
        if (!"1".equals(c.get("Verified"))) {
            return Json.fail("Your mobile number is not verified yet");
        }
        return Json.ok("Response", "Welcome " + c.get("Name"), "ConsumerID", c.get("ConsumerID"), "Name", c.get("Name"),
                "EmailID", c.get("EmailID"), "MobileNo", c.get("MobileNo"), "IsNC", c.get("IsNC"));
    }

    /** Method 2 (PersonalDetails): a new account, linked to the K No when one is sent; its OTP is texted, not answered. */
    private static synchronized String registerAccount(Params p) {
        String kno = p.get("kno").trim();
        String mobile = p.get("mobileno").trim();
        if (p.get("name").trim().isEmpty() || mobile.isEmpty() || p.get("password").trim().isEmpty()) {
            return Json.fail("Name, mobile number and password are required");
        }
        if (Store.find("consumers", "MobileNo", mobile) != null) {
            return Json.fail("This mobile number is already registered");
        }
        Map<String, String> k = kno.isEmpty() ? null : Store.find("knos", "Kno", kno);
        if (!kno.isEmpty() && (k == null || !k.get("ConsumerID").isEmpty())) {
            return Json.fail(k == null ? "Invalid K No" : "This K No is already registered");
        }
        Map<String, String> c = Json.row("ConsumerID", Store.nextId("consumers", "ConsumerID"),
                "Name", p.get("name").trim(), "MobileNo", mobile, "EmailID", p.get("emailid").trim(),
                "Password", p.get("password").trim(), "IsNC", k == null ? "1" : "0", "Verified", "0",
                "OTP", code(), "EmailOTP", code());
        Store.table("consumers").add(c);
        if (k != null) {
            k.put("ConsumerID", c.get("ConsumerID"));
        }
        return Json.ok("Response", "OTP sent to " + mask(mobile), "ConsumerID", c.get("ConsumerID"));
    }

    /** Method 4: the K No's master data; with a bill number (registration, map K No) it must match and be free. */
    private static String lookup(Params p) {
        Map<String, String> k = Store.find("knos", "Kno", p.get("kno"));
        if (k == null) {
            return Json.fail("Invalid K No");
        }
        String billNo = p.get("billno").trim();
        if (!billNo.isEmpty()) {
            if (!billNo.equals(k.get("BillNo"))) {
                return Json.fail("K No and Bill No do not match");
            }
            if (!k.get("ConsumerID").isEmpty()) {
                return Json.fail(k.get("ConsumerID").equals(p.get("consumerid").trim())
                        ? "This K No is already linked to your account" : "This K No is already registered");
            }
        }
        Map<String, String> row = Json.row("Status", "1");
        row.putAll(k);
        row.remove("ConsumerID");
        row.remove("BillNo");
        return Json.data(List.of(row));
    }

    /** Method 7: flag 1 links the K No to the consumer, flag 0 unlinks it. */
    private static synchronized String link(Params p) {
        String id = p.get("consumerid").trim();
        Map<String, String> k = Store.find("knos", "Kno", p.get("kno"));
        if (id.isEmpty() || Store.find("consumers", "ConsumerID", id) == null || k == null) {
            return Json.fail("Invalid consumer or K No");
        }
        if (p.get("flag").trim().equals("1")) {
            if (!k.get("ConsumerID").isEmpty()) {
                return Json.fail(k.get("ConsumerID").equals(id)
                        ? "This K No is already linked to your account" : "This K No is already registered");
            }
            k.put("ConsumerID", id);
            return Json.ok("Response", "K No " + k.get("Kno") + " is linked to your account");
        }
        if (!k.get("ConsumerID").equals(id)) {
            return Json.fail("This K No is not linked to your account");
        }
        k.put("ConsumerID", "");
        return Json.ok("Response", "K No " + k.get("Kno") + " is removed from your account");
    }

    private static String code() {
        return String.valueOf(1000 + RANDOM.nextInt(9000));
    }

    private static String mask(String mobile) {
        return mobile.length() > 4 ? "XXXXXX" + mobile.substring(mobile.length() - 4) : mobile;
    }
}
