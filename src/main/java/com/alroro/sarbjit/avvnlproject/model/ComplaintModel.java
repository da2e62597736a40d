/*
 * Mutable holder whose seven fields all start as "", filled through setters and read through short
 * getters. getId returns complaintId, getStatus complaintStatus, getName consumerName and getDate
 * dateTime. kno and requestId can be set but have no getter in this class.
 */
package com.alroro.sarbjit.avvnlproject.model;

/** One complaint of the signed-in consumer (method 14), one row of ComplaintStatusAdapter. */
public class ComplaintModel {
    private String kno = "";
    private String category = "";
    private String complaintId = "";
    private String complaintStatus = "";
    private String consumerName = "";
    private String dateTime = "";
    private String requestId = "";

    public void setKno(String kno) {
        this.kno = kno;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getStatus() {
        return complaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public String getName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    /**
     * The date is passed through as the text it was set with; nothing here parses or formats it.
     */
    public String getDate() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
