/*
 * Stand-in for com.google.android.cameraview.AspectRatio (Google's "cameraview" sample library,
 * not on Maven Central). Only the members the app calls: an immutable ratio x:y kept in lowest
 * terms.
 */
package com.google.android.cameraview;

public final class AspectRatio implements Comparable<AspectRatio> {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Each call returns a new instance, unlike the library, which caches one per ratio; compare
     * ratios with equals, not ==.
     */
    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        if (gcd != 0) {
            x /= gcd;
            y /= gcd;
        }
        return new AspectRatio(x, y);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        if (equals(another)) {
            return 0;
        }
        return toFloat() - another.toFloat() > 0 ? 1 : -1;
    }
}
