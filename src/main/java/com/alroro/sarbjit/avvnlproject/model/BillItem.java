/*
 * Serializable holder for one receipt's text fields, filled through setters and read through
 * getters whose names often differ from the field. getAmount reads amountPaid, getDate reads
 * receiptDate and getPayment reads paymentMode, so tracing a value means going from field to
 * getter, not by name. Being Serializable lets a whole receipt travel in an Intent extra.
 */
package com.alroro.sarbjit.avvnlproject.model;

import java.io.Serializable;

/** One payment receipt of a K No (method 11), listed by PaymentHistory and shown by BillReceiptDetails. */
public class BillItem implements Serializable {
    /**
     * All sixteen fields start as "", so getters return "" rather than null for anything never
     * set, unless a setter is given null.
     */
    private String accountNo = "", amountPaid = "", billMonth = "", billNo = "", billYear = "", consumerName = "",
            issueBank = "", issueDate = "", kno = "", officeCode = "", paymentMode = "", paymentStatus = "",
            pStatus = "", receiptDate = "", receiptNo = "", referenceNo = "";

    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getAccountNo() { return accountNo; }

    public void setAmountPaid(String amountPaid) { this.amountPaid = amountPaid; }
    public String getAmount() { return amountPaid; }

    public void setBillMonth(String billMonth) { this.billMonth = billMonth; }
    public String getBillMonth() { return billMonth; }

    public void setBillNo(String billNo) { this.billNo = billNo; }
    public String getBillNo() { return billNo; }

    public void setBillYear(String billYear) { this.billYear = billYear; }
    public String getBillYear() { return billYear; }

    public void setConsumerName(String consumerName) { this.consumerName = consumerName; }
    public String getConsumerName() { return consumerName; }

    public void setIssueBank(String issueBank) { this.issueBank = issueBank; }
    public String getIssueBank() { return issueBank; }

    public void setIssueDate(String issueDate) { this.issueDate = issueDate; }
    public String getIssueDate() { return issueDate; }

    public void setKno(String kno) { this.kno = kno; }
    public String getKno() { return kno; }

    public void setOfficeCode(String officeCode) { this.officeCode = officeCode; }
    public String getOfficeCode() { return officeCode; }

    /** The receipt list's "payment" column: how it was paid. */
    public void setPaymentMode(String paymentMode) { this.paymentMode = paymentMode; }
    public String getPayment() { return paymentMode; }

    public void setPaymentStatus(String paymentStatus) { this.paymentStatus = paymentStatus; }
    public String getPaymentStatus() { return paymentStatus; }

    /**
     * pStatus is held apart from paymentStatus; getPaymentStatus returns paymentStatus, and this
     * class has no getter for pStatus.
     */
    public void setPStatus(String pStatus) { this.pStatus = pStatus; }

    public void setReceiptDate(String receiptDate) { this.receiptDate = receiptDate; }
    /**
     * getDate is the receipt date; the issue date is a separate field read through getIssueDate.
     */
    public String getDate() { return receiptDate; }

    public void setReceiptNo(String receiptNo) { this.receiptNo = receiptNo; }
    public String getReceiptNo() { return receiptNo; }

    public void setReferenceNo(String referenceNo) { this.referenceNo = referenceNo; }
    public String getReferenceNo() { return referenceNo; }
}
