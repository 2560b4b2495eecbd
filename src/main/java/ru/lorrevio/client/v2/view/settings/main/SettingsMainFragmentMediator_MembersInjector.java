/*
 * Dagger members injector for the mediator. It holds a provider for the geolocation controller. On
 * each injectMembers call it asks the provider for a value and assigns it to the mediator's
 * package-visible field, which the mediator's constructor then reads.
 */
package ru.lorrevio.client.v2.view.settings.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;

public final class SettingsMainFragmentMediator_MembersInjector implements MembersInjector<SettingsMainFragmentMediator> {
  private final Provider<GeoLocationController> mGeoLocationControllerProvider;

  public SettingsMainFragmentMediator_MembersInjector(
      Provider<GeoLocationController> mGeoLocationControllerProvider) {
    this.mGeoLocationControllerProvider = mGeoLocationControllerProvider;
  }

  public static MembersInjector<SettingsMainFragmentMediator> create(
      Provider<GeoLocationController> mGeoLocationControllerProvider) {
    return new SettingsMainFragmentMediator_MembersInjector(mGeoLocationControllerProvider);
  }

  @Override
  public void injectMembers(SettingsMainFragmentMediator instance) {
    injectMGeoLocationController(instance, mGeoLocationControllerProvider.get());
  }

  /**
   * Static so the assignment can be done without an injector instance. It writes the field
   * directly, which is why that field is not private.
   */
  public static void injectMGeoLocationController(SettingsMainFragmentMediator instance,
      GeoLocationController mGeoLocationController) {
    instance.geoLocationController = mGeoLocationController;
  }
}
