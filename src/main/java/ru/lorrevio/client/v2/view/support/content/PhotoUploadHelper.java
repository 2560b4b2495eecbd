/*
 * Starts a photo pick from the gallery, the camera or a social network and routes the result to an
 * avatar or album upload. A source arrives through onTypeSelected, which starts intents from the
 * activity, or through applySelectedTypeByFragment, which starts them from a fragment; request
 * code 1 is the camera and 2 the gallery. The host must forward results to onActivityResult, which
 * chooses avatar or album by mAlbumId and uses the camera URI saved when the capture intent was
 * built. toBundle and fromBundle carry this state across recreation, and the activity is held
 * weakly and replaced through attachActivity.
 */
package ru.lorrevio.client.v2.view.support.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import ru.lorrevio.client.R;
import ru.lorrevio.client.db.MambaFileProvider;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment.OnUploadTypeSelectedListener;
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment.UploadSourceType;
import ru.lorrevio.client.ui.fragment.dialog.SocialNetworkChooseDialog;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.util.PhotoUploadUtils;
import ru.lorrevio.client.util.SocialPhotoUtils;
import ru.lorrevio.client.v2.view.photoalbum.social.PhotoSocialLoadActivity;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class PhotoUploadHelper extends OnUploadTypeSelectedListener {
    /**
     * Keys inside the nested contents bundle, not in the saved state itself.
     */
    public static final String BUNDLE_KEY_CAPTURED_IMAGE_URI = "bundle_key_captured_image_uri";
    public static final String BUNDLE_KEY_ALBUM_ID = "bundle_key_album_id";
    public static final String BUNDLE_KEY_RECIPIENT_ID = "bundle_key_recipient_id";
    public static final String BUNDLE_KEY_ATTACH_PHOTO_TO_CHAT = "bundle_key_attach_photo_to_chat";
    public static final String BUNDLE_KEY_UPLOAD_SOURCE_TYPE = "bundle_key_upload_source_type";

    protected final static String TAG = PhotoUploadHelper.class.getSimpleName();

    /**
     * Key in the saved state under which toBundle puts the nested contents bundle.
     */
    protected static final String EXTRA_STORED_PHOTO_HELPER_CONTENTS = "extra_stored_photo_helper_contents";

    /**
     * File URI of the temp file the camera writes to; set when the capture intent is built and
     * read on the camera result.
     */
    protected Uri mCapturedImageUri;
    /**
     * -2 means the photo goes to the main avatar; any other value is used as the target album id.
     */
    protected long mAlbumId = -2;
    /**
     * Passed to album uploads as it stands; -1 when never set.
     */
    protected int mRecipientId = -1;
    protected boolean mAttachPhotoToChat = false;

    /**
     * Weak, so the helper does not keep a finished activity alive; each method that reads it
     * returns early or skips its work once it is cleared.
     */
    protected WeakReference<FragmentActivity> mActivityRef;

    public UploadSourceType uploadSourceType = UploadSourceType.NONE;

    public PhotoUploadHelper(FragmentActivity activity) {
        super(activity);
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * Builds a helper for the new activity and copies the saved fields into it; when the saved
     * state has no contents bundle, all fields keep their defaults.
     */
    public static PhotoUploadHelper fromBundle(FragmentActivity activity, @NonNull Bundle savedInstanceState) {
        PhotoUploadHelper instance = new PhotoUploadHelper(activity);

        Bundle contents = savedInstanceState.getParcelable(EXTRA_STORED_PHOTO_HELPER_CONTENTS);
        if (contents != null) {
            Uri capturedImageUri = contents.getParcelable(PhotoUploadHelper.BUNDLE_KEY_CAPTURED_IMAGE_URI);
            // Defaults match the field initializers, so a missing key keeps the avatar target and
            // no recipient.
            long albumId = contents.getLong(PhotoUploadHelper.BUNDLE_KEY_ALBUM_ID, -2);
            int recipientId = contents.getInt(PhotoUploadHelper.BUNDLE_KEY_RECIPIENT_ID, -1);
            boolean attachPhotoToChat = contents.getBoolean(PhotoUploadHelper.BUNDLE_KEY_ATTACH_PHOTO_TO_CHAT);
            instance.uploadSourceType = UploadSourceType.from(
                    contents.getInt(PhotoUploadHelper.BUNDLE_KEY_UPLOAD_SOURCE_TYPE)
            );

            instance.setCapturedImageUri(capturedImageUri);
            instance.setAlbumId(albumId);
            instance.setRecipientId(recipientId);
            instance.setAttachPhotoToChat(attachPhotoToChat);
        }

        LogHelper.v(TAG, "+++ from Bundle: " + instance.toString());

        return instance;
    }

    /**
     * True when at least one activity answers the intent under the default category; the gallery
     * path uses it so it does not start an intent that no app can handle.
     */
    public final boolean isIntentHandled(FragmentActivity activity, Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Same dispatch as onTypeSelected, but the intents are started from the fragment, so their
     * results arrive in that fragment's onActivityResult.
     */
    public void applySelectedTypeByFragment(UploadSourceType type, Fragment fragment) {
        uploadSourceType = type;

        switch (type) {
            case GALLERY:
                openGalleryByFragment(fragment);
                break;
            case CAMERA:
                openCameraByFragment(fragment);
                break;
            case SOCIAL_NETWORKS:
                openSocialAlbumsByFragment(fragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void attachActivity(FragmentActivity activity) {
        super.attachActivity(activity);

        // Keeps this helper's own weak reference in step with the activity passed to the
        // superclass, for example after recreation.
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * Need to be called manually when upload result received
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        {@link android.content.Intent}
     * @return flag showed is request code was handled
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity activity = mActivityRef.get();

        // Checked before the activity, so a cancelled camera or gallery pick returns false just
        // like an unknown request.
        if (Activity.RESULT_CANCELED == resultCode) {
            return false;
        }

        if (activity == null) {
            LogHelper.w(TAG, "Host Activity has already been GC'ed");
            return false;
        }

        // 1 - camera, 2 - gallery
        if (requestCode == 1) {
            // The camera result carries no image; the picture is read from mCapturedImageUri,
            // which is why that URI is saved with the state. The -2 sentinel selects the avatar
            // path, otherwise the album and recipient are passed on.
            if (mAlbumId == -2) {
                LogHelper.v(TAG, "Upload from camera into main avatar");
                // Upload avatar
                PhotoUploadUtils.resultFromCameraIntoAvatar(activity, mCapturedImageUri);
            } else {
                LogHelper.v(TAG, "Upload from camera into album id: " + mAlbumId);
                // Upload photo into an album
                PhotoUploadUtils.resultFromCameraIntoAlbum(activity, mCapturedImageUri, mAlbumId, mRecipientId);
            }
            return true;
        } else if (requestCode == 2) {
            if (mAlbumId != -2) {
                LogHelper.v(TAG, "Upload from gallery into album id: " + mAlbumId);
                // The album path takes the picked content URI from data, while the avatar path
                // receives the whole intent.
                PhotoUploadUtils.resultFromGalleryIntoAlbum(activity, data.getData(), mAlbumId, mRecipientId);
            } else {
                LogHelper.v(TAG, "Upload from gallery into main avatar");
                PhotoUploadUtils.resultFromGalleryIntoAvatar(activity, data);
            }
            return true;
        } else if (requestCode == 3 || requestCode == 4) {
            // Request codes 3 and 4 count as handled without starting any upload here.
            return true;
        }

        // False lets the caller pass the result on to other handlers.
        LogHelper.i(TAG, "Activity result does not refer to Photo Upload Helper, request code: " + requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        FragmentActivity activity = mActivityRef.get();

        if (activity == null) {
            return;
        }
        String openSettingsTitle = null;
        // openSettingsTitle stays null for any request code other than 1 and 4.
        switch (requestCode) {
            case 1: // camera permission
                openSettingsTitle = activity.getString(R.string.open_settings_message_camera);
                // The type is set on grant and reset to NONE otherwise; that value decides the
                // branch below.
                if (PermissionsManager.get().isCameraGranted()) {
                    uploadSourceType = UploadSourceType.CAMERA;
                } else {
                    uploadSourceType = UploadSourceType.NONE;
                }
                break;
            case 4: // storage permission
                openSettingsTitle = activity.getString(R.string.open_settings_message_storage);
                if (PermissionsManager.get().isStorageGranted()) {
                    uploadSourceType = UploadSourceType.GALLERY;
                } else {
                    uploadSourceType = UploadSourceType.NONE;
                }
                break;
        }

        // After a grant the pick is restarted through onTypeSelected; otherwise a snackbar offers
        // a button that calls intentToAppSettings.
        if (uploadSourceType != UploadSourceType.NONE) {
            onTypeSelected(uploadSourceType);
        } else {
            ViewUtility.showSnackbar(activity, openSettingsTitle, R.string.open_settings_ok, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionsManager.get().intentToAppSettings(activity);
                }
            });
        }
    }

    @Override
    public void onTypeSelected(UploadSourceType type) {
        // Records the source, then starts its intent from the activity; NONE and any other value
        // start nothing.
        uploadSourceType = type;

        switch (type) {
            case GALLERY:
                openGallery();
                break;
            case CAMERA:
                openCamera();
                break;
            case SOCIAL_NETWORKS:
                openSocialAlbums();
                break;
            default:
                break;
        }
    }

    public void openCamera() {
        openCameraByFragment(null);
    }

    /**
     * Request code 1 routes the result to the camera branch of onActivityResult; nothing happens
     * when the activity is gone.
     */
    public void openCameraByFragment(Fragment fragment) {
        FragmentActivity activity = mActivityRef.get();
        if (activity != null) {
            LogHelper.i(TAG, "Starting Camera Activity");
            if (null != fragment) {
                fragment.startActivityForResult(openCameraIntent(activity), 1);
            } else {
                activity.startActivityForResult(openCameraIntent(activity), 1);
            }
        }
    }

    /**
     * Each call creates a new temp file and overwrites mCapturedImageUri, so the URI belongs to
     * the most recent capture intent. The camera app gets the provider URI as EXTRA_OUTPUT, while
     * the plain file URI is kept for the upload.
     */
    public Intent openCameraIntent(Context activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = MambaFileProvider.generatePictureTempFile(activity);
        mCapturedImageUri = Uri.fromFile(photo);
        Uri apiUri = MambaFileProvider.getUriForFile(activity, photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, apiUri);
        PermissionsManager.get().grantUriPermissions(activity, intent, apiUri);

        return intent;
    }

    public void openGallery() {
        openGalleryByFragment(null);
    }

    /**
     * Asks for any image type with ACTION_GET_CONTENT under request code 2. Only the activity path
     * checks that some app handles the intent, and it returns with a warning when none does; the
     * fragment path starts it directly.
     */
    public void openGalleryByFragment(Fragment fragment) {
        FragmentActivity activity = mActivityRef.get();
        if (activity == null) {
            LogHelper.writeHostActivityReferenceError(TAG);
            return;
        }

        LogHelper.i(TAG, "Starting Gallery Activity");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (null != fragment) {
            fragment.startActivityForResult(intent, 2);
        } else {
            if (!isIntentHandled(activity, intent)) {
                LogHelper.w(TAG, "Pick Activity doesn't exist");
                return;
            }
            activity.startActivityForResult(intent, 2);
        }
    }

    public void openSocialAlbums() {
        openSocialAlbumsByFragment(null);
    }

    public void openSocialAlbumsByFragment(final Fragment targetFragment) {
        final FragmentActivity activity = mActivityRef.get();
        if (activity == null) {
            LogHelper.writeHostActivityReferenceError(TAG);
            return;
        }

        // mAlbumId and mAttachPhotoToChat are read when a network is chosen, not when the dialog
        // opens, so setters called in between still apply.
        DialogsManager.showChooseSocialNetworkDialog(activity, new SocialNetworkChooseDialog.OnSocialNetworkSelectedListener(activity) {
            @Override
            public void onSocialNetworkSelected(SocialPhotoUtils.SocialNetwork socialNetwork) {
                // The listener's own activity is used and may already be gone, in which case the
                // selection is dropped.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                LogHelper.i(TAG, "Starting PhotoSocialActivity Activity: " + socialNetwork.getVendorType());
                Intent intent = PhotoSocialLoadActivity.getIntent(activity,
                        socialNetwork.getVendorType(), mAlbumId, mAttachPhotoToChat);
                if (targetFragment == null) {
                    // onActivityResult here has no branch for this request code, so that result
                    // returns false.
                    activity.startActivityForResult(intent, PhotoSocialLoadActivity.REQUEST_CODE);
                } else {
                    targetFragment.startActivityForResult(intent, PhotoSocialLoadActivity.REQUEST_CODE);
                }
            }
        });
    }

    public void setCapturedImageUri(Uri capturedImageUri) {
        mCapturedImageUri = capturedImageUri;
    }

    /**
     * Set before opening a picker; -2 keeps the avatar target in onActivityResult.
     */
    public void setAlbumId(long albumId) {
        LogHelper.v(TAG, "Set album id: " + albumId);
        mAlbumId = albumId;
    }

    public void setRecipientId(int recipientId) {
        LogHelper.v(TAG, "Set recipient id: " + recipientId);
        mRecipientId = recipientId;
    }

    public void setAttachPhotoToChat(boolean attachPhotoToChat) {
        mAttachPhotoToChat = attachPhotoToChat;
    }

    /**
     * Nests all fields into one bundle under EXTRA_STORED_PHOTO_HELPER_CONTENTS and returns
     * storeInto for chaining. The source type is stored only when non-null, and fromBundle then
     * reads 0, the Bundle.getInt default.
     */
    public Bundle toBundle(@NonNull Bundle storeInto) {
        LogHelper.v(TAG, "+++ to Bundle: " + toString());

        Bundle contents = new Bundle();

        contents.putParcelable(BUNDLE_KEY_CAPTURED_IMAGE_URI, mCapturedImageUri);
        contents.putLong(BUNDLE_KEY_ALBUM_ID, mAlbumId);
        contents.putInt(BUNDLE_KEY_RECIPIENT_ID, mRecipientId);
        contents.putBoolean(BUNDLE_KEY_ATTACH_PHOTO_TO_CHAT, mAttachPhotoToChat);

        if (uploadSourceType != null) {
            contents.putInt(BUNDLE_KEY_UPLOAD_SOURCE_TYPE, uploadSourceType.getValue());
        }

        storeInto.putParcelable(EXTRA_STORED_PHOTO_HELPER_CONTENTS, contents);

        return storeInto;
    }

    @Override
    public String toString() {
        // Includes the activity's hash code, or -1 once it is gone, so logs show which activity a
        // helper belongs to.
        FragmentActivity activity = mActivityRef.get();
        int ahc = -1;
        if (activity != null) {
            ahc = activity.hashCode();
        }
        return "PhotoUploadHelper{" +
                "[" + hashCode() + "] activity = " + ahc +
                ", mCapturedImageUri=" + mCapturedImageUri +
                ", mAlbumId=" + mAlbumId +
                ", mRecipientId=" + mRecipientId +
                ", mAttachPhotoToChat=" + mAttachPhotoToChat +
                ", mUploadSourceType=" + uploadSourceType +
                '}';
    }
}
