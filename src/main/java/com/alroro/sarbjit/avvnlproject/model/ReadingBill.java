/*
 * Holds one submitted meter reading as strings that start empty. It is Serializable, and because
 * every field is a String, all of them are written with it. Accessor names do not always match
 * field names: getKno and setKNo share kNo, getDate and getDates both read date, and getPhotoUrl
 * reads photo.
 */
package com.alroro.sarbjit.avvnlproject.model;

import java.io.Serializable;

/** One trust-based meter reading submitted by a consumer (method 46). */
public class ReadingBill implements Serializable {
    private String kNo = "", date = "", caseId = "", name = "", tariffCode = "";
    /**
     * The four readings are kept as raw text, not numbers, so no parsing or unit conversion
     * happens here. A malformed reading is stored exactly as given.
     */
    private String readingKwh = "", readingKvah = "", readingKva = "", readingKw = "", photo = "", approvalStatus = "";

    public String getKno() { return kNo; }
    public void setKNo(String kNo) { this.kNo = kNo; }

    public String getDate() { return date; }
    /**
     * Returns the same field as getDate under a second name, so callers using either name see one
     * value.
     */
    public String getDates() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getCaseId() { return caseId; }
    public void setCaseId(String caseId) { this.caseId = caseId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getTariffCode() { return tariffCode; }
    public void setTariffCode(String tariffCode) { this.tariffCode = tariffCode; }

    public String getReadingKwh() { return readingKwh; }
    public void setReadingKwh(String readingKwh) { this.readingKwh = readingKwh; }

    public String getReadingKvah() { return readingKvah; }
    public void setReadingKvah(String readingKvah) { this.readingKvah = readingKvah; }

    public String getReadingKva() { return readingKva; }
    public void setReadingKva(String readingKva) { this.readingKva = readingKva; }

    public String getReadingKw() { return readingKw; }
    public void setReadingKw(String readingKw) { this.readingKw = readingKw; }

    public String getPhotoUrl() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }

    public void setApprovalStatus(String approvalStatus) { this.approvalStatus = approvalStatus; }
}
