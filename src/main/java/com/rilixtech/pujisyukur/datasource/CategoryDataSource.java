/*
 * Looks up categories in the Category table in three ways: one name by id, every category whose
 * name starts with a search key, or that prefix search limited to one book type through
 * CategoryToBookType. Every method stores its cursor in the shared mCursor field and closes it
 * before returning. A missing row leads to an empty string or an empty list rather than null.
 */
package com.rilixtech.pujisyukur.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.pujisyukur.helper.DatabaseHelper;
import com.rilixtech.pujisyukur.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to query the "Category" table
 *
 * This class provides getter for two columns:
 * id and name of a category
 */
public class CategoryDataSource {
    private String[] allColumns = {"Id", "Name"};
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private String mSelectQuery;
    private Cursor mCursor;

    public CategoryDataSource(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Get a category title given a category Id.
     */
    public String getCategoryTitle(int categoryId) {
        String categoryName = "";
        // The id is concatenated into the where clause; an id with no row leaves the name as an
        // empty string.
        mCursor = database.query("Category",
                allColumns, "Id =" + categoryId,
                null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            categoryName = mCursor.getString(mCursor.getColumnIndex("Name"));
        }
        // make sure to close the cursor
        if (mCursor != null) {
            mCursor.close();
        }
        return categoryName;
    }

    public List<Category> getAllCategory(String searchKey) {
        List<Category> cats = new ArrayList<Category>();

        String whereClause = "Name LIKE ?";
        // The key becomes a prefix pattern: "Pu" gives "Pu%", an empty key gives "%" which matches
        // every non-null Name, and a null key gives the literal "null%" through string
        // concatenation.
        String[] whereArgs = new String[]{searchKey+"%"};
        mCursor = database.query("Category",
                allColumns, whereClause, whereArgs, null, null, null);

        if (mCursor == null || !mCursor.moveToFirst()) {
            if (mCursor != null) {
                mCursor.close();
            }
            return cats;
        }

        // Walks from the first row until isAfterLast, adding one Category per row.
        while (!mCursor.isAfterLast()) {
            Category cat = new Category();
            cat.setId(mCursor
                    .getInt(mCursor.getColumnIndex("Id")));
            cat.setName(mCursor
                    .getString(mCursor.getColumnIndex("Name")));
            cats.add(cat);
            mCursor.moveToNext();
        }

        // make sure to close the cursor
        mCursor.close();
        return cats;
    }

    public List<Category> getAllCategoryBasedOnBookType(int bookTypeId, String searchKey) {
        List<Category> cats = new ArrayList<Category>();

        // bookTypeId is placed into the text as an int, while the name pattern is bound to the
        // single ? placeholder.
        mSelectQuery = "SELECT "
                + "Category.Id, "
                + "Category.Name"
                + " FROM Category JOIN "
                + "CategoryToBookType ON "
                + "Category.Id"
                + " = CategoryToBookType."
                + "CategoryId"
                + " WHERE CategoryToBookType."
                + "BookTypeId = " + bookTypeId
                + " AND Category.Name"
                + " LIKE ?";
        mCursor = database.rawQuery(mSelectQuery, new String[]{searchKey+"%"});
        if (mCursor == null || !mCursor.moveToFirst()) {
            if (mCursor != null) {
                mCursor.close();
            }
            return cats;
        }

        while (!mCursor.isAfterLast()) {
            Category cat = new Category();
            // Read by position, 0 for Category.Id and 1 for Category.Name, matching the SELECT
            // list.
            cat.setId(mCursor.getInt(0));
            cat.setName(mCursor.getString(1));
            cats.add(cat);
            mCursor.moveToNext();
        }
        // make sure to close the cursor
        mCursor.close();
        return cats;
    }
}
