/*
 * Tests the settings screen, a framework PreferenceFragment opened from drawer row 3. Each
 * preference is changed by calling the listener its dialog would call, and the test then checks
 * the stored value and its effect on the background, the keep-screen-on flag and the theme.
 * Changing the theme and resetting both restart the activity. followRestart replaces the
 * controller in that case, so every later lookup must go through controller.get(). The preferences
 * field is the default SharedPreferences file, read after each change.
 */
package com.rilixtech.pujisyukur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.rilixtech.pujisyukur.utility.SettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private ActivityController<MainActivity> controller;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        controller = TestSupport.launch();
        preferences = PreferenceManager.getDefaultSharedPreferences(controller.get());
    }

    /** Opens the settings from the drawer. */
    private PreferenceFragment openSettings() {
        MainActivity activity = controller.get();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 3, 0);
        TestSupport.idle();
        // The settings screen lives in the framework fragment manager, not the support one, so it
        // is found by its container id.
        return (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.setting_container);
    }

    /** What a list preference's dialog does when an entry is chosen. */
    private static void choose(ListPreference preference, String value) {
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // A value is stored only when there is no listener or the listener accepts it; a listener
        // that returns false leaves the preference unchanged.
        if (listener == null || listener.onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
    }

    private static void check(CheckBoxPreference preference, boolean checked) {
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        if (listener == null || listener.onPreferenceChange(preference, checked)) {
            preference.setChecked(checked);
        }
    }

    private static void click(Preference preference) {
        // Requires a click listener on the preference; with none set, this call throws a
        // NullPointerException.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** Follows a restart as the system does it: a finished activity goes, the started one comes. */
    private void followRestart() {
        // Read before the controller may be replaced, because the intent was recorded by the old
        // activity.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // Only a finishing activity is torn down and replaced by one launched with the recorded
        // intent; otherwise the same activity is checked.
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
            controller = TestSupport.launch(next);
        }
        MainActivity activity = controller.get();
        // One screen shows: the song list, with no settings over it.
        Fragment settings = activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.SETTING_FRAGMENT_TAG);
        // The settings fragment may be absent, or present but hidden; either is accepted.
        assertFalse(settings != null && settings.isVisible());
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.BOOK_TYPE_CONTENT_LIST_FRAGMENT_TAG).isVisible());
    }

    private int background() {
        ImageView background = (ImageView) controller.get().findViewById(R.id.iv_background);
        // Assumes colour mode, in which the background is a ColorDrawable.
        return ((ColorDrawable) background.getBackground()).getColor();
    }

    @Test
    public void settingsAreStoredAndTakeEffect() {
        PreferenceFragment settings = openSettings();
        // The string entry is stored as an int under BACKGROUND_COLOR_KEY, and the background
        // changes at once without a restart.
        choose((ListPreference) settings.findPreference("bgColorPref"), "-1968642");
        assertEquals(-1968642, preferences.getInt(SettingUtil.BACKGROUND_COLOR_KEY, 0));
        assertEquals(-1968642, background());

        // With keep-screen-on switched off, opening a song leaves the flag clear; by default,
        // opening a song sets it.
        check((CheckBoxPreference) settings.findPreference("screenDevicePref"), false);
        controller.get().onBackPressed();
        TestSupport.idle();
        ListView list = TestSupport.list(controller.get(), 0);
        list.performItemClick(TestSupport.row(list, 0), 0, 0);
        TestSupport.idle();
        assertEquals(0, controller.get().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The theme restarts the activity with the chosen colours.
        choose((ListPreference) openSettings().findPreference("themePref"), "1");
        TestSupport.idle();
        followRestart();
        TypedValue textColor = new TypedValue();
        controller.get().getTheme().resolveAttribute(android.R.attr.textColorPrimary, textColor, true);
        assertEquals(0xFF4E342E, textColor.data);

        // Reset restarts the activity with theme "2" and a white background colour.
        click(openSettings().findPreference("resetSettingPref"));
        TestSupport.idle();
        followRestart();
        assertEquals("2", preferences.getString(SettingUtil.THEME_KEY, null));
        assertEquals(Color.WHITE, preferences.getInt(SettingUtil.BACKGROUND_COLOR_KEY, 0));
        assertEquals(Color.WHITE, background());
    }

    @Test
    public void pickedImageIsStoredAsItsPathAndShown() {
        PreferenceFragment settings = openSettings();
        // The image preference stays disabled until useImagePref is checked. Checking it stores
        // USE_COLOR_KEY as false and swaps which of the two preferences is enabled.
        assertFalse(settings.findPreference("bgImagePref").isEnabled());
        check((CheckBoxPreference) settings.findPreference("useImagePref"), true);
        assertFalse(preferences.getBoolean(SettingUtil.USE_COLOR_KEY, true));
        assertFalse(settings.findPreference("bgColorPref").isEnabled());
        assertTrue(settings.findPreference("bgImagePref").isEnabled());

        click(settings.findPreference("bgImagePref"));
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        String image = new java.io.File("src/main/res/drawable/ic_drawer.png").getAbsolutePath();
        // The picker result arrives as a file URI, and its absolute path is what gets stored.
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new java.io.File(image))));
        assertEquals(image, preferences.getString(SettingUtil.BACKGROUND_IMAGE_KEY, null));

        // Scale value "6" gives FIT_CENTER, and the picked image is set as the drawable.
        choose((ListPreference) openSettings().findPreference("imageScaleTypePref"), "6");
        ImageView background = (ImageView) controller.get().findViewById(R.id.iv_background);
        assertEquals(ImageView.ScaleType.FIT_CENTER, background.getScaleType());
        assertTrue(background.getDrawable() != null);
    }
}
