/*
 * Reads and writes the app's default SharedPreferences for display settings and one-shot first-run
 * flags. setBackground picks either a plain colour or an image loaded from a stored file path,
 * resetSetting writes defaults and reapplies the theme, and keepScreenOn adds or clears the
 * window's keep-screen-on flag according to a preference. The three isFirstTime methods each
 * return true once and then clear their own flag. Every method fetches the default preferences
 * into the shared static field before using it, so no setup call is needed first.
 */
package com.rilixtech.pujisyukur.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;

public class SettingUtil {
    /**
     * Keys of user settings; the theme value is stored as a string, as resetSetting shows.
     */
    public static final String THEME_KEY = "themePref";
    public static final String RESET_SETTING_KEY = "resetSettingPref";
    public static final String SCREEN_DEVICE_KEY = "screenDevicePref";

    /**
     * These flags read as true when absent and are committed as false after the first check.
     */
    public static final String IS_FIRST_TIME_USAGE = "isFirstTimeUsage";
    public static final String IS_FIRST_TIME_TUTORIAL = "isFirstTimeTutorial";
    public static final String IS_FIRST_TIME_TUTORIAL_CONTENT = "isFirstTimeTutorialContent";

    // Setting background keys.
    public static final String ENABLE_UTILITY_KEY = "enableUtilityPref";
    public static final String USE_COLOR_KEY = "useColorPref";
    public static final String BACKGROUND_COLOR_KEY = "bgColorPref";
    public static final String USE_IMAGE_KEY = "useImagePref";
    public static final String BACKGROUND_IMAGE_KEY = "bgImagePref";
    public static final String IMAGE_BACKGROUND_SCALE_KEY = "imageScaleTypePref";


    /**
     * Reassigned by every method before use, so it carries nothing between calls beyond the last
     * fetched preferences.
     */
    private static SharedPreferences mSharedPreferences = null;

    // Values stored in the image scale type preference.
    private static final int CENTER_CROP_SCALE = 0;
    /**
     * Each value maps to the ImageView.ScaleType of the same name in setImageBackground, compared
     * against the integer parsed from a string preference.
     */
    private static final int CENTER_INSIDE_SCALE = 1;
    private static final int CENTER_SCALE = 2;
    private static final int MATRIX_SCALE = 3;
    private static final int FIT_XY_SCALE = 4;
    private static final int FIT_START_SCALE = 5;
    private static final int FIT_CENTER_SCALE = 6;
    private static final int FIT_END_SCALE = 7;


