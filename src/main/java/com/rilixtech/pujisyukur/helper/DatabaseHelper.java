package com.rilixtech.pujisyukur.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Helper for a prebuilt SQLite file shipped in the app assets. All table and column names below
 * must match that file exactly, including case.
 */
public class DatabaseHelper extends SQLiteAssetHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    // Database name
    private static final String DATABASE_NAME = "PujiSyukur.db";

    // Database version
    private static final int DATABASE_VERSION = 3;

    // Table names
    public static final String TABLE_BOOKMARK = "bookmark";
    public static final String TABLE_CATEGORY = "Category";
    public static final String TABLE_CONTENT = "Content";
    public static final String TABLE_CATEGORY_TO_BOOK_TYPE = "CategoryToBookType";
    public static final String TABLE_CONTENT_TO_BOOK_TYPE = "ContentToBookType";
    public static final String TABLE_CONTENT_TO_CATEGORY = "ContentToCategory";
    public static final String TABLE_BOOK_TYPE = "bookType";

    // Common column names
    public static final String KEY_ID = "Id";
    public static final String KEY_NAME = "Name";
    public static final String KEY_CATEGORY_ID = "CategoryId";
    public static final String KEY_CONTENT_ID = "ContentId";
    public static final String KEY_BOOK_TYPE_ID = "BookTypeId";

    // Table: TABLE_CONTENT Columns names
    public static final String KEY_CONTENT_TITLE = "Title";
    public static final String KEY_CONTENT_TEXT = "Text";
    public static final String KEY_CONTENT_NUMBER = "Number";

    // Table: TABLE_BOOK_TYPE Columns names
    public static final String KEY_BOOK_TYPE_TYPE = "Type";

    SQLiteDatabase db;

    // Singleton database instance
    private static DatabaseHelper sInstance;

    /**
     * Return singleton instance of {@link DatabaseHelper}
     *
     * @param context any context; its application context is used
     * @return instance of {@link DatabaseHelper}
     */
    public static DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton does not hold an activity alive.
            // Creation is not synchronized, so the first call should come from one thread.
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructor is private to prevent direct instantiation;
     * call static getInstance() to get the single instance.
     * The database is copied from assets and forcibly upgraded
     * when the version changes.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With a forced upgrade, raising DATABASE_VERSION replaces the local copy with the asset
        // file, so bookmarks stored in the old copy are lost.
        setForcedUpgrade();
    }

}
