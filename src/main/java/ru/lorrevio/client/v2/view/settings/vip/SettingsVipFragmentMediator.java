/*
 * Connects SettingsVipFragment to a VipSettingsViewModel built on the shared SettingsController.
 * initData reads the user's VIP status and starts loading through the view model only for VIP
 * users. Each init or update event then re-renders the matching row, and init results are reported
 * to the data adapter. The listener is subscribed in onMediatorStart and removed in
 * onMediatorStop, so view updates arrive only while started. Fragment actions go to changeSetting.
 * Opening the subscriptions screen sets a flag that triggers a fresh init when the mediator starts
 * again.
 */
package ru.lorrevio.client.v2.view.settings.vip;

import android.content.Intent;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.api.v6.AgeRange;
import ru.lorrevio.client.ui.activity.SettingsFormActivity;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.settings.SettingsController;
import ru.lorrevio.client.v2.domain.settings.viewmodel.SettingsViewModel;
import ru.lorrevio.client.v2.domain.settings.viewmodel.VipSettingsType;
import ru.lorrevio.client.v2.domain.settings.viewmodel.VipSettingsViewModel;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class SettingsVipFragmentMediator extends FragmentMediator<SettingsVipFragment> implements ViewMediator.Representer {
    public static final String TAG = "SettingsVipFragmentMediator";
    /**
     * Assigned in initData; the listener's init callbacks dereference it, so initData must run
     * before the view model reports an init result.
     */
    public ViewMediator.DataPresentAdapter dataAdapter;

    public final SettingsController settingsController = ControllersProvider.getInstance().getController(SettingsController.class);
    public final VipSettingsViewModel viewModel;
    /**
     * Read from application settings on each initData; it decides whether loading happens and
     * whether the need-VIP block shows.
     */
    public boolean isVip = false;
    /**
     * Set when the subscriptions screen is opened and cleared by initData, so at most one reload
     * follows each visit.
     */
    public boolean subscriptionsRequested = false;

    /**
     * Every event re-renders the affected setting; only the two init-result callbacks also notify
     * the adapter, with error code 0 on failure.
     */
    public final SettingsViewModel.SettingsModelListener<VipSettingsType> settingsListener = new SettingsViewModel.SettingsModelListener<VipSettingsType>(){
        @Override
        public void onInitLoadingStarted() {
        }

        @Override
        public void onInitLoadingFinished() {
        }

        @Override
        public void onSettingFailedInited(VipSettingsType type) {
            updateSetting(type);
            dataAdapter.onDataInitError(0);
        }

        @Override
        public void onSettingSuccessInited(VipSettingsType type) {
            updateSetting(type);
            dataAdapter.onDataInitComplete();
        }

        @Override
        public void onSettingFailedUpdated(VipSettingsType type) {
            updateSetting(type);
        }

        @Override
        public void onSettingStartUpdating(VipSettingsType type) {
            updateSetting(type);
        }

        @Override
        public void onSettingSuccessUpdated(VipSettingsType type) {
            updateSetting(type);
        }
    };

    public SettingsVipFragmentMediator() {
        this.viewModel = new VipSettingsViewModel(settingsController);
    }

    public final void updateSetting(VipSettingsType type) {
        // A row is enabled only when its setting is both loaded and valid; while loading or
        // invalid it is disabled but its switch is still set from getSettingValue.
        boolean active = viewModel.isLoaded(type) && viewModel.isValid(type);
        switch (type) {
            case HIDE_ONLINE_TIME:
                updateHideOnlineTimeState(active);
                break;
            case INVISIBLE:
                updateInvisibleState(active);
                break;
            case HIDE_MY_AGE:
                updateHideMyAgeState(active);
                break;
            // MESSAGE_AGE_RANGE has no case, so its events change nothing on screen.
            case HAVE_CANCELLABLE_SUBSCRIPTIONS:
                updateSubscriptionsVisibility();
                break;
        }
    }

    public final void updateAllSettings() {
        // The need-VIP block is shown for non-VIP users, then every VipSettingsType is re-rendered
        // in turn.
        mView.setNeedVipVisible(!isVip);
        for (VipSettingsType type : VipSettingsType.values()) {
            updateSetting(type);
        }
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;

        isVip = MambaApplication.getSettings().isVIPUser();
        subscriptionsRequested = false;

        if (isVip) {
            viewModel.init(this);
        } else {
            // Non-VIP users load nothing; init is reported complete at once.
            dataAdapter.onDataInitComplete();
        }
    }

    @Override
    public void onMediatorCreate() {
    }

    @Override
    public void onMediatorStart() {
        // Subscribing comes before the full refresh, so events raised during or after it are still
        // delivered.
        viewModel.subscribe(settingsListener);

        updateAllSettings();

        // On return from the subscriptions screen, a fresh init is requested, unless the adapter
        // is still waiting for one.
        if (subscriptionsRequested && dataAdapter != null && !dataAdapter.isWaitingForDataInit()) {
            dataAdapter.invalidateInitData();
        }
    }

    @Override
    public void onMediatorStop() {
        viewModel.unsubscribe();
    }

    @Override
    public void onMediatorDestroy() {
    }

    /**
     * Действие на изменение значения настройки "Спрятать свой возраст"
     */
    public void onHideMyAgeChanged(boolean newState) {
        logAction("onHideMyAgeSwitch");
        viewModel.changeSetting(this, VipSettingsType.HIDE_MY_AGE, newState);
    }

    /**
     * Действие на изменение значения настройки "Спрятать свое время посещения"
     */
    public void onHideOnlineTimeChanged(boolean newState) {
        logAction("onHideOnlineTimeSwitch");
        viewModel.changeSetting(this, VipSettingsType.HIDE_ONLINE_TIME, newState);
    }

    /**
     * Действие на изменение значения настройки "Невидимый режим"
     */
    public void onInvisibleChanged(boolean newState) {
        logAction("onInvisibleSwitch");
        viewModel.changeSetting(this, VipSettingsType.INVISIBLE, newState);
    }

    /**
     * Действие при выборе диапазона возраста в фильтре
     */
    public void onAgeRangeSelected(int minAge, int maxAge) {
        logAction("onRangeSelected");
        viewModel.changeSetting(this, VipSettingsType.MESSAGE_AGE_RANGE, new AgeRange(minAge, maxAge));
    }

    /**
     * Действие при клике на кнопку активации VIP аккаунта
     */
    public void onVipButtonClicked() {
        logAction("onVipButtonClick");
        MambaNavigationUtils.openVipShowcase(mView, 6, false);
    }

    public void onVipSubscriptionsClicked() {
        logAction("onVipSubscriptionsClick");
        subscriptionsRequested = true;
        // The flag is set before the activity launches so that onMediatorStart, on return, sees it
        // and reloads.
        Intent intent = new Intent(mView.getActivity(), SettingsFormActivity.class);
        intent.setAction("subscribe");
        mView.startActivity(intent);
    }

    public final void updateHideOnlineTimeState(boolean active) {
        // The cast unboxes getSettingValue's result, so it must be a non-null Boolean for these
        // types or this throws.
        mView.setHideOnlineTimeState((boolean) viewModel.getSettingValue(VipSettingsType.HIDE_ONLINE_TIME), active);
    }

    public final void updateInvisibleState(boolean active) {
        mView.setInvisibleState((boolean) viewModel.getSettingValue(VipSettingsType.INVISIBLE), active);
    }

    public final void updateHideMyAgeState(boolean active) {
        mView.setHideMyAgeState((boolean) viewModel.getSettingValue(VipSettingsType.HIDE_MY_AGE), active);
    }

    public final void updateSubscriptionsVisibility() {
        // Only visibility is updated here; the loaded and valid state computed in updateSetting is
        // not used.
        mView.setVipSubscriptionsVisible((boolean) viewModel.getSettingValue(VipSettingsType.HAVE_CANCELLABLE_SUBSCRIPTIONS));
    }

    public final void logAction(final String action) {
        LogHelper.d(TAG, action);
    }

    @Override
    public void representInitData() {

    }

    @Override
    public void representInitError(int error) {

    }
}
