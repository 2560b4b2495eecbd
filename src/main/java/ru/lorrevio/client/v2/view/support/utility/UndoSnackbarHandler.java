/*
 * Shows an indefinite snackbar with an undo action and, after WATCHER_TIMEOUT milliseconds, tells
 * the listener the undo window closed. Whichever comes first, the tap or the timer, calls the
 * listener once and stops everything. Each handleUndoSnackbar call first stops the previous
 * snackbar and timer. State changes synchronize on the handler, and the current timerTask marks
 * the live window.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;

import java.util.Timer;
import java.util.TimerTask;

import ru.lorrevio.client.util.MambaUiUtils;

public class UndoSnackbarHandler {

    public final static int WATCHER_TIMEOUT = 3000;

    public Timer timer;
    public SnackbarTimerTask timerTask;

    public Snackbar snackbar;
    public final OnUndoTimerEndsListener listener;

    public UndoSnackbarHandler(@NonNull OnUndoTimerEndsListener listener) {
        this.listener = listener;
    }

    public final void dismissSnackbar() {
        if (null != snackbar) {
            snackbar.dismiss();
        }
    }

    public final void scheduleTimer() {
        timerTask = new SnackbarTimerTask();
        // A new Timer each time, because a cancelled Timer cannot schedule again.
        timer = new Timer();
        timer.schedule(timerTask, WATCHER_TIMEOUT);
    }

    public synchronized void handleUndoSnackbar(View container, String message, String actionUndo) {

        stop();


        snackbar = MambaUiUtils.createSnackBar(container, message, actionUndo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (UndoSnackbarHandler.this) {
                    // A null task means the window already ended or was stopped, so a late tap
                    // does nothing.
                    if (null == timerTask) {
                        return;
                    }
                    listener.onUndo();
                    stop();
                }
            }
        }, Snackbar.LENGTH_INDEFINITE);

        snackbar.show();

        scheduleTimer();
    }


    public synchronized void stop() {

        dismissSnackbar();

        if (null != timer) {
            timer.cancel();
            timer.purge();
        }

        if(null != timerTask) {
            timerTask.cancel();
            // Clearing the field is what disarms both the undo click and any timer task already
            // running.
            timerTask = null;
        }
    }

    public class SnackbarTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized (UndoSnackbarHandler.this) {
                // A task left from an earlier snackbar that fires after a new one started sees a
                // different timerTask and exits. run executes on the Timer's own thread, so
                // onUndoTimerEnds is called off the main thread.
                if (timerTask != this) {
                    return;
                }
                listener.onUndoTimerEnds();
                stop();
            }
        }
    }

    public interface OnUndoTimerEndsListener {
        void onUndoTimerEnds();
        void onUndo();
    }

}
