package ru.lorrevio.client.v2.view.widget;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

    public final double damping;
    public final double frequency;

    /**
     * Larger damping slows the decay; frequency is in radians per unit of input time, so the last
     * frame need not be exactly 1.
     */
    public BounceInterpolator(double d, double f) {
        damping = d;
        frequency = f;
    }

    @Override
    public float getInterpolation(float t) {

        /*
         * Damped cosine: starts at 0 and oscillates around 1
         * with an amplitude that decays over time.
         * A damping of 0 is replaced by 0.05.
         */

        return (float) (-1 * Math.pow(Math.E, -t / ((damping == 0) ? 0.05 : damping)) *
                Math.cos(frequency * t) + 1);
    }
}
