/*
 * A fragment for the authorization screen that pairs with a ConcreteAuthorizeMediator. It offers
 * the mediator two UI actions: a Google Play services error dialog and a snackbar that leads to
 * the app's system settings. Dismissing the dialog calls back into the mediator through
 * dismissListener, which ends in onErrorDismissed.
 */
package ru.lorrevio.client.v2.view.authorize;

import android.os.Bundle;
import android.view.View;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class ConcreteAuthorizeFragment extends AuthorizeBaseFragment<ConcreteAuthorizeMediator> {
    public static ConcreteAuthorizeFragment createInstance(boolean isRegistration) {
        final Bundle args = new Bundle();
        final ConcreteAuthorizeFragment result = new ConcreteAuthorizeFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public ConcreteAuthorizeMediator createMediator() {
        return new ConcreteAuthorizeMediator();
    }

    public void showErrorDialog(int errorCode) {
        // The dialog keeps this listener, and a dismissal reaches the mediator through it.
        ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(dismissListener);
        Bundle bundle = new Bundle();
        // The error code goes under the same DIALOG_ERROR key that
        // ErrorDialogFragment.onCreateDialog reads to pick the Google Play services dialog. The
        // same string is also the fragment tag.
        bundle.putInt(ErrorDialogFragment.DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(bundle);
        // The child fragment manager makes this fragment the dialog's parent.
        // ErrorDialogFragment.onDismiss casts that parent to ConcreteAuthorizeFragment to get
        // dismissListener back when it has no listener of its own.
        dialogFragment.show(getChildFragmentManager(), ErrorDialogFragment.DIALOG_ERROR);
    }

    public void showPermissionSnackbar() {
        ViewUtility.showSnackbar(getActivity(), getString(R.string.open_settings_message_accounts),
                R.string.open_settings_ok, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The snackbar action sends the user to the app's settings screen, where
                        // the accounts permission can be granted by hand.
                        PermissionsManager.get().intentToAppSettings(getActivity());
                    }
                });
    }

    /**
     * mMediator is read when the dialog is dismissed, not when this field is created, so it refers
     * to whatever mediator the fragment holds at that moment.
     */
    public ErrorDialogFragment.IDismissListener dismissListener = new ErrorDialogFragment.IDismissListener() {
        @Override
        public void onDialogDismissed() {
            mMediator.onErrorDismissed();
        }
    };
}
