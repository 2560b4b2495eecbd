/*
 * Stand-in for android.support.v4.app.FragmentManager of the old Android support library, which Glide 3.7.0
 * (built against it) names in its class files; the app uses AndroidX, so the support library is
 * left out of the build. Only the type, so that Glide's classes load and calls on Glide compile:
 * the app never hands Glide a support-library object, so Glide never calls its members.
 */
package android.support.v4.app;

public class FragmentManager {
}
