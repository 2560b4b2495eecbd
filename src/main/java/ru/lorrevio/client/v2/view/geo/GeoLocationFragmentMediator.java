/*
 * Drives the geo-location fragment. onMediatorCreate fetches both controllers. initData stores the
 * data adapter and requests the user's own location, and the outcome is reported to that adapter.
 * The Representer callbacks, representInitData and representInitError, then set the text and a
 * state. changeState stores the state and pushes it to the view only while the view is not
 * stopped, and onMediatorStart replays it. sendLocation checks the location permission and then
 * asks for it, shows the settings dialog or posts the cached location, after which the loaded data
 * is invalidated.
 */
package ru.lorrevio.client.v2.view.geo;

import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.network.api.data.IProfilesLocationResponse;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class GeoLocationFragmentMediator
        extends FragmentMediator<GeoLocationFragment>
        implements ViewMediator.Representer {

    public ProfileController profileController;
    public GeoLocationController geoController;
    public ViewMediator.DataPresentAdapter dataAdapter;
    /**
     * Defaults to 0, which is STATE_PENDING, so the first start shows progress until a result
     * arrives.
     */
    public int state;
    /**
     * Written by locationCallback before it signals completion, and read by representInitData.
     */
    public String locationText;

    @Override
    public void onMediatorCreate() {
        profileController = ControllersProvider.getInstance().getController(ProfileController.class);
        geoController = ControllersProvider.getInstance().getController(GeoLocationController.class);
    }

    @Override
    public void onMediatorStart() {
        // Re-applies the stored state, because changes made while stopped were only saved.
        changeState(this.state);
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
        // The controller fields stay null until onMediatorCreate runs. Unsubscribing this detaches
        // the requests that passed this as subscriber.
        if (null != geoController) {
            geoController.unsubscribe(this);
        }

        if (null != profileController) {
            profileController.unsubscribe(this);
        }
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter adapter) {
        // The adapter is stored before the request starts, because both callbacks dereference
        // dataAdapter.
        this.dataAdapter = adapter;
        requestLocation();
    }

    public final void requestLocation() {
        geoController.getSelfProfilesLocation(
                this,
                locationCallback
        );
    }

    public final void changeState(int state) {
        this.state = state;
        // While the view is stopped, only the value is kept. onMediatorStart shows it later.
        if (mViewStopped) {
            return;
        }
        showResult();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2 is the location permission request
        if (requestCode == 2) {
            // An empty result array counts as refusal and leads to the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendLocation();
            } else {
                mView.showGeoSettingsDialog();
            }
        }
    }

    public void sendLocation() {
        // The branches run in this order. If permission is missing, the system prompt is requested
        // and its answer comes back through onRequestPermissionsResult. If it is granted but
        // neverAskForLocation returns false, the settings dialog is shown. Otherwise the cached
        // location is posted, with settingChangeCallback handling the outcome.
        if (!PermissionsManager.get().isLocationGranted()) {
            PermissionsManager.get().requestLocationPermission(mView);
        } else if (!PermissionsManager.get().neverAskForLocation(mView)) {
            mView.showGeoSettingsDialog();
        } else {
            profileController.postCachedLocation(this, settingChangeCallback);
        }
    }

    public final void showResult() {
        // Nothing is drawn once the view reference is gone.
        if (null == mView) {
            return;
        }

        // A state outside the three constants does nothing.
        switch (state) {
            case GeoLocationFragment.STATE_PENDING:
                onDataLoading();
                break;
            case GeoLocationFragment.STATE_IDLE:
                onIdle();
                break;
            case GeoLocationFragment.STATE_ERROR:
                onError();
                break;
        }
    }

    public final void onDataLoading() {
        mView.setState(GeoLocationFragment.STATE_PENDING);
    }

    public final void onError() {
        mView.setState(GeoLocationFragment.STATE_ERROR);
    }

    public final void onIdle() {
        mView.setState(GeoLocationFragment.STATE_IDLE);
    }

    @Override
    public void representInitError(int errorCode) {
        changeState(GeoLocationFragment.STATE_ERROR);
    }

    @Override
    public void representInitData() {
        mView.setLocation(locationText);
        changeState(GeoLocationFragment.STATE_IDLE);
    }

    public Callbacks.ObjectCallback<IProfilesLocationResponse> locationCallback
            = new Callbacks.ObjectCallback<IProfilesLocationResponse>() {
        @Override
        public void onObjectReceived(IProfilesLocationResponse object) {
            locationText = object.getLocationString();
            dataAdapter.onDataInitComplete();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            // Always reports -1, whatever errorInfo holds. representInitError ignores the code and
            // only switches to the error state.
            dataAdapter.onDataInitError(-1);
        }
    };

    public Callbacks.SettingChangeCallback settingChangeCallback = new Callbacks.SettingChangeCallback() {
        @Override
        public void onSettingsChangeSuccess() {
            // After a successful post, the loaded data is invalidated, just as a retry does, so
            // the shown location can be loaded again.
            dataAdapter.invalidateInitData();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            // A failed post goes straight to the error state without passing through the adapter.
            changeState(GeoLocationFragment.STATE_ERROR);
        }
    };

    public void onRetryRequest() {
        dataAdapter.invalidateInitData();
    }
}
