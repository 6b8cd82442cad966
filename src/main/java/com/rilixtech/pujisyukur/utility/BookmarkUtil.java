/*
 * Static wrappers that forward bookmark removal, creation and listing to one BookmarkDataSource,
 * created lazily from the first Context passed in and then shared by all three methods.
 */
package com.rilixtech.pujisyukur.utility;

import android.content.Context;

import com.rilixtech.pujisyukur.datasource.BookmarkDataSource;
import com.rilixtech.pujisyukur.model.Bookmark;
import com.rilixtech.pujisyukur.model.BookmarkedContent;

import java.util.ArrayList;

public class BookmarkUtil {

    private static BookmarkDataSource bookmarkDS = null;

    public static void removeBookmark(Context c, int bookmarkId) {
        if (bookmarkDS == null)
            bookmarkDS = new BookmarkDataSource(c);

        bookmarkDS.deleteBookmark(bookmarkId);
    }

    /**
     * Returns true whatever createBookmark does; songId is stored as the new bookmark's content
     * id.
     */
    public static boolean bookmarkContent(Context c, int songId) {
        Bookmark bm = new Bookmark();

        if (bookmarkDS == null)
            bookmarkDS = new BookmarkDataSource(c);

        bm.setContentId(songId);
        bookmarkDS.createBookmark(bm);

        return true;
    }

    public static ArrayList<BookmarkedContent> allBookmarkedSong(Context c) {
        if (bookmarkDS == null) {
            bookmarkDS = new BookmarkDataSource(c);
        }

        return bookmarkDS.getAllBookmarkedContent();
    }
}
