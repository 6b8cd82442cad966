/*
 * Shows the settings and reacts to their changes. Each start puts a new framework preference
 * fragment into the setting_container view, registers this fragment for shared preference changes
 * and wires listeners: the theme restarts the activity, the colour list is stored as an int, the
 * colour and image checkboxes stay opposite, the image entry opens a picker, and reset goes to
 * SettingUtil. Each stop unregisters and removes that framework fragment again. Any stored change
 * redraws the activity's background view.
 */
package com.rilixtech.pujisyukur.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.utility.FileUtil;
import com.rilixtech.pujisyukur.utility.SettingUtil;
import com.rilixtech.pujisyukur.utility.ThemeUtils;

/**
 * The settings of res/xml/preferences.xml, stored under SettingUtil's keys. support-v4 has no
 * preference fragment, so a framework PreferenceFragment is hosted in this fragment's view while
 * it is started.
 */
public class SettingFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Request code of the image picker; onActivityResult stores a result only when it carries this
     * code.
     */
    private static final int REQUEST_IMAGE = 1;

    /**
     * Replaced in every onStart and removed in onStop, so its preferences can only be looked up
     * between the two.
     */
    private Preferences mPreferences;

    /**
     * The framework fragment that shows the preferences.
     */
    public static class Preferences extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPreferences = new Preferences();
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.setting_container, mPreferences).commit();
        // Runs the replace at once, so the framework fragment has built its preferences before the
        // findPreference calls below look them up.
        getActivity().getFragmentManager().executePendingTransactions();

        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Paired with the unregister in onStop, so onSharedPreferenceChanged fires only while this
        // fragment is started.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        mPreferences.findPreference(SettingUtil.THEME_KEY).setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Posted, so that the new value is stored before the activity restarts.
                        getView().post(new Runnable() {

                            @Override
                            public void run() {
                                ThemeUtils.applyTheme(getActivity());
                            }
                        });
                        return true;
                    }
                });

        // SettingUtil reads the colour as an int, so the list's value is stored here, not by the
        // list itself.
        ListPreference colorPreference =
                (ListPreference) mPreferences.findPreference(SettingUtil.BACKGROUND_COLOR_KEY);
        // The list is given the stored int as text, or Color.WHITE when nothing is stored, so it
        // marks the entry whose value is that text.
        colorPreference.setValue(String.valueOf(
                sharedPreferences.getInt(SettingUtil.BACKGROUND_COLOR_KEY, Color.WHITE)));
        colorPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Integer.parseInt needs each entry value to be a decimal int; for example an
                // entry value of "-1" is stored as the int -1, the same value as Color.WHITE, so
                // it matches the default read above.
                sharedPreferences.edit().putInt(SettingUtil.BACKGROUND_COLOR_KEY,
                        Integer.parseInt((String) newValue)).commit();
                return true;
            }
        });

        // SettingUtil shows the image when the colour is off, so turning one on turns the other off.
        Preference.OnPreferenceChangeListener colorOrImage =
                new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Either checkbox's key picks the other one, which is set to the opposite
                        // of the new value, so unchecking one also checks the other and exactly
                        // one stays on.
                        String other = preference.getKey().equals(SettingUtil.USE_COLOR_KEY)
                                ? SettingUtil.USE_IMAGE_KEY : SettingUtil.USE_COLOR_KEY;
                        ((CheckBoxPreference) mPreferences.findPreference(other))
                                .setChecked(!(Boolean) newValue);
                        return true;
                    }
                };
        mPreferences.findPreference(SettingUtil.USE_COLOR_KEY)
                .setOnPreferenceChangeListener(colorOrImage);
        mPreferences.findPreference(SettingUtil.USE_IMAGE_KEY)
                .setOnPreferenceChangeListener(colorOrImage);

        mPreferences.findPreference(SettingUtil.BACKGROUND_IMAGE_KEY).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // Started from this fragment, so the chosen content comes back to its
                        // onActivityResult with REQUEST_IMAGE.
                        startActivityForResult(intent, REQUEST_IMAGE);
                        return true;
                    }
                });

        mPreferences.findPreference(SettingUtil.RESET_SETTING_KEY).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        SettingUtil.resetSetting(getActivity());
                        return true;
                    }
                });
    }

    /**
     * The framework fragment goes before the activity saves its state, so that it is never
     * restored without this fragment's view to hold it.
     */
    @Override
    public void onStop() {
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
        // commitAllowingStateLoss lets the removal go through even when the state is already
        // saved, and executePendingTransactions applies it before super.onStop.
        getActivity().getFragmentManager().beginTransaction().remove(mPreferences)
                .commitAllowingStateLoss();
        getActivity().getFragmentManager().executePendingTransactions();
        super.onStop();
    }

    /**
     * The background behind the settings, and the main screen's on return, shows each change.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key isn't checked: every change re-applies SettingUtil's background to the
        // activity's iv_background view.
        SettingUtil.setBackground(getActivity(),
                (ImageView) getActivity().findViewById(R.id.iv_background));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty pick leaves the stored image as it was. The picked content URI is
        // turned into a file path by FileUtil and committed, which reaches
        // onSharedPreferenceChanged when the listener is registered.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                    .putString(SettingUtil.BACKGROUND_IMAGE_KEY,
                            FileUtil.uriToFilePath(getActivity(), data.getData().toString()))
                    .commit();
        }
    }
}