    /**
     * Colour is the default: when USE_COLOR_KEY is absent the colour branch runs; USE_IMAGE_KEY is
     * not consulted here.
     */
    public static void setBackground(Context context, ImageView imageBackground) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean useColor = mSharedPreferences.getBoolean(USE_COLOR_KEY, true);
        if (useColor) {
            setColorBackground(context, imageBackground);
        }
        else {
            setImageBackground(context, imageBackground);
        }
    }

    private static void setImageBackground(Context context, ImageView imageBackground) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // If the stored path cannot be opened, FileUtil logs the IOException and returns null,
        // leaving the view without a bitmap.
        String path = mSharedPreferences.getString(BACKGROUND_IMAGE_KEY, "");
        imageBackground.setImageBitmap(FileUtil.imageFilePathToBitmap(context, path));

        // The scale type is stored as a string, e.g. "4" parses to FIT_XY_SCALE; a non-numeric
        // value throws NumberFormatException, and any number outside 0 to 7 falls to CENTER_CROP.
        int scaleType = Integer.parseInt(mSharedPreferences.getString(IMAGE_BACKGROUND_SCALE_KEY, "0"));
        switch (scaleType) {
            case CENTER_CROP_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CENTER_INSIDE_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case CENTER_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case MATRIX_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.MATRIX);
                break;
            case FIT_XY_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case FIT_START_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case FIT_CENTER_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case FIT_END_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            default:
                imageBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
        }
    }

    private static void setColorBackground(Context context, ImageView imageBackground) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to white when no colour has been saved.
        int color = mSharedPreferences.getInt(BACKGROUND_COLOR_KEY, Color.WHITE);
        // An image shown before would cover the colour.
        imageBackground.setImageDrawable(null);
        imageBackground.setBackgroundColor(color);
    }

    /**
     * Restores the theme, the background colour, image and scale settings and the utility switch
     * in one synchronous commit, then calls ThemeUtils.applyTheme on the activity; the screen
     * preference and first-time flags are left untouched.
     */
    public static void resetSetting(Activity activity) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // Restore default settings.
        mSharedPreferences.edit()
                .putString(THEME_KEY, String.valueOf(2))
                .putBoolean(USE_COLOR_KEY, true)
                .putInt(BACKGROUND_COLOR_KEY, Color.WHITE)
                .putBoolean(USE_IMAGE_KEY, false)
                .putString(BACKGROUND_IMAGE_KEY, "")
                .putString(IMAGE_BACKGROUND_SCALE_KEY, "0")
                .putBoolean(ENABLE_UTILITY_KEY, false)
                .commit();

        ThemeUtils.applyTheme(activity);
    }

    public static void keepScreenOn(Activity activity, boolean keepOn){
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // SCREEN_DEVICE_KEY reads as true when absent, so without a stored value a keepOn call
        // adds the flag.
        boolean isTurnOn = mSharedPreferences.getBoolean(SCREEN_DEVICE_KEY, true);

        // When enabled, a keepOn call keeps the screen on and any other call clears the flag.
        // When disabled, only a keepOn call clears it.
        if (isTurnOn) {
            if (keepOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            else{
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        else {
            if (keepOn) {
                //noinspection ResourceType
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    private static boolean firstTimeUsage(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPreferences.getBoolean(IS_FIRST_TIME_USAGE, true);
    }

    /**
     * commit() writes synchronously, so the flag is stored before isFirstTimeUse returns.
     */
    private static void setFirstTimeUsage(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Set to false as user already use this feature.
        mSharedPreferences.edit().putBoolean(IS_FIRST_TIME_USAGE, false).commit();
    }

    /**
     * Returns true on the first call only: the read sees the default true, the flag is then
     * committed as false, and later calls return false, so two calls in a row give true then
     * false.
     */
    public static boolean isFirstTimeUse(Context context) {
        boolean result = false;
        if (firstTimeUsage(context)) {
            setFirstTimeUsage(context);
            result = true;
        }
        return result;
    }

    // Tutorial page.
    private static boolean firstTimeTutorial(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPreferences.getBoolean(IS_FIRST_TIME_TUTORIAL, true);
    }

    private static void setFirstTimeTutorial(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Set to false as user already use this feature.
        mSharedPreferences.edit().putBoolean(IS_FIRST_TIME_TUTORIAL, false).commit();
    }

    /**
     * Same one-shot pattern as isFirstTimeUse under its own key, so this tutorial is reported
     * once, independently of the other flags.
     */
    public static boolean isFirstTimeTutorial(Context context) {
        boolean result = false;
        if (firstTimeTutorial(context)) {
            setFirstTimeTutorial(context);
            result = true;
        }
        return result;
    }

    // Book content tutorial page.
    private static boolean firstTimeTutorialContent(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPreferences.getBoolean(IS_FIRST_TIME_TUTORIAL_CONTENT, true);
    }

    private static void setFirstTimeTutorialContent(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Set to false as user already use this feature.
        mSharedPreferences.edit().putBoolean(IS_FIRST_TIME_TUTORIAL_CONTENT, false).commit();
    }

    /**
     * One-shot check for the content tutorial, keyed separately so it does not depend on the main
     * tutorial having been shown.
     */
    public static boolean isFirstTimeTutorialContent(Context context) {
        boolean result = false;
        if (firstTimeTutorialContent(context)) {
            setFirstTimeTutorialContent(context);
            result = true;
        }
        return result;
    }
}
