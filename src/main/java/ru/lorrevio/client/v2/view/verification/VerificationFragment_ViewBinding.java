/*
 * Binds the method-list fragment's list, error and progress fields to views in its inflated
 * layout, and clears them on unbind. The constructor looks up each view by id and casts the list
 * to RecyclerView; Butterknife's required lookups throw when a view is absent. unbind sets every
 * field back to null and can run once per binding.
 */
package ru.lorrevio.client.v2.view.verification;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class VerificationFragment_ViewBinding implements Unbinder {
  private VerificationFragment fragment;

  @UiThread
  public VerificationFragment_ViewBinding(VerificationFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_methods, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mErrorView = Utils.findRequiredView(source, com.wamba.client.R.id.page_error, "field 'mErrorView'");
    fragment.mProgressView = Utils.findRequiredView(source, com.wamba.client.R.id.page_progress, "field 'mProgressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationFragment fragment = this.fragment;
    // A second unbind finds the fragment reference already cleared and throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
    fragment.mErrorView = null;
    fragment.mProgressView = null;
  }
}
