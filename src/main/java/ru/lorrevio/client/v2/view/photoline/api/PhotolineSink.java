/*
 * A per-tag read cursor over participants held by a getter; PhotolineSource passes itself as that
 * getter. nextParticipant reads at the cursor and advances it, getParticipant reads any position
 * without moving it, and refresh rewinds to the start. Several sinks can read the same data, each
 * at its own pace.
 */
package ru.lorrevio.client.v2.view.photoline.api;

import androidx.annotation.Nullable;

import ru.lorrevio.client.model.PhotolineParticipant;
import ru.lorrevio.client.util.LogHelper;

public class PhotolineSink {

    private static final String TAG = PhotolineSink.class.getSimpleName();

    private final String tag;
    private int position;
    private IPhotolineGetter getter;

    public PhotolineSink(String tag, IPhotolineGetter getter) {
        this.tag = tag;
        position = 0;
        this.getter = getter;
    }

    public interface IPhotolineGetter {
        @Nullable
        PhotolineParticipant getParticipant(int position);

        int getPlaceCode();
    }

    @Nullable
    public PhotolineParticipant nextParticipant() {
        if (null != getter) {
            // The post-increment reads at the current position and then advances, even when the
            // result is null. A fresh sink reads 0, then 1, then 2.
            return getter.getParticipant(position++);
        }
        // With no getter, the result is null and the cursor stays where it was.
        return null;
    }

    @Nullable
    public PhotolineParticipant getParticipant(int position) {
        if (null != getter) {
            return getter.getParticipant(position);
        }
        return null;
    }

    public void refresh(){
        LogHelper.v(TAG, "Refreshing sink with tag: " + tag);
        position = 0;
    }

    public int getPlaceCode() {
        return getter.getPlaceCode();
    }
}
