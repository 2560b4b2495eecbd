/*
 * Supplies GeoLocationController instances for Dagger through one shared, stateless factory. Both
 * get and the static newGeoLocationController call the no-argument constructor, so each call
 * builds a new controller.
 */
package ru.lorrevio.client.v2.controlles.geo;

import dagger.internal.Factory;

public final class GeoLocationController_Factory implements Factory<GeoLocationController> {
  private static final GeoLocationController_Factory INSTANCE = new GeoLocationController_Factory();

  @Override
  public GeoLocationController get() {
    return new GeoLocationController();
  }

  public static GeoLocationController_Factory create() {
    return INSTANCE;
  }

  public static GeoLocationController newGeoLocationController() {
    return new GeoLocationController();
  }
}
