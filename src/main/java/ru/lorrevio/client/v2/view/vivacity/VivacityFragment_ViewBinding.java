/*
 * Binds four views of a VivacityFragment by id. The constructor looks each one up in source and
 * stores it in the fragment's fields, and unbind clears those fields again. A binding can be
 * unbound only once.
 */
package ru.lorrevio.client.v2.view.vivacity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ru.lorrevio.client.R;

public class VivacityFragment_ViewBinding implements Unbinder {
    public VivacityFragment target;

    @UiThread
    public VivacityFragment_ViewBinding(VivacityFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the field if the id is missing or the view
        // has a different type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mContainer'", ShimmerLayout.class);
        target.mErrorView = Utils.findRequiredView(source, com.wamba.client.R.id.page_error_v2, "field 'mErrorView'");
        target.mErrorRetryButton = Utils.findRequiredViewAsType(source, com.wamba.client.R.id.error_retry_button, "field 'mErrorRetryButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VivacityFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a second unbind fail the null check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mContainer = null;
        target.mErrorView = null;
        target.mErrorRetryButton = null;
    }
}
