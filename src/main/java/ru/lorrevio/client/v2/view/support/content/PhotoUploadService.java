/*
 * Runs as a started Android service that takes one photo path per start intent, checks it, and
 * queues it as an UploadItem for a background HandlerThread that calls the network manager to
 * upload it to an album or as the main photo. Each start's extras set the thread's target and
 * delete flag before the item is posted, so they travel with that item's message. A single shared
 * callback counts successes and errors and compares their sum with the queue size to decide when
 * all work is done, then shows the final notification and stops the service. The queue, counters
 * and lock are created in onCreate and shared between enqueueUpload and the callbacks.
 */
package ru.lorrevio.client.v2.view.support.content;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import ru.lorrevio.client.R;
import ru.lorrevio.client.android.MambaActivityManager;
import ru.lorrevio.client.android.notifications.NotificationController;
import ru.lorrevio.client.android.notifications.PhotoUploadNotification;
import ru.lorrevio.client.model.UploadItem;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.PhotoUploadUtils;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.UploadPhotoResponse;

public class PhotoUploadService extends Service {

    public static final String TAG = "PhotoUploadService";

    /**
     * Values of the upload target, passed to the worker as a message's arg1.
     */
    public static final int PHOTO_UPLOAD_TO_ALBUM = 0;
    public static final int PHOTO_UPLOAD_TO_MAIN = 1;

    public static final String ACTION = "ru.lorrevio.client.service.PhotoUploadService";

    public static final String EXTRA_PHOTO_UPLOAD_TO = "extra_photo_upload_to";
    public static final String EXTRA_ALBUM_ID = "extra_album_id";
    public static final String EXTRA_PHOTO_URI = "extra_photo_uri";
    public static final String EXTRA_RECIPIENT_ID = "extra_recipient_id";
    public static final String EXTRA_PHOTO_NEED_TO_DELETE = "extra_photo_need_to_delete";

    /**
     * These fields hold the extras of the latest onStartCommand and are overwritten by each one.
     * The upload target and the delete flag are captured with each item when it is enqueued.
     */
    public long albumId;
    public int recipientId;
    public String photoUri;
    public boolean needToDelete;

    @Inject
    public NotificationController mNotificationController;
    @Inject
    public MambaActivityManager mMambaActivityManager;

    /**
     * startedCount counts items accepted by enqueueUpload and feeds the progress notification;
     * successCount and errorCount are raised by uploadCallback, and their sum against the queue
     * size decides completion.
     */
    public AtomicInteger startedCount = new AtomicInteger(0);
    public AtomicInteger successCount = new AtomicInteger(0);
    public AtomicInteger errorCount = new AtomicInteger(0);

    /**
     * Synchronized list, so single calls on it are synchronized; lock also makes enqueueUpload's
     * free-slot check and its add one step.
     */
    public List<UploadItem> uploadQueue;
    public Object lock;
    public PhotoUploadNotification notification;
    public PhotoUploadThread uploadThread;
    /**
     * Handler on the main looper, used to show error toasts on the main thread whatever thread
     * onError runs on.
     */
    public Handler mainHandler;

