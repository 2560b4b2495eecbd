/*
 * Reads and writes the privacy settings through SettingsController, with one controller call per
 * setting. GENDER_FILTER, ONLY_VIP and ONLY_LIKED share a single server request. Their callbacks
 * are collected in pendingCallbacks, and only the first one starts getMessengerFilterSettings.
 * messengerFilterCallback then passes the single response or error to each waiting callback and
 * clears both the set and the in-progress flag, all while holding the lock on pendingCallbacks.
 * mapServerValue picks each setting's own field out of the shared response, and
 * FIND_ME_FOR_INVITATION is inverted both when it is read and when it is written.
 */
package ru.lorrevio.client.v2.domain.settings.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

import ru.lorrevio.client.model.GenderFilter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.settings.SettingsController;
import ru.lorrevio.client.v2.domain.settings.SearchVisibility;
import ru.lorrevio.client.v2.network.api.data.IFindMeForInvitation;
import ru.lorrevio.client.v2.network.api.data.IMessengerFilterSettings;
import ru.lorrevio.client.v2.network.api.data.IMyIncognito;
import ru.lorrevio.client.v2.network.api.data.ISearchVisibilityStatus;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class PrivacySettingsViewModel extends SettingsViewModel<PrivacySettingType> {

    public final SettingsController settingsController;
    /**
     * LinkedHashSet keeps the callbacks in request order and ignores a callback that is already
     * waiting, so the same object added twice is notified only once.
     */
    public final Set<Callbacks.ObjectCallback> pendingCallbacks = new LinkedHashSet<>();
    /**
     * True from the start of the messenger filter request until its callback fires; it is read and
     * written only inside synchronized (pendingCallbacks).
     */
    public boolean requestInProgress = false;

    public PrivacySettingsViewModel(SettingsController settingsController) {
        this.settingsController = settingsController;
    }

    @Override
    public PrivacySettingType[] getSettingTypes() {
        return PrivacySettingType.values();
    }

    @Override
    public void initSetting(ViewMediator viewMediator, final PrivacySettingType type, @NonNull Callbacks.ObjectCallback callback) {
        switch (type) {
            case INCOGNITO:
                settingsController.getIncognito(viewMediator, callback);
                break;
            case FIND_ME_FOR_INVITATION:
                settingsController.getFindMeForInvitation(viewMediator, callback);
                break;
            case SEARCH_VISIBILITY:
                settingsController.getSearchVisibility(viewMediator, callback);
                break;
            case GENDER_FILTER:
                // We need to use this callbacks to avoid multiply same requests
            case ONLY_VIP:
            // GENDER_FILTER and ONLY_VIP fall through to this case, so all three filter types take
            // the same batched path.
            case ONLY_LIKED: {
                // The callback is added and the flag is checked under one lock, so a caller that
                // arrives during a request waits for that request instead of starting a new one.
                // For example, calls for GENDER_FILTER, ONLY_VIP and ONLY_LIKED in a row make one
                // request and produce three notifications.
                synchronized (pendingCallbacks) {
                    pendingCallbacks.add(callback);
                    if (!requestInProgress) {
                        settingsController.getMessengerFilterSettings(viewMediator, messengerFilterCallback);
                        requestInProgress = true;
                    }
                }
            }
        }
    }

    /**
     * Shared by every batched request, and the only place where requestInProgress is set back to
     * false.
     */
    public final Callbacks.ObjectCallback messengerFilterCallback = new Callbacks.ObjectCallback() {
        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            synchronized (pendingCallbacks) {
                for (Callbacks.ObjectCallback callback : pendingCallbacks) {
                    // Each waiting callback gets the same errorInfo, which may be null.
                    callback.onError(errorInfo);
                }
                pendingCallbacks.clear();
                // The set and the flag are cleared together, so the next initSetting call for a
                // filter type starts a new request.
                requestInProgress = false;
            }
        }

        @Override
        public void onObjectReceived(Object result) {
            synchronized (pendingCallbacks) {
                for (Callbacks.ObjectCallback callback : pendingCallbacks) {
                    // Every waiting callback receives the same response object; mapServerValue
                    // later reads a different field from it for each type.
                    callback.onObjectReceived(result);
                }
                pendingCallbacks.clear();
                requestInProgress = false;
            }
        }
    };


    @Override
    public void changeSettingImpl(ViewMediator viewMediator, PrivacySettingType type, @NonNull Object newValue, @NonNull Callbacks.SettingChangeCallback settingChangeCallback) {
        switch (type) {
            case INCOGNITO:
                // Unboxing expects newValue to be a Boolean; its value chooses between two
                // controller calls instead of being passed on.
                if ((Boolean) newValue) {
                    settingsController.enableIncognito(viewMediator, settingChangeCallback);
                } else {
                    settingsController.disableIncognito(viewMediator, settingChangeCallback);
                }
                break;
            case FIND_ME_FOR_INVITATION:
                // The server value is the inverse of the shown value
                settingsController.setFindMeForInvitation(viewMediator, !(Boolean) newValue, settingChangeCallback);
                break;
            case SEARCH_VISIBILITY:
                // Each cast here must match the value type that mapServerValue produces for the
                // same setting, or a ClassCastException is thrown.
                settingsController.setSearchVisibility(viewMediator, (SearchVisibility) newValue, settingChangeCallback);
                break;
            case GENDER_FILTER:
                settingsController.setGenderFilter(viewMediator, (GenderFilter) newValue, settingChangeCallback);
                break;
            case ONLY_VIP:
                settingsController.setOnlyVip(viewMediator, (Boolean) newValue, settingChangeCallback);
                break;
            case ONLY_LIKED:
                settingsController.setOnlyLiked(viewMediator, (Boolean) newValue, settingChangeCallback);
                break;
        }
    }

    @Override
    public Object mapServerValue(PrivacySettingType type, Object response) {
        switch (type) {
            case INCOGNITO:
                return ((IMyIncognito) response).isOn();
            case FIND_ME_FOR_INVITATION:
                // The server value is the inverse of the shown value
                return !((IFindMeForInvitation) response).isHidden();
            case SEARCH_VISIBILITY:
                return ((ISearchVisibilityStatus) response).getSearchVisibility();
            case GENDER_FILTER:
                // The three filter types read different fields of the one IMessengerFilterSettings
                // object delivered to all of them.
                return ((IMessengerFilterSettings) response).getGenderFilter();
            case ONLY_VIP:
                return ((IMessengerFilterSettings) response).isOnlyVip();
            case ONLY_LIKED:
                return ((IMessengerFilterSettings) response).isOnlyLiked();
        }

        // Reached only for a constant that has no case above; the response is then returned
        // unchanged.
        return response;
    }

    @Override
    @NonNull
    public Object getDefaultValue(PrivacySettingType type) {
        switch (type) {
            case INCOGNITO:
                return false;
            case FIND_ME_FOR_INVITATION:
                // False here is the shown value; through the inversion it stands for a profile
                // that is hidden on the server.
                return false;
            case SEARCH_VISIBILITY:
                return SearchVisibility.ALL;
            case GENDER_FILTER:
                return GenderFilter.ALL;
            case ONLY_VIP:
                return false;
            case ONLY_LIKED:
                return false;
        }
        // Thrown for any constant without a case, so the method never returns null and keeps its
        // @NonNull contract.
        throw new RuntimeException();
    }
}
