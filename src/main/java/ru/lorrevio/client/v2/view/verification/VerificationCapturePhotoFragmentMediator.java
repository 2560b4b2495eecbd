/*
 * Drives the photo-verification capture screen as a six-state machine held in a Memento. The
 * camera is turned on after a permission and feature check. A captured byte array is written to a
 * temp file on a background HandlerThread, and the saved file is shown for review. On request, its
 * path is uploaded through the VerificationController. Every transition goes through setState,
 * which stores the new state first and renders it only while the fragment is resumed; otherwise it
 * marks the state pending for onMediatorResume to replay. The Memento is built from fragment
 * arguments or the saved bundle, and written back in onSaveViewState.
 */
package ru.lorrevio.client.v2.view.verification;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.db.MambaFileProvider;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoGesture;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class VerificationCapturePhotoFragmentMediator extends FragmentMediator<VerificationCapturePhotoFragment>
    implements ViewMediator.Representer {

    private static final String TAG = VerificationCapturePhotoFragmentMediator.class.getSimpleName();

    private VerificationController verificationController;
    private ViewMediator.DataPresentAdapter dataAdapter;
    private HandlerThread saverThread;
    private Handler saverHandler;
    private Memento memento;
    private boolean publicPhotos = false;

    /**
     * Runs on the thread of the Handler given to ImageSaver, which onNewPicture creates on its own
     * calling thread, so results come back there. A failed save is only logged and the current
     * state is left as it was.
     */
    private ImageSaver.SaveCallback saveCallback = new ImageSaver.SaveCallback() {
        @Override
        public void onImageSaved(File output) {
            LogHelper.d(TAG, "On ImageSaved: " + output);
            showPrecapture(output);
        }

        @Override
        public void onImageSaveFailed() {
            LogHelper.e(TAG, "On ImageSave failed");
        }
    };

    /**
     * Maps each upload outcome to a state. Success moves to moderation. Each failure kind stores a
     * localized message in the Memento and moves to the upload-error state, which shows the photo
     * again with that message.
     */
    private Callbacks.PhotoUploadCallback uploadCallback = new Callbacks.PhotoUploadCallback() {

        @Override
        public void onUploaded() {
            LogHelper.d(TAG, "On photo uploaded.");
            setState(Memento.STATE_MODERATION);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo error) {
            LogHelper.e(TAG, "On error: " + error);
            showUploadError(R.string.network_error_text);
        }

        @Override
        public void onPhotoCorrupted() {
            LogHelper.e(TAG, "On photo invalid. Corrupted");
            showUploadError(R.string.photo_upload_issue_corrupted);
        }

        @Override
        public void onPhotoTooSmall() {
            LogHelper.e(TAG, "On photo invalid. Too small");
            showUploadError(R.string.photo_upload_issue_too_small);
        }

        @Override
        public void onPhotoUnsupportedAspectRatio() {
            LogHelper.e(TAG, "On photo invalid. Unsupported by aspect ration");
            showUploadError(R.string.photo_upload_issue_aspected);
        }

        private void showUploadError(int message) {
            // The message is stored before setState so that it is already in the Memento if
            // rendering has to wait for resume, and so that it is saved with the bundle.
            Memento.setErrorCase(memento, getView().getResources().getString(message));
            setState(Memento.STATE_UPLOAD_ERROR);
        }
    };

    @Override
    public void initData(ViewMediator.DataPresentAdapter adapter) {
        LogHelper.i(TAG, "Init data");
        dataAdapter = adapter;
        dataAdapter.onDataInitComplete();
    }

    @Override
    public void representInitData() {
        LogHelper.i(TAG, "Represent init data. Gesture: " + Memento.getGesture(memento));
        // Re-applies whatever state the Memento holds; for example, a restored STATE_PRECAPTURE
        // shows the saved photo again.
        setState(Memento.getState(memento));
    }

    @Override
    public void representInitError(int errorCode) {
        // ignore
    }

    @Override
    public void onMediatorCreate() {
        verificationController = ControllersProvider.getInstance().getController(VerificationController.class);

        // On first creation the gesture comes from the fragment arguments and the state starts at
        // STATE_PHOTO_OFF. On recreation the Memento is rebuilt by fromBundle, which also adjusts
        // states that cannot be resumed.
        if(null == mSavedInstanceState) {
            memento = new Memento();
            Memento.readGestureFrom(memento, mView.getArguments());
        } else {
            memento = Memento.restore(mSavedInstanceState);
        }
    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {
        // Drops this mediator's registration with the controller; it is the same object passed as
        // subscriber to uploadVerifyPhoto.
        if (verificationController != null) {
            verificationController.unsubscribe(this);
        }
        verificationController = null;
        // quit() stops the looper, so save tasks still queued and not yet started do not run. The
        // next picture starts a fresh thread through ensureSaverThread.
        if (saverThread != null) {
            saverThread.quit();
            saverThread = null;
            saverHandler = null;
        }
    }

    @Override
    public void onMediatorResume() {
        super.onMediatorResume();

        // Replays a state that setState recorded but did not render because the fragment was not
        // resumed at the time.
        if (Memento.isPending(memento)) {
            LogHelper.i(TAG, "Mediator resumed. Apply pending state=" + memento);
            Memento.setPending(memento, false);
            setState(Memento.getState(memento));
        }
    }

    @Override
    public void onSaveViewState(@Nullable Bundle savedInstanceState) {
        super.onSaveViewState(savedInstanceState);
        Memento.saveToBundle(memento, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera grant is checked; the request code and the contents of the result arrays
        // are not looked at.
        if(PermissionsManager.get().isCameraGranted()) {
            onCameraPermissionGranted();
        }
    }

    //region Intentions

    public void onNewPicture(byte[] data) {
        // The write happens off this thread. The Handler built here binds to the calling thread's
        // Looper and carries the result back, so this must be called from a thread that has a
        // Looper.
        LogHelper.d(TAG, "On new picture taken. Bytes: " + data.length);

        File file = createPictureFile();
        LogHelper.d(TAG, "Save into " + file.toString());
        ensureSaverThread();

        Handler handler = new Handler();
        saverHandler.post(new ImageSaver(data, file, saveCallback, handler));
    }

    public void onTurnOnRequest() {
        LogHelper.i(TAG, "On photobooth start request");

        if (!hasCameraPermission(getView().getActivity())) {
            LogHelper.i(TAG, "Request permissions...");
            PermissionsManager.get().requestCameraPermission(mView);
        } else {
            onCameraPermissionGranted();
        }

    }

    public void onRecaptureRequest() {
        LogHelper.i(TAG, "On recapture request...");
        // Deletes the previously saved temp file, if any, before going back to the live camera, so
        // retakes do not leave files behind; the Uri is cleared as well.
        if (Memento.getPhotoUri(memento) != null) {
            File file = new File(Memento.getPhotoUri(memento).getPath());
            boolean delete = file.delete();
            LogHelper.d(TAG, "Delete file: " + file + ". Deleted: " + delete);
            Memento.setPhotoUri(memento, null);
        }
        setState(Memento.STATE_PHOTO_ON);
    }

    public void onUploadRequest() {
        LogHelper.i(TAG, "On send request...");
        // Precondition: a photo has been saved, so the Memento's Uri is set. The progress state is
        // set before the upload starts, and the outcome arrives through uploadCallback.
        setState(Memento.STATE_UPLOAD_PROCESS);

        LogHelper.d(TAG, "Photo Uri: " + Memento.getPhotoUri(memento));
        String path = Memento.getPhotoUri(memento).getPath();

        LogHelper.d(TAG, "Photo path: " + path);
        verificationController.uploadVerifyPhoto(path, this, uploadCallback);
    }

    //endregion Intentions

    //region States

    @IntDef({
            Memento.STATE_PHOTO_OFF,
            Memento.STATE_PHOTO_ON,
            Memento.STATE_PRECAPTURE,
            Memento.STATE_UPLOAD_PROCESS,
            Memento.STATE_MODERATION,
            Memento.STATE_UPLOAD_ERROR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * The value is always stored first so that it is saved and restorable even when the view is
     * not resumed; rendering then waits for onMediatorResume. STATE_UPLOAD_PROCESS leaves the
     * stored error as it is, STATE_UPLOAD_ERROR reads it, and every other state clears it.
     */
    private void setState(@State int state) {
        Memento.setStateValue(memento, state);
        if (!getView().isResumed()) {
            LogHelper.i(TAG, "Can't apply new state=" + state + " now. Wait for resume");
            Memento.setPending(memento, true);
            return;
        }

        LogHelper.i(TAG, "Show state with memento: " + memento);
        switch (Memento.getState(memento)) {
            case Memento.STATE_PHOTO_OFF:
                mView.showPhotoBooth(false);
                Memento.resetError(memento);
                break;

            case Memento.STATE_PHOTO_ON:
                mView.showPhotoBooth(true);
                mView.showGesture(Memento.getGesture(memento));
                Memento.resetError(memento);
                break;

            case Memento.STATE_PRECAPTURE:
                mView.showGesture(Memento.getGesture(memento));
                mView.showPhoto(Memento.getPhotoUri(memento));
                Memento.resetError(memento);
                break;

            case Memento.STATE_UPLOAD_PROCESS:
                mView.showUpload();
                break;

            case Memento.STATE_MODERATION:
                Memento.resetError(memento);
                mView.showModerationStart();
                // Shows the moderation start view and then fires the close navigation event for
                // the verification flow, which ends this screen.
                navigateToModeration();
                break;

            case Memento.STATE_UPLOAD_ERROR:
                mView.showPhoto(Memento.getPhotoUri(memento));
                mView.showError(Memento.getErrorCase(memento));
                break;

        }
    }

    //endregion States

    private boolean hasCameraPermission(Activity activity) {
        return PermissionsManager.get().isCameraGranted();
    }

    private boolean hasCameraFeature(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Lazily starts a single background thread that all later saves share, so saves run one after
     * another in posting order.
     */
    private void ensureSaverThread() {
        if (null == saverThread) {
            saverThread = new HandlerThread(TAG + ".ImageSaver");
            saverThread.start();
            saverHandler = new Handler(saverThread.getLooper());
        }
    }

    private File createPictureFile() {
        return MambaFileProvider.generatePictureTempFile(getContext());
    }

    private void navigateToModeration() {
        notifyNavigation(EventConfig.PHOTO_VERIFICATION, EventConfig.CLOSE);
    }

    private void onCameraPermissionGranted() {
        LogHelper.i(TAG, "On permissions granted");
        // Without the camera system feature, the state stays unchanged and only an error is
        // logged.
        if (hasCameraFeature(getView().getActivity())) {
            setState(Memento.STATE_PHOTO_ON);
        } else {
            LogHelper.e(TAG, "Camera device unavailable");
        }
    }

    private void showPrecapture(final File file) {

        // When enabled, asks the media scanner to index the file so that other apps can list it.
        if(publicPhotos) {
            Log.d(TAG, "Public photo: " + file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            getView().getActivity().sendBroadcast(mediaScanIntent);
        }

        Log.i(TAG, "Show precapture with file: " + file);
        // Stored as a file Uri; onRecaptureRequest and onUploadRequest turn it back into a path
        // with getPath.
        Memento.setPhotoUri(memento, Uri.fromFile(file));
        setState(Memento.STATE_PRECAPTURE);
    }

    //region Inner

    private static class Memento {

        // Gesture
        private PhotoGesture gesture;

        // Current. Integer
        private static String stateKey = "capture.state";

        // Current. Internal
        private int state = STATE_PHOTO_OFF;

        // Pending
        private boolean pending = false;

        // Photo uri
        public static String photoKey = "capture.photo";

        // Current photo uri
        private Uri photoKeyUri;

        // Error case
        public static String errorKey = "capture.error.issue";

        // Error case message
        private String errorCase;

        // region State values

        public static final int STATE_PHOTO_OFF = 1;
        /**
         * These ints are written to and read from the bundle under stateKey, and toString maps
         * each one to a readable label.
         */
        public static final int STATE_PHOTO_ON = 2;
        public static final int STATE_PRECAPTURE = 3;
        public static final int STATE_UPLOAD_PROCESS = 4;
        public static final int STATE_MODERATION = 5;
        public static final int STATE_UPLOAD_ERROR = 6;

        //endregion

        public void readGesture(@NonNull Bundle savedInstanceState) {
            // When the key is missing, the gesture stays as it was, which is null for a new
            // Memento.
            if (savedInstanceState.containsKey("photo_gesture")) {
                gesture = (PhotoGesture) savedInstanceState.getSerializable("photo_gesture");
            }
        }

        public static void readGestureFrom(Memento memento, Bundle bundle) {
            memento.readGesture(bundle);
        }

        public void clearErrorCase() {
            errorCase = null;
        }

        /**
         * The Uri and the error are written only when present, so fromBundle can detect their
         * absence with containsKey. The pending flag is not written at all.
         */
        public void writeToBundle(@NonNull Bundle bundle) {
            bundle.putInt(stateKey, state);
            if (null != photoKeyUri) {
                bundle.putString(photoKey, photoKeyUri.toString());
            }
            bundle.putSerializable("photo_gesture", gesture);
            if (!TextUtils.isEmpty(errorCase)) {
                bundle.putString(errorKey, errorCase);
            }

            LogHelper.d(TAG, "Restart from bundle: " + toString());
        }

        public static void saveToBundle(Memento memento, Bundle bundle) {
            memento.writeToBundle(bundle);
        }

        public static Memento restore(@NonNull Bundle savedInstanceState) {
            return fromBundle(savedInstanceState);
        }

        //region Helpers

        public static Memento fromBundle(@NonNull Bundle savedInstanceState) {
            Memento result = new Memento();
            // getInt returns 0 when the key is absent, and 0 matches no state constant, so
            // setState would render nothing for it.
            result.state = savedInstanceState.getInt(stateKey);
            if (savedInstanceState.containsKey(photoKey)) {
                result.photoKeyUri = Uri.parse(savedInstanceState.getString(photoKey));
            }
            if (savedInstanceState.containsKey(errorKey)) {
                result.errorCase = savedInstanceState.getString(errorKey);
            }
            result.readGesture(savedInstanceState);
            LogHelper.d(TAG, "Save to bundle: " + result.toString());

            // A live camera preview is not carried over a recreation; the user has to turn the
            // booth on again.
            if (result.state == STATE_PHOTO_ON) {
                result.state = STATE_PHOTO_OFF; // reset
            }
            // An upload in progress is not resubscribed, so the taken photo is shown again.
            if (result.state == STATE_UPLOAD_PROCESS) {
                result.state = STATE_PRECAPTURE;
            }
            return result;
        }

        @Override
        public String toString() {
            String state = "unknown";
            switch (this.state) {
                case STATE_PHOTO_OFF:
                    state = "Photobooth Off";
                    break;

                case STATE_PHOTO_ON:
                    state = "Photobooth On";
                    break;

                case STATE_PRECAPTURE:
                    state = "ViewCaptureResult. Result=" + photoKeyUri;
                    break;

                case STATE_UPLOAD_PROCESS:
                    state = "Upload";
                    break;

                case STATE_MODERATION:
                    state = "Completed";
                    break;

                case STATE_UPLOAD_ERROR:
                    state = "UploadError. ErrorCase=" + errorCase;
                    break;
            }
            return "Memento. Capturing gesture=" + gesture + ", state=" + state;
        }

        public static Uri getPhotoUri(Memento memento) {
            return memento.photoKeyUri;
        }

        public static void setPhotoUri(Memento memento, Uri uri) {
            memento.photoKeyUri = uri;
        }

        public static int getState(Memento memento) {
            return memento.state;
        }

        public static void setStateValue(Memento memento, @State int state) {
            memento.state = state;
        }

        public static boolean isPending(Memento memento) {
            return memento.pending;
        }

        public static void setPending(Memento memento, boolean pending) {
            memento.pending = pending;
        }

        public static PhotoGesture getGesture(Memento memento) {
            return memento.gesture;
        }

        public static void setErrorCase(Memento memento, String errorCase) {
            memento.errorCase = errorCase;
        }

        public static String getErrorCase(Memento memento) {
            return memento.errorCase;
        }

        public static void resetError(Memento memento) {
            memento.clearErrorCase();
        }

        //endregion
    }

    /**
     * Writes the given bytes to the file with a single write call and posts the outcome to the
     * callback through the supplied Handler. It is built per picture and run on the saver thread.
     */
    public static class ImageSaver implements Runnable {

        public interface SaveCallback {
            void onImageSaved(File output);
            void onImageSaveFailed();
        }

        private final byte[] data;
        private final File file;
        private SaveCallback callback;
        private Handler handler;

        public ImageSaver(byte[] data, File file, SaveCallback callback, Handler handler) {
            this.data = data;
            this.file = file;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            Log.d(TAG, "ImageSaver. Run ImageSaver...");
            FileOutputStream output = null;
            boolean written = false;
            try {
                // If opening the file fails, output stays null, so only the failure is posted and
                // the close step is skipped.
                output = new FileOutputStream(file);
                output.write(data);
                written = true;
            } catch (IOException e) {
                e.printStackTrace();
                notifyFailure();
            } finally {
                if (null != output) {
                    Log.d(TAG, "ImageSaver. Completing...");
                    try {
                        output.close();
                        // Success is posted only after both the write and the close succeed. A
                        // failed close reports failure instead and returns before the completion
                        // log.
                        if (written) {
                            notifySaved();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "ImageSaver. Failed to save: ", e);
                        e.printStackTrace();
                        notifyFailure();
                        return;
                    }
                }
                Log.d(TAG, "ImageSaver. Complete");
            }
        }

        private void notifySaved() {
            Log.d(TAG, "ImageSaver. OnSaved Callback");
            // Posting moves the callback off the saver thread onto the Handler's thread, where the
            // mediator can touch the view.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onImageSaved(file);
                }
            });
        }

        private void notifyFailure() {
            Log.d(TAG, "ImageSaver. OnFailed Callback");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onImageSaveFailed();
                }
            });
        }

    }

    //endregion Inner
}
