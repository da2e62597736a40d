/*
 * Mutable holder of nine text fields that start as "", set with setters named after the fields and
 * read with shorter getters. getCo reads coName, getRequest reads requestId, getRemark reads
 * remarks and getStatus reads connectionStatus. connectionId can be set, but this class has no
 * getter for it.
 */
package com.alroro.sarbjit.avvnlproject.model;

/** One of the consumer's new-connection requests (method 37), one row of ConnectionAdapter. */
public class ConnectionItem {
    private String connectionId = "";
    private String name = "";
    private String coName = "";
    private String connectionArea = "";
    private String connectionCity = "";
    private String connectionHouseNo = "";
    private String connectionStatus = "";
    private String requestId = "";
    private String remarks = "";

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Short getter name for coName; the setter keeps the long name setCoName.
     */
    public String getCo() {
        return coName;
    }

    public void setCoName(String coName) {
        this.coName = coName;
    }

    /** The address line after the house number: the request carries the area, not a street. */
    public String getStreet() {
        return connectionArea;
    }

    public void setConnectionArea(String connectionArea) {
        this.connectionArea = connectionArea;
    }

    public String getCity() {
        return connectionCity;
    }

    public void setConnectionCity(String connectionCity) {
        this.connectionCity = connectionCity;
    }

    public String getHouseNo() {
        return connectionHouseNo;
    }

    public void setConnectionHouseNo(String connectionHouseNo) {
        this.connectionHouseNo = connectionHouseNo;
    }

    public String getStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * Returns requestId under the shorter name getRequest.
     */
    public String getRequest() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Singular name, but it reads the remarks field that setRemarks fills.
     */
    public String getRemark() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
