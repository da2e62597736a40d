/*
 * Serializable holder for one bill's text fields, filled through setters and read back through
 * getters. Setter and getter names do not always match: setBillMonth pairs with getMonth,
 * setBillYear with getYear, and setConsumptionKVAH with getConsumptionKvah. Code reading a value
 * must therefore use the getter, not a name derived from the setter. Being Serializable lets a
 * whole bill be put in an Intent extra.
 */
package com.alroro.sarbjit.avvnlproject.model;

import java.io.Serializable;

/** One past bill of a K No (method 24), listed by ViewBillHistory and shown by PaymentHistoryDetail. */
public class BillDetail implements Serializable {
    /**
     * Every field starts as "", so a getter returns "" rather than null for any value never set,
     * unless a setter was handed null.
     */
    private String kno = "", billAmount = "", billMonth = "", billNo = "", billYear = "", officeCode = "", billStatus = "",
            billPeriod = "", previousDueAmount = "", latePaymentCharge = "", consumptionKVAH = "", consumptionKVA = "",
            consumption = "", historyId = "";

    public void setKno(String kno) { this.kno = kno; }
    public String getKno() { return kno; }

    public void setBillAmount(String billAmount) { this.billAmount = billAmount; }
    public String getBillAmount() { return billAmount; }
    /**
     * Second name for billAmount; getBillAmount and getAmount always give the same amount.
     */
    public String getAmount() { return billAmount; }

    public void setBillMonth(String billMonth) { this.billMonth = billMonth; }
    public String getMonth() { return billMonth; }

    public void setBillNo(String billNo) { this.billNo = billNo; }
    public String getBillNo() { return billNo; }
    /**
     * getNumber and getBillNo both return billNo.
     */
    public String getNumber() { return billNo; }

    public void setBillYear(String billYear) { this.billYear = billYear; }
    public String getYear() { return billYear; }

    public void setOfficeCode(String officeCode) { this.officeCode = officeCode; }
    public String getOfficeCode() { return officeCode; }

    /** Also the bill-history list's "payment" column. */
    public void setBillStatus(String billStatus) { this.billStatus = billStatus; }
    /**
     * getStatus and getPayment return the same billStatus value.
     */
    public String getStatus() { return billStatus; }
    public String getPayment() { return billStatus; }

    public void setBillPeriod(String billPeriod) { this.billPeriod = billPeriod; }
    public String getBillPeriod() { return billPeriod; }

    public void setPreviousDueAmount(String previousDueAmount) { this.previousDueAmount = previousDueAmount; }
    public String getPreviousDueAmount() { return previousDueAmount; }

    public void setLatePaymentCharge(String latePaymentCharge) { this.latePaymentCharge = latePaymentCharge; }
    public String getLatePaymentCharge() { return latePaymentCharge; }

    public void setConsumptionKVAH(String consumptionKVAH) { this.consumptionKVAH = consumptionKVAH; }
    public String getConsumptionKvah() { return consumptionKVAH; }

    public void setConsumptionKVA(String consumptionKVA) { this.consumptionKVA = consumptionKVA; }
    public String getConsumptionKva() { return consumptionKVA; }

    public void setConsumption(String consumption) { this.consumption = consumption; }
    public String getConsumption() { return consumption; }

    public void setHistoryId(String historyId) { this.historyId = historyId; }
}
