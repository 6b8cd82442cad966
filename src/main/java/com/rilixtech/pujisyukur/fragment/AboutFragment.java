/*
 * Builds a dialog titled with the app name whose message is the version line, a blank line and the
 * about text; its close button only dismisses it.
 */
package com.rilixtech.pujisyukur.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.rilixtech.pujisyukur.R;

/**
 * The app's name, its version and what it is.
 */
public class AboutFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String version;
        try {
            version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package isn't found, the version line is still shown, formatted
            // with an empty version.
            version = "";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.about_version, version) + "\n\n"
                        + getString(R.string.about_text))
                .setPositiveButton(R.string.dialog_close, null)
                .create();
    }
}
