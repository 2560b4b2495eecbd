/*
 * Shows a non-cancelable alert with a title and a message. Its positive button runs the caller's
 * listener and then dismisses, and its close button finishes the host activity. newInstance sets
 * the fields directly instead of using fragment arguments.
 */
package ru.lorrevio.client.v2.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.lorrevio.client.R;

/**
 * Values live in fields and are kept in the saved state, so a fragment that the framework re-creates
 * from saved state has them back; only the click listener is not kept.
 */
public class TextDialog extends DialogFragment {

    public String title;
    public String positiveText;
    public String message;
    public DialogInterface.OnClickListener clickListener;

    public static TextDialog newInstance(String title, String positiveButtonText, String message, DialogInterface.OnClickListener clickListener) {
        TextDialog fragment = new TextDialog();

        fragment.positiveText = positiveButtonText;
        fragment.message = message;
        fragment.title = title;
        fragment.clickListener = clickListener;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment gets a bundle here, and the keys must match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("text_dialog_title");
            positiveText = savedInstanceState.getString("text_dialog_positive_text");
            message = savedInstanceState.getString("text_dialog_message");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("text_dialog_title", title);
        outState.putString("text_dialog_positive_text", positiveText);
        outState.putString("text_dialog_message", message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog built by the superclass is discarded; only the AlertDialog built below is
        // returned.
        super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> onPositiveClick(dialog, which))
                .setNegativeButton(R.string.button_close, (dialog, which) -> onNegativeClick(dialog, which))
                .setCancelable(false);

        return builder.create();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        // After re-creation the listener is null, so the positive button then only dismisses.
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
        this.dismiss();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        // Finishes the host activity instead of just dismissing the dialog.
        getActivity().finish();
    }
}
