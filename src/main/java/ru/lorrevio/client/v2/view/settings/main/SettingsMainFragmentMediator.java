/*
 * Mediator for the main settings screen. It owns a view model for the main setting types and turns
 * the fragment's taps into view-model changes, permission requests or screen launches. The
 * lifecycle order matters: initData stores the data adapter and starts the view model,
 * onMediatorStart subscribes the listener and repaints every setting, and onMediatorStop
 * unsubscribes. Each view-model event for a setting ends in applySettingState, which reads the
 * current value back from the view model and pushes it to the fragment.
 */
package ru.lorrevio.client.v2.view.settings.main;

import android.content.Intent;
import android.content.pm.PackageManager;

import javax.inject.Inject;

import ru.lorrevio.client.model.api.v6.MainPhotoChangingMode;
import ru.lorrevio.client.ui.activity.SettingsFormActivity;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.controlles.settings.SettingsController;
import ru.lorrevio.client.v2.domain.settings.viewmodel.MainSettingType;
import ru.lorrevio.client.v2.domain.settings.viewmodel.MainSettingsViewModel;
import ru.lorrevio.client.v2.domain.settings.viewmodel.SettingsViewModel;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Main settings screen mediator.
 *
 */
public class SettingsMainFragmentMediator extends FragmentMediator<SettingsMainFragment>
        implements ViewMediator.Representer {

    private static final String TAG = SettingsMainFragmentMediator.class.getSimpleName();

    // request code of the location permission request
    private static final int REQUEST_CODE_LOCATION = 2;

    /**
     * Filled by the app component during construction. The view model needs this controller, so
     * injection has to run first.
     */
    @Inject
    GeoLocationController geoLocationController;

    private final MainSettingsViewModel settingsViewModel;
    private DataPresentAdapter dataPresentAdapter;
    /**
     * Every per-setting event repaints only that setting from the view model's current state: the
     * start, success or failure of an update, and the success or failure of an initial load.
     * onInitLoadingFinished needs dataPresentAdapter to have been set by initData beforehand.
     */
    private final SettingsViewModel.SettingsModelListener<MainSettingType> settingsModelListener = new SettingsViewModel.SettingsModelListener<MainSettingType>() {

        @Override
        public void onInitLoadingStarted() {

        }

        @Override
        public void onInitLoadingFinished() {

            dataPresentAdapter.onDataInitComplete();
        }

        @Override
        public void onSettingStartUpdating(MainSettingType settingType) {
            applySettingState(settingType);
        }

        @Override
        public void onSettingSuccessUpdated(MainSettingType settingType) {
            applySettingState(settingType);
        }

        @Override
        public void onSettingFailedUpdated(MainSettingType settingType) {
            applySettingState(settingType);
        }

        @Override
        public void onSettingSuccessInited(MainSettingType settingType) {
            applySettingState(settingType);
        }

        @Override
        public void onSettingFailedInited(MainSettingType settingType) {
            applySettingState(settingType);
        }

    };

    public SettingsMainFragmentMediator() {
        // Injection must come before the view model is built, otherwise geoLocationController
        // would still be null when it is passed in.
        Injector.getAppComponent().inject(this);

        ControllersProvider controllersProvider = ControllersProvider.getInstance();
        settingsViewModel = new MainSettingsViewModel(
                controllersProvider.getController(SettingsController.class),
                geoLocationController, controllersProvider.getController(ProfileController.class));
    }

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStop() {
        settingsViewModel.unsubscribe();
    }

    @Override
    public void onMediatorStart() {
        // Subscribing before the refresh means that updates arriving during or after the repaint
        // still reach the screen. The refresh itself covers anything that changed while the
        // mediator was stopped.
        settingsViewModel.subscribe(settingsModelListener);
        refreshAllSettings();
    }

    @Override
    public void onMediatorDestroy() {

    }

    @Override
    public void initData(DataPresentAdapter dataPresentAdapter) {
        this.dataPresentAdapter = dataPresentAdapter;
        settingsViewModel.init(this);
    }

    @Override
    public void representInitData() {
    }

    @Override
    public void representInitError(int errorCode) {
    }

    public void onDeleteSettingsClick() {
        logDebug("onDeleteSettingsClick");
        mView.openDeleteScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results for other request codes are ignored. An empty grantResults array counts as
        // denied and shows the settings dialog. On a grant, requestGeolocation runs again and now
        // passes the permission check.
        if (requestCode == REQUEST_CODE_LOCATION) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                requestGeolocation();
            } else {
                mView.showGeoSettingsDialog();
            }
        }
    }

    public void openEmailSettings() {
        logDebug("onEmailSettingsClick");
        AnalyticManager.sendOpenScreenEvent("Screen_Settings_Email");
        openSettingsForm("email");
    }

    public void requestGeolocation() {
        logDebug("onGeolocationSettingClick");

        // Without permission this only asks for it, and the location change happens later through
        // onRequestPermissionsResult. With permission it asks the view model to update the
        // geolocation setting, passing null as the value.
        if (!PermissionsManager.get().isLocationGranted()) {
            PermissionsManager.get().requestLocationPermission(mView);
        } else {
            settingsViewModel.changeSetting(this, MainSettingType.GEOLOCATION, null);
        }
    }

    public void changeMainPhotoMode(MainPhotoChangingMode mode) {
        logDebug("onMainPhotoChangingModeChoosen");
        settingsViewModel.changeSetting(this, MainSettingType.MAIN_PHOTO, mode);
    }

    public void openMainPhotoSettings() {
        logDebug("onMainPhotoSettingsClick");
        // The cast assumes the view model holds the main-photo value as a MainPhotoChangingMode.
        mView.showMainPhotoModeDialog((MainPhotoChangingMode) settingsViewModel.getSettingValue(MainSettingType.MAIN_PHOTO));
    }

    public void openPasswordSettings() {
        logDebug("onPasswordSettingsClick");
        AnalyticManager.sendOpenScreenEvent("Screen_Settings_Password");
        openSettingsForm("password");
    }

    /**
     * The intent action tells the form which settings to open; the two callers pass "email" or
     * "password".
     */
    private void openSettingsForm(String action) {
        Intent intent = new Intent(mView.getActivity(), SettingsFormActivity.class);
        intent.setAction(action);
        mView.startActivity(intent);
    }

    private void applyGeolocationValue() {
        String countryAndCity = (String) settingsViewModel.getSettingValue(MainSettingType.GEOLOCATION);
        mView.setGeolocationValue(countryAndCity);
    }

    private void applyMainPhotoState(boolean enable) {
        MainPhotoChangingMode mode = (MainPhotoChangingMode) settingsViewModel.getSettingValue(MainSettingType.MAIN_PHOTO);
        mView.updateMainPhotoState(mode, enable);
    }

    private void applySettingState(MainSettingType settingType) {
        // Only the main-photo row uses this flag, and that row is enabled only when its setting is
        // both loaded and valid. The geolocation text is written whatever the state, and setting
        // types without a case are ignored.
        boolean isStateReady = settingsViewModel.isLoaded(settingType) && settingsViewModel.isValid(settingType);
        switch (settingType) {
            case GEOLOCATION:
                applyGeolocationValue();
                break;
            case MAIN_PHOTO:
                applyMainPhotoState(isStateReady);
                break;
        }
    }

    /**
     * Repaints every setting type from whatever the view model currently holds.
     */
    private void refreshAllSettings() {
        MainSettingType[] allSettings = MainSettingType.values();
        for (MainSettingType setting : allSettings) {
            applySettingState(setting);
        }

    }

    private void logDebug(String msg) {
        LogHelper.d(TAG, msg);
    }


}
