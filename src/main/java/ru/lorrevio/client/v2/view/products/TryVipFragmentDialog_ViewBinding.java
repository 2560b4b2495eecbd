/*
 * Connects the dialog's fields to views in its inflated layout. The constructor looks up each
 * required view by id in source and assigns it to the matching field of target. unbind clears
 * those fields and the target reference, and it can run only once.
 */
package ru.lorrevio.client.v2.view.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.widget.BetterViewAnimator;

public class TryVipFragmentDialog_ViewBinding implements Unbinder {
    public TryVipFragmentDialog target;

    @UiThread
    public TryVipFragmentDialog_ViewBinding(TryVipFragmentDialog target, View source) {
        this.target = target;

        // Each required lookup fails at once, naming the given field, if the id is missing from
        // source or the view has the wrong type.
        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.dialog_view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        target.mContentView = Utils.findRequiredView(source, R.id.dialog_content, "field 'mContentView'");
        target.mLoadingView = Utils.findRequiredView(source, com.wamba.client.R.id.page_progress, "field 'mLoadingView'");
        target.mErrorView = Utils.findRequiredView(source, com.wamba.client.R.id.page_error, "field 'mErrorView'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.dialog_image, "field 'mImageView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.dialog_description, "field 'mDescriptionView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TryVipFragmentDialog target = this.target;
        // A second unbind throws, because the target reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any repeated call hit the check above.
        this.target = null;

        target.mViewAnimator = null;
        target.mContentView = null;
        target.mLoadingView = null;
        target.mErrorView = null;
        target.mImageView = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
    }
}
