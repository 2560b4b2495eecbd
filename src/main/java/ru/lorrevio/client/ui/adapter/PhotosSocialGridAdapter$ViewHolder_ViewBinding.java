/*
 * Connects a PhotosSocialGridAdapter.ViewHolder to the views of one grid cell: the constructor
 * looks up four required views by id inside the given source view and writes them into the
 * holder's fields, and unbind sets those fields back to null so the holder stops referencing the
 * cell.
 */
package ru.lorrevio.client.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class PhotosSocialGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhotosSocialGridAdapter.ViewHolder target;

  @UiThread
  public PhotosSocialGridAdapter$ViewHolder_ViewBinding(PhotosSocialGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.tfl_root_container, "field 'itemView'", ViewGroup.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.imageAttach = Utils.findRequiredViewAsType(source, R.id.img_attach, "field 'imageAttach'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosSocialGridAdapter.ViewHolder target = this.target;
    // Only one unbind per binding is allowed; a second call finds target already null and throws
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.progress = null;
    target.image = null;
    target.imageAttach = null;
  }
}
