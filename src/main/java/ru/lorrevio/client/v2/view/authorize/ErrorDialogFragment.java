package ru.lorrevio.client.v2.view.authorize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;

import ru.lorrevio.client.Constants;

/**
 * Shows the Google Play services error dialog for the code stored in its arguments.
 */
public class ErrorDialogFragment extends DialogFragment
{
    public static final String DIALOG_ERROR = "dialog_error";
    /**
     * Set by newInstance; an instance the fragment manager makes again after the process is
     * recreated has none and takes the listener of the authorize fragment that holds it.
     */
    public IDismissListener listener;
    
    public static ErrorDialogFragment newInstance(IDismissListener dismissListener)
    {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.listener = dismissListener;
        return fragment;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Get the error code and retrieve the appropriate dialog
        int errorCode = this.getArguments().getInt(DIALOG_ERROR);
        // Arguments must hold DIALOG_ERROR. The third argument is the request code that
        // getErrorDialog uses for its resolution result.
        return GoogleApiAvailability.getInstance().getErrorDialog(
                this.getActivity(), errorCode, Constants.Activity.GOOGLE_PLUS);
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (listener == null) {
            listener = ((ConcreteAuthorizeFragment) getParentFragment()).dismissListener;
        }
        listener.onDialogDismissed();
    }

    public interface IDismissListener
    {
        void onDialogDismissed();
    }
}
