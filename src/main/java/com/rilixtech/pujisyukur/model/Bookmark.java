/*
 * Plain holder for one bookmark: its own long id and the int id of the content it points to.
 */
package com.rilixtech.pujisyukur.model;

public class Bookmark {
    private long id;
    private int contentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }
}
