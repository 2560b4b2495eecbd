package ru.lorrevio.client.v2.view.dialog;

public interface IDialogListener {

    /**
     * Called once the dialog has been closed.
     */
    void onDialogClosed();
}
