/*
 * Dialog fragment that shows a single rendered ad in a container, with a progress view while the
 * ad loads. Its mediator is built from the placement id and cache flag in the arguments, and it
 * drives the UI through setState, updateByAd and showErrorMessage. onCreateDialog must run before
 * those calls, because it inflates the layout and finds the container and progress views;
 * onDestroyView clears those references again. The loading state also makes the dialog
 * non-cancelable and dismisses any snackbar still showing.
 */
package ru.lorrevio.client.v2.view.advertising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;

import com.google.android.material.snackbar.Snackbar;
import com.wamba.client.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.v2.domain.social.advertising.AdRenderer;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class AdFragment extends BaseFragment<AdFragmentMediator> {
    public static final String EXTRA_AD_PLACEMENT_ID;
    public static final String EXTRA_SHOULD_CHECK_CACHE;
    public static final String TAG = "AdFragment";

    /**
     * Values accepted by setState; the State annotation below limits callers to these three.
     */
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;

    static {
        EXTRA_AD_PLACEMENT_ID = AdFragment.class.getSimpleName() + "_ad_placement_id";
        EXTRA_SHOULD_CHECK_CACHE = AdFragment.class.getSimpleName() + "_should_check_cache";
    }

    public View rootView;
    public ViewGroup container;
    public View progressView;
    public Snackbar snackbar;

    @Override
    public boolean getRetainProperty() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), ru.lorrevio.client.R.layout.fragment_v2_empty, null);
        container = rootView.findViewById(R.id.container);
        progressView = rootView.findViewById(R.id.page_progress);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .create();
        // Touching outside cancels the dialog only while it is cancelable, and showLoading turns
        // that off.
        alertDialog.setCanceledOnTouchOutside(true);

        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        // The views are dropped before the superclass teardown; after this, the show and update
        // methods need onCreateDialog to run again.
        rootView = null;
        progressView = null;
        container = null;
        super.onDestroyView();
    }

    public static AdFragment newInstance(int placementId, boolean shouldCheckCache) {
        Bundle arguments = new Bundle();
        arguments.putInt(AdFragment.EXTRA_AD_PLACEMENT_ID, placementId);
        arguments.putBoolean(AdFragment.EXTRA_SHOULD_CHECK_CACHE, shouldCheckCache);

        AdFragment fragment = new AdFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Any value other than the three constants is ignored.
     */
    public void setState(@State int state) {
        switch (state) {
            case STATE_ERROR:
                showError();
                break;
            case STATE_LOADING:
                showLoading();
                break;
            case STATE_IDLE:
                showData();
                break;
        }
    }

    public void showErrorMessage(String errorMessage) {
        // The snackbar is kept so that the next showLoading can dismiss it; it is anchored to the
        // activity's content view, not to the dialog.
        snackbar = Snackbar.make(getActivity().getWindow().findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public AdFragmentMediator createMediator() {
        // The placement id defaults to 2 and cache checking defaults to off when the arguments
        // lack them; getArguments must be non-null, which newInstance ensures.
        int placementId = getArguments().getInt(EXTRA_AD_PLACEMENT_ID, 2);
        boolean shouldCheckCache = getArguments().getBoolean(EXTRA_SHOULD_CHECK_CACHE, false);
        return new AdFragmentMediator(placementId, shouldCheckCache);
    }

    public final void showError() {
        // This only enables cancelling again; the progress and container views keep the visibility
        // they already had.
        setCancelable(true);
    }

    public final void showData() {
        setCancelable(true);
        container.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    public final void showLoading() {
        setCancelable(false);

        if (snackbar != null) {
            snackbar.dismiss();
        }
        progressView.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    public void updateByAd(IAd ad) {
        // Each call adds one more rendered view to the container, so repeated calls stack ads.
        View view = AdRenderer.render(getActivity(), ad, null);
        container.addView(view);
    }

    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }
}
