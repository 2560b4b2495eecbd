/*
 * Asks the user whether to leave email confirmation. The positive button logs an exit event and
 * logs out the account. The negative button logs a cancel event and dismisses the dialog.
 */
package ru.lorrevio.client.v2.view.email.confirmation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;

public class EmailConfirmationQuitDialog extends DialogFragment {

    public static final String TAG = EmailConfirmationQuitDialog.class.getSimpleName();

    public static EmailConfirmationQuitDialog newInstance() {
        // The popup event is sent here rather than in onCreateDialog. It fires only when a new
        // dialog is created, not when the framework recreates the fragment or an existing one is
        // reused.
        AnalyticManager.sendPopupEvent("Popup_BackToStart");
        return new EmailConfirmationQuitDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog from super is discarded; the AlertDialog built below is returned.
        super.onCreateDialog(savedInstanceState);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.email_confirmation_dialog_title))
                .setMessage(getString(R.string.email_confirmation_dialog_description))
                .setPositiveButton(getString(R.string.email_confirmation_dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticManager.sendExitRealButtonEvent(
                                        "Popup_BackToStart_Button",
                                        "exit");

                                // The dialog isn't dismissed here; an AlertDialog button click
                                // closes it by itself.
                                LoginUtils.logoutAccount();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticManager.sendExitRealButtonEvent(
                                "Popup_BackToStart_Button",
                                "cancel");
                        dismiss();
                    }
                })
                .create();
    }
}
