/*
 * Reads rows from the Content table, either one full record by id or lists found by a prefix
 * search on Number or Title. The list queries come in three scopes: all content, content linked to
 * a category through ContentToCategory, and content linked to a book type through
 * ContentToBookType. List entries are filled with Id, Number and Title only, so a caller needing
 * the Text must fetch the single record with getContent. Every method keeps its cursor in the
 * shared mCursor field and closes it before returning.
 */
package com.rilixtech.pujisyukur.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.pujisyukur.helper.DatabaseHelper;
import com.rilixtech.pujisyukur.model.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to query the "Content" table
 *
 * This class provides getter for four columns:
 * id, number, title, and text of a content
 */
public class ContentDataSource {
    /**
     * Columns fetched by getContent; the list queries build their own column lists.
     */
    private String[] allColumns = { "Id",
            "Number",
            "Title",
            "Text"};
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private String mSelectQuery;
    private Cursor mCursor;

    public ContentDataSource(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Get a content given an Id.
     */
    public Content getContent(int contentId) {
        // Uses the query overload that also takes a limit, passed as null so no limit applies.
        mCursor = database.query("Content",
                allColumns, "Id = " + contentId,
                null, null, null, null, null);
        // Created before the lookup, so an id with no row still returns this fresh Content with
        // none of its setters called.
        Content song = new Content();
        if (mCursor != null && mCursor.moveToFirst()) {
            song.setId(mCursor
                    .getInt(mCursor.getColumnIndex("Id")));
            song.setNumber(mCursor
                    .getString(mCursor.getColumnIndex("Number")));
            song.setTitle(mCursor
                    .getString(mCursor.getColumnIndex("Title")));
            song.setText(mCursor
                    .getString(mCursor.getColumnIndex("Text")));
        }
        // make sure to close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return song;
    }

    /**
     * Get all content whose number or title starts with the search input
     */
    public List<Content> getAllContent(String searchKey) {
        List<Content> contents = new ArrayList<Content>();

        // The same key is bound to both placeholders, so "12" matches a Number of 12 or 120 as
        // well as any Title starting with 12.
        mSelectQuery = "SELECT  * FROM Content"
                + " WHERE Number LIKE ? OR "
                + "Title LIKE ?";
        mCursor = database.rawQuery(mSelectQuery, new String[]{searchKey + "%", searchKey + "%"});

        if (mCursor == null || !mCursor.moveToFirst()) {
            if (mCursor != null) {
                mCursor.close();
            }
            return contents;
        }

        while (!mCursor.isAfterLast()) {
            Content content = new Content();
            content.setId(mCursor
                    .getInt(mCursor.getColumnIndex("Id")));
            content.setNumber(mCursor
                    .getString(mCursor.getColumnIndex("Number")));
            content.setTitle(mCursor
                    .getString(mCursor.getColumnIndex("Title")));
            // Text is not copied into list entries even though SELECT * returns it.
            contents.add(content);
            mCursor.moveToNext();
        }
        // make sure to close the cursor
        mCursor.close();
        return contents;
    }

    /**
     * Get all content of a category whose number or title
     * starts with the search input
     */
    public List<Content> getAllContent(int categoryId, String searchKey) {
        List<Content> contents = new ArrayList<Content>();

        // The parentheses around the two LIKE tests matter: AND binds tighter than OR, so without
        // them any row whose Title matched would be returned whatever its category.
        mSelectQuery = "SELECT "
                + "Content.Id, "
                + "Content.Number, "
                + "Content.Title, "
                + "Content.Text"
                + " FROM Content JOIN "
                + "ContentToCategory"
                + " WHERE ContentToCategory."
                + "CategoryId = " + categoryId
                + " AND ContentToCategory."
                + "ContentId = Content."
                + "Id AND "
                + "(Number LIKE ? OR "
                + "Title LIKE ?)";

        // categoryId is part of the SQL text; only the two search patterns are bound.
        mCursor = database.rawQuery(mSelectQuery, new String[]{searchKey + "%", searchKey + "%"});
        if (mCursor == null || !mCursor.moveToFirst()) {
            if (mCursor != null) {
                mCursor.close();
            }
            return contents;
        }

        // Rows are read by column name, which works here because the SELECT list gives each column
        // a distinct name.
        while (!mCursor.isAfterLast()) {
            Content content = new Content();
            content.setId(mCursor
                    .getInt(mCursor.getColumnIndex("Id")));
            content.setNumber(mCursor
                    .getString(mCursor.getColumnIndex("Number")));
            content.setTitle(mCursor
                    .getString(mCursor.getColumnIndex("Title")));
            contents.add(content);
            mCursor.moveToNext();
        }
        // make sure to close the cursor
        mCursor.close();
        return contents;
    }

    public List<Content> getAllContentBasedOnBookType(int bookTypeId, String searchKey) {
        List<Content> contents = new ArrayList<Content>();

        // Same shape as the category query, with ContentToBookType as the link table and
        // bookTypeId concatenated in; the OR pair stays in parentheses so the book-type filter
        // applies to both tests.
        mSelectQuery = "SELECT "
                + "Content.Id, "
                + "Content.Number, "
                + "Content.Title, "
                + "Content.Text"
                + " FROM Content JOIN "
                + "ContentToBookType"
                + " WHERE ContentToBookType."
                + "BookTypeId = " + bookTypeId
                + " AND ContentToBookType."
                + "ContentId = Content."
                + "Id AND "
                + "(Number LIKE ? OR "
                + "Title LIKE ?)";
        mCursor = database.rawQuery(mSelectQuery, new String[]{searchKey + "%", searchKey + "%"});

        // A book type with no linked content, or no match for the key, returns an empty list.
        if (mCursor == null || !mCursor.moveToFirst()) {
            if (mCursor != null) {
                mCursor.close();
            }
            return contents;
        }

        while (!mCursor.isAfterLast()) {
            Content content = new Content();
            content.setId(mCursor
                    .getInt(mCursor.getColumnIndex("Id")));
            content.setNumber(mCursor
                    .getString(mCursor.getColumnIndex("Number")));
            content.setTitle(mCursor
                    .getString(mCursor.getColumnIndex("Title")));
            contents.add(content);
            mCursor.moveToNext();
        }
        // make sure to close the cursor
        mCursor.close();
        return contents;
    }
}
