/*
 * Sets the mediator's geoLocationController field from a Provider. create wraps the provider;
 * injectMembers asks it for one controller per call and hands that to the static
 * injectMGeoLocationController, which assigns the field directly, so that field cannot be private
 * and the class has to share the mediator's package.
 */
package ru.lorrevio.client.v2.view.rating;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;

public final class RatingFragmentMediator_MembersInjector implements MembersInjector<RatingFragmentMediator> {
  private final Provider<GeoLocationController> geoLocationControllerProvider;

  public RatingFragmentMediator_MembersInjector(
      Provider<GeoLocationController> geoLocationControllerProvider) {
    this.geoLocationControllerProvider = geoLocationControllerProvider;
  }

  public static MembersInjector<RatingFragmentMediator> create(
      Provider<GeoLocationController> geoLocationControllerProvider) {
    return new RatingFragmentMediator_MembersInjector(geoLocationControllerProvider);
  }

  @Override
  public void injectMembers(RatingFragmentMediator instance) {
    // Each injection calls get() again, so whether instances are shared depends on the provider's
    // scope.
    injectMGeoLocationController(instance, geoLocationControllerProvider.get());
  }

  public static void injectMGeoLocationController(RatingFragmentMediator instance,
      GeoLocationController mGeoLocationController) {
    instance.geoLocationController = mGeoLocationController;
  }
}
