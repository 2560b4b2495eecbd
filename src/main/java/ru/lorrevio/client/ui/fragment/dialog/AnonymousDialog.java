/*
 * Offers sign-in and sign-up choices to a user in anonymous mode. Each choice is handed to the
 * host activity when it implements AnonymousModeHelper. The dialog closes after either button is
 * tapped, whether or not a helper is present.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.AnonymousModeHelper;

public class AnonymousDialog extends MambaDialogFragment {

    /**
     * Stays null when the host activity does not implement AnonymousModeHelper.
     */
    public AnonymousModeHelper anonymousModeHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AnonymousModeHelper) {
            anonymousModeHelper = (AnonymousModeHelper) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_anonymous_mode_view, container, false);

        view.findViewById(R.id.btn_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a helper the tap does nothing except close the dialog.
                if (anonymousModeHelper != null) {
                    anonymousModeHelper.openSignInActivity();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anonymousModeHelper != null) {
                    anonymousModeHelper.openSignUpActivity();
                }

                dismiss();
            }
        });

        return view;
    }

}
