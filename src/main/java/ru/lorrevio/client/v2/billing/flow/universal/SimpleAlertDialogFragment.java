/*
 * Shows an alert dialog with one close button. Its title is a string resource, and its message is
 * either a resource id or literal text. Both are kept in the fragment's arguments Bundle, so
 * onCreateDialog can read them again when the fragment is recreated.
 */
package ru.lorrevio.client.v2.billing.flow.universal;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.lorrevio.client.R;

public class SimpleAlertDialogFragment extends DialogFragment {

    /**
     * Stores the message as a resource id under "extra_message_res". No literal text is set, so
     * onCreateDialog falls back to this id.
     */
    public static SimpleAlertDialogFragment newInstance(@StringRes int title, @StringRes int message) {
        SimpleAlertDialogFragment fragment = new SimpleAlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("extra_title", title);
        args.putInt("extra_message_res", message);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores literal text under "extra_message". onCreateDialog prefers this text whenever it is
     * non-empty.
     */
    public static SimpleAlertDialogFragment newInstance(@StringRes int title, String message) {
        SimpleAlertDialogFragment fragment = new SimpleAlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("extra_title", title);
        args.putString("extra_message", message);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("extra_title");

        int messageId = getArguments().getInt("extra_message_res");
        String messageText = getArguments().getString("extra_message", null);

        // Absent or empty text selects the resource id. For example, newInstance(title,
        // "Declined") shows "Declined" and ignores "extra_message_res".
        String message = TextUtils.isEmpty(messageText) ? getActivity().getResources().getString(messageId) : messageText;

        // The close button gets a null listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_close, null)
                .create();
    }

}
