package ru.lorrevio.client.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadService;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;

/**
 * This class contains methods which should be called to upload photo
 */
public class PhotoUploadUtils {

    public static final String TAG = "PhotoUploadUtils";

    /**
     * Bounds for the shorter image side, in pixels. A photo whose shorter side lies strictly
     * between 300 and 600 is scaled up so that side becomes 600; any other size is uploaded
     * unchanged.
     */
    public static final int MIN_DIMEN_RIGHT_VALUE = 600;
    public static final int MIN_DIMEN_LEFT_VALUE  = 300;

    /**
     * Delete file using path
     * @param path - file path
     */
    public static void deleteFile(String path) {
        // A null or empty path is ignored. The result of delete is discarded, so a missing file
        // goes unreported.
        if(!TextUtils.isEmpty(path)) {
            File f = new File(path);
            f.delete();
        }
    }

    /**
     * Перезаписывание переданного исходного изображения в темп файл, и возврат Uri указывающего на темп файл
     * @param original   Исходное изображение
     * @return Uri указывающего на файл
     */
    public static Uri saveBitmapToFile(Bitmap original) {
        Uri fileUri = null;
        // The millisecond timestamp keeps names apart between calls; two calls in the same
        // millisecond write the same file.
        String fileName = "mamba_" + System.currentTimeMillis() + ".jpg";
        File output = new File(Environment.getExternalStorageDirectory(), fileName);

        try {
            output.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality. The whole encoded image is held in memory
            // before it is written.
            original.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapData = bos.toByteArray();

            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(output);
            try {
                fos.write(bitmapData);
                fos.flush();
            } finally {
                fos.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            output.delete();
            return null;
        }

        // The Uri is built only when writing succeeded; after an IOException null is returned.
        fileUri = Uri.fromFile(output);

        return fileUri;
    }

    /**
     * Extracting the name of the file from ContentUri
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // Only the MediaStore DATA column is requested, and the value from the first row is
        // returned as the path.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        String filePath = null;
        int column_index = 0;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0) {
                    filePath = cursor.getString(column_index);
                }
            }
        } finally {
            // The cursor is closed on every path, including when a step above throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * Google photos uri is differ from usual, that's why we should handle this case with different way
     * @param context
     * @param uri   - Uri of image to check
     * @return true if Uri for Google Photos
     */
    public static boolean isGooglePhotosUri(Context context, Uri uri) {
        if(uri == null || TextUtils.isEmpty(uri.getPath())) {
            return false;
        }
        // The Uri is matched by string prefix, so any Uri starting with this text counts. The
        // context is not used.
        if(uri.toString().startsWith("content://com.google.android.apps.photos.content")) {
            return true;
        }
        return false;
    }

    /**
     * Method to get image file and write it to temp directory
     * @param context
     * @param uri - Uri of the image where it is located
     * @return path of the temp file containing image
     */
    @Nullable
    public static String getPhotoUriFilePath(Context context, Uri uri) {
        String path = null;
        if(uri == null || TextUtils.isEmpty(uri.getPath())) {
            LogHelper.d(TAG, "Image Uri unavailable. Abort upload");
            return path;
        }

        ParcelFileDescriptor descriptor = null;
        InputStream in = null;
        OutputStream out = null;
        File tmp = null;
        try {
            // The content is copied into a cache file so that later steps can work with a plain
            // file path whatever the Uri's scheme.
            descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            // A null descriptor is treated like any other failure and yields null.
            if(descriptor == null) {
                return path;
            }
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();

            in = new BufferedInputStream(new FileInputStream(fileDescriptor));

            // The name gets the prefix "mamba", a random part and an empty suffix. The caller owns
            // this file.
            tmp = File.createTempFile("mamba", "", context.getCacheDir());

            out = new BufferedOutputStream(new FileOutputStream(tmp));

            int bufLen = 0;
            byte[] buffer = new byte[1024];
            while ( (bufLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, bufLen);
            }

            in.close();
            out.close();
            descriptor.close();

            path = tmp.getPath();

            return path;
        } catch (IOException ex) {
            // Any IOException, from opening the Uri to copying, yields null, and callers treat
            // null as failure.
            LogHelper.e(TAG, "Choose image from gallery", ex);
            if (tmp != null) {
                tmp.delete();
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            closeQuietly(descriptor);
        }

        return path;
    }

    /**
     * Scales the photo if needed and starts the photo upload service
     * @param context
     * @param albumId   - id of album where photo will be uploaded
     * @param photoUri  - Uri of full size photo
     * @param uploadType    - 0 to upload into album, 1 to upload as avatar
     * @param needToDeleteFile  - delete photoUri file after upload
     */
    public static void scaleAndUploadPhoto(final Context context, final long albumId,
                                            final String photoUri, final int uploadType,
                                            final boolean needToDeleteFile,
                                            final int recipientId) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, not the pixels. If the file cannot be decoded, the sizes
        // are -1 and no branch below scales it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoUri, options);
        int imageHeight = options.outWidth;
        int imageWidth = options.outHeight;

        int dstWidth = 0, dstHeight = 0;
        // Integer arithmetic keeps the aspect ratio with truncation. A 400x800 (width x height)
        // photo becomes 600x1200, and a 450x1000 one becomes 600x1333.
        if( imageHeight < imageWidth && (imageHeight < MIN_DIMEN_RIGHT_VALUE & imageHeight > MIN_DIMEN_LEFT_VALUE)) {
            dstWidth = MIN_DIMEN_RIGHT_VALUE;
            dstHeight = dstWidth * imageWidth / imageHeight;
        } else if(imageWidth < imageHeight && (imageWidth > MIN_DIMEN_LEFT_VALUE  & imageWidth < MIN_DIMEN_RIGHT_VALUE)) {
            dstHeight = MIN_DIMEN_RIGHT_VALUE;
            dstWidth = dstHeight * imageHeight / imageWidth;
        } else {
            // Square photos and photos outside the range go straight to the service with the
            // original file and the caller's delete flag.
            startUploadService(context, albumId, photoUri, uploadType, needToDeleteFile, recipientId);
            return;
        }

        final int finalDstWidth = dstWidth;
        final int finalDstHeight = dstHeight;
        // Glide's get() blocks until the bitmap is ready, so scaling runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap scaled = Glide.with(context)
                            .load(photoUri)
                            .asBitmap()
                            .transform(ImageTransform.createScaleTransformation(context, finalDstWidth, finalDstHeight))
                            .into(finalDstWidth, finalDstHeight)
                            .get();
                    // The scaled copy goes to a new file. The original is deleted only after that,
                    // and the service is always told to delete the copy.
                    Uri uri = saveBitmapToUri(scaled);
                    if(uri == null) {
                        startUploadService(context, albumId, photoUri, uploadType, needToDeleteFile, recipientId);
                        return;
                    }

                    if(needToDeleteFile) {
                        deleteFile(photoUri);
                    }
                    startUploadService(context, albumId, uri.getPath(), uploadType, true, recipientId);
                } catch (InterruptedException e) {
                    // If loading fails, the original file is uploaded unscaled with the caller's delete flag.
                    e.printStackTrace();
                    startUploadService(context, albumId, photoUri, uploadType, needToDeleteFile, recipientId);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    startUploadService(context, albumId, photoUri, uploadType, needToDeleteFile, recipientId);
                }
            }

        }).start();

    }

    /**
     * Check if there is a system camera feature on device
     * @param context
     * @return true - if there is a camera on device
     */
    public static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        // A null PackageManager counts as no camera.
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Check if file with filepath path
     * @param path
     * @return true if uploadable file is not too big
     */
    public static boolean isCorrectUploadFileSize(String path) {
        File file = new File(path);
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A missing path or a directory also
        // fails.
        if(file.exists() && file.isFile() && file.length() <= 10 * 1024 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * Method checks if the storage is available
     * @return Be able to writing and reading is allowed
     */
    public static boolean isExternalStorageAvailable() {
        boolean isAvailable = false;
        boolean mExternalStorageWriteable;
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        // This is true only for MEDIA_MOUNTED. A read-only mount counts as unavailable because
        // both flags must hold.
        return mExternalStorageAvailable && mExternalStorageWriteable ? true : isAvailable;
    }

    /**
     * Simply call service to run upload to server task
     * @param applicationContext
     * @param albumId   - album id to upload photo to
     * @param photoUri  - Uri to photo full size
     * @param needToDeleteFile  - true if you want to delete photoUri file after upload
     * @param recipientId   - user id to receive new photo after upload
     */
    public static void startPhotoUploadService(Context applicationContext, long albumId, String photoUri,
                                               int uploadType, boolean needToDeleteFile, int recipientId) {
        // An empty path starts no service.
        if(TextUtils.isEmpty(photoUri)) {
            return;
        }

        Intent intent = new Intent(applicationContext, PhotoUploadService.class);
        // Each value travels under a fixed extra name, and a receiver looks it up by these exact
        // strings.
        intent.putExtra("extra_photo_upload_to", uploadType);
        intent.putExtra("extra_album_id", albumId);
        intent.putExtra("extra_photo_uri", photoUri);
        intent.putExtra("extra_photo_need_to_delete",  needToDeleteFile);
        intent.putExtra("extra_recipient_id", recipientId);

        applicationContext.startService(intent);
    }

    /**
     * Show toast and system notification about start of the upload
     * @param context
     * @param thumbnailUrl - text to show, a default failure text is used if empty
     */
    public static void showUploadStartedNotification(Context context, String thumbnailUrl) {
        // thumbnailUrl is shown as the notification and toast text. An empty value is replaced by
        // the failure string.
        if(TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = context.getResources().getString(R.string.processed_photo_failed);
        }
        Injector.getAppComponent().getNotificationController().showStartPhotoUploadNotification(
                context,
                thumbnailUrl,
                null
        );
        Toast.makeText(context, thumbnailUrl, Toast.LENGTH_SHORT).show();
    }

    /**
     * This method starts main photo (avatar) upload, it is not intended to run in the UI Thread
     * @param context
     * @param photoUri  -   photo uri to upload
     */
    public static void uploadMainPhoto(Context context, String photoUri) {
        if(TextUtils.isEmpty(photoUri)) {
            Toast.makeText(context, context.getString(R.string.main_photo_upload_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing file fails the size check silently; the too-big toast appears only for a path
        // that exists.
        if(!isCorrectUploadFileSize(photoUri)) {
            if(new File(photoUri).exists()) {
                Toast.makeText(context, context.getString(R.string.too_big_file), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Injector.getAppComponent().getNotificationController().showStartPhotoUploadNotification(
                context,
                context.getString(R.string.start_photo_upload),
                photoUri);
        Toast.makeText(context, context.getString(R.string.start_photo_upload), Toast.LENGTH_SHORT).show();
        // The source file is kept, because needToDeleteFile is false here.
        PhotoUploadUtils.startMainPhotoUpload(context.getApplicationContext(), photoUri, false);
    }

    /**
     * Only the Uri's path is used, so it must be a file Uri. A null Uri does nothing, and the
     * captured file is uploaded with needToDeleteFile set.
     */
    public static void resultFromCameraIntoAlbum(Context context, Uri photoUri, long albumId, int recipientId) {
        if(photoUri != null) {
            PhotoUploadUtils.startAlbumPhotoUploadAndDelete(context, photoUri.getPath(), albumId, recipientId);
        }
    }

    /**
     * A null Uri does nothing; otherwise the captured file is uploaded as the main photo with
     * needToDeleteFile set.
     */
    public static void resultFromCameraIntoAvatar(Context context, Uri photoUri) {
        if(photoUri != null) {
            PhotoUploadUtils.startMainPhotoUploadAndDelete(context, photoUri.getPath());
        }
    }

    public static void resultFromGalleryIntoAlbum(Context context, Uri selectedUri, long albumId, int recipientId) {
        LogHelper.d(TAG, "Start work from gallery result. Selected Image: " + selectedUri + ", albumId: " + albumId
        + ", recipientId: " + recipientId);

        // Google Photos Uris are resolved through the MediaStore DATA column; all others are first
        // copied to a cache file.
        if(PhotoUploadUtils.isGooglePhotosUri(context, selectedUri)) {
            LogHelper.d(TAG, "It is compatible Url path, load " + selectedUri.toString());

            PhotoUploadUtils.startUrlPhotoUploadToAlbum(context.getApplicationContext(), albumId, selectedUri, recipientId);
        } else {
            // Get file path from file Uri and proceed with this file
            String selectedImagePath = PhotoUploadUtils.getPhotoUriFilePath(context, selectedUri);
            // Null covers every failure of getPhotoUriFilePath, including a null Uri.
            if(selectedImagePath == null) {
                Toast.makeText(context, context.getString(R.string.main_photo_upload_failed), Toast.LENGTH_SHORT).show();
            } else {
                PhotoUploadUtils.startAlbumPhotoUpload(context.getApplicationContext(), albumId, selectedImagePath, true, recipientId);
            }
        }
    }

    public static void resultFromGalleryIntoAvatar(Context context, final Uri selectedUri) {
        LogHelper.d(TAG, "Start work from gallery result. Selected Image: " + selectedUri + ". It is for main photo");

        if(PhotoUploadUtils.isGooglePhotosUri(context, selectedUri)) {
            LogHelper.d(TAG, "It is compatible Url path, load " + selectedUri.toString());

            Injector.getAppComponent().getNotificationController().showStartPhotoUploadNotification(
                    context,
                    context.getString(R.string.start_photo_upload),
                    null);
            Toast.makeText(context, context.getString(R.string.start_photo_upload), Toast.LENGTH_SHORT).show();
            PhotoUploadUtils.startUrlPhotoUpload(context, selectedUri);
        } else {
            // Get file path from file Uri and proceed with this file
            String selectedImagePath = PhotoUploadUtils.getPhotoUriFilePath(context, selectedUri);
            if(selectedImagePath == null) {
                Toast.makeText(context, context.getString(R.string.main_photo_upload_failed), Toast.LENGTH_SHORT).show();
            } else {
                PhotoUploadUtils.uploadMainPhoto(context, selectedImagePath);
            }
        }
    }

    /**
     * Params are [Context, path] for a main photo, or [Context, path, Long albumId, Integer
     * recipientId] for an album. The count alone selects which.
     */
    public static class PhotoUploadTask extends AsyncTask<Object, Void, String> {

        public Context context;

        /**
         * Instances are created only inside PhotoUploadUtils.
         */
        private PhotoUploadTask() {}

        @Override
        public String doInBackground(Object... params) {
            context = (Context) params[0];
            String selectedImagePath = (String) params[1];
            LogHelper.d(getTag(), "File Path: " + selectedImagePath);
            if(params.length < 4) {
                PhotoUploadUtils.startMainPhotoUpload(context, selectedImagePath, false);
            } else {
                // params[2] must be a boxed Long and params[3] a boxed Integer; any other type
                // throws ClassCastException.
                PhotoUploadUtils.startAlbumPhotoUpload(context, (long) params[2], selectedImagePath, false, (int)params[3]);
            }
            return null;
        }

        /**
         * Shows the upload notification for a non-null result
         * @param result
         */
        @Override
        public void onPostExecute(String result) {
            if(result == null) {
                return;
            }
            notifyUploadReady(context, result);
        }
    }

    /**
     * Starts album upload of the file behind a content Uri
     * @param context
     * @param selectedUri
     * @param albumId
     * @param recipientId
     */
    public static void startUrlPhotoUploadToAlbum(final Context context, final long albumId,
                                                   final Uri selectedUri, final int recipientId) {
        Toast.makeText(context, context.getString(R.string.start_photo_upload), Toast.LENGTH_SHORT).show();

        // The path is resolved on the calling thread before the task starts. Only the upload call
        // runs in the background.
        new PhotoUploadTask().execute(context, PhotoUploadUtils.getFilePathFromUri(context, selectedUri), albumId, recipientId);
    }

    /**
     * Shows toast and notification with the given text
     * @param result
     */
    public static void notifyUploadReady(Context context, String result) {
        PhotoUploadUtils.showUploadStartedNotification(context, result);
    }

    /**
     * Starts main photo upload of the file behind a content Uri
     * @param context
     * @param selectedUri
     */
    public static void startUrlPhotoUpload(final Context context, final Uri selectedUri) {
        new PhotoUploadTask().execute(context, PhotoUploadUtils.getFilePathFromUri(context, selectedUri));
    }

    /**
     * Do photo scaling to max dimension and it will run uploading into server
     * @param context
     * @param photoUri
     */
    public static void startMainPhotoUpload(Context context, String photoUri, boolean needToDeleteFile) {
        // Album id 0, upload type 1 (avatar, per scaleAndUploadPhoto's parameters) and recipient
        // -1 mark a main photo upload.
        PhotoUploadUtils.scaleAndUploadPhoto(context, 0, photoUri, 1,
                needToDeleteFile, -1);
    }
    /**
     * Handles the gallery result intent for the main photo
     * @param context
     * @param uri
     */
    public static void resultFromGalleryIntoAvatar(Context context, Intent uri) {
        // A null intent is ignored. A null data Uri ends in the failure toast through the Uri
        // overload.
        if(uri == null) {
            return;
        }
        resultFromGalleryIntoAvatar(context, uri.getData());
    }

    /**
     * Do photo scaling to max dimension and it will run uploading into server,
     * deleting the src file if needToDeleteFile is set
     * @param context
     * @param photoUri
     * @param needToDeleteFile
     */
    public static void startAlbumPhotoUpload(Context context, long albumId, String photoUri,
                                        boolean needToDeleteFile, int recipientId) {
        PhotoUploadUtils.scaleAndUploadPhoto(context, albumId, photoUri, 0,
                needToDeleteFile, recipientId);
    }

    /**
     * Do photo scaling to max dimension and it will run uploading into server and will delete src file
     * @param context
     * @param albumId
     * @param photoUri
     */
    public static void startAlbumPhotoUploadAndDelete(Context context, String photoUri, long albumId,
                                               int recipientId) {
        // The argument order differs from startAlbumPhotoUpload: here the path comes before
        // albumId.
        PhotoUploadUtils.startAlbumPhotoUpload(context.getApplicationContext(), albumId, photoUri, true,
                recipientId);
    }

    /**
     * Do photo scaling to max dimension and it will run uploading into server and will delete src file
     * @param context
     * @param photoUri
     */
    public static void startMainPhotoUploadAndDelete(Context context, String photoUri) {
        PhotoUploadUtils.startMainPhotoUpload(context.getApplicationContext(), photoUri, true);
    }

    public static void startUploadService(
            Context context,
            long albumId,
            String photoUri,
            int uploadType,
            boolean needToDeleteFile,
            int recipientId
    ) {
        startPhotoUploadService(context, albumId, photoUri, uploadType, needToDeleteFile, recipientId);
    }

    public static String getTag() {
        return TAG;
    }

    public static Uri saveBitmapToUri(Bitmap scaled) {
        return saveBitmapToFile(scaled);
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
