/*
 * Wraps photos with their list position and editable display data, and reorders, filters, looks up
 * and unwraps photo lists for display. PhotoPayload copies name, comment count and verified flag
 * from an IPhoto once, at construction, so later counter changes live only in the payload.
 * regroupDefaultFirst returns position-tagged pairs that skipPhotoPositions strips back to plain
 * photos. showPhoto either shows a clickable add-photo placeholder when the photo has no large
 * URL, or starts a Glide bitmap load into the ImageView, bracketing it with the optional stub
 * loader's showProgress and showContent calls.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IVerifiedPhoto;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;

public class PhotoUtils {

    public static final String logTag = "PhotoUtils";

    /**
     * Position and photo are fixed; name, comment count and verified flag are public and settable
     * so the UI can update them locally without touching the wrapped IPhoto.
     */
    public static class PhotoPayload {
        public final int position;
        public final IPhoto photo;
        public String name;
        public int commentsCount;
        public boolean verified;

        public PhotoPayload(@NonNull IPhoto photo, int position) {
            this.position = position;
            this.photo = photo;
            setName(photo.getName());
            setCommentsCount(photo.getCommentsCount());
            // verified stays false for any photo that is not an IVerifiedPhoto.
            if (IVerifiedPhoto.class.isInstance(photo)) {
                this.verified = ((IVerifiedPhoto) photo).isVerified();
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public IPhoto getPhoto() {
            return photo;
        }

        public int getPosition() {
            return position;
        }

        public int getCommentsCount() {
            return commentsCount;
        }

        public void setCommentsCount(int commentsCount) {
            this.commentsCount = commentsCount;
        }

        public void incrementCommentsCount() {
            ++commentsCount;
        }

        /**
         * Stops at zero, so an extra decrement cannot take a count of 0 to -1; a count already set
         * below zero through setCommentsCount is still decremented.
         */
        public void decrementCommentsCount() {
            if (0 == commentsCount)
                return;
            --commentsCount;
        }

        public boolean isVerified() {
            return verified;
        }
    }


    /**
     * Linear scan returning the first payload whose photo id matches, so with duplicate ids the
     * earliest entry wins; a null list or no match gives null.
     */
    @Nullable
    public static PhotoPayload findPhotoById(List<PhotoPayload> photos, long photoId) {
        if (null != photos) {
            for (PhotoPayload photoPayload : photos) {
                if (photoPayload.getPhoto().getId() == photoId) {
                    return photoPayload;
                }
            }
        }
        return null;
    }

    /**
     * Never returns null: a null input gives a new empty list, otherwise the photos in payload
     * order.
     */
    @NonNull
    public static List<IPhoto> unwrapPhotos(List<PhotoPayload> values) {
        List<IPhoto> photos = new ArrayList<>();
        if (null != values) {
            for (PhotoPayload photoPayload : values) {
                photos.add(photoPayload.getPhoto());
            }
        }
        return photos;
    }

   /**
    * Drops the position half of each pair, keeping pair order rather than the original positions;
    * a null input gives an empty list.
    */
   @NonNull
    public static List<IPhoto> skipPhotoPositions(List<Pair<Integer, IPhoto>> values) {
        List<IPhoto> photos = new ArrayList<>();
        if (null != values) {
            for (Pair<Integer, IPhoto> pair : values) {
                photos.add(pair.second);
            }
        }
        return photos;
    }

    /**
     * Moves the chosen photos to the front and keeps the rest in their original order, each pair
     * holding its original index. With activePhotoPosition 0 every photo flagged default moves;
     * with a positive value only the photo at that index moves, default flag or not. Example with
     * A, B, C where B is default: position 0 gives (1,B),(0,A),(2,C); position 2 gives
     * (2,C),(0,A),(1,B). A negative position or one past the end moves nothing.
     */
    @NonNull
    public static List<Pair<Integer, IPhoto>> regroupDefaultFirst(List<IPhoto> photos, int activePhotoPosition) {
        List<Pair<Integer, IPhoto>> defaultList = new ArrayList<>();
        List<Pair<Integer, IPhoto>> photoInOrderList = new ArrayList<>();
        if (null != photos) {
            int position = 0;
            for (IPhoto photo : photos) {
                Pair<Integer, IPhoto> pos = Pair.create(position, photo);

                // && binds tighter than ||, so this reads as (position 0 and default) or (positive
                // position equal to this index).
                if ((activePhotoPosition == 0) && photo.isDefault() || (activePhotoPosition > 0) && (activePhotoPosition == position)) {
                    defaultList.add(pos);
                } else {
                    photoInOrderList.add(pos);
                }
                ++position;
            }
        }
        defaultList.addAll(photoInOrderList);
        return defaultList;
    }

    /**
     * Список фото содержит как фото с положительным статусом проверки, так и с НЕуспешным
     * Из всего списка выделяет список с Проверенными (status нет, либо статус "Approved"), игнорируя неуспешные фото невыбранные профиле
     */
    @NonNull
    public static List<IPhoto> retainApprovedPhotos(List<IPhoto> photos) {
        List<IPhoto> approvedPhotos = new ArrayList<>();
        if (null != photos) {
            for (IPhoto photo : photos) {
                String status = photo.getStatus();
                // The comparison ignores case, so "Approved" and "APPROVED" both pass.
                if (TextUtils.isEmpty(status) || status.equalsIgnoreCase("approved")) {
                    approvedPhotos.add(photo);
                }
            }
        }
        return approvedPhotos;
    }

    /**
     * Uses transform 0, which scales with fitCenter.
     */
    public static void showPhoto(@NonNull final FragmentActivity activity,
                                 @NonNull final IPhoto photo,
                                 @NonNull final ImageView imageView,
                                 final PhotoStubLoader stubLoader) {
        showPhoto(activity, photo, imageView, 0, stubLoader);
    }

    /**
     * transform 0 gives fitCenter, 3 gives centerCrop, and any other value goes to
     * ImageTransform.create. With a non-null stubLoader, showProgress runs before the request and
     * showContent once the load succeeds or fails; an empty URL calls neither.
     */
    public static void showPhoto(@NonNull final FragmentActivity activity,
                                 @NonNull final IPhoto photo,
                                 @NonNull final ImageView imageView,
                                 int transform,
                                 final PhotoStubLoader stubLoader) {

        String fullPhotoUrl = photo.getHugePhotoUrl();
        LogHelper.v(logTag, "Photo URL: " + fullPhotoUrl);

        if (TextUtils.isEmpty(fullPhotoUrl)) {
            // Если ссылка на фото пуста, значит фотографий нет и нужно отобразить заглушку для "добавления фото"
            Glide.clear(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ic_profile_add_photo);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticManager.sendPhotoUploadEvent("PhotoUpload_Start", "profile");
                    MambaNavigationUtils.showChoosePhotoUploadMethodDialog(activity);
                }
            });
            return;
        }

        // Both callbacks return false so Glide still does its own handling, setting the bitmap on
        // success or its error drawable on failure, after showContent has run.
        RequestListener glideRequestListener = new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                LogHelper.e(getLogTag(), "Exception during loading photo: " + Log.getStackTraceString(e));
                LogHelper.w(getLogTag(), "Exception message: " + (null != e ? e.getMessage() : ""));
                if (null != stubLoader) {
                    stubLoader.showContent();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                LogHelper.v(getLogTag(), "Photo has been loaded");
                if (null != stubLoader) {
                    stubLoader.showContent();
                }
                return false;
            }
        };
        // Progress is shown before the request starts. showContent is called from
        // onResourceReady and onException.
        if (null != stubLoader) {
            stubLoader.showProgress();
        }

        // Glide.with(activity) ties the request to the activity's lifecycle.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(activity).load(fullPhotoUrl).asBitmap().listener(glideRequestListener);

        switch (transform) {
            case 0:
                request.fitCenter();
                break;

            case 3:
                request.centerCrop();
                break;

            default:
                request.transform(ImageTransform.create(activity, transform));
                break;
        }

        // Clearing the view first cancels an earlier request on the same ImageView, so a previous
        // photo cannot land after this one.
        Glide
                .clear(imageView);

        // SOURCE caches the downloaded original on disk, so different transforms of the same URL
        // share one download.
        request
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Lets a caller show a progress state while a photo loads; showContent is called from either
     * Glide callback.
     */
    public interface PhotoStubLoader {
        void showProgress();
        void showContent();
    }

    public static String getLogTag() {
        return logTag;
    }
}
