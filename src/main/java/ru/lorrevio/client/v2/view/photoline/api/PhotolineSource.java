/*
 * Base for photoline data sources. It keeps participants in a PhotolineCacheHelper and hands out
 * named sinks, each with its own cursor, that read back through getParticipant into that cache.
 * Subclasses supply loadPhotoline and recycle. startUpdater runs a background thread that
 * repeatedly sleeps and then calls loadPhotoline with the given callback; the first sleep uses any
 * value from setInitialDelay, later ones 5000 ms. Saving and restoring instance state go straight
 * to the cache helper.
 */
package ru.lorrevio.client.v2.view.photoline.api;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.model.PhotolineParticipant;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;

public abstract class PhotolineSource<T> implements IPhotolineSource, PhotolineSink.IPhotolineGetter {

    protected final String TAG = this.getClass().getSimpleName();

    protected final PhotolineCacheHelper mPhotolineCacheHelper;

    /**
     * Интервал обновления кэша по таймауту
     */
    protected final int UPDATE_TIMEOUT = 5000;
    /**
     * Starts at 5000 ms. The updater resets it to UPDATE_TIMEOUT after each wake, so
     * setInitialDelay affects a single sleep.
     */
    protected int mUpdateTimeout = UPDATE_TIMEOUT;

    protected UpdaterThread mUpdaterThread;

    protected int mPlaceCode;

    /**
     * Keyed by sink tag. The tag-based methods return null, or do nothing, when the tag has no
     * sink.
     */
    protected final Map<String, PhotolineSink> mSinks;

    public PhotolineSource(PhotolineCacheHelper cachehelper) {
        mPhotolineCacheHelper = cachehelper;
        mSinks = new HashMap<>();
    }

    /**
     * Добавляет сборщик данных
     * @param sinkTag
     * @return
     */
    @NonNull
    public PhotolineSink addSink(String sinkTag){
        // This source is passed as the getter, so sink reads come from the cache. Adding an
        // existing tag replaces the old sink with a fresh one at position 0.
        final PhotolineSink sink = new PhotolineSink(sinkTag, this);
        mSinks.put(sinkTag, sink);
        return sink;
    }

    @Nullable
    @Override
    public PhotolineParticipant get(String sinkTag, int position) {
        if( mSinks.containsKey(sinkTag) ){
            final PhotolineSink sink = mSinks.get(sinkTag);
            return sink.getParticipant(position);
        }
        return null;
    }

    @Nullable
    @Override
    public PhotolineParticipant next(String sinkTag) {
        if( mSinks.containsKey(sinkTag) ){
            final PhotolineSink sink = mSinks.get(sinkTag);
            // Advances only this sink's cursor; other sinks keep their positions.
            return sink.nextParticipant();
        }
        return null;
    }

    public void refreshSink(String sinkTag) {
        if( mSinks.containsKey(sinkTag) ){
            final PhotolineSink sink = mSinks.get(sinkTag);
            sink.refresh();
        }
    }

    @Nullable
    public PhotolineSink getSink(String sinkTag) {
        if( mSinks.containsKey(sinkTag) ){
            final PhotolineSink sink = mSinks.get(sinkTag);
            return sink;
        }
        return null;
    }

    public void removeAllSinks() {
        mSinks.clear();
    }

    public void removeSink(String sinkTag) {
        mSinks.remove(sinkTag);
    }

    /**
     * Старт родительский update-таймер для периодического
     * запроса фотолинии
     */
    public void startUpdater(final Callbacks.ObjectCallback<T> callback) {
        // Keeps at most one live loop: the previous thread is told to stop before the field points
        // at a new one. The old thread wakes from its sleep, sees running false and exits without
        // loading.
        stopUpdater();
        mUpdaterThread = new UpdaterThread();

        // The callback is set before start, so the new thread sees it when run begins.
        mUpdaterThread.setCallback(callback);
        mUpdaterThread.start();
    }
    
    public class UpdaterThread extends Thread {

        private volatile boolean running = false;

        private Callbacks.ObjectCallback<T> callback;

        private final void setCallback(final Callbacks.ObjectCallback<T> cb) {
            callback = cb;
        }

        @Override
        public synchronized void start() {
            // The flag is raised before the thread runs, so the loop's first check sees true.
            running = true;
            super.start();
        }

        public void terminate() {
            // Does not interrupt the thread; it leaves after its current sleep ends, up to
            // mUpdateTimeout ms later.
            running = false;
        }

        @Override
        public void run() {
            LogHelper.v(TAG, "Updater thread started");
            while(running) {
                try {
                    LogHelper.v(TAG, "Updater thread idle...");
                    // Example: setInitialDelay(0) followed by startUpdater gives a first load at
                    // once; every later load comes after a 5000 ms sleep.
                    Thread.sleep(mUpdateTimeout);
                    mUpdateTimeout = UPDATE_TIMEOUT; // сбрасываем таймаут
                    // Checked again after the sleep, so terminate called during the sleep skips
                    // the load.
                    if( !running ){
                        LogHelper.v(TAG, "Updater thread terminating...");
                        break;
                    }
                    LogHelper.v(TAG, "Updater thread processing...");
                    loadPhotoline(callback);
                } catch(InterruptedException interruptedException) {
                    LogHelper.e(TAG, "Spurious interruption");
                    Thread.currentThread().interrupt();
                    Thread.interrupted();
                }
            }
            LogHelper.v(TAG, "Updater thread stopped");
        }
    }

    public void stopUpdater() {
        if( mUpdaterThread != null ) {
            // Only signals the thread; mUpdaterThread still refers to it while it winds down.
            mUpdaterThread.terminate();
        }
    }

    /**
     * Загружает следующую партию фотолинии
     *
     * @param callback
     */
    public abstract void loadPhotoline(Callbacks.ObjectCallback<T> callback);

    /**
     * Переопредели этот метод, чтобы зачистить данные источника
     */
    public abstract void recycle();

    /**
     * Сохраняем экземпляр кэша
     * @param bundle
     */
    public void saveInstanceState(@NonNull Bundle bundle) {
        mPhotolineCacheHelper.saveInstanceState(bundle);
    }

    /**
     * Восстаналиваем экземпляр кэша
     * @param bundle
     */
    public void restoreInstanceState(@NonNull Bundle bundle) {
        mPhotolineCacheHelper.restoreInstanceState(bundle);
    }

    /**
     * Часть общего API получения данных фотолинии
     * @return
     */
    @Nullable
    @Override
    public PhotolineParticipant getParticipant(int position) {
        // Every sink read ends here, with position used as an absolute index into the cache.
        return mPhotolineCacheHelper.get(position);
    }

    @Override
    public int getPlaceCode() {
        return mPlaceCode;
    }

    public void setInitialDelay(int value){
        // Call this before startUpdater. A value set while the thread sleeps is overwritten by the
        // reset when it wakes.
        mUpdateTimeout = value;
    }

    public int size() {
        return mPhotolineCacheHelper.size();
    }
}
