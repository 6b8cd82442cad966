/*
 * Tests the main screen. It covers the pager with one tab per book type, the ten-row drawer mapped
 * to fragments or store intents, the share action, and SettingUtil.setBackground. Fragments are
 * looked up by the MainActivity tag constants after idling. Intents are read with
 * getNextStartedActivity, which removes each one, so every started activity is checked in order.
 */
package com.rilixtech.pujisyukur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.rilixtech.pujisyukur.utility.BookmarkUtil;
import com.rilixtech.pujisyukur.utility.SettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.launch().get();
    }

    /**
     * Passes a null view, then idles so the fragment switch has committed before the test inspects
     * it.
     */
    private void clickDrawer(int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, 0);
        TestSupport.idle();
    }

    @Test
    public void startShowsATabForEachBookTypeWithItsSongs() {
        assertNotNull(activity.getActionBar());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.book_type_pager);
        // Three book types give three pages, titled in book type order.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Hymns", pager.getAdapter().getPageTitle(0));
        assertEquals("Carols", pager.getAdapter().getPageTitle(2));
        // The first tab lists the four songs of book type 1.
        assertEquals(4, TestSupport.list(activity, 0).getCount());

        pager.setCurrentItem(2);
        // The third page's list fills only after the pager switches to it, so the test waits until
        // it shows two songs.
        TestSupport.waitFor(() -> TestSupport.list(activity, 2).getCount() == 2);
    }

    @Test
    public void drawerItemsReachTheirScreensAndIntents() {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(10, drawer.getCount());

        clickDrawer(2);
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.BOOKMARK_FRAGMENT_TAG).isVisible());
        // Row 1 returns to the songs and removes the bookmark fragment rather than hiding it.
        clickDrawer(1);
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.BOOKMARK_FRAGMENT_TAG));
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG).isVisible());
        assertEquals("Songs", activity.getTitle());
        assertTrue(drawer.isItemChecked(1));
        // Settings, picked while a song from the bookmarks shows, shows alone.
        BookmarkUtil.bookmarkContent(activity, 3);
        clickDrawer(2);
        ListView bookmarks = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.BOOKMARK_FRAGMENT_TAG).getView()
                .findViewById(R.id.bookmark_listview);
        bookmarks.performItemClick(TestSupport.row(bookmarks, 0), 0, 0);
        TestSupport.idle();
        clickDrawer(3);
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.SETTING_FRAGMENT_TAG).isVisible());
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.BOOKMARK_FRAGMENT_TAG));

        // Row 5 opens this app's store page and row 8 the publisher search.
        clickDrawer(5);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.rilixtech.pujisyukur", rate.getDataString());
        clickDrawer(8);
        assertEquals("market://search?q=pub:rilixtech",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store app, the store's pages open in a browser.
        TestSupport.browserWithoutStore(activity);
        clickDrawer(5);
        assertEquals("https://play.google.com/store/apps/details?id=com.rilixtech.pujisyukur",
                shadowOf(activity).getNextStartedActivity().getDataString());
        clickDrawer(8);
        assertEquals("https://play.google.com/store/search?q=pub:rilixtech",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sectionSelectsNothing() {
        CharSequence title = activity.getTitle();
        clickDrawer(0);
        clickDrawer(4);
        assertEquals(title, activity.getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void shareActionSendsTheStoreLink() {
        shadowOf(activity).clickMenuItem(R.id.global_action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.rilixtech.pujisyukur",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backgroundShowsTheColourOrTheImageWithItsScale() {
        // The view is not attached to the activity; setBackground works on whichever view it is
        // given. The image path resolves against the directory the tests run in.
        ImageView background = new ImageView(activity);
        String image = new File("src/main/res/drawable/ic_drawer.png").getAbsolutePath();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(SettingUtil.USE_COLOR_KEY, false)
                .putString(SettingUtil.BACKGROUND_IMAGE_KEY, image)
                .putString(SettingUtil.IMAGE_BACKGROUND_SCALE_KEY, "4").commit();
        SettingUtil.setBackground(activity, background);
        assertNotNull(background.getDrawable());
        assertEquals(ImageView.ScaleType.FIT_XY, background.getScaleType());

        // Switching to colour on the same view sets a ColorDrawable background and clears the
        // image drawable.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(SettingUtil.USE_COLOR_KEY, true)
                .putInt(SettingUtil.BACKGROUND_COLOR_KEY, 0xFF112233).commit();
        SettingUtil.setBackground(activity, background);
        assertEquals(0xFF112233, ((ColorDrawable) background.getBackground()).getColor());
        assertNull(background.getDrawable());
    }
}
