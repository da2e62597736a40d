/*
 * Immutable complaint record, filled once through its eleven-argument constructor and read through
 * getters. Note that getName returns consumerName.
 */
package com.alroro.sarbjit.avvnlproject.model;

/** One complaint found by complaint id or K No (method 51), one row of ComplaintListAdapter. */
public class TrackedComplaint {
    private final String complaintId, dateTime, kNo, consumerName, address, category, remarks, categoryId, status, mobileNo, reply;

    /**
     * Arguments follow the field order: complaint id, date-time, K No, consumer name, address,
     * category, remarks, category id, status, mobile number, reply. Every one is a String, so a
     * swapped pair compiles and shows under the wrong getter with no error.
     */
    public TrackedComplaint(String complaintId, String dateTime, String kNo, String consumerName, String address, String category,
                      String remarks, String categoryId, String status, String mobileNo, String reply) {
        this.complaintId = complaintId;
        this.dateTime = dateTime;
        this.kNo = kNo;
        this.consumerName = consumerName;
        this.address = address;
        this.category = category;
        this.remarks = remarks;
        this.categoryId = categoryId;
        this.status = status;
        this.mobileNo = mobileNo;
        this.reply = reply;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getKNo() {
        return kNo;
    }

    public String getName() {
        return consumerName;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Status comes back exactly as the caller passed it; no mapping to fixed values happens here.
     */
    public String getStatus() {
        return status;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getReply() {
        return reply;
    }
}
