/*
 * Dagger members injector for StartLocationService. It holds a provider of GeoLocationController,
 * and on each injectMembers call it takes one controller from the provider and assigns it to the
 * public geoLocationController field.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;

public final class StartLocationService_MembersInjector implements MembersInjector<StartLocationService> {
    private final Provider<GeoLocationController> geoLocationProvider;

    public StartLocationService_MembersInjector(Provider<GeoLocationController> geoLocationProvider) {
        this.geoLocationProvider = geoLocationProvider;
    }

    @Override
    public void injectMembers(StartLocationService instance) {
        injectMGeoLocationController(instance, geoLocationProvider.get());
    }

    /**
     * Wraps the given provider in a new injector.
     */
    public static MembersInjector<StartLocationService> create(Provider<GeoLocationController> provider) {
        return new StartLocationService_MembersInjector(provider);
    }

    /**
     * Static, so the field can be assigned from a controller already in hand, without a provider.
     */
    public static void injectMGeoLocationController(StartLocationService instance,
                                                    GeoLocationController geoLocationController) {
        instance.geoLocationController = geoLocationController;
    }
}
