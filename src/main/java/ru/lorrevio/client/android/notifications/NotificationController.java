/*
 * Builds and posts the app's notifications: incoming push messages, reminders, the photo-upload
 * start notice and the foreground notice for a startup service. It also reports taps on push
 * notifications to the server. Each method gets a NotificationCompat builder from builderFactory
 * for a channel id chosen by channelsController, fills in text, icon and a PendingIntent, and
 * posts it through a NotificationManagerCompat. Push notifications are throttled through the
 * last-notification time kept in the shared settings, and their avatar is loaded on a separate
 * thread into a NotificationTarget. Objects for photo upload notifications are also created here
 * with the same collaborators.
 */
package ru.lorrevio.client.android.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.android.MambaActivityManager;
import ru.lorrevio.client.gcm.SubscriptionType;
import ru.lorrevio.client.service.SocialPhotosStatusNotificationCallee;
import ru.lorrevio.client.util.ImageUtils;
import ru.lorrevio.client.util.IntentUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6;
import ru.lorrevio.client.v2.utils.ReminderUtils;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Класс обеспечивающий управление нотификациями приложения
 */
@Singleton
public class NotificationController {

    public static final String TAG = NotificationController.class.getSimpleName();

    public final NotificationChannelsController channelsController;
    public final MambaActivityManager activityManager;
    public final NotificationIntentFactory intentFactory;
    public final NotificationBuilderFactory builderFactory;
    public final MambaNetworkManager networkManager;
    public final NotificationManagerCompat notificationManagerCompat;
    public final NotificationResourcesProvider resourcesProvider;
    /**
     * Used as the notification tag for the upload-start notice. Together with id 0, it makes each
     * later post replace the earlier one.
     */
    public final String packageName;

    @Inject
    public NotificationController(NotificationChannelsController channelsController,
                                  MambaActivityManager activityManager,
                                  NotificationIntentFactory intentFactory,
                                  NotificationBuilderFactory builderFactory,
                                  MambaNetworkManager networkManager,
                                  NotificationManagerCompat notificationManagerCompat,
                                  NotificationResourcesProvider resourcesProvider,
                                  @Named("package_name") String packageName) {

        this.channelsController = channelsController;
        this.activityManager = activityManager;
        this.intentFactory = intentFactory;
        this.builderFactory = builderFactory;
        this.networkManager = networkManager;
        this.notificationManagerCompat = notificationManagerCompat;
        this.resourcesProvider = resourcesProvider;
        this.packageName = packageName;
    }

    /**
     * Reads the "type" string extra and maps it through SubscriptionType. extras must not be null,
     * since getString is called on it directly.
     */
    public final SubscriptionType getSubscriptionType(Bundle extras) {
        String subscriptionTypeString = extras.getString("type");
        return SubscriptionType.getSubscriptionTypeByString(subscriptionTypeString);
    }

    /**
     * Показываем ли нотификацию пользовательский режим
     */
    public final boolean shouldShowNotification(Bundle bundle) {
        // A null bundle means the notification is shown. Otherwise it is hidden only when
        // Boolean.parseBoolean reads "silent" as true, in any letter case. A missing key, "false"
        // or "1" all let it show.
        if (bundle == null) {
            return true;
        }

        return !bundle.containsKey("silent") || !Boolean.parseBoolean(bundle.getString("silent"));
    }

    /**
     * Метод вызывается при обработке интента по тапу по нотификации.
     * Если в интенте есть поле с данными трекинга - отсылаем соответствующий запрос
     */
    public void checkNotificationTap(Intent intent) {
        // Taps without an intent or without the pushStatData extra send nothing. The server
        // callbacks only log, so a failed report has no other effect.
        if (intent == null) {
            return;
        }

        String pushStatData = intent.getStringExtra("pushStatData");

        if (pushStatData == null) {
            return;
        }

        networkManager.sendPushOpen(pushStatData, new ApiResponseCallback<RetrofitResponseApi6>() {
            @Override
            public void onApiResponse(RetrofitResponseApi6 data) {
                LogHelper.d(NotificationController.getTag(), "Notification tap action was sent to server. Push stat data = " + pushStatData);
            }

            @Override
            public void onError(ApiError error) {
                LogHelper.e(NotificationController.getTag(), "Error sending notification tap action to server");
            }
        });
    }

