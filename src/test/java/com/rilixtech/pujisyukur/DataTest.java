/*
 * Tests that query the shipped database through the utility classes, BookTypeDataSource and the
 * two list loaders, using only the application context with no activity. The assertions pin exact
 * rows of the bundled data: counts, ids, numbers, titles and their order. setUp resets the shared
 * state, so the bookmark table starts empty in each test.
 */
package com.rilixtech.pujisyukur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rilixtech.pujisyukur.adapter.CategoryContentListLoader;
import com.rilixtech.pujisyukur.adapter.ContentListLoader;
import com.rilixtech.pujisyukur.datasource.BookTypeDataSource;
import com.rilixtech.pujisyukur.model.BookType;
import com.rilixtech.pujisyukur.model.BookmarkedContent;
import com.rilixtech.pujisyukur.model.Category;
import com.rilixtech.pujisyukur.model.Content;
import com.rilixtech.pujisyukur.utility.BookTypeUtil;
import com.rilixtech.pujisyukur.utility.BookmarkUtil;
import com.rilixtech.pujisyukur.utility.CategoryUtil;
import com.rilixtech.pujisyukur.utility.ContentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Maps songs to their number strings in list order, so that each search result can be compared
     * with an ordered list.
     */
    private static List<String> numbers(List<Content> contents) {
        List<String> numbers = new ArrayList<String>();
        for (Content content : contents) {
            numbers.add(content.getNumber());
        }
        return numbers;
    }

    @Test
    public void dataCallsAnswerFromTheShippedDatabase() {
        List<BookType> bookTypes = BookTypeUtil.allBookType(context);
        assertEquals(3, bookTypes.size());
        assertEquals(1, bookTypes.get(0).getId());
        assertEquals("Hymns", bookTypes.get(0).getType());
        assertEquals(2, new BookTypeDataSource(context).getBookTypeId("Psalms"));
        assertEquals("Psalms", BookTypeUtil.bookTypeName(context, 5));

        // Prefix on the number or the title, within a book type, a category or all songs.
        assertEquals(Arrays.asList("12", "120"),
                numbers(ContentUtil.allContentBasedOnBookType(context, 1, "12")));
        // Across all book types, prefix "1" returns the numbers in this order; 100 comes after
        // 120, so the result order is neither numeric nor alphabetical.
        assertEquals(Arrays.asList("1", "12", "120", "100"), numbers(ContentUtil.allContent(context, "1")));
        assertEquals(Arrays.asList("23"), numbers(ContentUtil.allContent(context, "River")));
        // "River" matches a title while "iver" matches nothing, which shows that matching is
        // anchored at the start, not anywhere inside the text.
        assertEquals(Arrays.asList(), numbers(ContentUtil.allContent(context, "iver")));
        // An empty text within category 4 returns every song of that category.
        assertEquals(Arrays.asList("5", "50"), numbers(ContentUtil.allContent(context, 4, "")));
        // Calling loadInBackground directly runs each loader's query synchronously on the test
        // thread; the arguments are the search text first, then the id.
        assertEquals(Arrays.asList("2"), numbers(new ContentListLoader(context, "Open", 1).loadInBackground()));
        assertEquals(Arrays.asList("50"),
                numbers(new CategoryContentListLoader(context, "Win", 4).loadInBackground()));

        Content song = ContentUtil.contentData(context, 3);
        assertEquals("120", song.getNumber());
        assertEquals("Quiet Evening", song.getTitle());
        // The stored text keeps its tab-marked notation lines; SongTest shows these markers being
        // removed for display.
        assertTrue(song.getText().contains("\tNOTATION\n"));

        List<Category> categories = CategoryUtil.allCategoryBasedOnBookType(context, 2, "");
        assertEquals(2, categories.size());
        assertEquals("Thanksgiving", CategoryUtil.allCategory(context, "Th").get(0).getName());
        assertEquals(4, CategoryUtil.allCategory(context, "").size());
        assertEquals("Christmas", CategoryUtil.categoryTitle(context, 4));
    }

    @Test
    public void emptyCasesGiveEmptyAnswers() {
        // Unknown ids and texts that match nothing give empty lists, empty strings or 0 instead of
        // throwing.
        assertTrue(ContentUtil.allContentBasedOnBookType(context, 2, "Morning").isEmpty());
        assertTrue(CategoryUtil.allCategoryBasedOnBookType(context, 3, "Morning").isEmpty());
        // contentData returns an object even for a missing id, which is why getTitle can be called
        // on the result directly.
        assertNull(ContentUtil.contentData(context, 999).getTitle());
        assertEquals("", BookTypeUtil.bookTypeName(context, 999));
        assertEquals("", CategoryUtil.categoryTitle(context, 999));
        assertEquals(0, new BookTypeDataSource(context).getBookTypeId("Unknown"));
        assertTrue(BookmarkUtil.allBookmarkedSong(context).isEmpty());
    }

    @Test
    public void bookmarkIsAddedListedAndRemovedByItsBookmarkId() {
        BookmarkUtil.bookmarkContent(context, 7);
        BookmarkUtil.bookmarkContent(context, 2);
        List<BookmarkedContent> bookmarks = BookmarkUtil.allBookmarkedSong(context);
        assertEquals(2, bookmarks.size());
        BookmarkedContent first = bookmarks.get(0);
        assertEquals(7, first.getContentId());
        assertEquals("100", first.getNumber());
        assertEquals("Sing to the Hills", first.getTitle());

        // Removal takes the bookmark id from the listing, not content id 7; the remaining bookmark
        // keeps its place.
        BookmarkUtil.removeBookmark(context, first.getBookmarkId());
        bookmarks = BookmarkUtil.allBookmarkedSong(context);
        assertEquals(1, bookmarks.size());
        assertEquals(2, bookmarks.get(0).getContentId());
    }
}
