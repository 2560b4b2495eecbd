/*
 * Dagger factory for EncryptionUtil. get and newEncryptionUtil each build a new object through the
 * public constructor, while create returns the single shared factory held in INSTANCE.
 */
package ru.lorrevio.client.util;

import dagger.internal.Factory;

public final class EncryptionUtil_Factory implements Factory<EncryptionUtil> {
  public static final EncryptionUtil_Factory INSTANCE = new EncryptionUtil_Factory();

  @Override
  public EncryptionUtil get() {
    return new EncryptionUtil();
  }

  public static EncryptionUtil_Factory create() {
    return INSTANCE;
  }

  public static EncryptionUtil newEncryptionUtil() {
    return new EncryptionUtil();
  }
}
