/*
 * Shows the photo verification screen: a picture of the gesture the user must make, a start
 * button, and a progress view. The mediator calls showLoading while the gesture is being picked
 * and then showGesture, which maps the gesture to a drawable and swaps the progress view for the
 * content group. Tapping the start button calls the mediator's onCaptureRequest.
 */
package ru.lorrevio.client.v2.view.verification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.domain.verificatoin.PhotoGesture;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class VerificationPhotoFragment extends BaseFragment<VerificationPhotoFragmentMediator> {

    public static final String TAG = VerificationPhotoFragment.class.getSimpleName();

    /**
     * Shows the drawable chosen for the current gesture.
     */
    @BindView(R.id.stub_image)
    ImageView mGestureView;

    /**
     * A constraint layout group, so a single visibility call shows or hides all the content views
     * together.
     */
    @BindView(R.id.stub_group)
    Group mContentGroup;

    @BindView(R.id.start_button)
    Button mStartButton;

    @BindView(com.wamba.client.R.id.page_progress)
    View mProgressView;

    public VerificationPhotoFragment() {
    }

    public static VerificationPhotoFragment newInstance() {
        VerificationPhotoFragment fragment = new VerificationPhotoFragment();

        return fragment;
    }

    @Override
    public VerificationPhotoFragmentMediator createMediator() {
        return new VerificationPhotoFragmentMediator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.verification_photo_fragment, container, false);

        ButterKnife.bind(this, view);

        // Start taps go to the mediator, which passes the gesture on with its navigation event.
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onCaptureRequest();
            }
        });

        return view;
    }

    /**
     * Hides the content group and shows only the progress view.
     */
    public void showLoading() {
        mContentGroup.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    public void showGesture(PhotoGesture gesture) {
        mContentGroup.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);

        // The image is set after the content group becomes visible; a gesture with no mapping
        // gives -1 here.
        int gestureResId = getGestureResId(gesture);
        mGestureView.setImageResource(gestureResId);
    }

    /**
     * Each listed enum constant maps to its own drawable, for example VICTORY to gesture_3; any
     * other constant falls through to -1.
     */
    public int getGestureResId(PhotoGesture gesture) {
        switch (gesture) {
            case EAR:
                return R.drawable.gesture_9;
            case FIVE_FINGERS:
                return R.drawable.gesture_7;
            case LITTLE_FINGER:
                return R.drawable.gesture_8;
            case OK:
                return R.drawable.gesture_10;
            case FIST:
                return R.drawable.gesture_5;
            case THUMPS_UP:
                return R.drawable.gesture_1;
            case FUCK:
                return R.drawable.gesture_4;
            case HORNS:
                return R.drawable.gesture_6;
            case INDEX_FINGER:
                return R.drawable.gesture_2;
            case VICTORY:
                return R.drawable.gesture_3;
        }

        return -1;
    }
}
