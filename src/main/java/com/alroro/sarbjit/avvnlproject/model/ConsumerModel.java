/*
 * Serializable holder of fifteen text fields for one connection, read through getters that often
 * use different names from their setters. Unlike models such as BillDetail, these fields have no
 * initial value, so any getter returns null until its setter has run.
 */
package com.alroro.sarbjit.avvnlproject.model;

import java.io.Serializable;

/** Consumer master data of one K No (method 4). */
public class ConsumerModel implements Serializable {
    /**
     * A field that was never set reads as null, and string concatenation turns it into the text
     * "null".
     */
    private String kno, officeName, officeCode, binderAcNo, consumerName, coName, houseNo, streetName;
    private String connectionArea, cityName, tariffCode, phase, sanctionedLoad, contractDemand, serviceStatus;

    public String getKno() { return kno; }
    public void setKno(String kno) { this.kno = kno; }

    /**
     * The subdivision value is the officeName field.
     */
    public String getSubdivision() { return officeName; }
    public void setOfficeName(String officeName) { this.officeName = officeName; }

    public String getOfficeCode() { return officeCode; }
    public void setOfficeCode(String officeCode) { this.officeCode = officeCode; }

    /**
     * Both setBinderAcNo and setBinderAccountNo write binderAcNo, so whichever runs last wins.
     */
    public String getBinderAccountNo() { return binderAcNo; }
    public void setBinderAcNo(String binderAcNo) { this.binderAcNo = binderAcNo; }
    public void setBinderAccountNo(String binderAccountNo) { this.binderAcNo = binderAccountNo; }

    /**
     * getConName returns consumerName, while the setter uses the full name.
     */
    public String getConName() { return consumerName; }
    public void setConsumerName(String consumerName) { this.consumerName = consumerName; }

    public String getCoName() { return coName; }
    public void setCoName(String coName) { this.coName = coName; }

    /**
     * The three address parts are houseNo, streetName and cityName, in that order; connectionArea
     * is not among them and is read through getConnectionArea.
     */
    public String getAddressPart1() { return houseNo; }
    public void setHouseNo(String houseNo) { this.houseNo = houseNo; }

    public String getAddressPart2() { return streetName; }
    public void setStreetName(String streetName) { this.streetName = streetName; }

    public String getAddressPart3() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }

    public String getConnectionArea() { return connectionArea; }
    public void setConnectionArea(String connectionArea) { this.connectionArea = connectionArea; }

    public String getTariffCode() { return tariffCode; }
    public void setTariffCode(String tariffCode) { this.tariffCode = tariffCode; }

    public String getPhase() { return phase; }
    public void setPhase(String phase) { this.phase = phase; }

    public String getSanctionedLoad() { return sanctionedLoad; }
    public void setSanctionedLoad(String sanctionedLoad) { this.sanctionedLoad = sanctionedLoad; }

    public String getContractDemand() { return contractDemand; }
    public void setContractDemand(String contractDemand) { this.contractDemand = contractDemand; }

    public String getServiceStatus() { return serviceStatus; }
    public void setServiceStatus(String serviceStatus) { this.serviceStatus = serviceStatus; }
}
