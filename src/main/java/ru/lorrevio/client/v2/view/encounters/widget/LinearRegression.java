/*
 * Fits y = slope * x + intercept to paired points by least squares, computed once in the
 * constructor from the means and the centred sums.
 */
package ru.lorrevio.client.v2.view.encounters.widget;

/**
 * Simple linear regression (least squares) y = slope * x + intercept over the given points.
 */
public class LinearRegression {

    private final double intercept;
    private final double slope;

    public LinearRegression(float[] x, float[] y) {
        if (x.length != y.length) {
            throw new IllegalArgumentException("array lengths are not equal");
        }
        int n = x.length;

        double sumX = 0.0;
        double sumY = 0.0;
        for (int i = 0; i < n; i++) {
            sumX += x[i];
            sumY += y[i];
        }
        double xBar = sumX / n;
        double yBar = sumY / n;

        double xxBar = 0.0;
        double xyBar = 0.0;
        for (int i = 0; i < n; i++) {
            xxBar += (x[i] - xBar) * (x[i] - xBar);
            xyBar += (x[i] - xBar) * (y[i] - yBar);
        }
        // For (0,1), (1,3), (2,5) the means are 1 and 3 and the sums 2 and 4, so slope is 2 and
        // intercept 1; when all x are equal, xxBar is 0 and the slope is not finite.
        slope = xyBar / xxBar;
        intercept = yBar - slope * xBar;
    }

    public double intercept() {
        return intercept;
    }

    public double slope() {
        return slope;
    }
}
