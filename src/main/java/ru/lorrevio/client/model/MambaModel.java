package ru.lorrevio.client.model;

import android.os.Parcelable;

/**
 * Base of the API models: filled from JSON by extract and passed between screens as a Parcelable.
 */
public interface MambaModel extends Parcelable, JsonExtractable {
}
