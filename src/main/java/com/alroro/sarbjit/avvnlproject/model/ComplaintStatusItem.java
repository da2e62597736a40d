/*
 * Serializable holder for a service request's 26 text fields, all starting as "", filled through
 * setters and read through getters. Many fields have a second getter that returns the same value
 * under another name, and Complaint layers further aliases on top by calling these getters. One
 * pair is easy to mix up: getNewLoad returns the current loadOrCd while getNewLoadCd returns
 * requiredLoadCd. Complaint overrides getNewLoad to return requiredLoadCd, so what getNewLoad
 * gives depends on the object's runtime class.
 */
package com.alroro.sarbjit.avvnlproject.model;

import java.io.Serializable;

/**
 * One of the consumer's own service requests (method 38), shown by ViewServiceActivity and ViewStatusActivity.
 */
public class ComplaintStatusItem implements Serializable {

    /**
     * Starting every field at "" means a getter returns "" rather than null for anything never
     * set, unless a setter was given null.
     */
    private String id = "";
    private String type = "";
    private String kNo = "";
    private String officeName = "";
    private String officeCode = "";
    private String binderCode = "";
    private String accountNo = "";
    private String consumerName = "";
    private String reason = "";
    private String remarks = "";
    private String nature = "";
    private String reconnection = "";
    private String loadOrCd = "";
    private String requiredLoadCd = "";
    private String applicantType = "";
    private String applicantName = "";
    private String authorisedSignatory = "";
    private String designation = "";
    private String gender = "";
    private String fatherName = "";
    private String requiredTariffCategory = "";
    private String requiredSubTariffCategory = "";
    private String reply = "";
    private String requestStatus = "";
    private String receivedOn = "";
    private String respondOn = "";

    public String getId() {
        return id;
    }

    /**
     * The request number is the id field itself; there is no separate request-number field here.
     */
    public String getRequestNo() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKNo() {
        return kNo;
    }

    public void setKNo(String kNo) {
        this.kNo = kNo;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getOfficeCode() {
        return officeCode;
    }

    public void setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
    }

    public String getBinderCode() {
        return binderCode;
    }

    /**
     * getBindNo and getBinderCode both return binderCode.
     */
    public String getBindNo() {
        return binderCode;
    }

    public void setBinderCode(String binderCode) {
        this.binderCode = binderCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getReconnection() {
        return reconnection;
    }

    public void setReconnection(String reconnection) {
        this.reconnection = reconnection;
    }

    public String getLoadOrCd() {
        return loadOrCd;
    }

    /**
     * Returns the existing loadOrCd, not the required load; on a Complaint instance the override
     * returns requiredLoadCd instead.
     */
    public String getNewLoad() {
        return loadOrCd;
    }

    public void setLoadOrCd(String loadOrCd) {
        this.loadOrCd = loadOrCd;
    }

    public String getRequiredLoadCd() {
        return requiredLoadCd;
    }

    /**
     * Returns requiredLoadCd, the same value as getRequiredLoadCd.
     */
    public String getNewLoadCd() {
        return requiredLoadCd;
    }

    public void setRequiredLoadCd(String requiredLoadCd) {
        this.requiredLoadCd = requiredLoadCd;
    }

    public String getApplicantType() {
        return applicantType;
    }

    public void setApplicantType(String applicantType) {
        this.applicantType = applicantType;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getAuthorisedSignatory() {
        return authorisedSignatory;
    }

    public void setAuthorisedSignatory(String authorisedSignatory) {
        this.authorisedSignatory = authorisedSignatory;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getRequiredTariffCategory() {
        return requiredTariffCategory;
    }

    /**
     * Alias of getRequiredTariffCategory; Complaint reads the same field as getNewTariff.
     */
    public String getNewTariffCategory() {
        return requiredTariffCategory;
    }

    public void setRequiredTariffCategory(String requiredTariffCategory) {
        this.requiredTariffCategory = requiredTariffCategory;
    }

    public String getRequiredSubTariffCategory() {
        return requiredSubTariffCategory;
    }

    /**
     * Alias of getRequiredSubTariffCategory; Complaint reads the same field as getSubCategory.
     */
    public String getNewTariffSubCategory() {
        return requiredSubTariffCategory;
    }

    public void setRequiredSubTariffCategory(String requiredSubTariffCategory) {
        this.requiredSubTariffCategory = requiredSubTariffCategory;
    }

    public String getReply() {
        return reply;
    }

    /**
     * getResponse and getReply both return reply.
     */
    public String getResponse() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    /**
     * getStatus and getRequestStatus both return requestStatus.
     */
    public String getStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    /**
     * The request date is the receivedOn value; setter and getter names differ, so trace it by the
     * field.
     */
    public String getRequestDate() {
        return receivedOn;
    }

    public void setReceivedOn(String receivedOn) {
        this.receivedOn = receivedOn;
    }

    /**
     * Returns respondOn; Complaint exposes the same value as getResponseDate.
     */
    public String getResolutionDate() {
        return respondOn;
    }

    public void setRespondOn(String respondOn) {
        this.respondOn = respondOn;
    }
}
