package ru.lorrevio.client.v2.view.photoline.api;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

import ru.lorrevio.client.model.PhotolineParticipant;
import ru.lorrevio.client.model.PhotolineParticipants;
import ru.lorrevio.client.util.LogHelper;

/**
 * Накопитель данных фотолинии
 */
public abstract class PhotolineCacheHelper {

    /**
     * One key is used for both saving and restoring. Changing it makes previously saved caches
     * unreadable.
     */
    protected static final String BUNDLE_KEY_PHOTOLINE_ITEMS = "bundle_key_photoline_items";

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Сохраняет участников фотолинии в кэш
     *
     * @param photolineContainer
     */
    public abstract void store(PhotolineParticipants photolineContainer);

    public abstract int size();

    /**
     * Возвращает фотоучастника кэша по его позиции
     *
     * @param position
     * @return PhotolineParticipant or null
     */
    @Nullable
    public abstract PhotolineParticipant get(int position);

    /**
     * Возвращает идентификатор последнего элемента в кэше
     *
     * @return int
     */
    public abstract int getLastId();

    /**
     * Возвращает true, если кэш пуст
     *
     * @return
     */
    public abstract boolean isEmpty();

    /**
     * Сохраняет твою кэш в bundle
     *
     * @param bundle
     */
    public abstract void saveInstanceState(@NonNull Bundle bundle);

    /**
     * Сохраняет переданных фотоучастников в bundle
     *
     * @param cache
     * @param bundle
     */
    public final void saveInstanceState(Collection<PhotolineParticipant> cache, @NonNull Bundle bundle) {
        LogHelper.v(TAG, "Photoline Cache: +++ saveInstanceState +++");
        // Copied into an ArrayList, the type putParcelableArrayList accepts.
        ArrayList<PhotolineParticipant> list = new ArrayList<>(cache);
        bundle.putParcelableArrayList(BUNDLE_KEY_PHOTOLINE_ITEMS, list);
    }

    /**
     * Восстанавливает кэш из bundle
     *
     * @param savedState
     */
    public void restoreInstanceState(@NonNull Bundle savedState) {
        LogHelper.v(TAG, "Photoline Cache: +++ restoreInstanceState +++");
        // Assumes the key was written. A bundle without it gives null, and list.size() then throws
        // NullPointerException.
        ArrayList<PhotolineParticipant> list = savedState.getParcelableArrayList(BUNDLE_KEY_PHOTOLINE_ITEMS);
        PhotolineParticipants participants = new PhotolineParticipants();
        // The server total is not saved, so the restored list size stands in as totalCount.
        participants.totalCount = list.size();
        participants.items = list;
        // Restoring goes through store, so subclasses handle restored data the same way as fresh
        // data.
        store(participants);
    }

    /**
     * Очищаем кэш
     */
    public abstract void clear();
}
