/*
 * Runs the migration step that matches the current screen through the MigrationController taken
 * from ControllersProvider: the offer screen starts the migration and the welcome screen finishes
 * it. The controller is fetched on every step and unsubscribed when the mediator is destroyed.
 * Success is only logged.
 */
package ru.lorrevio.client.v2.view.migration;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.support.migration.MigrationController;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

class Greetup2WambaActivityMediator extends ActivityMediator<Greetup2WambaActivity> {

    public static final String TAG = Greetup2WambaActivityMediator.class.getSimpleName();

    public int screen;
    public MigrationController migrationController;
    public Callbacks.MigrationCallback migrationCallback = new Callbacks.MigrationCallback() {
        @Override
        public void onMigrationCallSuccess() {
            LogHelper.v(TAG, "Migration step success");
        }
    };

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {
        // The controller is still null if runMigrationStep never ran.
        if (migrationController != null) {
            migrationController.unsubscribe(this);
            migrationController = null;
        }
    }

    /**
     * A screen id other than the two constants fetches the controller but calls neither step.
     */
    public void runMigrationStep(int screenId) {
        this.screen = screenId;

        migrationController = ControllersProvider.getInstance()
                .getController(MigrationController.class);

        if (screen == Greetup2WambaActivity.SCREEN_OFFER) {
            migrationController.startMigration(this, migrationCallback);
        } else if (screen == Greetup2WambaActivity.SCREEN_WELCOME) {
            migrationController.finishMigration(this, migrationCallback);
        }

    }
}
