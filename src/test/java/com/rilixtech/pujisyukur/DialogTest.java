/*
 * Tests the dialogs of MainActivity. These are the changelog shown on launch, the donate prompt
 * counted by launches and days, and the about and suggestion dialogs opened from the drawer and
 * menu. Dialog fragments are found by tag after idling, and their buttons are pressed through the
 * AlertDialog. The preferences file named DonateToDev is opened in setUp, so tests can seed the
 * launch counter or install date before launching. The last test calls DonateToDev.initDialog
 * directly and counts ShowDonateDialogEvent posts on the default EventBus.
 */
package com.rilixtech.pujisyukur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rilixtech.pujisyukur.bus.ShowDonateDialogEvent;
import com.rilixtech.pujisyukur.utility.DonateToDev;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private SharedPreferences donatePreferences;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        donatePreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("DonateToDev", Context.MODE_PRIVATE);
    }

    /**
     * Idles first so a pending fragment transaction has committed. Returns null when no fragment
     * has that tag, which the tests use to assert that a dialog did not show.
     */
    private static AlertDialog dialog(MainActivity activity, String tag) {
        TestSupport.idle();
        DialogFragment fragment =
                (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /**
     * Idles after the click so the dismissal and any started activity are recorded before the
     * assertions run.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void whatsNewShowsOncePerVersion() {
        ActivityController<MainActivity> controller = TestSupport.launch();
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        WebView changelog = (WebView) shadowOf((AlertDialog) whatsNew).getView();
        String html = shadowOf(changelog).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("color: #006b9a;"));
        assertTrue(html.contains("<h1>1.0</h1><ul><li>Songs of each book"));

        // Neither a pause and resume nor a second launch shows another dialog: the latest dialog
        // is still the same object.
        controller.pause().resume();
        TestSupport.launch();
        assertSame(whatsNew, ShadowDialog.getLatestDialog());
    }

    @Test
    public void donateDialogShowsAtTheTenthLaunchOnly() {
        // Seeded at 8: the next launch shows no prompt, and the launch after it, the tenth, does.
        donatePreferences.edit().putInt("sta_launch_times", 8).commit();
        assertNull(dialog(TestSupport.launch().get(), "DonateFragment"));
        MainActivity activity = TestSupport.launch().get();
        AlertDialog donate = dialog(activity, "DonateFragment");
        assertTrue(donate.isShowing());
        press(donate, AlertDialog.BUTTON_POSITIVE);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://search?q=pub:rilixtech", page.getDataString());
        assertFalse(donate.isShowing());
        // Without a store app, the page opens in a browser.
        TestSupport.browserWithoutStore(activity);
        activity.showDonateDialog();
        TestSupport.idle();
        press(dialog(activity, "DonateFragment"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/search?q=pub:rilixtech",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the prompt has been shown, a later launch does not show it again.
        assertNull(dialog(TestSupport.launch().get(), "DonateFragment"));
    }

    @Test
    public void drawerOpensTheAboutSuggestionAndDonateDialogs() {
        MainActivity activity = TestSupport.launch().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Drawer rows 6, 9 and 7 open about, donate and suggestion; a null view is passed and the
        // position selects the item.
        drawer.performItemClick(null, 6, 0);
        AlertDialog about = dialog(activity, "AboutFragment");
        TextView message = (TextView) about.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Version 1.0"));
        press(about, AlertDialog.BUTTON_POSITIVE);
        assertFalse(about.isShowing());

        drawer.performItemClick(null, 9, 0);
        AlertDialog donate = dialog(activity, "DonateFragment");
        press(donate, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(donate.isShowing());
        // The negative button closes the dialog without starting any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        drawer.performItemClick(null, 7, 0);
        press(dialog(activity, "SuggestionFragment"), AlertDialog.BUTTON_POSITIVE);
        // An empty suggestion shows a toast instead of sending an email.
        assertEquals("Please write your suggestion first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void suggestionIsSentByEmail() {
        MainActivity activity = TestSupport.launch().get();
        shadowOf(activity).clickMenuItem(R.id.global_action_suggestion);
        AlertDialog suggestion = dialog(activity, "SuggestionFragment");
        ((EditText) shadowOf(suggestion).getView()).setText("More carols, please");
        press(suggestion, AlertDialog.BUTTON_POSITIVE);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:suggestion@example.com", email.getDataString());
        assertEquals("More carols, please", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Counts the events it receives. EventBus in the de.greenrobot package dispatches by
     * reflection to public methods named onEvent, so both the name and the public modifier matter.
     */
    public static class DonateEvents {
        int count;

        public void onEvent(ShowDonateDialogEvent event) {
            count++;
        }
    }

    @Test
    public void donateEventComesAtTenLaunchesOrThreeDaysThenNeverAgain() {
        Context context = RuntimeEnvironment.getApplication();
        DonateEvents events = new DonateEvents();
        EventBus.getDefault().register(events);
        // LAUNCH_TIMES - 1 calls leave the count at 0. The next call reaches the threshold and
        // posts once, and one more call posts nothing.
        for (int launch = 1; launch < DonateToDev.LAUNCH_TIMES; launch++) {
            DonateToDev.initDialog(context);
        }
        assertEquals(0, events.count);
        DonateToDev.initDialog(context);
        assertEquals(1, events.count);
        DonateToDev.initDialog(context);
        assertEquals(1, events.count);

        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        // Clearing the file resets the counter and the shown state. An install date two days back
        // is under the limit, so no event is posted; three days back posts the second event.
        donatePreferences.edit().clear()
                .putLong("sta_install_date", System.currentTimeMillis() - 2 * day).commit();
        DonateToDev.initDialog(context);
        assertEquals(1, events.count);
        donatePreferences.edit().clear()
                .putLong("sta_install_date", System.currentTimeMillis() - 3 * day).commit();
        DonateToDev.initDialog(context);
        assertEquals(2, events.count);
    }
}
