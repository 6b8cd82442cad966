/*
 * Static wrappers that pass content queries to one ContentDataSource, created lazily on the first
 * call and shared by all four methods; the Context of later calls goes unused.
 */
package com.rilixtech.pujisyukur.utility;

import android.content.Context;

import com.rilixtech.pujisyukur.datasource.ContentDataSource;
import com.rilixtech.pujisyukur.model.Content;

import java.util.List;

public class ContentUtil {
    // hold database reference
    private static ContentDataSource contentDS=null;

    public static List<Content> allContent(Context c, String searchKey) {
        if (contentDS == null) {
            contentDS = new ContentDataSource(c);
        }

        return contentDS.getAllContent(searchKey);
    }

    /**
     * Overload adding a category id; both arguments go to the data source unchanged.
     */
    public static List<Content> allContent(Context c, int categoryId, String searchKey) {
        if (contentDS == null) {
            contentDS = new ContentDataSource(c);
        }

        return contentDS.getAllContent(categoryId, searchKey);
    }

    /**
     * Fetches one content record by id; whatever getContent returns for an unknown id is passed
     * straight back.
     */
    public static Content contentData(Context c, int contentId) {
        if (contentDS == null) {
            contentDS = new ContentDataSource(c);
        }

        return contentDS.getContent(contentId);
    }

    /**
     * Scopes the listing to a book type rather than a category.
     */
    public static List<Content> allContentBasedOnBookType(Context c, int bookTypeId, String searchKey) {
        if (contentDS == null)
            contentDS = new ContentDataSource(c);

        return contentDS.getAllContentBasedOnBookType(bookTypeId, searchKey);
    }

}
