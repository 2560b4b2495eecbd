/*
 * Fills ChatLocationActivityMediator's locationController field from a Provider. injectMembers
 * fetches one GeoLocationController per call and hands it to the static setter, which assigns the
 * field directly. create builds the injector around a given provider.
 */
package ru.lorrevio.client.v2.view.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;

public final class ChatLocationActivityMediator_MembersInjector implements MembersInjector<ChatLocationActivityMediator> {
  public final Provider<GeoLocationController> geoLocationControllerProvider;

  public ChatLocationActivityMediator_MembersInjector(
      Provider<GeoLocationController> geoLocationControllerProvider) {
    this.geoLocationControllerProvider = geoLocationControllerProvider;
  }

  @Override
  public void injectMembers(ChatLocationActivityMediator instance) {
    // Calls get on each injection, so whether instances are shared depends on the provider's
    // scope.
    injectMGeoLocationController(instance, geoLocationControllerProvider.get());
  }

  public static MembersInjector<ChatLocationActivityMediator> create(
      Provider<GeoLocationController> geoLocationControllerProvider) {
    return new ChatLocationActivityMediator_MembersInjector(geoLocationControllerProvider);
  }

  public static void injectMGeoLocationController(
      ChatLocationActivityMediator instance, GeoLocationController locationController) {
    instance.locationController = locationController;
  }
}
