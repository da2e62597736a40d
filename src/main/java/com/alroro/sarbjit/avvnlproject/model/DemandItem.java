/*
 * Mutable holder of six text fields starting as "". amount, chargeCode and demandDetailId are read
 * back through getAmount, getCharge and getId, while kNo, transactionId and requestId can only be
 * set.
 */
package com.alroro.sarbjit.avvnlproject.model;

/** One charge line of a non-energy demand, listed by NonEnergyActivity through DemandAdapter. */
public class DemandItem {
    private String amount = "", chargeCode = "", demandDetailId = "", kNo = "", transactionId = "", requestId = "";

    public void setAmount(String amount) { this.amount = amount; }
    public String getAmount() { return amount; }

    public void setChargeCode(String chargeCode) { this.chargeCode = chargeCode; }
    public String getCharge() { return chargeCode; }

    public void setDemandDetailId(String demandDetailId) { this.demandDetailId = demandDetailId; }
    /**
     * getId is the demand detail id, not the request or transaction id.
     */
    public String getId() { return demandDetailId; }

    public void setKNo(String kNo) { this.kNo = kNo; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
}
