/*
 * Decides, each time it is constructed, whether to ask for a donation. The constructor, usually
 * reached through initDialog, stores the first install time and bumps a launch counter in a
 * private SharedPreferences file, loads them with the opt-out flag into static fields, and then
 * checks those fields. When a threshold is met it posts a ShowDonateDialogEvent on the default
 * EventBus for a subscriber to show, and stores opt-out so later constructions post nothing.
 */
package com.rilixtech.pujisyukur.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.rilixtech.pujisyukur.bus.ShowDonateDialogEvent;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class DonateToDev {

    private static final String TAG = DonateToDev.class.getSimpleName();

    private static final String PREF_NAME = "DonateToDev";

    private static final String KEY_INSTALL_DATE = "sta_install_date";
    private static final String KEY_LAUNCH_TIMES = "sta_launch_times";
    private static final String KEY_OPT_OUT = "sta_opt_out";

    /**
     * Static copies read back from preferences in showDialog; shouldShowDonateToDevDialog reads
     * only these, so they must be loaded before it runs.
     */
    private static Date mInstallDate = new Date();
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;

    /**
     * Either threshold is enough: three days since install or ten launches, whichever comes first.
     */
    public static final int INSTALL_DAYS = 3;

    public static final int LAUNCH_TIMES = 10;

    /**
     * When true, both thresholds are skipped, so any construction without opt-out posts the event.
     */
    public static final boolean DEBUG = false;

    public DonateToDev(Context context) {
        showDialog(context);
    }

    public static DonateToDev initDialog(Context context) {
        return new DonateToDev(context);
    }

    private void showDialog(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Store install date on first launch.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0L) {
            Date now = new Date();
            editor.putLong(KEY_INSTALL_DATE, now.getTime());
            log("First install: " + now.toString());
        }

        // Increment launch times
        int launchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        // Each construction counts as one launch; the counter starts at 0 when absent, so the
        // first launch stores 1.
        launchTimes++;
        editor.putInt(KEY_LAUNCH_TIMES, launchTimes);
        log("Launch times; " + launchTimes);

        // Apply changes
        editor.commit();

        // Read back after the commit so the static fields match what is stored, including an
        // install time set a moment ago.
        mInstallDate = new Date(pref.getLong(KEY_INSTALL_DATE, 0));
        mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = pref.getBoolean(KEY_OPT_OUT, false);

        printStatus(context);

        showDonationToDevIfNeeded(context);
    }

    private void showDonationToDevIfNeeded(Context context) {


        if (shouldShowDonateToDevDialog()) {

            EventBus.getDefault().post(new ShowDonateDialogEvent());

            // Opting out right after posting keeps the event from repeating on later launches.
            setOptOut(context, true);
        }
    }

    private static boolean shouldShowDonateToDevDialog() {
        if (mOptOut) {
            return false;
        } else {
            if (DEBUG) {
                return true;
            } else {
                // For example, the tenth construction leaves mLaunchTimes at 10, which meets
                // LAUNCH_TIMES.
                if (mLaunchTimes >= LAUNCH_TIMES) {
                    return true;
                }

                // 3 * 24 * 60 * 60 = 259,200 in int arithmetic, then * 1000L gives 259,200,000 ms
                // as a long.
                long threshold = INSTALL_DAYS * 24 * 60 * 60 * 1000L;    // msec
                if ((new Date().getTime() - mInstallDate.getTime()) >= threshold) {
                    return true;
                }
            }

            return false;
        }
    }

    private void setOptOut(Context context, boolean optOut) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.commit();
    }

    private void printStatus(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        log("*** DonateToDev Status ***");
        log("Install Date: " + new Date(pref.getLong(KEY_INSTALL_DATE, 0)));
        log("Launch Times: " + pref.getInt(KEY_LAUNCH_TIMES, 0));
        log("Opt out: " + pref.getBoolean(KEY_OPT_OUT, false));
    }

    /**
     * Empty body, so every status and launch message passed here is discarded.
     */
    private void log(String message) {
    }
}
