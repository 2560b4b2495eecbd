/*
 * Asks for location permission only when it is not granted yet and PermissionsManager does not
 * report that the user must never be asked again; in every other case nothing happens.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;

import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;

public class CheckPermissions implements InitializationCommand {

    @Override
    public void execute(Activity activity) {
        if (!PermissionsManager.get().isLocationGranted()) {
            if (!PermissionsManager.get().neverAskForLocation(activity)) {
                PermissionsManager.get().requestLocationPermission(activity);
            }
        }
    }
}
