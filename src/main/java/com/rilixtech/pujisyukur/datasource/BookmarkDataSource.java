/*
 * Adds, removes and lists bookmarks, each a row in the bookmark table pointing at a Content row by
 * ContentId. Listing joins the two tables, so every entry carries its bookmark id together with
 * the number and title of the bookmarked content. The cursor and query text live in fields that
 * each call replaces.
 */
package com.rilixtech.pujisyukur.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.pujisyukur.helper.DatabaseHelper;
import com.rilixtech.pujisyukur.model.Bookmark;
import com.rilixtech.pujisyukur.model.BookmarkedContent;

import java.util.ArrayList;

/**
 * Class used to query the "bookmark" table
 */
public class BookmarkDataSource {
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private Cursor c;
    private String selectQuery;

    public BookmarkDataSource(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    public long createBookmark(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put("ContentId", bookmark.getContentId());
        // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be inserted.
        return database.insert("bookmark", null, values);
    }

    public void deleteBookmark(Bookmark bookmark) {
        long id = bookmark.getId();
        // Matches the bookmark's own Id, not its ContentId.
        database.delete("bookmark", "Id"
                + " = " + id, null);
    }

    public void deleteBookmark(long bookmarkId) {
        database.delete("bookmark", "Id"
                + " = " + bookmarkId, null);
    }

    /**
     * Get all content that has been bookmarked
     */
    public ArrayList<BookmarkedContent> getAllBookmarkedContent() {
        ArrayList<BookmarkedContent> bookmarkedContents = new ArrayList<BookmarkedContent>();

        selectQuery = "SELECT bookmark.Id AS Id, "
                + "Content.Id, "
                + "Content.Number, "
                + "Content.Title, "
                + "Content.Text"
                + " FROM bookmark JOIN Content"
                + " WHERE bookmark.ContentId"
                + " = Content.Id";

        c = database.rawQuery(selectQuery, null);
        // With no bookmarks, or none whose ContentId exists in Content, the join yields no row and
        // an empty list comes back.
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return bookmarkedContents;
        }

        while (!c.isAfterLast()) {
            BookmarkedContent bookmarkedContent = new BookmarkedContent();
            // Columns are read by position in SELECT order (bookmark id, content id, number,
            // title) because two result columns are both named Id.
            bookmarkedContent.setBookmarkId(c.getInt(0));
            bookmarkedContent.setContentId(c.getInt(1));
            bookmarkedContent.setNumber(c.getString(2));
            bookmarkedContent.setTitle(c.getString(3));
            bookmarkedContents.add(bookmarkedContent);
            c.moveToNext();
        }

        // make sure to close the cursor
        c.close();
        return bookmarkedContents;
    }
}
