/*
 * Binds a RestoreAccountFragment to its views: it fills mToolbar and routes clicks on the restore
 * button to the fragment's onClick. The restore view is kept in a field so that unbind can remove
 * the listener as well as clear the toolbar field.
 */
package ru.lorrevio.client.v2.view.blocking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wamba.client.R;

public class RestoreAccountFragment_ViewBinding implements Unbinder {
  public RestoreAccountFragment target;

  public View restoreButton;

  @UiThread
  public RestoreAccountFragment_ViewBinding(final RestoreAccountFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, ru.lorrevio.client.R.id.restore, "method 'onClick'");
    restoreButton = view;
    // DebouncingOnClickListener drops extra clicks that arrive right after one is handled, so a
    // double tap sends a single restore request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoreAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    restoreButton.setOnClickListener(null);
    restoreButton = null;
  }
}
