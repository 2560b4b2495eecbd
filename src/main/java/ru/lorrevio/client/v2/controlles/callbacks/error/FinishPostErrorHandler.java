/*
 * Closes the screen behind a failed request once error handling ends, whether the error was
 * resolved or not. Both outcomes call closeHostView, which finishes the Activity itself or, for a
 * Fragment, the Activity that holds it.
 */
package ru.lorrevio.client.v2.controlles.callbacks.error;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Реализация обработчика ошибок, который после обработки ошибки (разрешенной или нет) закрывает
 * View, на котором произошла ошибка.
 */
public class FinishPostErrorHandler extends BasePostErrorHandler {

    public ViewMediator mediator;

    public FinishPostErrorHandler(ViewMediator viewMediator) {
        mediator = viewMediator;
    }

    @Override
    public void onResolveFailed() {
        closeHostView();
    }

    @Override
    public void onResolved() {
        closeHostView();
    }

    public final void closeHostView() {
        if(mediator instanceof ActivityMediator) {
            // When the mediator holds no view, nothing is finished.
            if(((ActivityMediator) mediator).getView() != null) {
                ( (Activity)((ActivityMediator) mediator).getView()).finish();
            }
        } else if(mediator instanceof FragmentMediator) {
            // For a Fragment the whole host Activity is finished, not just the fragment.
            if(((FragmentMediator) mediator).getView() != null) {
                ((Fragment)((FragmentMediator) mediator).getView()).getActivity().finish();
            }
        } else {
            // Any other mediator type only logs a warning, and the screen stays open.
            LogHelper.w(TAG, "Cannot close host View in Error Resolver: host is not an Activity or Fragment");
        }
    }
}
