package com.alroro.sarbjit.avvnlproject.model;

/**
 * One service request as an employee sees it (method 30): the same request as ComplaintStatusItem (method 38),
 * read by ComplaintAdapter and UpdateStatusActivity under their own getter names.
 */
public class Complaint extends ComplaintStatusItem {

    public String getCategoryType() {
        return getType();
    }

    public String getSubdivisionName() {
        return getOfficeName();
    }

    public String getSubdivisionCode() {
        return getOfficeCode();
    }

    public String getBinderNo() {
        return getBinderCode();
    }

    public String getAccountNumber() {
        return getAccountNo();
    }

    public String getRemark() {
        return getRemarks();
    }

    public String getResponseDate() {
        return getResolutionDate();
    }

    /** "Load or CD" in ComplaintAdapter. */
    public String getLoad() {
        return getLoadOrCd();
    }

    /** "New Load/CD" in ComplaintAdapter (ComplaintStatusItem reads LoadOrCD under this name). */
    @Override
    public String getNewLoad() {
        return getRequiredLoadCd();
    }

    public String getLoadLoad() {
        return getLoadOrCd();
    }

    public String getApplicationType() {
        return getApplicantType();
    }

    public String getName() {
        return getApplicantName();
    }

    public String getNameAs() {
        return getAuthorisedSignatory();
    }

    public String getDesignationAs() {
        return getDesignation();
    }

    public String getNewTariff() {
        return getRequiredTariffCategory();
    }

    public String getSubCategory() {
        return getRequiredSubTariffCategory();
    }
}
