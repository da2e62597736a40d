/*
 * Immutable value that holds one sub-division together with the id, name and code of its circle
 * and its division. All nine values are set once in the constructor and read back only through
 * getters.
 */
package com.alroro.sarbjit.avvnlproject.model;

/** One sub-division with its circle and division (method 52), flattened by ComplaintActivity. */
public class OfficeRecord {
    /**
     * Three levels of the office tree, each stored as id, name and code. Because the fields are
     * final, a record cannot change after it is built.
     */
    private final String circleId, circleName, circleCode, divId, divName, divCode, subDivId, subDivName, subDivCode;

    /**
     * Arguments go circle, division, sub-division, each in id, name, code order. All nine are
     * Strings, so a swapped pair still compiles and ends up under the wrong getter. None is
     * checked, so any may be null.
     */
    public OfficeRecord(String circleId, String circleName, String circleCode, String divId, String divName,
                        String divCode, String subDivId, String subDivName, String subDivCode) {
        this.circleId = circleId;
        this.circleName = circleName;
        this.circleCode = circleCode;
        this.divId = divId;
        this.divName = divName;
        this.divCode = divCode;
        this.subDivId = subDivId;
        this.subDivName = subDivName;
        this.subDivCode = subDivCode;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public String getDivId() {
        return divId;
    }

    public String getDivName() {
        return divName;
    }

    public String getDivCode() {
        return divCode;
    }

    public String getSubDivId() {
        return subDivId;
    }

    public String getSubDivName() {
        return subDivName;
    }

    public String getSubDivCode() {
        return subDivCode;
    }
}
