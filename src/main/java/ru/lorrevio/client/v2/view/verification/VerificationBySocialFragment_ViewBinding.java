/*
 * Binds the fragment's error and progress views for ButterKnife, looking each up by id in the
 * inflated view, and clears them again on unbind.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class VerificationBySocialFragment_ViewBinding implements Unbinder {

    public VerificationBySocialFragment target;

    @UiThread
    public VerificationBySocialFragment_ViewBinding(VerificationBySocialFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout; the string names the field
        // in that message.
        target.mErrorView = Utils.findRequiredView(source, R.id.page_error, "field 'mErrorView'");
        target.mProgressView = Utils.findRequiredView(source, R.id.page_progress, "field 'mProgressView'");
    }

    @Override
    @CallSuper public void unbind() {
        VerificationBySocialFragment target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to its old views.
        target.mErrorView = null;
        target.mProgressView = null;
    }
}
