/*
 * Starts the location service when LocationUtils decides it is needed, passing it a
 * GeoLocationController from the app component.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;

import javax.inject.Inject;

import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.utils.LocationUtils;

public class StartLocationService implements InitializationCommand {

    @Inject public GeoLocationController geoLocationController;

    public StartLocationService() {
        // Injecting in the constructor sets the controller before execute can run on any instance.
        Injector.getAppComponent().inject(this);
    }

    @Override
    public void execute(Activity activity) {
        LocationUtils.startLocationServiceIfNeed(activity, geoLocationController);
    }

}
