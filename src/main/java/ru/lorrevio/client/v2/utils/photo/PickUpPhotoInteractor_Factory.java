/*
 * A Dagger factory that makes a new PickUpPhotoInteractor on each get() call; create() hands back
 * the single shared INSTANCE.
 */
package ru.lorrevio.client.v2.utils.photo;

import dagger.internal.Factory;

public final class PickUpPhotoInteractor_Factory implements Factory<PickUpPhotoInteractor> {
  public static final PickUpPhotoInteractor_Factory INSTANCE = new PickUpPhotoInteractor_Factory();

  @Override
  public PickUpPhotoInteractor get() {
    return new PickUpPhotoInteractor();
  }

  public static PickUpPhotoInteractor_Factory create() {
    return INSTANCE;
  }
}
