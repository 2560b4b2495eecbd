/*
 * Finds the nested RecyclerView that holds the gifts strip and stores it on the holder. unbind
 * drops that reference and throws on a second call.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public final class GiftsItemViewHolder_ViewBinding implements Unbinder {
  public GiftsItemViewHolder target;

  @UiThread
  public GiftsItemViewHolder_ViewBinding(GiftsItemViewHolder target, View source) {
    this.target = target;

    // Bound as RecyclerView, so the view with this id must be one, or the lookup throws.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.gifts_scroll_container, "field 'scrollContainer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftsItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContainer = null;
  }
}
