package com.alroro.sarbjit.avvnlproject.model;

/**
 * One K No mapped to the signed-in consumer's account (a row of ProfileAdapter).
 */
public class ConsumerInfo {

    private String name;
    private String mobileNo;
    private String kno;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getKno() {
        return kno;
    }

    public void setKno(String kno) {
        this.kno = kno;
    }
}
