/*
 * Holds one double-precision ratio value for a rating feature.
 */
package ru.lorrevio.client.v2.network.api.data;

public interface IRatingFeatureRatio {
    double getRatio();
}
