/*
 * Connects the fragment's annotated fields and its click handler to views found in the inflated
 * layout, acting as its ButterKnife Unbinder. The constructor looks up each required view, failing
 * if one is missing, and routes clicks on the delete view through a debouncing listener to the
 * fragment's onClick. unbind clears those fields and the listener, and may run only once.
 */
package ru.lorrevio.client.v2.view.settings.main.delete;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class SettingsDeleteReasonFragment_ViewBinding implements Unbinder {
  public SettingsDeleteReasonFragment target;

  /**
   * Kept here so that unbind can remove the click listener after the fragment's own field has been
   * cleared.
   */
  public View deleteActionView;

  @UiThread
  public SettingsDeleteReasonFragment_ViewBinding(final SettingsDeleteReasonFragment target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredView(source, R.id.page_progress, "field 'mProgressView'");
    target.mErrorView = Utils.findRequiredView(source, R.id.page_error, "field 'mErrorView'");
    View view;
    view = Utils.findRequiredView(source, ru.lorrevio.client.R.id.delete, "field 'mDeleteActionView' and method 'onClick'");
    target.mDeleteActionView = view;
    deleteActionView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDeleteDescriptionView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.delete_description, "field 'mDeleteDescriptionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsDeleteReasonFragment target = this.target;
    // A second call throws, which is why the fragment sets its Unbinder to null after using it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mErrorView = null;
    target.mDeleteActionView = null;
    target.mDeleteDescriptionView = null;

    deleteActionView.setOnClickListener(null);
    deleteActionView = null;
  }
}
