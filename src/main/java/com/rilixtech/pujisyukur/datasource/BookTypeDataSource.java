/*
 * Reads the bookType table, alone or joined with ContentToBookType, through the single
 * DatabaseHelper instance. Each method runs one query, reads the rows it needs and closes the
 * cursor. When nothing matches it returns a fallback: an empty list, 0 or an empty string.
 * mSelectQuery is only scratch space that each call overwrites.
 */
package com.rilixtech.pujisyukur.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.pujisyukur.helper.DatabaseHelper;
import com.rilixtech.pujisyukur.model.BookType;

import java.util.ArrayList;

/**
 * Class used to query the "bookType" table
 *
 * This class provides getter for two columns:
 * Id, Type
 */
public class BookTypeDataSource  {
    private String mSelectQuery;
    private String[] allColumns = {"Id", "Type"};

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public BookTypeDataSource(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    public ArrayList<BookType> getAllBookType() {
        ArrayList<BookType> bookTypes = new ArrayList<BookType>();

        Cursor c = database.query("bookType",
                allColumns, null, null, null, null, null);
        // moveToFirst returns false for an empty result, so an empty table gives an empty list.
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return bookTypes;
        }

        while (!c.isAfterLast()) {
            BookType bookType = new BookType();
            bookType.setId(c.getInt(c.getColumnIndex("Id")));
            bookType.setType(c.getString(c.getColumnIndex(
                    "Type")));
            bookTypes.add(bookType);
            c.moveToNext();
        }

        // make sure to close the cursor
        c.close();
        return bookTypes;
    }

    public int getBookTypeId(String bookType) {
        int bookTypeId = 0;

        // sqlEscapeString wraps the name in single quotes and doubles any quote inside, so a name
        // such as Kid's becomes 'Kid''s'.
        mSelectQuery = "SELECT  Id"
                + " FROM bookType"
                + " WHERE Type"
                + " = " + DatabaseUtils.sqlEscapeString(bookType);

        Cursor c = database.rawQuery(mSelectQuery, null);
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return bookTypeId;
        }

        // If several rows share the Type, only the first one's Id is returned.
        bookTypeId = c.getInt(c.getColumnIndex("Id"));
        // make sure to close the cursor
        c.close();
        return bookTypeId;
    }

    public String getBookTypeName(int contentId) {
        String bookTypeName = "";

        // The join is stated as a WHERE condition; contentId is an int, so it goes into the SQL
        // text directly.
        mSelectQuery = "SELECT bookType.Id, bookType.Type"
                + " FROM bookType JOIN ContentToBookType"
                + " WHERE ContentToBookType.ContentId = " + contentId
                + " AND ContentToBookType.BookTypeId = bookType.Id";

        Cursor c = database.rawQuery(mSelectQuery, null);
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return bookTypeName;
        }

        // A content linked to more than one book type yields only the first joined row's Type.
        bookTypeName = c.getString(c.getColumnIndex("Type"));
        // make sure to close the cursor
        c.close();
        return bookTypeName;
    }
}
