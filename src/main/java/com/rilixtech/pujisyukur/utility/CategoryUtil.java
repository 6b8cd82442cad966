/*
 * Static wrappers that pass category queries to a single CategoryDataSource, built lazily on the
 * first call from whichever Context is given and reused by every later call, so the Context of
 * later calls goes unused.
 */
package com.rilixtech.pujisyukur.utility;

import android.content.Context;

import com.rilixtech.pujisyukur.datasource.CategoryDataSource;
import com.rilixtech.pujisyukur.model.Category;

import java.util.List;

public class CategoryUtil {

    private static CategoryDataSource categoryDS = null;

    /**
     * searchKey is passed through unchanged to the data source query.
     */
    public static List<Category> allCategory(Context c, String searchKey) {
        if (categoryDS == null) {
            categoryDS = new CategoryDataSource(c);
        }

        return categoryDS.getAllCategory(searchKey);
    }

    /**
     * Narrows the listing to one book type; bookTypeId and searchKey reach the data source
     * unchanged.
     */
    public static List<Category> allCategoryBasedOnBookType(Context c, int bookTypeId, String searchKey) {
        if (categoryDS == null) {
            categoryDS = new CategoryDataSource(c);
        }

        return categoryDS.getAllCategoryBasedOnBookType(bookTypeId, searchKey);
    }

    public static String categoryTitle(Context c, int categoryId) {
        if (categoryDS == null)
            categoryDS = new CategoryDataSource(c);

        return categoryDS.getCategoryTitle(categoryId);
    }
}
