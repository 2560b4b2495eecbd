/*
 * Abstract base that inflates the blocking layout and keeps references to its description text and
 * its left and right buttons, so subclasses can set them up once the view exists. It has the same
 * wiring as BlockingDialogCompat, but extends MambaDialogFragment and sets no style, cancel or
 * pause behaviour of its own.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;

public abstract class BlockingDialog extends MambaDialogFragment {

    /**
     * Evaluated per instance through getClass(), so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected TextView mDescriptionView;
    protected Button mLeftButton;
    protected Button mRightButton;

    public BlockingDialog() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of super is discarded; the blocking layout is the view that is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.v2_dialog_blocked, container, false);

        mDescriptionView = (TextView)view.findViewById(com.wamba.client.R.id.description);
        mLeftButton = (Button)view.findViewById(R.id.left_button);
        mRightButton = (Button)view.findViewById(com.wamba.client.R.id.right_button);

        return view;
    }

    /**
     * Has no effect until onCreateView has found the description view.
     */
    public void setMessage(String message) {
        if (mDescriptionView != null) {
            mDescriptionView.setText(message);
        }
    }
}
