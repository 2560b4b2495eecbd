/*
 * Fills a chat image row holder's progress bar, image and attach-mark fields from an inflated row
 * view, and clears them again on unbind. The constructor does every lookup at once, and unbind may
 * run only once per binding.
 */
package ru.lorrevio.client.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wamba.client.R;

/**
 * ButterKnife finds this class from the holder's class name when ButterKnife.bind is called on
 * ChatImageAdapter.ViewHolder.
 */
public class ChatImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChatImageAdapter.ViewHolder target;

  @UiThread
  public ChatImageAdapter$ViewHolder_ViewBinding(ChatImageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the row layout must hold all three ids.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.image = Utils.findRequiredViewAsType(source, com.appsflyer.R.id.image, "field 'image'", ImageView.class);
    target.imageAttach = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.img_attach, "field 'imageAttach'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImageAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.image = null;
    target.imageAttach = null;
  }
}
