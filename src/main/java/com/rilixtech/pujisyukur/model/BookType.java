/*
 * Holds a book type's id, used to pick its songs, and its text, shown as a tab title.
 */
package com.rilixtech.pujisyukur.model;

public class BookType {
    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
