/*
 * Each of kwh, kvah and monthLabel has two setters and two getters sharing one field, so either
 * getter name reads whatever either setter last wrote. billingMonth can be set but has no getter
 * here.
 */
package com.alroro.sarbjit.avvnlproject.model;

/** Billed consumption of one month (method 25), drawn by ChartActivity and ViewConsumptionActivity. */
public class ConsumptionModel {
    private String billingMonth = "", kwh = "", kvah = "", monthLabel = "";
    /**
     * An int, so a month number that was never set reads as 0 rather than "".
     */
    private int monthNumber;

    public void setBillingMonth(String billingMonth) { this.billingMonth = billingMonth; }

    public void setKwh(String kwh) { this.kwh = kwh; }
    public void setBilledKwh(String kwh) { this.kwh = kwh; }
    public String getKwh() { return kwh; }
    public String getBilledKwh() { return kwh; }

    public void setKvah(String kvah) { this.kvah = kvah; }
    public void setBilledKvah(String kvah) { this.kvah = kvah; }
    public String getKvah() { return kvah; }
    public String getBilledKvah() { return kvah; }

    public void setMonthLabel(String monthLabel) { this.monthLabel = monthLabel; }
    public void setMonthName(String monthLabel) { this.monthLabel = monthLabel; }
    public String getMonthLabel() { return monthLabel; }
    public String getMonthName() { return monthLabel; }

    public void setMonthNumber(int monthNumber) { this.monthNumber = monthNumber; }
    public int getMonthNumber() { return monthNumber; }
}
