/*
 * Mediator for MainActivity that, as a Representer, requests the profile once the view is created
 * and then marks the user as authorized in settings. On every mediator start it checks the
 * activity's intent for a redirect intent. If the redirect is valid, it launches it after removing
 * it from the activity's intent.
 */
package ru.lorrevio.client.v2.view.main;

import android.content.Intent;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class MainActivityMediator extends ActivityMediator<MainActivity> implements ViewMediator.Representer {
    public ProfileController profileController;

    @Override
    public void onMediatorCreate() {
        profileController = ControllersProvider.getInstance().getController(ProfileController.class);

        // Signals a reset of the geo setting each time the mediator is created.
        MambaApplication.getSettings().notifySettingReset(SettingsManager.SETTING_CHANGED_GEO);
    }

    @Override
    public void onMediatorDestroy() {
        if (profileController != null) {
            profileController.unsubscribe(this);
        }
        profileController = null;
    }

    @Override
    public void onMediatorStart() {
        Intent activityIntent = mView.getIntent();
        handleTargetIntent(activityIntent);
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void initData(DataPresentAdapter dataPresentAdapter) {
        // ViewMediator calls onMediatorCreate before requestInitData, so profileController is
        // already set here. The authorization flag is written and committed each time initData
        // runs.
        profileController.getProfileWithoutResolveError(this, null);
        // выставялем флаг авторизации в MambaSettings.
        MambaApplication.getSettings().setAlreadyAuthorize();
        MambaApplication.getSettings().commitUpdates();
    }

    @Override
    public void representInitData() {

    }

    @Override
    public void representInitError(int errorCase) {

    }

    /**
     * Extract target intent, check if exists and start it
     *
     * @param intentSource from where need to extract target intent
     */
    public final void handleTargetIntent(Intent intentSource) {
        Intent targetIntent = mView.getTargetIntent(intentSource);

        if (targetIntent != null) {
            // Removing the extra and storing the trimmed intent back on the activity keeps later
            // starts from launching the same target again.
            mView.removeTargetFromIntent(intentSource);
            mView.setIntent(intentSource);

            MambaNavigationUtils.startActivityFromMenu(targetIntent, mView);
        }
    }
}
