package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/** Backend stand-in: the profile methods of mobilelistener.aspx (password, mobile/e-mail, notifications, feedback). */
final class ProfileMethods {
    static void register(Map<Integer, Method> m) {
        // 23: change password; the old one must match the stored one
        m.put(23, p -> {
            Map<String, String> consumer = Store.find("consumers", "ConsumerID", p.get("consumerid"));
            if (consumer == null) {
                return Json.fail("Consumer not found");
            }
            if (!consumer.get("Password").equals(p.get("oldpassword"))) {
                return Json.fail("Old password is incorrect");
            }
            consumer.put("Password", p.get("newpassword"));
            return Json.ok("Response", "Password changed successfully");
        });
        // 48: an OTP texted to a new mobile number; the code the user enters is checked by method 3 (confirmMobile)
        m.put(48, p -> {
            String mobile = p.get("mobileno").trim();
            if (Store.find("consumers", "ConsumerID", p.get("consumerid")) == null) {
                return Json.fail("Consumer not found");
            }
            if (!mobile.matches("[6-9]\\d{9}")) {
                return Json.fail("Invalid Mobile No.");
            }
            Map<String, String> owner = Store.find("consumers", "MobileNo", mobile);
            if (owner != null && !owner.get("ConsumerID").equalsIgnoreCase(p.get("consumerid").trim())) {
                return Json.fail("Mobile No. is already registered with another account");
            }
            String otp = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
            Store.table("otps").add(Json.row("ConsumerID", p.get("consumerid").trim(), "MobileNo", mobile, "OTP", otp));
            return Json.ok("Response", "OTP sent to " + mobile);
        });
        // 6: update mobile and e-mail; a changed mobile must have been verified with its OTP
        m.put(6, p -> {
            Map<String, String> consumer = Store.find("consumers", "ConsumerID", p.get("consumerid"));
            String mobile = p.get("mobileno").trim();
            String email = p.get("emailid").trim();
            if (consumer == null) {
                return Json.fail("Consumer not found");
            }
            if (!mobile.matches("[6-9]\\d{9}") || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Json.fail("Invalid Mobile No. or Email ID");
            }
            boolean verified = false;
            for (Map<String, String> otp : Store.findAll("otps", "MobileNo", mobile)) {
                verified |= otp.get("ConsumerID").equalsIgnoreCase(consumer.get("ConsumerID")) && "1".equals(otp.get("Verified"));
            }
            if (!mobile.equals(consumer.get("MobileNo")) && !verified) {
                return Json.fail("Mobile No. not verified");
            }
            consumer.put("MobileNo", mobile);
            consumer.put("EmailID", email);
            return Json.ok("Response", "Profile updated successfully");
        });
        // 44: a consumer's notifications are those of the K Nos linked to the account; an officer's carry his ContactID
        m.put(44, p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            boolean officer = p.get("consumerid").trim().equals("0") && !p.get("ContactID").trim().isEmpty();
            for (Map<String, String> n : Store.table("notifications")) {
                boolean mine = officer ? n.get("ContactID").equalsIgnoreCase(p.get("ContactID").trim())
                        : n.get("ContactID").isEmpty() && linked(p.get("consumerid"), n.get("Kno"));
                if (mine) {
                    rows.add(Json.row("Status", "1", "Kno", n.get("Kno"), "Message", n.get("Message"), "Date", n.get("Date")));
                }
            }
            return rows.isEmpty() ? Json.fail("No Record Found.") : Json.data(rows);
        });
        // 45: store a feedback about a feature for a K No
        m.put(45, p -> {
            String kno = p.get("kno").trim();
            String feature = p.get("feature").trim();
            String remarks = p.get("remarks").trim();
            if (Store.find("knos", "Kno", kno) == null) {
                return Json.fail("Invalid K No");
            }
            if (feature.isEmpty() || feature.equalsIgnoreCase("Select Category") || remarks.isEmpty()) {
                return Json.fail("Kindly choose a category and enter your message");
            }
            String id = Store.nextId("feedback", "FeedbackID");
            Store.table("feedback").add(Json.row("FeedbackID", id, "ConsumerID", p.get("consumerid").trim(),
                    "Kno", kno, "Feature", feature, "Remarks", remarks));
            return Json.ok("Response", "Thank you for your feedback. Reference No. " + id);
        });
    }

    /** Method 3 with a mobile number (NewOTPActivity): the code must be the last OTP texted to it for this consumer. */
    static String confirmMobile(Map<String, String> consumer, Params p) {
        Map<String, String> last = null;
        for (Map<String, String> otp : Store.findAll("otps", "MobileNo", p.get("mobileno"))) {
            last = otp.get("ConsumerID").equalsIgnoreCase(consumer.get("ConsumerID")) ? otp : last;
        }
        if (last == null || !last.get("OTP").equals(p.get("otp").trim())) {
            return Json.fail("Please provide valid Mobile OTP");
        }
        last.put("Verified", "1");
        return Json.ok("Response", "Mobile No. verified");
    }

    private static boolean linked(String consumerId, String kno) {
        for (Map<String, String> row : Store.findAll("knos", "Kno", kno)) {
            if (row.get("ConsumerID").equalsIgnoreCase(consumerId.trim())) {
                return true;
            }
        }
        return false;
    }
}
