package ru.lorrevio.client.v2.view.photoalbum;

import android.view.View;

/**
 * Hands out the listener for a tap on the empty-photo stub.
 */
public interface PhotoStubClickListenerHolder {

    View.OnClickListener getPhotoStubClickListener();
}
