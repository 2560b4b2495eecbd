/*
 * Concrete base for blocking dialogs on AndroidX DialogFragment. It inflates the blocking layout,
 * keeps its description and two buttons for subclasses, shows no title bar, stays cancelable, and
 * closes whenever it is paused. Subclasses set up the buttons in onViewCreated and then call
 * setMessage.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ru.lorrevio.client.R;

public class BlockingDialogCompat extends DialogFragment {

    protected final String TAG = getClass().getSimpleName();

    protected TextView mDescriptionView;
    protected Button mLeftButton;
    protected Button mRightButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both settings are applied before super.onCreateDialog builds the dialog, so the new
        // dialog has them.
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.v2_dialog_blocked, container, false);

        mDescriptionView = (TextView)view.findViewById(com.wamba.client.R.id.description);
        mLeftButton = (Button)view.findViewById(R.id.left_button);
        mRightButton = (Button)view.findViewById(com.wamba.client.R.id.right_button);

        return view;
    }

    /**
     * Has no effect if it is called before onCreateView has run.
     */
    public void setMessage(String message) {
        if (mDescriptionView != null) {
            mDescriptionView.setText(message);
        }
    }

    @Override
    public void onPause() {
        // Closes the dialog before pausing, so it does not stay on screen when the host comes back
        // to the foreground.
        dismiss();
        super.onPause();
    }
}