    /**
     * Показываем push нотификацию
     */
    public void showPushNotification(Context context, Bundle data, int notificationId) {
        // Guards run in this order: silent flag, missing target intent, empty message. Each
        // returns before any settings are written.
        if (!shouldShowNotification(data)) {
            LogHelper.v(TAG, "Show notification settings are disabled by user");
            return;
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent intent = intentFactory.buildNotificationIntent(context, data);

        if (intent == null) {
            LogHelper.w(TAG, "Notification intent is null");
            return;
        }

        String message = data.getString("message");
        if (TextUtils.isEmpty(message)) {
            LogHelper.w(TAG, "showNotification(). Do not show notification - Message text field is empty");
            return;
        }

        String userPhotoUrl = data.getString("sender_photo");

        long curTime = System.currentTimeMillis();

        // A missing or non-numeric groupId leaves 0, since Long.parseLong throws
        // NumberFormatException for both null and bad text. The value then selects the channel.
        long groupId = 0;
        try {
            groupId = Long.parseLong(data.getString("groupId"));
        } catch (NumberFormatException e) {
            LogHelper.d(TAG, "Cannot parse groupId for push notification.");
        }

        SubscriptionType subscriptionType = getSubscriptionType(data);

        SettingsManager settings = MambaApplication.getSettings();

        // Only main push types are throttled. With the last push shown at 1,000,000 ms, one at
        // 1,008,000 is dropped because 1,010,000 is greater; one at 1,010,000 passes.
        if (SubscriptionType.isInMainPushType(subscriptionType)) {
            long lastNotificationTime = settings.getLastNotificationTime();

            if (lastNotificationTime + 10000L > curTime) {
                LogHelper.w(TAG, "showNotification(). Do not show notification - timeout not yet passed");
                return;
            }
        }

        // The time is stored for every push that reaches this point, including unthrottled types,
        // so any shown push restarts the ten-second window for main types.
        settings.setLastNotificationTime(curTime);
        settings.commitUpdates();

        final String title = context.getString(R.string.app_name);
        final CharSequence tickerText = message;
        final int icon = R.drawable.ic_push;

        // The intent must name an explicit component, because getComponent is dereferenced here.
        // For targets other than MainActivity, the manifest parent chain is pushed first so Back
        // leads up through it; MainActivity is added alone.
        if (!intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
            stackBuilder.addParentStack(intent.getComponent());
        }
        stackBuilder.addNextIntent(intent);

        // Casting the current time to int gives a changing request code. Each push then gets its
        // own PendingIntent instead of updating the extras of an earlier one.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), IntentUtils.getFlagUpdateCurrent());

        RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.remoteview_notification);
        bigContentView.setTextViewText(R.id.content_title, title);
        bigContentView.setTextViewText(R.id.content_text, message);

        // Formats the post time as 24-hour hours and minutes, such as 14:05, in the default time
        // zone.
        SimpleDateFormat dtFormat = new SimpleDateFormat("HH':'mm");
        String timeStr = dtFormat.format(new Date(curTime));
        bigContentView.setTextViewText(R.id.timestamp, timeStr);

//        Show counter if more then 1 message
        String unreadCountStr = data.getString("unreadCount");
        // A non-numeric unreadCount throws NumberFormatException out of this method. The count is
        // written only when it is above 1, so for "1" or "0" the view keeps its layout text.
        if (!TextUtils.isEmpty(unreadCountStr)) {
            int unreadCount = Integer.parseInt(unreadCountStr);
            if (unreadCount > 1) {
                bigContentView.setTextViewText(R.id.count, String.valueOf(unreadCount));
            }
        }

        // The channel comes from groupId (0 when it could not be parsed), and the group key is
        // notificationId as text.
        NotificationCompat.Builder notificationBuilder = builderFactory.createNewBuilder(channelsController.getChannelIdForPushBySubscriptionId(groupId))
                .setSmallIcon(icon)
                .setTicker(tickerText)
                .setWhen(curTime)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(tickerText)
                .setCustomBigContentView(bigContentView)
                .setGroup(String.valueOf(notificationId))
                .setGroupSummary(true)
                .setContentIntent(pendingIntent);

        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
//        Выключить подсветку на светодиоде
        notificationBuilder.setLights(0, 0, 0);

        Notification notification = notificationBuilder.build();
        // Assigned on the built object so the notification holds the same RemoteViews instance
        // that the target below fills with the avatar.
        notification.bigContentView = bigContentView;

        // This method posts nothing itself; NotificationTarget posts the notification under
        // notificationId once an image is delivered to it.
        NotificationTarget target = new NotificationTarget(context, bigContentView, R.id.big_icon,
                notification, notificationId);

        // Runs on its own thread so the caller does not wait for the image. An empty or null
        // sender_photo falls back to the default avatar drawable.
        class LoadNotificationIcon implements Runnable {

            public String photoUrl;
            public Context context;
            public NotificationTarget target;

            public LoadNotificationIcon(Context context, String photoUrl, NotificationTarget target) {
                this.photoUrl = photoUrl;
                this.context = context;
                this.target = target;
            }

            @Override
            public void run() {
                if (!TextUtils.isEmpty(photoUrl)) {
                    ImageUtils.setBitmapUserIconToNotification(context, target, photoUrl, true);
                    return;
                }

                LogHelper.w(NotificationController.getTag(), "showNotification(). Notification is not personalized - User photo field is empty");
                ImageUtils.setBitmapUserIconToNotification(context, target, R.drawable.universal_no_photo_male, true);
            }
        }

        Thread thread = new Thread(new LoadNotificationIcon(context, userPhotoUrl, target));
        thread.start();
    }

