/*
 * Holds the counts for one request type as text and builds a row's summary line from them.
 */
package com.alroro.sarbjit.avvnlproject.model;

/**
 * Request counts of one request type for an officer (method 32): one row of the service menu.
 */
public class RequestItem {

    private String requestType = "";
    private String totalRequest = "";
    private String closed = "";
    private String pending = "";

    public String getTitle() {
        return requestType;
    }

    /**
     * Joins the three counts with three spaces between parts. With pending 4, closed 6 and total
     * 10 it gives "Pending: 4   Closed: 6   Total: 10". A count that was never set shows as
     * nothing after its label.
     */
    public String getPendingText() {
        return "Pending: " + pending + "   Closed: " + closed + "   Total: " + totalRequest;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setTotalRequest(String totalRequest) {
        this.totalRequest = totalRequest;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }
}
