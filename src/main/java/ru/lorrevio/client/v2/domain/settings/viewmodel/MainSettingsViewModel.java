/*
 * Connects the two main settings to their controllers. Reading goes through initSetting, which
 * asks the geo or settings controller and reports the result to the callback; mapServerValue then
 * turns that raw response into the value that is shown. Writing goes through changeSettingImpl.
 * For geolocation it ignores the new value and posts the cached location instead, and
 * isNeedToRefreshSettingAfterUpdate asks for a reload after the write.
 */
package ru.lorrevio.client.v2.domain.settings.viewmodel;

import androidx.annotation.NonNull;

import ru.lorrevio.client.model.api.v6.MainPhotoChangingMode;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.controlles.settings.SettingsController;
import ru.lorrevio.client.v2.network.api.data.IMainPhotoChangingMode;
import ru.lorrevio.client.v2.network.api.data.IProfilesLocationResponse;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class MainSettingsViewModel extends SettingsViewModel<MainSettingType> {

    public final SettingsController settingsController;
    public final GeoLocationController geoLocationController;
    public final ProfileController profileController;

    public MainSettingsViewModel(SettingsController settingsController, GeoLocationController geoLocationController, ProfileController profileController) {
        this.settingsController = settingsController;
        this.geoLocationController = geoLocationController;
        this.profileController = profileController;
    }

    @Override
    public MainSettingType[] getSettingTypes() {
        // values() also returns a new array, in the same order as allValues.
        return MainSettingType.values();
    }

    @Override
    public void initSetting(ViewMediator viewMediator, MainSettingType type, @NonNull Callbacks.ObjectCallback callback) {
        switch (type) {
            case GEOLOCATION:
                geoLocationController.getSelfProfilesLocation(viewMediator, callback);
                break;
            case MAIN_PHOTO:
                settingsController.getMainPhotoChangingMode(viewMediator, callback);
                break;
        }

    }

    @Override
    public void changeSettingImpl(ViewMediator viewMediator, MainSettingType type, @NonNull Object newValue, @NonNull Callbacks.SettingChangeCallback settingChangeCallback) {
        switch (type) {
            case GEOLOCATION:
                // newValue is not used for geolocation; the profile controller posts its own
                // cached location.
                profileController.postCachedLocation(viewMediator, settingChangeCallback);
                break;
            case MAIN_PHOTO:
                // The cast expects newValue to be a MainPhotoChangingMode; any other type throws
                // ClassCastException.
                settingsController.setMainPhotoChangingMode(viewMediator, (MainPhotoChangingMode) newValue, settingChangeCallback);
                break;
        }
    }

    @Override
    public Object mapServerValue(MainSettingType type, Object response) {
        switch (type) {
            case GEOLOCATION:
                // The response type depends on the controller call that initSetting made for this
                // type; an object of another type throws ClassCastException.
                return ((IProfilesLocationResponse) response).getLocationString();
            case MAIN_PHOTO:
                return ((IMainPhotoChangingMode) response).getMode();
        }
        // Reached only for a constant that has no case above; the response is then returned
        // unchanged.
        return response;
    }

    @Override
    @NonNull
    public Object getDefaultValue(MainSettingType type) {
        switch (type) {
            case GEOLOCATION:
                return "";
            case MAIN_PHOTO:
                return MainPhotoChangingMode.AUTO;
        }
        // Thrown for any constant without a case, so the method never returns null and keeps its
        // @NonNull contract.
        throw new RuntimeException();
    }

    @Override
    public boolean isNeedToRefreshSettingAfterUpdate(MainSettingType type) {
        switch (type) {
            case GEOLOCATION:
                // Geolocation asks for a reload after an update because the posted value comes
                // from the cached location, not from newValue, so the shown string is fetched
                // again from the server.
                return true;
        }
        // MAIN_PHOTO falls through to the base class decision.
        return super.isNeedToRefreshSettingAfterUpdate(type);
    }
}
