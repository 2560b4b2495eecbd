/*
 * Blocks the viewing of another profile once a daily limit is hit, using the shared blocking
 * layout. When maxLimitReached is true it shows a single OK button on the right. When it is false
 * it shows OK on the left and a get-VIP button on the right that opens the VIP showcase. Both
 * values are set by newInstance and read in onViewCreated, after the parent's onCreateView has
 * found the buttons. Closing the dialog in any way also finishes the host activity.
 */
package ru.lorrevio.client.ui.fragment.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;

public class AlienProfileLockBlockingDialog extends BlockingDialogCompat {
    public static final String DIALOG_TAG = "AlienProfileLockBlockingDialog";
    /**
     * Selects the button layout: true gives OK only, false gives OK plus the VIP offer.
     */
    public boolean maxLimitReached;
    public String message;

    public static AlienProfileLockBlockingDialog newInstance(boolean maxLimitReached, String message) {
        AlienProfileLockBlockingDialog lockBlockingDialog = new AlienProfileLockBlockingDialog();
        lockBlockingDialog.maxLimitReached = maxLimitReached;
        lockBlockingDialog.message = message;
        return lockBlockingDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity can return null once the fragment is detached, so the activity is finished
        // only when it is still present.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The buttons and description view already exist here, because the parent's onCreateView
        // looked them up.
        super.onViewCreated(view, savedInstanceState);
        if (maxLimitReached) {
            LogHelper.v(TAG, "Exceeded profile look max daily limit");
            // GONE rather than INVISIBLE, so the hidden left button takes up no space next to the
            // lone OK button.
            mLeftButton.setVisibility(View.GONE);
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setText(R.string.ok);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        } else {
            LogHelper.v(TAG, "Exceeded profile look daily limit, need VIP status to proceed");
            mLeftButton.setVisibility(View.VISIBLE);
            mLeftButton.setText(R.string.ok);
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setText(R.string.get_vip_status);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAndOpenVip();
                }
            });
        }
        // Runs after the buttons are set up; setMessage has no effect if the description view was
        // not found.
        setMessage(message);
    }

    public final void dismissAndOpenVip() {
        // dismiss leads to onDismiss, which finishes the host activity; the showcase is then
        // started from that same activity.
        dismiss();
        MambaNavigationUtils.openVipShowcase(getActivity(), 9, false);
    }

    public final void dismissDialog() {
        dismiss();
    }
}
