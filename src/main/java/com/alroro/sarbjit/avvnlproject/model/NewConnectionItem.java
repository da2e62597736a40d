/*
 * Serializable holder of the 48 text fields of one new-connection application, all starting as "",
 * filled through setters and read through getters. The values fall into groups: applicant details,
 * a connection-site address, a separate communication address, identity and bank numbers, load and
 * supply details, and progress flags. Several fields can be set but have no getter here. The
 * getAddressLine and getRequestNo methods are extra names over existing fields, so the same value
 * can be read two ways. Being Serializable lets one application travel whole in an Intent extra.
 */
package com.alroro.sarbjit.avvnlproject.model;

import java.io.Serializable;

/** One new-connection application as the employee sees it (method 39); passed to NewConnectionDetailsActivity. */
public class NewConnectionItem implements Serializable {
    /**
     * id and requestId are separate fields: getId returns id, while getRequestNo and getRequestId
     * both return requestId, unlike ComplaintStatusItem, whose getRequestNo returns its id.
     */
    private String id = "";
    private String neighbourKNo = "";
    private String requestType = "";
    private String consumerType = "";
    /**
     * Set-only in this class, like applicantType, both pin codes, both phone numbers,
     * communicationDistrict, isSeasonal and paymentStatus.
     */
    private String singleMultiple = "";
    private String name = "";
    private String coName = "";
    private String applicantStatus = "";
    private String applicantGender = "";
    private String mobileNo = "";
    /**
     * Kept as the text it was set with; nothing here parses it as a date.
     */
    private String dob = "";
    private String localityType = "";
    private String applicantType = "";
    private String emailId = "";
    private String subLocalityType = "";
    /**
     * Start of the connection-site address block; getAddressLine1 to getAddressLine6 read six of
     * its fields.
     */
    private String connectionHouseNo = "";
    private String connectionStreet = "";
    private String connectionArea = "";
    private String connectionCity = "";
    private String connectionLandmark = "";
    private String connectionConstituency = "";
    private String connectionPinCode = "";
    private String connectionPhoneNo = "";
    /**
     * Start of the communication address, which has a district field the site address lacks and no
     * getAddressLine aliases.
     */
    private String communicationHouseNo = "";
    private String communicationStreet = "";
    private String communicationArea = "";
    private String communicationDistrict = "";
    private String communicationCity = "";
    private String communicationLandmark = "";
    private String communicationConstituency = "";
    private String communicationPinCode = "";
    private String communicationPhoneNo = "";
    /**
     * bankName, panNo, accountNo and aadharNo are held as plain strings, with no format check in
     * this class.
     */
    private String bankName = "";
    private String panNo = "";
    private String accountNo = "";
    private String aadharNo = "";
    /**
     * appliedLoad is text, so any arithmetic on the load needs the caller to parse it first.
     */
    private String appliedLoad = "";
    private String loadType = "";
    private String supplyPurpose = "";
    private String supplyCharacter = "";
    /**
     * Stored as a string, not a boolean; getIsGovtConnection returns exactly the text that was
     * set.
     */
    private String isGovtConnection = "";
    private String category = "";
    private String phase = "";
    private String isSeasonal = "";
    private String requestId = "";
    private String connectionStatus = "";
    private String paymentStatus = "";
    /**
     * Like isGovtConnection, a string rather than a boolean, returned unchanged by
     * getIsConnectionReleased.
     */
    private String isConnectionReleased = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNeighbourKNo() {
        return neighbourKNo;
    }

