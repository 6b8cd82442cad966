/*
 * Shows a dialog with a single text field; send passes its text to sendSuggestion, which shows a
 * short toast when the text is empty and otherwise hands an e-mail draft to an app that handles
 * mailto.
 */
package com.rilixtech.pujisyukur.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Toast;

import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.utility.StringUtil;

/**
 * Sends the typed suggestion by e-mail.
 */
public class SuggestionFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created inside onCreateDialog and captured by the send listener, so the text read at
        // click time is what the user typed.
        final EditText suggestionEdit = new EditText(getActivity());
        suggestionEdit.setHint(R.string.suggestion_hint);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.suggestion_title)
                .setView(suggestionEdit)
                .setPositiveButton(R.string.suggestion_send, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendSuggestion(suggestionEdit.getText());
                    }
                })
                .setNegativeButton(R.string.suggestion_cancel, null)
                .create();
    }

    private void sendSuggestion(CharSequence suggestion) {
        if (StringUtil.isEmpty(suggestion)) {
            Toast.makeText(getActivity(), R.string.suggestion_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto URI addresses the suggestion_email string and limits
        // handlers to e-mail apps; the subject and body go in as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.suggestion_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suggestion_subject));
        intent.putExtra(Intent.EXTRA_TEXT, suggestion.toString());
        startActivity(intent);
    }
}
