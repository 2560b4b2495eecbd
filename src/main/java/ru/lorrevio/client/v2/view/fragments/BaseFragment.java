/*
 * Forwards the fragment lifecycle, activity results and permission results to a mediator that each
 * subclass creates, and logs every step under the concrete class name. The mediator exists from
 * onCreate until onDestroy, so each forwarding callback relies on running between those two.
 * Instances are retained across configuration changes unless a subclass overrides
 * getRetainProperty.
 */
package ru.lorrevio.client.v2.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

/**
 * Базовый фрагмент приложения. Имеет цикл жизни фреймента и прокидывает основные события mMediator
 *
 */
public abstract class BaseFragment<MediatorClass extends FragmentMediator> extends DialogFragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Evaluated per instance, so log lines carry the concrete subclass's simple name.
     */
    public final String logTag = this.getClass().getSimpleName();

    protected MediatorClass mMediator;

    /**
     * Called once per onCreate; the result must be non-null, because every forwarding callback
     * dereferences it.
     */
    public abstract MediatorClass createMediator();

    public void hideSoftKeyboard(IBinder token) {
        // With no attached activity there is no system service to query, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /** Whether the fragment instance is retained across configuration changes. */
    public boolean getRetainProperty(){
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.i(logTag, "onActivityResult");

        mMediator.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        LogHelper.i(logTag, "onAttach");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While retained, onCreate and onDestroy are skipped across configuration changes, so the
        // same mediator survives them; subclasses opt out through getRetainProperty.
        setRetainInstance(getRetainProperty());
        LogHelper.i(logTag, "onCreate: " + this.hashCode());
        mMediator = createMediator();

        // The bundle is null on first creation and otherwise holds what onSaveViewState wrote.
        mMediator.onFragmentCreate(this, savedInstanceState);
        LogHelper.v(logTag, "Mediator created: " + mMediator.hashCode());
    }

    @Override
    public void onDestroy() {

        // The mediator is notified, then released before super.onDestroy; after this point
        // mMediator is null.
        mMediator.onFragmentDestroy();
        LogHelper.v(logTag, "Mediator destroyed: " + mMediator.hashCode());
        mMediator = null;

        super.onDestroy();
        LogHelper.i(logTag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        /* clear the dismiss message of a retained dialog before its view is destroyed */
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();

        LogHelper.i(logTag, "onViewDestroyed");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHelper.i(logTag, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.i(logTag, "onPause");
        mMediator.onFragmentPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.i(logTag, "onRequestPermissionsResult()");

        mMediator.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i(logTag, "onResume");
        mMediator.onFragmentResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.i(logTag, "onSaveInstanceState");
        // Super saves the fragment's own state first, and the mediator adds its entries to the
        // same bundle, which returns through onCreate.
        mMediator.onSaveViewState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.i(logTag, "onStart");
        mMediator.onFragmentStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i(logTag, "onStop");
        mMediator.onFragmentStop();
    }
}