    public void setNeighbourKNo(String neighbourKNo) {
        this.neighbourKNo = neighbourKNo;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    /**
     * Stores the value only; no getter reads singleMultiple back in this class.
     */
    public void setSingleMultiple(String singleMultiple) {
        this.singleMultiple = singleMultiple;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoName() {
        return coName;
    }

    public void setCoName(String coName) {
        this.coName = coName;
    }

    public String getApplicantStatus() {
        return applicantStatus;
    }

    public void setApplicantStatus(String applicantStatus) {
        this.applicantStatus = applicantStatus;
    }

    public String getApplicantGender() {
        return applicantGender;
    }

    public void setApplicantGender(String applicantGender) {
        this.applicantGender = applicantGender;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getLocalityType() {
        return localityType;
    }

    public void setLocalityType(String localityType) {
        this.localityType = localityType;
    }

    /**
     * applicantType has this setter but no getter, so it is held without being readable here.
     */
    public void setApplicantType(String applicantType) {
        this.applicantType = applicantType;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getSubLocalityType() {
        return subLocalityType;
    }

    public void setSubLocalityType(String subLocalityType) {
        this.subLocalityType = subLocalityType;
    }

    public String getConnectionHouseNo() {
        return connectionHouseNo;
    }

    public void setConnectionHouseNo(String connectionHouseNo) {
        this.connectionHouseNo = connectionHouseNo;
    }

    public String getConnectionStreet() {
        return connectionStreet;
    }

    public void setConnectionStreet(String connectionStreet) {
        this.connectionStreet = connectionStreet;
    }

    public String getConnectionArea() {
        return connectionArea;
    }

    public void setConnectionArea(String connectionArea) {
        this.connectionArea = connectionArea;
    }

    public String getConnectionCity() {
        return connectionCity;
    }

    public void setConnectionCity(String connectionCity) {
        this.connectionCity = connectionCity;
    }

    public String getConnectionLandmark() {
        return connectionLandmark;
    }

    public void setConnectionLandmark(String connectionLandmark) {
        this.connectionLandmark = connectionLandmark;
    }

    public String getConnectionConstituency() {
        return connectionConstituency;
    }

    public void setConnectionConstituency(String connectionConstituency) {
        this.connectionConstituency = connectionConstituency;
    }

    /**
     * The site pin code and phone number are stored but are not part of the getAddressLine set.
     */
    public void setConnectionPinCode(String connectionPinCode) {
        this.connectionPinCode = connectionPinCode;
    }

    public void setConnectionPhoneNo(String connectionPhoneNo) {
        this.connectionPhoneNo = connectionPhoneNo;
    }

    public String getCommunicationHouseNo() {
        return communicationHouseNo;
    }

    public void setCommunicationHouseNo(String communicationHouseNo) {
        this.communicationHouseNo = communicationHouseNo;
    }

    public String getCommunicationStreet() {
        return communicationStreet;
    }

    public void setCommunicationStreet(String communicationStreet) {
        this.communicationStreet = communicationStreet;
    }

    public String getCommunicationArea() {
        return communicationArea;
    }

    public void setCommunicationArea(String communicationArea) {
        this.communicationArea = communicationArea;
    }

    /**
     * District exists only on the communication address.
     */
    public void setCommunicationDistrict(String communicationDistrict) {
        this.communicationDistrict = communicationDistrict;
    }

    public String getCommunicationCity() {
        return communicationCity;
    }

    public void setCommunicationCity(String communicationCity) {
        this.communicationCity = communicationCity;
    }

    public String getCommunicationLandmark() {
        return communicationLandmark;
    }

    public void setCommunicationLandmark(String communicationLandmark) {
        this.communicationLandmark = communicationLandmark;
    }

    public String getCommunicationConstituency() {
        return communicationConstituency;
    }

    public void setCommunicationConstituency(String communicationConstituency) {
        this.communicationConstituency = communicationConstituency;
    }

    /**
     * Like the site pin code, this one is set-only.
     */
    public void setCommunicationPinCode(String communicationPinCode) {
        this.communicationPinCode = communicationPinCode;
    }

    public void setCommunicationPhoneNo(String communicationPhoneNo) {
        this.communicationPhoneNo = communicationPhoneNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public String getAppliedLoad() {
        return appliedLoad;
    }

    public void setAppliedLoad(String appliedLoad) {
        this.appliedLoad = appliedLoad;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public String getSupplyPurpose() {
        return supplyPurpose;
    }

    public void setSupplyPurpose(String supplyPurpose) {
        this.supplyPurpose = supplyPurpose;
    }

    public String getSupplyCharacter() {
        return supplyCharacter;
    }

    public void setSupplyCharacter(String supplyCharacter) {
        this.supplyCharacter = supplyCharacter;
    }

    public String getIsGovtConnection() {
        return isGovtConnection;
    }

    public void setIsGovtConnection(String isGovtConnection) {
        this.isGovtConnection = isGovtConnection;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    /**
     * isSeasonal has only this setter.
     */
    public void setIsSeasonal(String isSeasonal) {
        this.isSeasonal = isSeasonal;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * paymentStatus is set-only; getStatus reads connectionStatus, not this field.
     */
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getIsConnectionReleased() {
        return isConnectionReleased;
    }

    public void setIsConnectionReleased(String isConnectionReleased) {
        this.isConnectionReleased = isConnectionReleased;
    }

    /**
     * The six address lines map in order to the site house number, street, area, city, landmark
     * and constituency. A blank part comes back as "" rather than null, unless a setter stored
     * null.
     */
    public String getAddressLine1() {
        return connectionHouseNo;
    }

    public String getAddressLine2() {
        return connectionStreet;
    }

    public String getAddressLine3() {
        return connectionArea;
    }

    public String getAddressLine4() {
        return connectionCity;
    }

    public String getAddressLine5() {
        return connectionLandmark;
    }

    public String getAddressLine6() {
        return connectionConstituency;
    }

    /**
     * Alias of getRequestId, not of getId.
     */
    public String getRequestNo() {
        return requestId;
    }

    /**
     * getStatus and getConnectionStatus both return connectionStatus.
     */
    public String getStatus() {
        return connectionStatus;
    }
}