    /**
     * Shared by every upload: PhotoUploadThread wraps it per item and forwards each result here.
     */
    public ApiResponseCallback<UploadPhotoResponse> uploadCallback = new ApiResponseCallback<UploadPhotoResponse>() {
        @Override
        public void onApiResponse(final UploadPhotoResponse object) {
            successCount.incrementAndGet();

            // When this result completes the queue, the notification switches to its final state;
            // with exactly one item the server's message is shown, otherwise null lets
            // updateNotification build a count summary.
            if (isFinished()) {
                String lastMessage = null;
                if (uploadQueue.size() == 1) {
                    lastMessage = object.getMessage();
                }
                updateNotification(lastMessage);
            }
            // Every success is broadcast locally, even before the queue is finished.
            sendResponseBroadcast();
            if (isFinished()) {
                stopSelf();
            }
        }

        @Override
        public void onError(final ApiError error) {
            errorCount.incrementAndGet();

            if (isFinished()) {
                String lastMessage = null;
                if (uploadQueue.size() == 1) {
                    lastMessage = error.getMessage();
                }
                updateNotification(lastMessage);
            }
            // The toast shows the error message, falls back to the "internal" extra message, and
            // shows nothing if both are empty.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        Toast.makeText(PhotoUploadService.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        if (!TextUtils.isEmpty(error.getExtraMessage("internal"))) {
                            Toast.makeText(PhotoUploadService.this, error.getExtraMessage("internal"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            if (isFinished()) {
                stopSelf();
            }
        }
    };

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app's process get
     * it; the intent carries a fixed flag and a placeholder extra, not upload data.
     */
    public final void sendResponseBroadcast() {
        Intent intent = new Intent(ACTION);
        intent.putExtra("EXTRA_IS_DATA_RESPONSE", true);
        intent.putExtra(ACTION, "empty");
        LocalBroadcastManager
                .getInstance(PhotoUploadService.this)
                .sendBroadcast(intent);
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Counts queued items still in state NONE and allows a new one while there are fewer than 10;
     * for example 9 such items gives true, while 10 gives false and enqueueUpload shows the limit
     * toast.
     */
    public final boolean hasFreeSlot() {
        int queueSize = 0;

        for (UploadItem item : uploadQueue) {
            if (item.mState == UploadItem.State.NONE) {
                queueSize += 1;
            }
        }

        return queueSize < 10;
    }

    /**
     * Must run before any onStartCommand, since enqueueUpload and the callbacks use the lock,
     * queue, handler and thread created here; the thread starts now, but its handler exists only
     * once its looper is prepared.
     */
    public final void initialize() {
        lock = new Object();
        uploadQueue = Collections.synchronizedList(new LinkedList<UploadItem>());
        mainHandler = new Handler(Looper.getMainLooper());
        uploadThread = new PhotoUploadThread(uploadCallback);
        uploadThread.start();
    }

    public final void updateNotification(String lastMessage) {

        // With nothing queued there is nothing to report, so no notification is shown.
        int numItems = uploadQueue.size();
        if (numItems <= 0) {
            return;
        }

        if (isFinished()) {
            // Without a given message a summary is built from the counts: for 5 items with 2
            // errors the error string receives "3" and "2", and with no errors the plain string
            // receives "5".
            if (TextUtils.isEmpty(lastMessage)) {
                if (errorCount.get() == 0) {
                    lastMessage = getString(R.string.photo_uploaded, String.valueOf(numItems));
                } else {
                    lastMessage = getString(R.string.photo_uploaded_with_error,
                            String.valueOf(numItems - errorCount.get()),
                            String.valueOf(errorCount.get()));
                }
            }

            notification.showDone(lastMessage, errorCount.get(), numItems);
            notification.cancelForeground(PhotoUploadService.this);
        } else {
            // While work remains, progress shows started items against queue size and keeps the
            // service in the foreground.
            notification.showProgress(lastMessage, startedCount.get(), uploadQueue.size());
            notification.useAsForeground(PhotoUploadService.this);
        }
    }

    /**
     * Also true for an empty queue with no results, as 0 equals 0; onStartCommand relies on this
     * to stop when the first intent was rejected.
     */
    public final boolean isFinished() {
        return (errorCount.get() + successCount.get()) == uploadQueue.size();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection comes first so mNotificationController is set before onStartCommand uses it.
        Injector.getAppComponent().inject(this);
        initialize();
    }

    @Override
    public void onDestroy() {
        // Stops the worker's looper; per Looper quit semantics, messages not yet handled are not
        // processed.
        uploadThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Missing extras fall back to -2 for the album, -1 for the recipient, no path, no deletion
        // and the main-photo target; each start overwrites the previous start's values.
        albumId = intent.getLongExtra(EXTRA_ALBUM_ID, -2L);
        photoUri = intent.getStringExtra(EXTRA_PHOTO_URI);
        recipientId = intent.getIntExtra(EXTRA_RECIPIENT_ID, -1);
        needToDelete = intent.getBooleanExtra(EXTRA_PHOTO_NEED_TO_DELETE, false);
        int uploadTo = intent.getIntExtra(EXTRA_PHOTO_UPLOAD_TO, PHOTO_UPLOAD_TO_MAIN);
        // The target and the delete flag are captured with each item when it is enqueued.
        uploadThread.setUploadTarget(uploadTo);
        uploadThread.setNeedToDelete(needToDelete);
        // A new notification object is created for each start, from the recipient id.
        notification = mNotificationController.createPhotoUploadNotification(recipientId);
        enqueueUpload(startId);
        // Stops only when no upload is outstanding, such as when this intent was rejected and the
        // queue is still empty; otherwise the callback for the last result stops the service.
        if (isFinished()) {
            stopSelf();
        }
        // START_NOT_STICKY: the system does not recreate the service for this request after its
        // process is killed.
        return START_NOT_STICKY;
    }

    /**
     * Rejects an empty path and an over-size file with a toast, and a missing file with only a log
     * entry; none of these touch the queue or counters.
     */
    public final void enqueueUpload(int startId) {
        if (TextUtils.isEmpty(photoUri)) {
            Toast
                    .makeText(PhotoUploadService.this, getString(R.string.main_photo_upload_failed), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        final File uploadFile = new File(photoUri);
        if (!uploadFile.exists()) {
            LogHelper.w(TAG, "Uploading file (" + photoUri + ") does not exist! ");
            return;
        }

        if (!PhotoUploadUtils.isCorrectUploadFileSize(photoUri)) {
            Toast.makeText(this, getString(R.string.too_big_file), Toast.LENGTH_SHORT).show();
            return;
        }

        // Holding lock keeps the slot check and the add together, so two calls cannot both take
        // the last slot.
        synchronized (lock) {
            if (hasFreeSlot()) {
                // The album id is stored as a string and parsed back to a long on the worker.
                UploadItem item = new UploadItem(photoUri, String.valueOf(albumId), startId);
                uploadQueue.add(item);

                startedCount.incrementAndGet();
                // The item is already in the queue when it is posted, so the queue size counts it
                // by the time its result arrives.
                uploadThread.enqueueItem(item);

                // The first item shows no progress notification from here; from the second item
                // on, the progress notification is refreshed.
                if (uploadQueue.size() > 1) {
                    updateNotification(null);
                }

                Toast
                        .makeText(PhotoUploadService.this, getString(R.string.start_photo_upload), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(PhotoUploadService.this, getString(R.string.limit_photo_upload), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * HandlerThread that handles one message per upload; its handler is created in
     * onLooperPrepared, and enqueueItem waits for it.
     */
    public static class PhotoUploadThread extends HandlerThread {

        public Handler workerHandler;
        public final ApiResponseCallback<UploadPhotoResponse> callback;
        @UploadTo
        public int uploadTarget = PHOTO_UPLOAD_TO_ALBUM;
        public boolean needToDelete;

        public PhotoUploadThread(ApiResponseCallback<UploadPhotoResponse> callback) {
            super(TAG, Process.THREAD_PRIORITY_BACKGROUND);
            this.callback = callback;
        }

        public Handler.Callback messageCallback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // arg1 carries the target and arg2 the delete flag as 1 or 0, both fixed when
                // enqueueItem built the message.
                final UploadItem item = (UploadItem) msg.obj;
                final boolean deleteFile = msg.arg2 == 1;
                // The id was written with String.valueOf(long), so for example "-2" parses back to
                // -2.
                long albumId = Long.parseLong(item.mAlbumId);
                String url = item.mUrl;
                // Each finished upload deletes its own file, whatever has been started since.
                ApiResponseCallback<UploadPhotoResponse> itemCallback = new ApiResponseCallback<UploadPhotoResponse>() {
                    @Override
                    public void onApiResponse(UploadPhotoResponse data) {
                        if (deleteFile) {
                            PhotoUploadUtils.deleteFile(item.mUrl);
                        }
                        callback.onApiResponse(data);
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onError(error);
                    }
                };
                // A target other than the two constants starts no upload and calls no callback, so
                // that item never counts toward completion.
                switch (msg.arg1) {
                    case PHOTO_UPLOAD_TO_ALBUM:
                        MambaNetworkManager
                                .getInstance()
                                .uploadPhoto(url, albumId, itemCallback);
                        break;
                    case PHOTO_UPLOAD_TO_MAIN:
                        MambaNetworkManager
                                .getInstance()
                                .uploadMainPhoto(url, itemCallback);
                        break;
                }
                // Returning true marks the message as handled by this callback.
                return true;
            }
        };

        public final void enqueueItem(UploadItem item) {
            // A thread not yet started or already finished gets no message and the item is dropped
            // without notice.
            if (!isAlive()) {
                return;
            }

            // Wait until the looper is prepared and the handler exists
            synchronized (this) {
                // isAlive in the condition ends the wait if the thread dies before creating its
                // handler; an interrupt clears the flag and the wait continues.
                while (isAlive() && workerHandler == null) {
                    try {
                        wait();
                    } catch (InterruptedException exc) {
                        Thread.interrupted();
                        LogHelper.e(TAG, "Spurious interruption!");
                    }
                }
            }

            // Still null only when the thread died, in which case nothing is posted.
            if (workerHandler != null) {
                Message message = workerHandler.obtainMessage();
                message.obj = item;
                message.arg1 = uploadTarget;
                message.arg2 = needToDelete ? 1 : 0;
                workerHandler.sendMessage(message);
            }
        }

        public final void setUploadTarget(@UploadTo int uploadTarget) {
            this.uploadTarget = uploadTarget;
        }

        public final void setNeedToDelete(boolean needToDelete) {
            this.needToDelete = needToDelete;
        }

        /**
         * Runs on the worker thread before its loop starts; creating the handler and calling
         * notifyAll under the monitor that enqueueItem waits on wakes any waiting caller.
         */
        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();

            synchronized (this) {
                workerHandler = new Handler(getLooper(), messageCallback);
                notifyAll();
            }
        }
    }

    /**
     * Source-retained, so it only lets lint check int arguments against the two target constants.
     */
    @IntDef({PHOTO_UPLOAD_TO_ALBUM, PHOTO_UPLOAD_TO_MAIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadTo {}

}
