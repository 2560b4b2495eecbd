/*
 * Loads the account credentials for TrackerBlockActivity and hands them to the view. initData asks
 * ProfileController for them, and the callback stores the result and reports completion to the
 * data-present adapter. representInitData then passes the stored credentials to showCredentials.
 * The support link opens support from the activity.
 */
package ru.lorrevio.client.v2.view.captcha;

import androidx.annotation.Nullable;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.network.api.data.ICredentials;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class TrackerBlockActivityMediator extends ActivityMediator<TrackerBlockActivity> implements ViewMediator.Representer {
    public static final String TAG = TrackerBlockActivityMediator.class.getSimpleName();

    public ProfileController profileController;

    /**
     * Null until onCredentials runs. representInitData dereferences it, so it must not be called
     * before a successful load.
     */
    public ICredentials credentials;
    public ViewMediator.DataPresentAdapter dataPresentAdapter;

    @Override
    public void onMediatorCreate() {
        profileController = ControllersProvider.getInstance().getController(ProfileController.class);
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        this.dataPresentAdapter = dataPresentAdapter;

        LogHelper.i(TAG, "Init data. Load credentials");

        profileController.getCredentials(this, credentialsCallback);
    }

    @Override
    public void representInitData() {
        mView.showCredentials(credentials.getAnketaId(), credentials.getIP(), credentials.getTracker());
    }

    @Override
    public void representInitError(int errorCode) {
    }

    public Callbacks.CredentialsCallback credentialsCallback = new Callbacks.CredentialsCallback() {
        @Override
        public void onCredentials(ICredentials credentials) {
            LogHelper.d(TAG, "On credentials loaded: " + credentials);
            TrackerBlockActivityMediator.this.credentials = credentials;
            dataPresentAdapter.onDataInitComplete();
        }
        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            LogHelper.d(TAG, "On Credential load error: " + errorInfo);
            // Every load failure is reported with the single code -1.
            dataPresentAdapter.onDataInitError(-1);
        }
    };

    /**
     * Left empty, so together with TrackerBlockActivity.onBackPressed the back key has no effect
     * on this screen.
     */
    public void onBackRequest() {

    }

    public void onSupportRequest() {
        LogHelper.i(TAG, "On open support request from view");
        MambaNavigationUtils.openSupport(mView);
    }
}
