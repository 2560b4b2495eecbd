/*
 * Shows the camera step of photo verification: a preview box with a gesture hint, buttons to start
 * the camera, capture, retake and send, and a progress view for the upload. Clicks are forwarded
 * to the fragment's mediator. The show* methods switch the UI among stub, live capture, captured
 * photo and upload states. The cameraStarted flag is set when the camera opens and cleared when a
 * photo is shown; pause and resume use it to decide whether to stop and restart the camera.
 * Picture bytes from the camera callback go to the mediator's onNewPicture.
 */
package ru.lorrevio.client.v2.view.verification;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;

import java.util.Iterator;
import java.util.Set;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoGesture;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class VerificationCapturePhotoFragment extends BaseFragment<VerificationCapturePhotoFragmentMediator> {

    public static final String TAG = VerificationCapturePhotoFragment.class.getSimpleName();

    public static final String ARG_GESTURE = "photo_gesture";

    @BindView(R.id.photo_booth)
    PhotoBooth mPhotoBooth;

    @BindView(R.id.photobooth_background)
    View mPhotoBoothBack;

    @BindView(com.wamba.client.R.id.page_progress)
    View mProgressView;

    @BindView(R.id.start_camera)
    TextView mStartButton;

    @BindView(R.id.capture_camera)
    TextView mCaptureButton;

    @BindView(R.id.recapture_camera)
    TextView mRecaptureButton;

    @BindView(R.id.stub_group)
    Group mStubGroup;

    @BindView(R.id.capture_group)
    Group mCaptureGroup;

    @BindView(com.wamba.client.R.id.send_button)
    Button mSendButton;

    /**
     * True only between onCameraOpened and showPhoto; onPause and onResume check it before
     * touching the camera.
     */
    private boolean cameraStarted = false;

    /** The delayed stop of showPhoto; a start of the booth cancels it. */
    private final Runnable delayedStop = this::stopPhotoBooth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View root = inflater.inflate(R.layout.verification_capture_photo_fragment, container, false);
        // Binding must come before the listener setup, because the bound fields are null until
        // this call.
        ButterKnife.bind(this, root);

        this.mPhotoBooth.addCallback(photoBoothCallback);

        this.mStartButton.setOnClickListener(
                this::onStartClick
        );

        this.mCaptureButton.setOnClickListener(
                this::onCaptureClick
        );

        this.mRecaptureButton.setOnClickListener(
                this::onRecaptureClick
        );

        this.mSendButton.setOnClickListener(
                this::onSendClick
        );

        return root;
    }

    @Override
    public void onPause() {
        // Stops only a running camera so that it is released while paused; onResume restarts it
        // under the same flag.
        if (this.cameraStarted) {
            this.mPhotoBooth.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.cameraStarted) {
            this.mPhotoBooth.start();
        }
    }

    /**
     * Show error message
     *
     * @param error error text
     */
    public void showError(String error) {
        LogHelper.i(TAG, "Show error: " + error);
        this.mProgressView.setVisibility(View.GONE);
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * Show current gesture
     * @param gesture photo for verification
     */
    public void showGesture(PhotoGesture gesture) {
        LogHelper.i(TAG, "Show gesture: " + gesture);
        int imageId = getGestureResId(gesture);
        this.mPhotoBooth.setGestureDrawable(getResources().getDrawable(imageId));
    }

    /**
     * Show captured photo
     *
     * @param photoResult captured photo
     */
    public void showPhoto(Uri photoResult) {
        LogHelper.i(TAG, "Show photoResult: " + photoResult);
        // Clearing the flag first keeps a later pause and resume from restarting the camera while
        // the captured photo is shown.
        this.cameraStarted = false;
        this.mProgressView.setVisibility(View.GONE);
        this.mRecaptureButton.setVisibility(View.VISIBLE);
        this.mStubGroup.setVisibility(View.GONE);
        this.mCaptureGroup.setVisibility(View.GONE);
        this.mSendButton.setEnabled(true);
        // The camera stops 200 ms later rather than at once. showPhotoBooth(true) removes this
        // pending stop, so a quick retake is not shut down by it.
        this.mPhotoBooth.postDelayed(delayedStop, 200L);
    }

    /**
     * Show photoBooth area to user
     *
     * @param start Start immediatically
     */
    public void showPhotoBooth(boolean start) {
        LogHelper.i(TAG, "Show photoBooth. Started: " + " " + start);
        this.mRecaptureButton.setVisibility(View.GONE);
        this.mProgressView.setVisibility(View.GONE);
        this.mSendButton.setEnabled(false);
        // With start, capture controls replace the stub and the camera starts. Without it, the
        // stub group and background cover the booth and the capture controls are hidden.
        if (start) {
            this.mPhotoBoothBack.setVisibility(View.INVISIBLE);
            this.mStubGroup.setVisibility(View.GONE);
            this.mCaptureGroup.setVisibility(View.VISIBLE);
            // Cancels a stop still pending from showPhoto; otherwise that delayed stop would shut
            // down the camera just started here.
            this.mPhotoBooth.removeCallbacks(delayedStop);
            this.mPhotoBooth.start();
        } else {
            this.mPhotoBoothBack.setVisibility(View.VISIBLE);
            this.mStubGroup.setVisibility(View.VISIBLE);
            this.mCaptureGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Show photo upload progress
     */
    public void showUpload() {
        LogHelper.i(TAG, "Show upload process...");
        // While uploading, send and retake are unavailable until another show* call changes them.
        this.mSendButton.setEnabled(false);
        this.mRecaptureButton.setVisibility(View.GONE);
        this.mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public VerificationCapturePhotoFragmentMediator createMediator() {
        return new VerificationCapturePhotoFragmentMediator();
    }

    /**
     * Camera view callbacks
     */
    private PhotoBooth.Callback photoBoothCallback = new PhotoBooth.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
            mPhotoBooth.setVisibility(View.VISIBLE);
            cameraStarted = true;
            // The preview ratio comes from the background view's measured size, not from the
            // booth's own size.
            AspectRatio arRatio = calculateAspectRatio(mPhotoBoothBack.getMeasuredWidth(), mPhotoBoothBack.getMeasuredHeight());
            LogHelper.d(TAG, "Apply preview with AR=" + arRatio);
            mPhotoBooth.setAspectRatio(arRatio);
        }

        @Override
        public void onStartFailed() {
            Log.d(TAG, "onCameraUnavailable");

        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            Log.d(TAG, "onPictureTaken " + data.length);
            // Raw picture bytes go straight to the mediator; the UI changes only when showPhoto,
            // showError or showUpload is called.
            mMediator.onNewPicture(data);
        }
    };

    /**
     * Picks the camera aspect ratio: 16:9 if supported, else 4:3,
     * else the first supported ratio narrower than the view.
     */
    private AspectRatio calculateAspectRatio(int width, int height) {
        LogHelper.d(TAG, "Get aspect ratio of frame for view size of " + width + "x" + height);
        AspectRatio viewRatio = AspectRatio.of(width, height);
        LogHelper.d(TAG, "AR of view layout: " + viewRatio + ". toFloat=" + viewRatio.toFloat());

        final AspectRatio wideAspectRatio = AspectRatio.of(16, 9);
        final AspectRatio standardAspectRatio = AspectRatio.of(4, 3);
        final Set<AspectRatio> supportedRatios = mPhotoBooth.getSupportedAspectRatios();

        AspectRatio ratio = null;
        AspectRatio altRatio = null;

        // The first pass returns 16:9 as soon as it is found and only remembers 4:3. So {4:3,
        // 16:9} gives 16:9 in either iteration order, and 4:3 is used only when 16:9 is absent.
        for (AspectRatio aspectRatio : supportedRatios) {
            if (aspectRatio.equals(wideAspectRatio)) {
                LogHelper.d(TAG, "Camera support standard wide AR of " + wideAspectRatio + ", use as primary");
                return aspectRatio;
            } else if (aspectRatio.equals(standardAspectRatio)) {
                LogHelper.d(TAG, "Camera support standard film AR of " + standardAspectRatio + ", save as option for primary");
                altRatio = aspectRatio;
            }
        }

        if (altRatio != null)
            return altRatio;

        // In the set's iteration order, this stops at the first ratio whose compareTo against the
        // view ratio is negative. If none is, ratio keeps the last element, or stays null for an
        // empty set.
        Iterator<AspectRatio> iterator = supportedRatios.iterator();
        while (iterator.hasNext()) {
            ratio = iterator.next();
            LogHelper.d(TAG, "AR of camera: " + ratio + ". toFloat=" + ratio.toFloat());
            if (ratio.compareTo(viewRatio) < 0) {
                LogHelper.d(TAG, "Save " + ratio + " as prime ratio for view with ration " + ratio);
                break;
            }
        }

        LogHelper.d(TAG, "Best ratio after all is " + ratio);
        return ratio;
    }

    public static VerificationCapturePhotoFragment newInstance(Bundle args) {
        VerificationCapturePhotoFragment fragment = new VerificationCapturePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onStartClick(View view) {
        this.mMediator.onTurnOnRequest();
    }

    private void onCaptureClick(View view) {
        capturePhoto();
    }

    private void onRecaptureClick(View view) {
        this.mMediator.onRecaptureRequest();
    }

    private void onSendClick(View view) {
        this.mMediator.onUploadRequest();
    }

    private void stopPhotoBooth() {
        this.mPhotoBooth.stop();
    }

    /**
     * Gets drawable based on enum gesture
     *
     * @param gesture verification gesture
     * @return drawable resource id, or -1 if unknown
     */
    public int getGestureResId(PhotoGesture gesture) {
        // A null gesture throws NullPointerException here, because a Java enum switch reads the
        // ordinal; any unlisted constant gets -1.
        switch (gesture) {
            case THUMPS_UP:
                return R.drawable.gesture_thumbnail_1;
            case HORNS:
                return R.drawable.gesture_thumbnail_6;
            case INDEX_FINGER:
                return R.drawable.gesture_thumbnail_2;
            case FIVE_FINGERS:
                return R.drawable.gesture_thumbnail_7;
            case VICTORY:
                return R.drawable.gesture_thumbnail_3;
            case LITTLE_FINGER:
                return R.drawable.gesture_thumbnail_8;
            case FUCK:
                return R.drawable.gesture_thumbnail_4;
            case EAR:
                return R.drawable.gesture_thumbnail_9;
            case FIST:
                return R.drawable.gesture_thumbnail_5;
            case OK:
                return R.drawable.gesture_thumbnail_10;
            default:
                return -1;
        }
    }

    private void capturePhoto() {
        // The captured image arrives later through the callback's onPictureTaken, not as a return
        // value.
        this.mPhotoBooth.capture();
    }

    /**
     * Show status message for upload state
     */
    public void showModerationStart() {
        // The application context keeps the toast independent of the activity, but getResources
        // still requires the fragment to be attached.
        Toast.makeText(MambaApplication.getContext(), getResources().getText(R.string.photo_upload_succeed), Toast.LENGTH_LONG).show();
    }
}
