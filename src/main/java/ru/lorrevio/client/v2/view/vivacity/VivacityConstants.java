/*
 * Shimmer animation duration and alpha, shared as static constants.
 */
package ru.lorrevio.client.v2.view.vivacity;

public class VivacityConstants {

    public static final int SHIMMER_DURATION = 1500;
    public static final float SHIMMER_ALPHA = 0.75f;
}
