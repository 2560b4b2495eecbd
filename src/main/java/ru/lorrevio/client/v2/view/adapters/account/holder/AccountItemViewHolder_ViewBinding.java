/*
 * Looks up the six views of the account item row by id and stores them on the holder, and unbind
 * clears all six references. A second unbind throws, because the first one sets target to null.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public final class AccountItemViewHolder_ViewBinding implements Unbinder {
  public AccountItemViewHolder target;

  @UiThread
  public AccountItemViewHolder_ViewBinding(AccountItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or the view has another class. The
    // quoted field name goes into that error message.
    target.photoIcon = Utils.findRequiredViewAsType(source, R.id.photo_icon, "field 'photoIcon'", ImageView.class);
    target.horoscopeIcon = Utils.findRequiredViewAsType(source, R.id.horoscope_icon, "field 'horoscopeIcon'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.greetingText = Utils.findRequiredViewAsType(source, R.id.greeting_text, "field 'greetingText'", TextView.class);
    // The edit button is bound as a Button, so the view with this id in the layout must be a
    // Button or a subclass of it.
    target.editGreetingButton = Utils.findRequiredViewAsType(source, R.id.button_edit_greeting, "field 'editGreetingButton'", Button.class);
  }

  @Override
  public void unbind() {
    AccountItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoIcon = null;
    target.horoscopeIcon = null;
    target.progressBar = null;
    target.nameText = null;
    target.greetingText = null;
    target.editGreetingButton = null;
  }
}
