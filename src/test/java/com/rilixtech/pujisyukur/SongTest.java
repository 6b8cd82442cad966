/*
 * Tests the song list and song screen of the first tab. These cover prefix search, the long-press
 * popup for bookmark, share and copy, and opening a song with its title, notation spans and
 * keep-screen-on flag. They also cover zoom limits and the tutorial overlays shown on first use,
 * and call TextUtil and SettingUtil directly. The expectations depend on the bundled data: book
 * type 1 has four songs, position 1 is number 12 and position 2 is number 120.
 */
package com.rilixtech.pujisyukur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.espian.showcaseview.ShowcaseView;
import com.rilixtech.pujisyukur.utility.BookmarkUtil;
import com.rilixtech.pujisyukur.utility.SettingUtil;
import com.rilixtech.pujisyukur.utility.TextUtil;
import com.rilixtech.pujisyukur.view.CustomTypefaceSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.launch().get();
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** The tutorial overlay, or null when none shows. */
    private ShowcaseView showcase() {
        View last = content().getChildAt(content().getChildCount() - 1);
        return last instanceof ShowcaseView ? (ShowcaseView) last : null;
    }

    private void search(ListView list, String text, int expected) {
        // The list's grandparent is the page that holds the search box and the progress view;
        // setting the text starts a new load.
        ViewGroup page = (ViewGroup) list.getParent().getParent();
        ((EditText) page.findViewById(R.id.fragment_content_list_searchbox_edit)).setText(text);
        // Waits on both the count and the hidden progress view, so the wait cannot end on a
        // matching count while a load is still running.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == expected
                && page.findViewById(R.id.fragment_content_list_progress_load).getVisibility() == View.GONE);
    }

    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View openSong(int position) {
        ListView list = TestSupport.list(activity, 0);
        list.performItemClick(TestSupport.row(list, position), position, 0);
        TestSupport.idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.CONTENT_FRAGMENT_TAG).getView();
    }

    @Test
    public void searchKeepsSongsWhoseNumberOrTitleStartsWithTheText() {
        ListView list = TestSupport.list(activity, 0);
        assertEquals(4, list.getCount());
        search(list, "12", 2);
        search(list, "Quiet", 1);
        assertEquals("120", ((TextView) TestSupport.row(list, 0)
                .findViewById(R.id.search_item_number)).getText().toString());
        search(list, "Light", 0);
        // When no song matches, the list is hidden and its empty view is shown.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void longPressOffersBookmarkShareAndCopy() {
        ListView list = TestSupport.list(activity, 0);
        // Actions 0, 1 and 2 are bookmark, share and copy. Each click dismisses the popup, so the
        // long press is repeated for every action.
        for (int action = 0; action < 3; action++) {
            View row = TestSupport.row(list, 1);
            list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
            ViewGroup popup = (ViewGroup) popup()
                    .getContentView();
            assertEquals(3, popup.getChildCount());
            popup.getChildAt(action).performClick();
            assertFalse(popup().isShowing());
        }
        // Row 1 is stored as content id 2.
        assertEquals(2, BookmarkUtil.allBookmarkedSong(activity).get(0).getContentId());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share and copy use "number = title", while the toasts use "number. title".
        assertEquals("12 = Harvest Thanks", send.getStringExtra(Intent.EXTRA_TEXT));

        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12 = Harvest Thanks", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("12. Harvest Thanks is copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkToastNamesTheSong() {
        ListView list = TestSupport.list(activity, 0);
        list.getOnItemLongClickListener().onItemLongClick(list, TestSupport.row(list, 2), 2, 0);
        ((ViewGroup) popup().getContentView())
                .getChildAt(0).performClick();
        assertEquals("120. Quiet Evening is bookmarked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOpensTheSongAndBackReturnsToTheList() {
        View song = openSong(2);
        assertEquals("120. Quiet Evening",
                ((TextView) song.findViewById(R.id.content_title)).getText().toString());
        CharSequence text = ((TextView) song.findViewById(R.id.content_text)).getText();
        // The notation line keeps its notes but loses its marker, and the two notation lines each
        // get a typeface span.
        assertTrue(text.toString().startsWith("3 3 2 | 1 . . | 2 3 4 | 3 . .\nThe lamps are lit"));
        assertEquals(2, ((android.text.Spanned) text).getSpans(0, text.length(), CustomTypefaceSpan.class).length);
        // The flag is set while a song shows and cleared once back returns to the list.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        activity.onBackPressed();
        TestSupport.idle();
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.CONTENT_FRAGMENT_TAG));
        assertTrue(TestSupport.list(activity, 0).isShown());
        assertEquals(4, TestSupport.list(activity, 0).getCount());
        assertEquals(0, activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void zoomStaysWithinTheLimits() {
        View song = openSong(0);
        TextView title = (TextView) song.findViewById(R.id.content_title);
        TextView lyric = (TextView) song.findViewById(R.id.content_text);
        ZoomControls zoom = (ZoomControls) song.findViewById(R.id.song_zoom_control_text);
        // In ZoomControls, child 0 zooms out and child 1 zooms in.
        View zoomIn = zoom.getChildAt(1);
        View zoomOut = zoom.getChildAt(0);
        // Dividing by scaledDensity turns pixel sizes into sp. The title stops at 41 sp however
        // many times zoom in is pressed, and at 11 sp when zooming out.
        float density = activity.getResources().getDisplayMetrics().scaledDensity;

        zoomIn.performClick();
        assertEquals(21, title.getTextSize() / density, 0.01);
        assertEquals(17, lyric.getTextSize() / density, 0.01);
        for (int i = 0; i < 30; i++) {
            zoomIn.performClick();
        }
        assertEquals(41, title.getTextSize() / density, 0.01);
        for (int i = 0; i < 40; i++) {
            zoomOut.performClick();
        }
        assertEquals(11, title.getTextSize() / density, 0.01);
    }

    @Test
    public void tutorialsShowOnFirstUseOnly() {
        // The list tutorial has two steps, Next then OK. The song tutorial has one step and closes
        // on a touch. The second song shows no overlay because the tutorial has already been seen.
        ShowcaseView tutorial = showcase();
        assertEquals("Next", buttonOf(tutorial).getText().toString());
        buttonOf(tutorial).performClick();
        assertEquals("OK", buttonOf(tutorial).getText().toString());
        buttonOf(tutorial).performClick();
        assertNull(showcase());

        openSong(0);
        assertEquals("OK", buttonOf(showcase()).getText().toString());
        // A down event at (1, 1) with no meta state is enough to close the overlay.
        showcase().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0,
                android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(showcase());
        activity.onBackPressed();
        TestSupport.idle();
        openSong(1);
        assertNull(showcase());
    }

    /**
     * Searches depth first and returns the first Button found, or null when the group has none.
     */
    private static Button buttonOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            Button inner = child instanceof ViewGroup ? buttonOf((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void notationSpansCoverTheirOwnLinesAfterDroppedOnes() {
        // Lines ending in the NOTATION marker keep their text without the marker, the REPEAT line
        // is dropped, and every kept line ends with a newline. The spans must use offsets taken
        // after the drop: "1 2\n" is 4 chars and "plain\n" is 6, so the second span starts at
        // offset 10.
        Spannable text = TextUtil.getSpannableText(activity,
                "1 2\tNOTATION\nplain\nx2\tREPEAT\n3 4\tNOTATION\nlast");
        assertEquals("1 2\nplain\n3 4\nlast\n", text.toString());
        CustomTypefaceSpan[] spans = text.getSpans(0, text.length(), CustomTypefaceSpan.class);
        assertEquals(2, spans.length);
        assertEquals("1 2", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("3 4", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }

    @Test
    public void keepScreenOnFollowsTheSetting() {
        Activity a = activity;
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // With SCREEN_DEVICE_KEY at its default, true sets the flag and false clears it.
        SettingUtil.keepScreenOn(a, true);
        assertTrue((a.getWindow().getAttributes().flags & flag) != 0);
        SettingUtil.keepScreenOn(a, false);
        assertEquals(0, a.getWindow().getAttributes().flags & flag);

        // With the setting turned off, false leaves an existing flag in place and true clears it.
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putBoolean(SettingUtil.SCREEN_DEVICE_KEY, false).commit();
        a.getWindow().addFlags(flag);
        SettingUtil.keepScreenOn(a, false);
        assertTrue((a.getWindow().getAttributes().flags & flag) != 0);
        SettingUtil.keepScreenOn(a, true);
        assertEquals(0, a.getWindow().getAttributes().flags & flag);
    }
}
