/*
 * Connects the privacy settings fragment to the settings, GDPR and login controllers. Setting
 * values live in a PrivacySettingsViewModel that is subscribed in onMediatorStart and unsubscribed
 * in onMediatorStop; each listener event redraws one setting through updateSetting, which does
 * nothing while the view is stopped. initData also asks for the GDPR status, whose time fills the
 * fragment's GDPR text. Withdrawing consent runs as a loop: the fragment opens password
 * verification, the password returns as a PASSWORD_VERIFICATION event, withdrawConsent sends it,
 * and the callback either asks for the password again, logs out, or shows an error.
 */
package ru.lorrevio.client.v2.view.settings.privacy;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.GenderFilter;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.gdpr.GdprController;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.controlles.settings.SettingsController;
import ru.lorrevio.client.v2.domain.settings.SearchVisibility;
import ru.lorrevio.client.v2.domain.settings.viewmodel.PrivacySettingType;
import ru.lorrevio.client.v2.domain.settings.viewmodel.PrivacySettingsViewModel;
import ru.lorrevio.client.v2.domain.settings.viewmodel.SettingsViewModel;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.verification.VerificationPasswordFragmentMediator;

/**
 * mView is the fragment and mViewStopped its stopped flag; both come from FragmentMediator.
 */
public class SettingsPrivacyFragmentMediator
        extends FragmentMediator<SettingsPrivacyFragment> implements ViewMediator.Representer,
        EventListener {

    public static final String TAG = "SettingsPrivacyFragmentMediator";

    /**
     * Set in initData. The listener's init callbacks call it, so initData must run before the view
     * model reports its first result.
     */
    public ViewMediator.DataPresentAdapter dataAdapter;
    public LoginController loginController;
    public GdprController gdprController;
    /**
     * Built in the constructor, so it exists before onMediatorCreate; the two controllers above
     * are fetched only in onMediatorCreate.
     */
    public final PrivacySettingsViewModel settingsViewModel;

    public SettingsPrivacyFragmentMediator() {
        SettingsController settingsController = ControllersProvider.getInstance().getController(SettingsController.class);
        settingsViewModel = new PrivacySettingsViewModel(settingsController);
    }

    @Override
    public void onMediatorCreate() {
        loginController = ControllersProvider.getInstance().getController(LoginController.class);
        gdprController = ControllersProvider.getInstance().getController(GdprController.class);
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        // The adapter is stored before init and before the status request, so callbacks started by
        // either of them find it set.
        this.dataAdapter = dataAdapter;
        settingsViewModel.init(this);
        requestGdprStatus();
    }

    @Override
    public void representInitError(int code) {
    }

    @Override
    public void representInitData() {
    }

    @Override
    public void onDataUpdate(int code, int state, @Nullable Bundle bundle) {
        // PASSWORD_VERIFICATION delivers the password entered on the verification screen
        if (code == EventConfig.PASSWORD_VERIFICATION) {
            // The bundle is dereferenced without a check for this code; a missing key gives "",
            // which is then ignored rather than sent.
            String password = bundle.getString(VerificationPasswordFragmentMediator.getARG_PASSWORD(), "");
            LogHelper.d(TAG, "Get password from verification");
            if (!TextUtils.isEmpty(password)) withdrawConsent(password);
        }
    }

    @Override
    public void onNavigationUpdate(int code, int state) {
    }

    /**
     * This must list every code that onDataUpdate checks; only PASSWORD_VERIFICATION is delivered
     * here.
     */
    @Override
    public List<Integer> defineSourceCategories() {
        return Arrays.asList(
                EventConfig.PASSWORD_VERIFICATION
        );
    }

    @Override
    public void onMediatorDestroy() {
        // Only the GDPR controller is released here; the view model listener is released in
        // onMediatorStop.
        gdprController.unsubscribe(this);
    }

    @Override
    public void onMediatorStart() {
        // Subscribing first and then redrawing every setting catches up on changes the stopped
        // view skipped, because updateSetting returns early while mViewStopped is set.
        settingsViewModel.subscribe(settingsListener);
        updateAllSettings();
    }

    @Override
    public void onMediatorStop() {
        settingsViewModel.unsubscribe();
    }

    /**
     * Handlers like this one only pass the new value to the view model; the row is redrawn later
     * by the listener's start, success or failure events.
     */
    public void onOnlyVipChange(boolean isChecked) {
        log("onOnlyVipChange");
        settingsViewModel.changeSetting(this, PrivacySettingType.ONLY_VIP, isChecked);
    }

    public void onOnlyLikedChange(boolean isChecked) {
        log("onOnlyLikedChange");
        settingsViewModel.changeSetting(this, PrivacySettingType.ONLY_LIKED, isChecked);
    }

    public void onGenderFilterClick() {
        log("onGenderFilterClick");
        // getSettingValue returns Object, so the stored GENDER_FILTER value has to be a
        // GenderFilter or null for this cast.
        mView.showGenderFilterDialog(
                (GenderFilter) settingsViewModel.getSettingValue(PrivacySettingType.GENDER_FILTER));
    }

    public void onGenderFilterChoose(GenderFilter state) {
        log("onGenderFilterChoose");
        settingsViewModel.changeSetting(this, PrivacySettingType.GENDER_FILTER, state);
    }

    public void onIncognitoChange(boolean isChecked) {
        log("onIncognitoChange");
        settingsViewModel.changeSetting(this, PrivacySettingType.INCOGNITO, isChecked);
    }

    public void onFindMeForInvitationChange(boolean isChecked) {
        log("onFindMeForInvitationChange");
        settingsViewModel.changeSetting(this, PrivacySettingType.FIND_ME_FOR_INVITATION, isChecked);
    }

    public void onWhoCanFindClick() {
        log("onWhoCanFindClick");
        mView.showWhoCanFindDialog((SearchVisibility) settingsViewModel.getSettingValue(PrivacySettingType.SEARCH_VISIBILITY));
    }

    public void onWhoCanFindChoose(SearchVisibility value) {
        log("onWhoCanFindChoose");
        settingsViewModel.changeSetting(this, PrivacySettingType.SEARCH_VISIBILITY, value);
    }

    public final void requestGdprStatus() {
        gdprController.getGdbrStatus(this, gdprStatusCallback);
    }

    public final void withdrawConsent(String password) {
        gdprController.withdrawConsent(this, mView.getGdprLexeme(), password, gdprRejectCallback);
    }

    public final void updateGenderFilter(Object newValue, boolean isValid) {
        mView.setGenderFilterState((GenderFilter) newValue, isValid);
    }

    public final void updateOnlyVip(Object newValue, boolean isValid) {
        mView.setOnlyVipState((Boolean) newValue, isValid);
    }

    public final void updateOnlyLiked(Object newValue, boolean isValid) {
        mView.setOnlyLikedState((Boolean) newValue, isValid);
    }

    /**
     * Reads the value again from the view model instead of taking it as an argument; it must be
     * non-null, because setIncognitoState takes a primitive boolean and unboxing null throws.
     */
    public final void updateIncognito(boolean isValid) {
        Boolean newValue = (Boolean) settingsViewModel.getSettingValue(PrivacySettingType.INCOGNITO);
        mView.setIncognitoState(newValue, isValid);
    }

    public final void updateFindMeForInvitation(boolean isValid) {
        Boolean newValue = (Boolean) settingsViewModel.getSettingValue(PrivacySettingType.FIND_ME_FOR_INVITATION);
        mView.setFindMeForInvitationState(newValue, isValid);
    }

    public final void updateSearchVisibility(boolean isValid) {
        SearchVisibility newValue = (SearchVisibility) settingsViewModel.getSettingValue(PrivacySettingType.SEARCH_VISIBILITY);
        mView.setWhoCanFindState(newValue, isValid);
    }

    public final void updateSetting(PrivacySettingType type) {
        if (mViewStopped) {
            return;
        }

        // The row is enabled only when the setting is both loaded and valid; a loaded but invalid
        // setting still shows its stored value, with the row disabled.
        boolean isSettingValid = settingsViewModel.isLoaded(type) &&
                settingsViewModel.isValid(type);

        Object newValue = settingsViewModel.getSettingValue(type);

        switch (type) {
            case GENDER_FILTER:
                updateGenderFilter(newValue, isSettingValid);
                break;
            case ONLY_VIP:
                updateOnlyVip(newValue, isSettingValid);
                break;
            case ONLY_LIKED:
                updateOnlyLiked(newValue, isSettingValid);
                break;
            case INCOGNITO:
                updateIncognito(isSettingValid);
                break;
            case FIND_ME_FOR_INVITATION:
                updateFindMeForInvitation(isSettingValid);
                break;
            case SEARCH_VISIBILITY:
                updateSearchVisibility(isSettingValid);
                break;
        }
    }

    public final void updateAllSettings() {
        if (mViewStopped) {
            return;
        }
        // Calls updateSetting once for each PrivacySettingType constant; each call checks
        // mViewStopped again.
        for (PrivacySettingType type : PrivacySettingType.values()) {
            updateSetting(type);
        }
    }

    public final SettingsViewModel.SettingsModelListener<PrivacySettingType> settingsListener
            = new SettingsViewModel.SettingsModelListener<PrivacySettingType>() {
        @Override
        public void onInitLoadingStarted() {
        }

        @Override
        public void onInitLoadingFinished() {
        }

        @Override
        public void onSettingSuccessInited(PrivacySettingType type) {
            // Reported for each setting that initialises successfully, so the adapter can hear
            // about completion more than once.
            dataAdapter.onDataInitComplete();
            updateSetting(type);
        }

        @Override
        public void onSettingFailedInited(PrivacySettingType type) {
            // Reports the error with code 0 and still redraws the row, which ends up disabled if
            // the setting is not loaded or not valid.
            dataAdapter.onDataInitError(0);
            updateSetting(type);
        }

        @Override
        public void onSettingStartUpdating(PrivacySettingType type) {
            // The row is redrawn at the start, success and failure of an update alike, so its
            // enabled flag follows the view model through the whole change.
            updateSetting(type);
        }

        @Override
        public void onSettingSuccessUpdated(PrivacySettingType type) {
            updateSetting(type);
        }

        @Override
        public void onSettingFailedUpdated(PrivacySettingType type) {
            updateSetting(type);
        }
    };

    /**
     * onNeedPassword opens verification. Its result comes back as PASSWORD_VERIFICATION and calls
     * withdrawConsent again with the password. Success logs the user out; any other error is shown.
     */
    public Callbacks.GdprRejectCallback gdprRejectCallback = new Callbacks.GdprRejectCallback() {
        // Each outcome of a withdrawal attempt uses mView, so these callbacks assume the fragment
        // is still attached.
        @Override
        public void onNeedPassword() {
            mView.openPasswordVerification();
        }

        @Override
        public void onSuccess() {
            // Logs the user out with a null callback, so no result of the logout comes back here.
            loginController.doLogout(SettingsPrivacyFragmentMediator.this, null);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            // errorInfo is not read; every error shows the same message.
            ViewUtility.showSnackbar(mView.getActivity(), R.string.error_unknown_try_begin);
        }
    };

    public Callbacks.GdprStatusCallback gdprStatusCallback = new Callbacks.GdprStatusCallback() {
        @Override
        public void onGdbrUnavailable() {
            log("Gdbr Unavailable");
        }

        @Override
        public void onGetTimeSuccess(long time) {
            // The controller gives seconds and setGdrpText takes milliseconds, so 60 becomes
            // 60000.
            mView.setGdrpText(time*1000);
        }
    };

    public final void log(String message) {
        LogHelper.d(TAG, message);
    }
}
