/*
 * Loads a user image, from a URL or a drawable resource, into a NotificationTarget with Glide,
 * optionally through ImageTransform. Both overloads post the load to a Handler on the main looper,
 * so they can be called from any thread, and they return before the image arrives.
 */
package ru.lorrevio.client.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

import ru.lorrevio.client.v2.view.support.utility.ImageTransform;

public class ImageUtils {

    public static void setBitmapUserIconToNotification(final Context context,
                                                       final NotificationTarget target,
                                                       final String imageUrl, final boolean transform) {
        // Glide requests into a target must start on the main thread. Posting runs the load there
        // on a later loop pass, even when the caller is already on that thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When transform is true, ImageTransform.create(context, 1) is applied before the
                // bitmap reaches the target; otherwise the bitmap is used as loaded.
                if (transform) {
                    Glide.with(context)
                            .load(imageUrl)
                            .asBitmap()
                            .transform(ImageTransform.create(context, 1))
                            .into(target);
                } else {
                    Glide.with(context).load(imageUrl).asBitmap().into(target);
                }
            }
        });
    }

    public static void setBitmapUserIconToNotification(final Context context,
                                                       final NotificationTarget target,
                                                       @DrawableRes final int id,
                                                       final boolean transform) {
        // Same main-thread posting as the URL overload; only the image source differs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (transform) {
                    Glide.with(context)
                            .load(id)
                            .asBitmap()
                            .transform(ImageTransform.create(context, 1))
                            .into(target);
                } else {
                    Glide.with(context).load(id).asBitmap().into(target);
                }
            }
        });
    }
}
