/*
 * Connects the ContactsEmptyPage of MessagesEmptyViewHolder by id and detaches it in unbind; the
 * holder reference is cleared first, so a second unbind throws.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.contacts.ContactsEmptyPage;

public class MessagesEmptyViewHolder_ViewBinding implements Unbinder {
  public MessagesEmptyViewHolder target;

  @UiThread
  public MessagesEmptyViewHolder_ViewBinding(MessagesEmptyViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or its view is not a ContactsEmptyPage.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.page_empty_contacts, "field 'mEmptyView'", ContactsEmptyPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
  }
}
