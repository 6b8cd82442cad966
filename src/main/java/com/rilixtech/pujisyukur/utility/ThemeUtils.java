package com.rilixtech.pujisyukur.utility;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.rilixtech.pujisyukur.R;

/**
 * The theme chosen in the settings under {@link SettingUtil#THEME_KEY}: "0", "1" or "2".
 */
public class ThemeUtils {

    /**
     * Must run before the activity inflates its views to take effect. Any value but "0" or "1", or
     * none stored, gives the classic theme.
     */
    public static void onActivityCreateSetTheme(Activity activity) {
        String theme = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(SettingUtil.THEME_KEY, "2");
        if (theme.equals("0")) {
            activity.setTheme(R.style.ThemeBlue);
        } else if (theme.equals("1")) {
            activity.setTheme(R.style.ThemeBrown);
        } else {
            activity.setTheme(R.style.ThemeClassic);
        }
    }

    /**
     * Starts the activity afresh so that a newly chosen theme shows. A recreate would restore the
     * back stack but not which fragments were hidden, so two screens would show at once.
     */
    public static void applyTheme(Activity activity) {
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }
}
