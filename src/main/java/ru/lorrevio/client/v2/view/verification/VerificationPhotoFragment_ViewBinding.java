/*
 * Connects four views of an inflated layout to a VerificationPhotoFragment's fields and clears
 * them again. The constructor throws if an id is absent from source or, for typed lookups, holds
 * another view class; unbind nulls the same four fields.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationPhotoFragment_ViewBinding implements Unbinder {
    public VerificationPhotoFragment target;

    @UiThread
    public VerificationPhotoFragment_ViewBinding(VerificationPhotoFragment target, View source) {
        this.target = target;

        target.mGestureView = Utils.findRequiredViewAsType(source, R.id.stub_image, "field 'mGestureView'", ImageView.class);
        target.mStartButton = Utils.findRequiredViewAsType(source, R.id.start_button, "field 'mStartButton'", Button.class);
        // The progress view is looked up through the fully qualified R class rather than the
        // imported one, and it is kept as a plain View, so no type check applies.
        target.mProgressView = Utils.findRequiredView(source, com.wamba.client.R.id.page_progress, "field 'mProgressView'");
        target.mContentGroup = Utils.findRequiredViewAsType(source, R.id.stub_group, "field 'mContentGroup'", Group.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationPhotoFragment target = this.target;
        // Because target is cleared just below, a second call to unbind ends here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGestureView = null;
        target.mStartButton = null;
        target.mProgressView = null;
        target.mContentGroup = null;
    }
}
