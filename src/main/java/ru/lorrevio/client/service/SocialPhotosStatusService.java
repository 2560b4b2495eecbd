/*
 * Polls the server for the status of a social-network photo upload and mirrors it in a foreground
 * notification and in local broadcasts. onStartCommand reads the request id and callee, builds the
 * notification and posts the first poll to the handler. Each poll fetches the status and
 * reschedules itself every 15 seconds until the server no longer reports the upload in progress.
 * Progress and completion both update the notification and send a broadcast with the same action,
 * differing only in the is_complete flag.
 */
package ru.lorrevio.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.lorrevio.client.android.notifications.NotificationController;
import ru.lorrevio.client.android.notifications.SocialPhotoUploadNotification;
import ru.lorrevio.client.api.retrofit.ApiFacade;
import ru.lorrevio.client.model.photo.SocialGetUploadStatusResponse;
import ru.lorrevio.client.v2.injection.Injector;

/**
 * Сервис, пулящий сервер с апи проверки статусов загрузки фоток из соцсетей в альбом
 */
public class SocialPhotosStatusService extends Service {

	public static final String ACTION = "ru.lorrevio.client.service.SocialPhotosStatusService";
	public static final String EXTRA_ALBUM_ID = "EXTRA_SOCIAL_PHOTOS_ALBUM_ID";
	public static final String EXTRA_FOR_DEFAULT_ALBUM = "EXTRA_SOCIAL_PHOTOS_FOR_DEFAULT_ALBUM";
    /**
     * Extra read by receivers: false while polling, true once the upload has finished.
     */
    public static final String IS_COMPLETE_KEY = "is_complete";
    @Inject
    public NotificationController notificationController;
	/**
	 * Bound to the looper of the thread that creates the service, so every poll and each
	 * rescheduling run there, one after another.
	 */
	public final Handler handler = new Handler(Looper.myLooper());
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Set only on a start with a request id; the progress and finish methods use it, so they need
     * such a start first.
     */
    public SocialPhotoUploadNotification uploadNotification;

    public enum SocialPhotosStatusNotificationCallee {
		USER_PHOTOS,
		CHAT_ATTACHMENTS
    }

    /**
     * Chosen from the same ordinal as the top-level enum passed to the notification controller.
     */
    public SocialPhotosStatusNotificationCallee callee;

	public SocialPhotosStatusService() {
		super();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

    public final void finishUpload(int countSuccess, int countError) {
        // Passes the error count and the total: with 3 successes and 1 error this is showDone(1,
        // 4).
        uploadNotification.showDone(countError, countSuccess + countError);
        uploadNotification.cancelForeground(this);
        sendStatusBroadcast(true);
    }

    public final void showInitialNotification() {
        uploadNotification.showInit();
        uploadNotification.useAsForeground(this);
    }

    public final void updateProgress(int uploaded, int total) {
        uploadNotification.showProgress(uploaded, total);
        sendStatusBroadcast(false);
    }

    public final void sendStatusBroadcast(boolean isComplete) {
        Intent statusIntent = new Intent(ACTION);
        statusIntent.putExtra("EXTRA_IS_DATA_RESPONSE", true);
        statusIntent.putExtra(IS_COMPLETE_KEY, isComplete);
        statusIntent.putExtra(ACTION, "empty");
        LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent);
    }

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Injection must happen before notificationController is used below; it repeats on every
        // start.
        Injector.getAppComponent().inject(this);
        final int requestId = intent.getIntExtra("EXTRA_SOCIAL_PHOTOS_REQUEST_ID", Integer.MIN_VALUE);
        final int calleeInt = intent.getIntExtra("EXTRA_SOCIAL_PHOTOS_NOTIFICATION_CALLEE", -1);
        final long albumId = intent.getLongExtra(EXTRA_ALBUM_ID, -2L);
        final boolean forDefaultAlbum = intent.getBooleanExtra(EXTRA_FOR_DEFAULT_ALBUM, false);

        // The callee extra is an ordinal: 0 gives USER_PHOTOS, 1 gives CHAT_ATTACHMENTS, and a
        // missing extra (-1) falls back to USER_PHOTOS.
        callee = calleeInt < 0 ? SocialPhotosStatusNotificationCallee.USER_PHOTOS
                : SocialPhotosStatusNotificationCallee.values()[calleeInt];

        // Integer.MIN_VALUE marks a missing request id; then no notification is shown and nothing
        // is polled.
        if (requestId != Integer.MIN_VALUE) {
            ru.lorrevio.client.service.SocialPhotosStatusNotificationCallee callee = calleeInt < 0
                    ? ru.lorrevio.client.service.SocialPhotosStatusNotificationCallee.USER_PHOTOS
                    : ru.lorrevio.client.service.SocialPhotosStatusNotificationCallee.values()[calleeInt];
            uploadNotification = notificationController.createSocialPhotoUploadNotification(callee);
            showInitialNotification();
			// The first poll runs as soon as the looper reaches it; only later polls are delayed.
			handler.post(createPollTask(requestId));
		}

        notificationBuilder = null;
		return START_NOT_STICKY;
	}

	/**
	 * Each run makes one status request and, unless the upload is done, schedules a fresh task for
	 * the same request id 15000 ms later.
	 */
	public final Runnable createPollTask(final int requestId) {
		return new Runnable() {
			@Override
			public void run() {
                ApiFacade.getInstance().getSocialPhotosUploadStatus(requestId, new Callback<SocialGetUploadStatusResponse>() {
                    @Override
                    public void onResponse(Call<SocialGetUploadStatusResponse> call,
                                           Response<SocialGetUploadStatusResponse> response) {
                        SocialGetUploadStatusResponse resp = response.body();
                        // A failed request also arrives here, as a response that carries its
                        // error, and is asked again like a failed call.
                        if (resp.isApiError()) {
                            handler.postDelayed(createPollTask(requestId), 15000L);
                        } else if (resp.isInProgress) {
                            updateProgress(resp.countCompleted, resp.countTotal);
                            handler.postDelayed(createPollTask(requestId), 15000L);
                        } else {
                            // A missing URL list counts as zero entries.
                            int countSuccess = resp.urlsSuccess == null ? 0 : resp.urlsSuccess.size();
                            int countError = resp.urlsFail == null ? 0 : resp.urlsFail.size();
                            finishUpload(countSuccess, countError);
                        }
                    }

                    @Override
                    public void onFailure(Call<SocialGetUploadStatusResponse> call, Throwable t) {
                        // Network failures retry on the same 15-second schedule, with no limit on
                        // the number of attempts.
                        handler.postDelayed(createPollTask(requestId), 15000L);
                    }
                });
			}
		};
	}
}
