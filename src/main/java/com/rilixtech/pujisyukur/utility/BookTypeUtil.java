package com.rilixtech.pujisyukur.utility;

import android.content.Context;

import com.rilixtech.pujisyukur.datasource.BookTypeDataSource;
import com.rilixtech.pujisyukur.model.BookType;

import java.util.List;

public class BookTypeUtil {

    private static BookTypeDataSource bookTypeDS = null;

    /**
     * The data source is created on the first call and then reused, so later calls ignore the
     * context passed in.
     */
    public static List<BookType> allBookType(Context c) {
        if (bookTypeDS == null) {
            bookTypeDS = new BookTypeDataSource(c);
        }

        return bookTypeDS.getAllBookType();
    }

    /**
     * Return the book type name for the given content.
     *
     * @param context   context used to open the data source
     * @param contentId content id
     * @return book type name
     */
    public static String bookTypeName(Context context, int contentId) {
        // Same lazy creation as allBookType; both methods share one data source.
        if (bookTypeDS == null) {
            bookTypeDS = new BookTypeDataSource(context);
        }

        return bookTypeDS.getBookTypeName(contentId);
    }
}
