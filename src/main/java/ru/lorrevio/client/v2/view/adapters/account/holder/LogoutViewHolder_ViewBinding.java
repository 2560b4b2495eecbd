/*
 * Finds the logout button in the row by id and stores it on the holder. unbind clears it, and a
 * repeated unbind throws because the first call already set target to null.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public final class LogoutViewHolder_ViewBinding implements Unbinder {
  public LogoutViewHolder target;

  @UiThread
  public LogoutViewHolder_ViewBinding(LogoutViewHolder target, View source) {
    this.target = target;

    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.button_logout, "field 'logoutButton'", Button.class);
  }

  @Override
  public void unbind() {
    LogoutViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutButton = null;
  }
}
