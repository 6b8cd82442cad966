/*
 * Robolectric tests that drive MainActivity's bookmark screen. Bookmarks are added through
 * BookmarkUtil, the list is opened from the menu, and rows are tapped, swiped or restored with
 * undo, after which the stored bookmarks are read back. Before each test, TestSupport.reset runs
 * and a freshly launched activity is kept in the field. The swipe checks rely on passRealTime
 * moving the wall clock and the main looper forward together.
 */
package com.rilixtech.pujisyukur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.rilixtech.pujisyukur.fragment.BookmarkFragment;
import com.rilixtech.pujisyukur.model.BookmarkedContent;
import com.rilixtech.pujisyukur.utility.BookmarkUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.launch().get();
    }

    /**
     * Clicks the bookmark menu item, then idles so the fragment transaction commits before the
     * list is looked up through the fragment's tag. Calling it again after going back fetches the
     * list view of the new fragment.
     */
    private ListView openBookmarks() {
        shadowOf(activity).clickMenuItem(R.id.global_action_bookmark);
        TestSupport.idle();
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.BOOKMARK_FRAGMENT_TAG).getView()
                .findViewById(R.id.bookmark_listview);
    }

    @Test
    public void bookmarksAreListedOpenedAndDeletedAfterTheUndoTime() throws Exception {
        // With no bookmarks stored yet, the list shows its empty view.
        assertEquals(View.VISIBLE, openBookmarks().getEmptyView().getVisibility());
        activity.onBackPressed();
        BookmarkUtil.bookmarkContent(activity, 3);
        BookmarkUtil.bookmarkContent(activity, 5);
        BookmarkUtil.bookmarkContent(activity, 8);

        ListView list = openBookmarks();
        assertEquals(3, list.getCount());
        list.performItemClick(TestSupport.row(list, 1), 1, 0);
        TestSupport.idle();
        TextView title = (TextView) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.CONTENT_FRAGMENT_TAG).getView()
                .findViewById(R.id.content_title);
        assertEquals("21. The Shepherd Psalm", title.getText().toString());
        activity.onBackPressed();
        TestSupport.idle();
        // Going back from the song must bring back this same list view instance, because the swipe
        // steps below keep using it.
        assertTrue(list.isShown());
        ((BookmarkFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.BOOKMARK_FRAGMENT_TAG)).refreshBookmarkList();

        // Without undo, a swiped bookmark is deleted once the 3 s have passed (the undo adapter
        // counts them on the wall clock).
        ContextualUndoAdapter undoAdapter = (ContextualUndoAdapter) list.getAdapter();
        // Called only for its side effect; the returned row is discarded before the swipe.
        TestSupport.row(list, 0);
        undoAdapter.swipeViewAtPosition(0);
        // One second in, the bookmark is still stored because the undo window is still open.
        passRealTime(1000);
        assertEquals(3, BookmarkUtil.allBookmarkedSong(activity).size());
        // Four seconds in total pass the 3 s window, so the first bookmark (content 3) is gone and
        // 5 and 8 remain in that order.
        passRealTime(3000);
        List<BookmarkedContent> left = BookmarkUtil.allBookmarkedSong(activity);
        assertEquals(2, left.size());
        assertEquals(5, left.get(0).getContentId());
        assertEquals(8, left.get(1).getContentId());

        // Undo keeps it.
        TestSupport.row(list, 0);
        undoAdapter.swipeViewAtPosition(0);
        passRealTime(1000);
        // The undo button belongs to the row at position 0, which the swipe turned into an undo
        // row; after undo, the full wait deletes nothing.
        TestSupport.row(list, 0).findViewById(R.id.undo_row_undobutton).performClick();
        passRealTime(4000);
        assertEquals(2, BookmarkUtil.allBookmarkedSong(activity).size());

        // After a reload and a deletion above it, a swiped row still deletes its own bookmark.
        TestSupport.row(list, 1);
        // Position 1 now holds content 8, so only content 5 may remain; a swipe that deleted by
        // stale position would remove the wrong bookmark.
        undoAdapter.swipeViewAtPosition(1);
        passRealTime(4000);
        assertEquals(5, BookmarkUtil.allBookmarkedSong(activity).get(0).getContentId());

        activity.onBackPressed();
        // Reopening the screen builds a fresh list, which shows the one remaining bookmark.
        assertEquals(1, openBookmarks().getCount());
    }

    /**
     * Sleeps in 100 ms steps and idles the main looper by the same amount each step, so wall-clock
     * timers and posted callbacks advance together. A value that is not a multiple of 100 rounds
     * up: 150 runs two steps, which is 200 ms.
     */
    private static void passRealTime(long millis) throws InterruptedException {
        for (long i = 0; i < millis; i += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void shareActionSharesTheApp() {
        openBookmarks();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share action starts a chooser, and the send intent inside it carries the text, which
        // must end with the package id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.rilixtech.pujisyukur"));
    }
}
