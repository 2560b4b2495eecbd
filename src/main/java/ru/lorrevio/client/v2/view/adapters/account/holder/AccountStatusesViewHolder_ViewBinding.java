/*
 * Binds the account statuses row: three text views found by id, plus two colours and two drawables
 * read from resources through the row's context. The holder can then pick the verified or
 * not-verified colour and icon without doing its own resource lookups. unbind resets only the
 * three view fields.
 */
package ru.lorrevio.client.v2.view.adapters.account.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public final class AccountStatusesViewHolder_ViewBinding implements Unbinder {
  public AccountStatusesViewHolder target;

  @UiThread
  public AccountStatusesViewHolder_ViewBinding(AccountStatusesViewHolder target, View source) {
    this.target = target;

    target.activateVipText = Utils.findRequiredViewAsType(source, R.id.activate_vip_status_text, "field 'activateVipText'", TextView.class);
    target.addCoinsText = Utils.findRequiredViewAsType(source, R.id.add_coins_text, "field 'addCoinsText'", TextView.class);
    target.verificationText = Utils.findRequiredViewAsType(source, R.id.verification_text, "field 'verificationText'", TextView.class);

    // ContextCompat lets the colour and drawable reads work across Android API levels, and the row
    // view's context supplies the resources.
    Context context = source.getContext();
    target.accountVerifiedColor = ContextCompat.getColor(context, R.color.universal_account_verified_color);
    target.accountNotVerifiedColor = ContextCompat.getColor(context, R.color.universal_account_not_verified_color);

    target.accountVerifiedIcon = ContextCompat.getDrawable(context, R.drawable.account_approved_icon);
    target.accountNotVerifiedIcon = ContextCompat.getDrawable(context, R.drawable.account_not_approved_icon);
  }

  @Override
  public void unbind() {
    AccountStatusesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The colour ints and drawables stay on the holder after unbind; only the view references are
    // set to null.
    target.activateVipText = null;
    target.addCoinsText = null;
    target.verificationText = null;
  }
}
