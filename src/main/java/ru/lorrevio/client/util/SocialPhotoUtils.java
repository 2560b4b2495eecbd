/*
 * Links social-network sign-in results to social photo import. uploadPhotos turns a map of photo
 * ids to links into SocialPostPhoto objects and sends them through MambaNetworkManager. On a
 * successful response it starts SocialPhotosStatusService with the returned request id, then
 * reports success to the caller's UploadCallback. A single static VkSignInHandler receives
 * activity results through onActivityResult. The SocialNetwork enum pairs each network with a
 * string-resource key, an icon and a vendor type string.
 */
package ru.lorrevio.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.photo.SocialPostPhoto;
import ru.lorrevio.client.service.SocialPhotosStatusService;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.holder.IIdHolder;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthRequest;
import ru.lorrevio.client.v2.view.authorize.handlers.VkSignInHandler;

public class SocialPhotoUtils {

    /**
     * Built once, when the class is first initialized, with the application context; the two
     * method references are its token and cancel callbacks. Every caller of onActivityResult
     * shares this one handler.
     */
    public static VkSignInHandler vkSignInHandler = new VkSignInHandler(MambaApplication.getContext(),
            SocialPhotoUtils::handleVkSignInToken, SocialPhotoUtils::onVkSignInCancelled);

    public static Unit handleVkSignInToken(LoginOauthRequest.AccessToken token, String accessToken, String provider) {
        return null;
    }

    public static Unit onVkSignInCancelled() {
        return null;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        vkSignInHandler.onResult(requestCode, resultCode, data);
    }

    public static void uploadPhotos(final Context context, long userId, final Map<String, String> photosData,
                                    final UploadCallback callback, final boolean isChat) {
        // Each map entry becomes one photo, with the key as id and the value as link. The list
        // follows the map's own iteration order, and an empty map still sends a request with an
        // empty list.
        List<SocialPostPhoto> photos = new ArrayList<>();
        for (Map.Entry<String, String> entry : photosData.entrySet()) {
            SocialPostPhoto photo = new SocialPostPhoto();
            photo.id = entry.getKey();
            photo.link = entry.getValue();
            photos.add(photo);
        }
        // The user id travels as its decimal string, so 1234 is sent as "1234".
        MambaNetworkManager.getInstance().uploadSocialPhotos(photos, String.valueOf(userId),
                new ApiResponseCallback<IIdHolder>() {

            @Override
            public void onApiResponse(IIdHolder data) {
                // start service to monitor social photos status
                Intent intent = new Intent(context, SocialPhotosStatusService.class);
                // The id from the response names this upload request for the status service.
                intent.putExtra("EXTRA_SOCIAL_PHOTOS_REQUEST_ID", data.getId());
                // The callee is sent as an ordinal, so the int depends on the declaration order of
                // SocialPhotosStatusNotificationCallee; isChat true picks CHAT_ATTACHMENTS and
                // false picks USER_PHOTOS.
                intent.putExtra("EXTRA_SOCIAL_PHOTOS_NOTIFICATION_CALLEE",
                        isChat ? SocialPhotosStatusService.SocialPhotosStatusNotificationCallee.CHAT_ATTACHMENTS
                                .ordinal() : SocialPhotosStatusService.SocialPhotosStatusNotificationCallee.USER_PHOTOS
                                .ordinal());
                context.startService(intent);
                // onSuccess runs only after the monitoring service has been started.
                callback.onSuccess();
            }

            @Override
            public void onError(ApiError error) {
                // On failure no service is started; the API error's code and message go straight
                // to the caller.
                callback.onFailure(error.getErrorCode(), error.getMessage());
            }
        });

    }

    public enum SocialNetwork {
        INSTAGRAM("social_network_name_instagram", R.drawable.ic_social_ing, "instagram"),
        VKONTAKTE("social_network_name_vkontakte", R.drawable.ic_social_vk, "vkontakte");

        public final String mNameKey;
        public final int mIcon;
        public final String mType;

        private SocialNetwork(String nameKey, int icon, String type) {
            mNameKey = nameKey;
            mIcon = icon;
            mType = type;
        }

        public static SocialNetwork[] getAllNetworks() {
            // A new array is built on each call, in declaration order, so changing it does not
            // affect other callers.
            return new SocialNetwork[]{INSTAGRAM, VKONTAKTE};
        }

        public String getName(Context context) {
            if (context != null) {
                String packageName = context.getPackageName();
                // The key is resolved by name at run time; if no string resource has that name,
                // getIdentifier returns 0 and getString then throws Resources.NotFoundException.
                int id = context.getResources().getIdentifier(mNameKey, "string", packageName);
                return context.getString(id);
            }
            // A null context gives a null name rather than an exception.
            return null;
        }

        public int getIcon() {
            return mIcon;
        }

        public String getVendorType() {
            return mType;
        }
    }

    public interface UploadCallback {
        void onSuccess();

        void onFailure(int code, String message);
    }

}