    /**
     * Нотификация-напоминание
     */
    public void showReminderNotification(Context context, boolean cancelable) {
        final SettingsManager settings = MambaApplication.getSettings();

        // Every reminder uses request code 0. Cancelable ones get a one-shot intent that works for
        // a single tap; the others update the extras of the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intentFactory.createReminderIntent(context),
                cancelable ? IntentUtils.getFlagOneShot() : IntentUtils.getFlagUpdateCurrent());

        final String title = context.getString(R.string.app_name);
        final CharSequence tickerText = context.getString(ReminderUtils.getInstance().getRemindTextResId(settings));
        final int icon = R.drawable.ic_push;

        NotificationCompat.Builder mBuilder = builderFactory.createNewBuilder(channelsController.getOtherChannelId())
                .setSmallIcon(icon)
                .setTicker(tickerText)
                .setAutoCancel(true)
                .setContentText(tickerText)
                .setGroupSummary(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(tickerText))
                .setContentTitle(title)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Cancelable reminders get a random id, so several can be visible at once. The others use
        // id 0 under the package-name tag, so each replaces the last.
        int id = cancelable ? new Random().nextInt() : 0;
        notificationManager.notify(context.getPackageName(), id, mBuilder.build());
        ReminderUtils.getInstance().handleRemindShown(context, settings);
    }

    public void showStartPhotoUploadNotification(Context context, String label, String tskUrl) {
        NotificationCompat.Builder builder = builderFactory.createNewBuilder(channelsController.getUploadPhotoChannelId());
        final Resources res = context.getResources();
        builder.setSmallIcon(R.drawable.ic_push)
                .setAutoCancel(true)
                .setContentTitle(label)
                .setContentText(label)
                .setStyle(new NotificationCompat.InboxStyle())
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), IntentUtils.getFlagOneShot()));
        // The notice is always posted at once below. When a thumbnail URL is given, it is posted
        // again under the same tag and id when Glide finishes, with the loaded or fallback icon.
        if (!TextUtils.isEmpty(tskUrl)) {
            // The fixed 32 by 32 override lets Glide start the load without asking the target for
            // its size. This matters because getSize below never calls its callback.
            Glide.with(context)
                    .load(tskUrl)
                    .override(32, 32)
                    .into(new Target<GlideDrawable>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On failure the app icon becomes the large icon, and the re-post
                            // replaces the earlier notice.
                            builder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_push));
                            notifyStartPhotoUpload(builder);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            Drawable drawable = resource.getCurrent();
                            if (drawable instanceof BitmapDrawable) {
                                builder.setLargeIcon(((BitmapDrawable) drawable).getBitmap());
                            } else {

                                // Non-bitmap drawables are drawn onto an ARGB_8888 bitmap at their
                                // intrinsic size, which relies on the drawable reporting a
                                // positive width and height.
                                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                drawable.draw(canvas);
                                builder.setLargeIcon(bitmap);
                            }
                            notifyStartPhotoUpload(builder);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void getSize(SizeReadyCallback cb) {

                        }

                        @Override
                        public void setRequest(Request request) {

                        }

                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }
                    });
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_push));
        }
        Notification notification = builder.build();
        // Clearing defaults removes default sound, vibration and lights, so neither this post nor
        // the later re-post alerts the user.
        notification.defaults = 0;
        notificationManagerCompat.notify(packageName, 0, notification);

    }

    /**
     * Shares the tag and id 0 with the first post, so it replaces that notification rather than
     * adding another.
     */
    private void notifyStartPhotoUpload(NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        notification.defaults = 0;
        notificationManagerCompat.notify(packageName, 0, notification);
    }

    /**
     * Нотификация на старте приложения
     */
    public void startNotificationForStartupService(Service service) {
        NotificationCompat.Builder builder = builderFactory.createNewBuilder(channelsController.getOtherChannelId())
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.splash_sign_in))
                .setSmallIcon(R.drawable.ic_push);

        // startForeground needs a non-zero id, and this fixed one keeps repeated calls on the same
        // notification.
        service.startForeground(100555, builder.build());
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Скрыть уведомление о сообщениях
     */
    public void clearMessageNotification() {
        // Cancels by id only, with no tag, so it matches only a notification posted under this id
        // without a tag. Posts made with the package-name tag are not affected.
        notificationManagerCompat.cancel(SubscriptionType.SUBSCRIPTION_MESSAGES.getValue());
    }

    /**
     * Создание нотификации о загрузке фото
     */
    public PhotoUploadNotification createPhotoUploadNotification(int id) {
        // Returns a new object on every call. Only the id varies; the collaborators are this
        // controller's shared ones.
        return new PhotoUploadNotification(intentFactory, builderFactory, channelsController,
                id, notificationManagerCompat, resourcesProvider);
    }

    /**
     * Создание нотификации о загрузке фото из соцсети
     */
    public SocialPhotoUploadNotification createSocialPhotoUploadNotification(SocialPhotosStatusNotificationCallee callback) {
        // Same as above, but the status callback takes the place of the id.
        return new SocialPhotoUploadNotification(intentFactory, builderFactory, channelsController,
                callback, notificationManagerCompat, resourcesProvider);
    }

}
