/*
 * Holds one news entry as strings that start empty, so a getter returns null only after a setter
 * is passed null. The read names differ from the write names: getTitle and getHeadline both read
 * title, getImageUrl reads photoPath and getDate reads binderAcNo.
 */
package com.alroro.sarbjit.avvnlproject.model;

public class NewsItem {
    private String title = "";
    private String description = "";
    private String photoPath = "";
    private String binderAcNo = "";

    public String getTitle() {
        return title;
    }

    public String getHeadline() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /** The news feed's BinderAcNo field, shown as the item's date line. */
    public String getDate() {
        return binderAcNo;
    }

    public void setBinderAcNo(String binderAcNo) {
        this.binderAcNo = binderAcNo;
    }
}
