/*
 * Plain holder joining a bookmark with the content it marks: the bookmark id, the content id, and
 * the content's number and title for display. The number is kept as a string, as in Content.
 */
package com.rilixtech.pujisyukur.model;

public class BookmarkedContent {
    private int bookmarkId;
    private int contentId;
    private String number;
    private String title;

    public int getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
