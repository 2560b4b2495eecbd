/*
 * Shows one album photo as a fragment page. The static factories pack the photo, fit flag, crop
 * type, page tag and position correction into arguments; onCreate unpacks them; onCreateView
 * inflates one of two layouts, loads the image through PhotoUtils and overlays a moderation
 * status. The fragment is also the stub loader that PhotoUtils calls back into, and showProgress
 * and showContent switch between the spinner and the image. The page tag and position correction
 * go into fields inherited from AlbumFragment, and the tag is attached to the root view. Tapping
 * the page asks a PhotoOpener host activity to open the photo.
 */
package ru.lorrevio.client.v2.view.profile.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.photoalbum.PhotoOpener;
import ru.lorrevio.client.v2.view.reject.RejectContentActivity;
import ru.lorrevio.client.v2.view.support.utility.PhotoUtils;

public class PhotoFragment extends AlbumFragment implements PhotoUtils.PhotoStubLoader {

    protected static final String BUNDLE_KEY_PHOTO = "bundle_key_photo";
    protected static final String BUNDLE_KEY_SCALE_TO_FIT = "bundle_scale_to_fit";
    protected static final String BUNDLE_KEY_CROP_TYPE = "bundle_key_crop_type";

    protected IPhoto mPhoto;

    protected ImageView mPhotoView;

    protected View mProgressView;

    /**
     * When true, the fit layout is used, showPhoto forces the crop type to 0 and the page gets no
     * tap handler.
     */
    protected boolean mScaleToFit;

    protected TextView mPhotoReasonTextView;

    protected View mPhotoStatusOverlayView;
    protected ImageView mPhotoStatusImageView;
    protected TextView mPhotoStatusTextView;
    /**
     * These strings and the icon size are filled by initResources at the start of onCreateView,
     * before the status overlay is applied.
     */
    protected String mPhotoStatusModerating;
    protected String mPhotoStatusRejected;
    protected String mPhotoStatusReason;
    protected int mPhotoStatusIconSize;

    protected int mCropType;

    /**
     * With this overload the photo is neither fitted nor cropped: scaleToFit is false and the next
     * overload passes crop type 0.
     */
    public static PhotoFragment newInstance(@NonNull IPhoto photo, int photoPosition, int positionCorrection) {
        return newInstance(photo, false, photoPosition, positionCorrection);
    }

    public static PhotoFragment newInstance(@NonNull IPhoto photo, boolean scaleToFit, int photoPosition, int positionCorrection) {
        return newInstance(photo, scaleToFit, 0, photoPosition, positionCorrection);
    }

    /**
     * Cropped variant; scaleToFit stays false, so cropType takes effect.
     */
    public static PhotoFragment newInstance(@NonNull IPhoto photo, int cropType, int photoPosition, int positionCorrection) {
        return newInstance(photo, false, cropType, photoPosition, positionCorrection);
    }

