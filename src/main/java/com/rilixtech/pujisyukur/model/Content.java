/*
 * Plain holder for one piece of content: an int id, its number and title as strings, and its full
 * text. It has only getters and setters, with no checks on any field.
 */
package com.rilixtech.pujisyukur.model;

public class Content {
    private int id;
    private String number;
    private String title;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
