/*
 * Builds a two-button dialog asking for support: the positive button opens donate_url, falling
 * back to donate_web_url, and the negative button only dismisses the dialog.
 */
package com.rilixtech.pujisyukur.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.rilixtech.pujisyukur.R;

/**
 * Asks for support and opens the developer's page in the store.
 */
public class DonateFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.donate_title)
                .setMessage(R.string.donate_text)
                .setPositiveButton(R.string.donate_open, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a store app, the page opens on the web.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.donate_url))));
                        } catch (ActivityNotFoundException e) {
                            // Reached only when startActivity throws ActivityNotFoundException for
                            // the first URL, meaning nothing installed can view it; a view intent
                            // is then built for the web address instead.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.donate_web_url))));
                        }
                    }
                })
                .setNegativeButton(R.string.donate_later, null)
                .create();
    }
}