    /**
     * @param photo
     * @param scaleToFit     - if scaleToFit - the photo is shown without crop and cropType is ignored
     * @param cropType       - photo type from constants
     * @param photoPosition  - real photo index in album
     * @param positionCorrection - correction if some visual elements in album used
     * @return PhotoFragment instance
     */
    public static PhotoFragment newInstance(@NonNull IPhoto photo, boolean scaleToFit, int cropType, int photoPosition, int positionCorrection) {
        PhotoFragment photoFragment = new PhotoFragment();
        LogHelper.i(photoFragment.TAG, "Constructing PhotoFragment");
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_PHOTO, photo);
        args.putBoolean(BUNDLE_KEY_SCALE_TO_FIT, scaleToFit);
        args.putInt(BUNDLE_KEY_CROP_TYPE, cropType);
        // onCreate reads these two literal keys back, so both places must keep the same strings.
        // The photo index is wrapped in an AlbumPageTag that later becomes the root view tag.
        args.putParcelable("bundle_key_page_tag", new AlbumPageTag(photoPosition, 2));
        args.putInt("bundle_key_position_correction", positionCorrection);
        photoFragment.setArguments(args);
        return photoFragment;
    }

    /**
     * An empty status leaves the overlay as it was laid out. "approved" hides it, using INVISIBLE
     * so it keeps its space, and any other value shows it. Only "moderating" and "blocked" also
     * set the text and icon, and "blocked" also shows the reason link. For example, "BLOCKED"
     * matches case-insensitively and gives a visible overlay, the rejected text and the ban icon.
     * initViews and initResources must have run first.
     */
    public void applyPhotoStatus() {
        String status = mPhoto.getStatus();
        if (!TextUtils.isEmpty(status)) {

            mPhotoStatusOverlayView.setVisibility(status.equalsIgnoreCase("approved") ? View.INVISIBLE :
                    View.VISIBLE);

            if (status.equalsIgnoreCase("moderating")) {
                mPhotoStatusTextView.setText(mPhotoStatusModerating);
                // Both sides are overridden to the block icon dimension, so the icon loads as a
                // square of that pixel size.
                Glide.with(getActivity())
                        .load(R.drawable.photo_moder_big)
                        .override(mPhotoStatusIconSize, mPhotoStatusIconSize)
                        .into(mPhotoStatusImageView);
            } else if (status.equalsIgnoreCase("blocked")) {
                mPhotoStatusTextView.setText(mPhotoStatusRejected);
                Glide.with(getActivity())
                        .load(R.drawable.photo_ban_big)
                        .override(mPhotoStatusIconSize, mPhotoStatusIconSize)
                        .into(mPhotoStatusImageView);
                mPhotoReasonTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the status overlay views from the inflated root. Tapping the reason text opens
     * RejectContentActivity with reject content type 0. Must run before applyPhotoStatus, which
     * writes to these views.
     */
    public final void initViews(View sourceView) {
        mPhotoStatusOverlayView = sourceView.findViewById(R.id.photo_status_overlay);
        mPhotoStatusImageView = (ImageView) sourceView.findViewById(R.id.photo_status_image);
        mPhotoStatusTextView = (TextView) sourceView.findViewById(R.id.photo_status_text);
        mPhotoReasonTextView = (TextView) sourceView.findViewById(R.id.photo_reason_text);
        mPhotoReasonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), RejectContentActivity.class);
                i.putExtra("in_bundleKey_rejectContentType", 0);
                startActivity(i);
            }
        });
    }


    public void initResources() {
        mPhotoStatusModerating = getResources().getString(R.string.photo_status_moderating);
        mPhotoStatusRejected = getResources().getString(R.string.photo_status_rejected);
        mPhotoStatusReason = getResources().getString(R.string.comments_block_reason_text);
        mPhotoStatusIconSize = getResources().getDimensionPixelSize(R.dimen.block_icon_size);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by a newInstance overload; without them getArguments returns null
        // and the next line throws.
        Bundle args = getArguments();
        mPhoto = args.getParcelable(BUNDLE_KEY_PHOTO);
        mScaleToFit = args.getBoolean(BUNDLE_KEY_SCALE_TO_FIT);
        mCropType = args.getInt(BUNDLE_KEY_CROP_TYPE);
        mAlbumPageTag = args.getParcelable("bundle_key_page_tag");
        // The correction falls back to 0 when absent.
        mPositionCorrection = args.getInt("bundle_key_position_correction", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Loaded first so the status strings and icon size are ready for applyPhotoStatus below.
        initResources();

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = null;
        if (mScaleToFit) {
            rootView = inflater.inflate(R.layout.fragment_v2_album_photo_fit, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_v2_album_photo, container, false);
        }
        // Both views must be found before showPhoto, because the stub loader callbacks toggle
        // them.
        mProgressView = rootView.findViewById(com.wamba.client.R.id.page_progress);
        mPhotoView = (ImageView) rootView.findViewById(R.id.photo);

        initViews(rootView);

        // A tap handler is added only when the host implements PhotoOpener and the page is not in
        // fit mode; fit pages ignore taps.
        if (getActivity() instanceof PhotoOpener && !mScaleToFit) {
            final PhotoOpener opener = (PhotoOpener)getActivity();
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing while the inherited album id is -2. The opened index is the
                    // page position minus the correction, so position 5 with correction 1 opens
                    // photo 4.
                    if (mAlbumId != -2L) {
                        opener.openPhoto(mAlbumId, mAlbumPageTag.getPosition() - mPositionCorrection);
                    }
                }
            });
        }

        // The photo load starts before the status overlay is applied and the tag is set.
        showPhoto();
        applyPhotoStatus();
        // The page tag is attached to the root so code holding only the view can read its
        // position.
        rootView.setTag(mAlbumPageTag);

        return rootView;
    }

    @Override
    public void showContent() {
        // Progress and photo swap between VISIBLE and INVISIBLE, never GONE, so both keep their
        // layout space.
        mProgressView.setVisibility(View.INVISIBLE);
        mPhotoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        mProgressView.setVisibility(View.VISIBLE);
        mPhotoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fit mode ignores the stored crop type and passes 0. The fragment itself is passed as the
     * stub loader, so PhotoUtils can call showProgress and showContent.
     */
    public void showPhoto() {
        int cropType;
        if (mScaleToFit) {
            cropType = 0;
        } else {
            cropType = mCropType;
        }
        PhotoUtils.showPhoto(getActivity(), mPhoto, mPhotoView, cropType, this);
    }
}
