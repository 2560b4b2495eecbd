/*
 * Detects whether an activity was recreated in a different orientation. resolve compares the
 * current orientation with the one saved in the instance state and calls the callback on a
 * mismatch. It then stores the current value in the memento, which onSaveInstanceState writes
 * back. resolve must run first, because memento stays null until then.
 */
package ru.lorrevio.client.v2.view.support.content;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.lorrevio.client.util.LogHelper;

public class OrientationChangeResolver {
    protected final String TAG = getClass().getSimpleName();

    public static class Memento {
        private static final String BUNDLE_KEY_ORIENTATION = "bundle_key_orientation";

        public int orientation = Configuration.ORIENTATION_UNDEFINED;

        private Memento() {
            // does nothing
        }

        public static Memento fromBundle(@NonNull Bundle bundle) {
            Memento memento = new Memento();
            // A bundle without the key gives ORIENTATION_UNDEFINED, which differs from any defined
            // current orientation and so triggers the callback.
            memento.orientation = bundle.getInt(Memento.BUNDLE_KEY_ORIENTATION, Configuration.ORIENTATION_UNDEFINED);
            return memento;
        }

        public final void toBundle(@NonNull Bundle bundle) {
            bundle.putInt(Memento.BUNDLE_KEY_ORIENTATION, orientation);
        }
    }

    public interface Callback {
        void onOrientationChange(int previousOrientation, int newOrientation);
    }

    public Memento memento;

    public void resolve(@NonNull Activity activity, @Nullable Bundle savedInstanceState, Callback callback) {
        final int currentOrientation = activity.getResources().getConfiguration().orientation;

        if (savedInstanceState != null) {
            memento = Memento.fromBundle(savedInstanceState);

            // For example, a saved ORIENTATION_PORTRAIT and a current ORIENTATION_LANDSCAPE call
            // onOrientationChange(PORTRAIT, LANDSCAPE).
            if (currentOrientation != memento.orientation) {
                LogHelper.i(TAG, "Activity was recreated in another orientation");
                callback.onOrientationChange(memento.orientation, currentOrientation);
            }
            // Updated after the callback so the next save records the orientation now in effect.
            memento.orientation = currentOrientation;
        } else {
            memento = new Memento();
            memento.orientation = currentOrientation;
        }
    }

    public void onSaveInstanceState(@NonNull Bundle bundle) {
        memento.toBundle(bundle);
    }
}
