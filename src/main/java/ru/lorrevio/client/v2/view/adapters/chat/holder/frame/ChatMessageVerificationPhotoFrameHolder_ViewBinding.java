/*
 * Binds three views of the verification photo holder, found by id in a source view, and clears
 * them again on unbind. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * so the constructor fails instead of leaving a field null.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;

public final class ChatMessageVerificationPhotoFrameHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind sets it to null.
   */
  public ChatMessageVerificationPhotoFrameHolder holder;

  @UiThread
  public ChatMessageVerificationPhotoFrameHolder_ViewBinding(ChatMessageVerificationPhotoFrameHolder holder,
      View source) {
    this.holder = holder;

    // The quoted field name is used only in the error message when lookup fails.
    holder.greetingTextView = Utils.findRequiredViewAsType(source, R.id.chat_verification_greeting, "field 'greetingTextView'", TextView.class);
    holder.photoView = Utils.findRequiredViewAsType(source, R.id.verification_photo, "field 'photoView'", ImageView.class);
    holder.messageTextView = Utils.findRequiredViewAsType(source, R.id.chat_verification_message, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessageVerificationPhotoFrameHolder holder = this.holder;
    if (holder == null) {
      // A second unbind throws, because the first one already cleared the holder.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.greetingTextView = null;
    holder.photoView = null;
    holder.messageTextView = null;
  }
}
