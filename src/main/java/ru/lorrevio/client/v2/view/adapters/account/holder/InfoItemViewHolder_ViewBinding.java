/*
 * Base binding for info sections, which finds the header text, edit button and empty text that the
 * subclasses' rows share. The subclasses call this constructor first and this unbind last, after
 * clearing their own fields.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public class InfoItemViewHolder_ViewBinding implements Unbinder {
  public InfoItemViewHolder target;

  @UiThread
  public InfoItemViewHolder_ViewBinding(InfoItemViewHolder target, View source) {
    this.target = target;

    target.sectionHeader = Utils.findRequiredViewAsType(source, R.id.section_header, "field 'sectionHeader'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", Button.class);
    target.emptyStub = Utils.findRequiredViewAsType(source, R.id.section_empty_text, "field 'emptyStub'", TextView.class);
  }

  /**
   * CallSuper makes lint flag a subclass override of unbind that does not call this one. Such an
   * override would leave the three shared views set.
   */
  @Override
  @CallSuper
  public void unbind() {
    InfoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionHeader = null;
    target.editButton = null;
    target.emptyStub = null;
  }
}
