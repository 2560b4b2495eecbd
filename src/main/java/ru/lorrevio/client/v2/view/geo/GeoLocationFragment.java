/*
 * Shows the current location text, a pin that sends the location, a progress view and an error
 * view with a retry button. The mediator drives it: it calls setState with one of three states,
 * which sets progress and error visibility, and setLocation with the text. Retry and pin clicks go
 * back to the mediator. When location access is refused, showGeoSettingsDialog offers a way into
 * the app settings.
 */
package ru.lorrevio.client.v2.view.geo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

public class GeoLocationFragment
    extends BaseFragment<GeoLocationFragmentMediator> {

    protected static final String TAG = GeoLocationFragment.class.getSimpleName();

    /**
     * Values accepted by the State annotation. applyState maps each one to a visibility pair for
     * the progress and error views.
     */
    public static final int STATE_PENDING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_ERROR = 2;

    /**
     * Source-retention annotation that lets lint restrict int parameters such as setState's to the
     * three constants. It has no effect at runtime.
     */
    @IntDef({STATE_PENDING, STATE_IDLE, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public TextView locationText;
    public View locationPin;
    public View progressView;
    public View errorView;
    public View retryButton;

    /**
     * Holds the last state set, so applyState can be called again to redraw without passing a new
     * value.
     */
    protected int mCurrentState;

    public void setState(@State int state) {
        mCurrentState = state;
        applyState();
    }

    public void applyState() {
        // A value outside the three constants matches no case and leaves visibility as it was.
        switch (mCurrentState) {
            case STATE_PENDING:
                onLoading();
                break;
            case STATE_IDLE:
                onIdle();
                break;
            case STATE_ERROR:
                onError();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the container attaches the returned view itself.
        View layoutView = inflater.inflate(R.layout.fragment_v2_geo_location, container, false);
        locationText = (TextView) layoutView.findViewById(R.id.location);
        progressView = layoutView.findViewById(com.wamba.client.R.id.page_progress);
        errorView = layoutView.findViewById(com.wamba.client.R.id.page_error);
        // The retry button is looked up inside the error view, so it can only be seen while the
        // error view is visible.
        retryButton = errorView.findViewById(com.wamba.client.R.id.error_retry_button);
        this.locationPin = layoutView.findViewById(R.id.location_pin);
        // Both clicks forward to the mediator. These views must be bound before the mediator calls
        // setState or setLocation, which dereference them.
        retryButton.setOnClickListener(this::onRetryClick);
        locationPin.setOnClickListener(this::onLocationClick);
        return layoutView;
    }

    /**
     * Pending shows progress and hides the error view, error does the reverse, and idle hides
     * both. The location text and pin are left as they are.
     */
    public final void onLoading() {
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public final void onError() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public final void onIdle() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showGeoSettingsDialog() {

        // The settings button opens the app settings screen. The cancel handler has an empty body,
        // and the dismiss listener only dismisses the dialog.
        DialogManager.showAlertDialog(
                getActivity(),
                getActivity().getSupportFragmentManager(),
                R.string.geo_title,
                R.string.geo_text,
                new DialogButtonParameters(
                        R.string.app_menu_settings,
                        this::onSettingsClick,
                        MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlActivatedColor)),
                new DialogButtonParameters(
                        R.string.cancel,
                        GeoLocationFragment::onCancelClick,
                        MambaUiUtils.getAttributeColor(getActivity(), R.attr.refControlSecondaryColor)),
                GeoLocationFragment::dismissDialog);
    }

    public static void dismissDialog(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    public static void onCancelClick(View view) {
    }

    @Override
    public GeoLocationFragmentMediator createMediator() {
        return new GeoLocationFragmentMediator();
    }

    private void onRetryClick(View view) {
        mMediator.onRetryRequest();
    }

    private void onLocationClick(View view) {
        mMediator.sendLocation();
    }

    private void onSettingsClick(View view) {
        PermissionsManager.get().intentToAppSettings(getActivity());
    }

    /**
     * No arguments are set, so the fragment's only state is its views and mCurrentState.
     */
    public static GeoLocationFragment newInstance() {
        return new GeoLocationFragment();
    }

    public void setLocation(final String location) {
        locationText.setText(location);
    }

}
