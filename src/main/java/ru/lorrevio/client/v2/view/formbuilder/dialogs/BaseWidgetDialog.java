/*
 * Dialog fragment that also acts as a DialogInterface, relaying the fragment's start, cancel and
 * dismiss callbacks to optional show, cancel and dismiss listeners held in public fields.
 */
package ru.lorrevio.client.v2.view.formbuilder.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BaseWidgetDialog extends DialogFragment implements DialogInterface {

    protected final String TAG = getClass().getSimpleName();

    public OnShowListener showListener;
    public OnDismissListener dismissListener;
    public OnCancelListener cancelListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the listener fields across configuration changes, which the
        // saved-instance path would not restore.
        setRetainInstance(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(cancelListener != null){
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void cancel() {
        // Cancelling runs the cancel path with this dialog as the interface and then dismisses, so
        // a cancel listener fires before the dismiss listener.
        onCancel(BaseWidgetDialog.this);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface){
        super.onDismiss(dialogInterface);
        if(dismissListener != null){
            dismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onStart() {
        // onStart runs on every start of the fragment, so the show listener can fire more than
        // once for one dialog.
        super.onStart();
        if(showListener != null){
            showListener.onShow(BaseWidgetDialog.this);
        }
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.showListener = onShowListener;
    }

    public void setOnDismissListener(OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public BaseWidgetDialog() { }

    public void forceAction(){
    }
}
