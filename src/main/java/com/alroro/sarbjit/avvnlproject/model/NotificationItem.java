package com.alroro.sarbjit.avvnlproject.model;

/**
 * One notification (method 44): a message about a K No; the K No is the row's title.
 */
public class NotificationItem {

    private String kno;
    private String message;
    private String date;

    public String getTitle() {
        return kno;
    }

    public void setKno(String kno) {
        this.kno = kno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
