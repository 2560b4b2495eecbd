/*
 * Binds the capture fragment's view fields to the views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup uses a required-view helper, which fails if the id is
 * missing or the view has another type, and names the field in its error message.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationCapturePhotoFragment_ViewBinding implements Unbinder {
    private VerificationCapturePhotoFragment target;

    @UiThread
    public VerificationCapturePhotoFragment_ViewBinding(VerificationCapturePhotoFragment target, View source) {
        this.target = target;

        // Every one of these views must exist in source; the quoted field name is only used in the
        // error that is raised when a view is missing.
        target.mStartButton = Utils.findRequiredViewAsType(source, R.id.start_camera, "field 'mStartButton'", TextView.class);
        target.mCaptureButton = Utils.findRequiredViewAsType(source, R.id.capture_camera, "field 'mCaptureButton'", TextView.class);
        target.mRecaptureButton = Utils.findRequiredViewAsType(source, R.id.recapture_camera, "field 'mRecaptureButton'", TextView.class);
        target.mCaptureGroup = Utils.findRequiredViewAsType(source, R.id.capture_group, "field 'mCaptureGroup'", Group.class);
        target.mStubGroup = Utils.findRequiredViewAsType(source, R.id.stub_group, "field 'mStubGroup'", Group.class);
        target.mPhotoBooth = Utils.findRequiredViewAsType(source, R.id.photo_booth, "field 'mPhotoBooth'", PhotoBooth.class);
        // This id and page_progress resolve through com.wamba.client.R, not ru.lorrevio.client.R.
        target.mSendButton = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.send_button, "field 'mSendButton'", Button.class);
        target.mProgressView = Utils.findRequiredView(source, com.wamba.client.R.id.page_progress, "field 'mProgressView'");
        target.mPhotoBoothBack = Utils.findRequiredView(source, R.id.photobooth_background, "field 'mPhotoBoothBack'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationCapturePhotoFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its references to views after its view
        // hierarchy is destroyed.
        target.mStartButton = null;
        target.mCaptureButton = null;
        target.mRecaptureButton = null;
        target.mCaptureGroup = null;
        target.mStubGroup = null;
        target.mPhotoBooth = null;
        target.mSendButton = null;
        target.mProgressView = null;
        target.mPhotoBoothBack = null;
    }
}
