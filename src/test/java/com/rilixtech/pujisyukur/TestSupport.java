package com.rilixtech.pujisyukur;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.rilixtech.pujisyukur.helper.DatabaseHelper;
import com.rilixtech.pujisyukur.utility.BookTypeUtil;
import com.rilixtech.pujisyukur.utility.BookmarkUtil;
import com.rilixtech.pujisyukur.utility.CategoryUtil;
import com.rilixtech.pujisyukur.utility.ContentUtil;

import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the singletons that outlive one test's application are cleared, and the
 * app is launched as the launcher does.
 */
public final class TestSupport {

    /**
     * Each named static field is set to null, so the next access builds a new instance for the
     * current test's application. A renamed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    public static void reset() throws Exception {
        clear(DatabaseHelper.class, "sInstance");
        clear(ContentUtil.class, "contentDS");
        clear(CategoryUtil.class, "categoryDS");
        clear(BookTypeUtil.class, "bookTypeDS");
        clear(BookmarkUtil.class, "bookmarkDS");
        // Dropping the default EventBus also drops the subscribers that an earlier test's
        // activities registered.
        clear(EventBus.class, "defaultInstance");
        // The row animations of an ended test would keep later animations from being scheduled.
        ValueAnimator.clearAllAnimations();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because these fields are static.
        field.set(null, null);
    }

    /** Starts MainActivity from the launcher intent and waits for the first book type's songs. */
    public static ActivityController<MainActivity> launch() {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Starts MainActivity from this intent and waits for the first book type's songs. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity activity = controller.get();
        // setup() runs the activity through resume, but the songs arrive later from a loader, so
        // only a non-empty list shows that the launch is done.
        waitFor(() -> list(activity, 0).getCount() > 0);
        return controller;
    }

    /** The song list of the book type tab at this position. */
    public static ListView list(MainActivity activity, int position) {
        // FragmentPagerAdapter tags its pages this way. A page that was never created gives a null
        // fragment, and getView() then throws NullPointerException.
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.book_type_pager + ":" + position)
                .getView().findViewById(R.id.fragment_content_list_list);
    }

    /** The row shown for this position, once the window is laid out. */
    public static View row(ListView list, int position) {
        idle();
        // Children are indexed from the first visible row. For example, position 5 with first
        // visible 3 is child 2. A row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Runs the main looper until the condition holds; loaders answer from another thread. */
    public static void waitFor(BooleanSupplier condition) {
        // 1000 rounds with 10 ms sleeps give roughly 10 seconds before the test fails. The
        // condition is checked only after idling.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** A device with a browser but no store app: only https pages open. */
    public static void browserWithoutStore(Activity activity) {
        // An intent that no registered activity resolves now throws ActivityNotFoundException
        // instead of passing silently.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
