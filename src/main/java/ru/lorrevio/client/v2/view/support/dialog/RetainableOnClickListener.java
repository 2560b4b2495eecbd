/*
 * Wraps a DialogInterface.OnClickListener held by the RetainableListener base, which is built from
 * a FragmentActivity, and passes each dialog click on to it; with no listener set, clicks are
 * dropped.
 */
package ru.lorrevio.client.v2.view.support.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public class RetainableOnClickListener extends RetainableListener<DialogInterface.OnClickListener>
        implements DialogInterface.OnClickListener {
    public RetainableOnClickListener(FragmentActivity activity) {
        super(activity);
    }

    public RetainableOnClickListener(FragmentActivity activity, DialogInterface.OnClickListener listener) {
        super(activity, listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != mListener) {
            mListener.onClick(dialog, which);
        }
    }
}
