/*
 * Binds the fragment's annotated view fields to views found by id in the inflated layout, and
 * clears them on unbind so the fragment stops holding the old views. The constructor fills all
 * five fields at once and unbind nulls the same five.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class ContactsPageFragment_ViewBinding implements Unbinder {
    public ContactsPageFragment target;

    @UiThread
    public ContactsPageFragment_ViewBinding(ContactsPageFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id fails here, and the quoted field name is used in
        // the error raised.
        target.mProgressView = Utils.findRequiredView(source, R.id.page_progress, "field 'mProgressView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.rv_contacts, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mErrorView = Utils.findRequiredView(source, R.id.page_error, "field 'mErrorView'");
        target.mErrorRetryButton = Utils.findRequiredViewAsType(source, R.id.error_retry_button, "field 'mErrorRetryButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind call throws instead of clearing
        // twice.
        ContactsPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mErrorView = null;
        target.mErrorRetryButton = null;
    }
}
