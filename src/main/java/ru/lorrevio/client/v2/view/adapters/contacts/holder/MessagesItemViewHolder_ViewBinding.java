/*
 * Connects MessagesItemViewHolder's ten view fields to views in its row layout and later detaches
 * them. The constructor looks up each view by id in source and fails if the view is absent or of
 * another type, so the layout must contain every listed id. unbind sets the same ten fields back
 * to null.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.view.PhotoCheckboxItem;

public class MessagesItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which uses null here to detect a second call.
     */
    public MessagesItemViewHolder target;

    @UiThread
    public MessagesItemViewHolder_ViewBinding(MessagesItemViewHolder target, View source) {
        this.target = target;

        // The description string names the field in the failure message if this lookup fails.
        target.mPhotoItem = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoItem'", PhotoCheckboxItem.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTextView'", TextView.class);
        target.mAgeTextView = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTextView'", TextView.class);
        target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessageTextView'", TextView.class);
        target.mMessagesCounterTextView = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'mMessagesCounterTextView'", TextView.class);
        target.mOnlineIndicator = Utils.findRequiredViewAsType(source, R.id.online_indicator, "field 'mOnlineIndicator'", ImageView.class);
        target.mVipIndicator = Utils.findRequiredViewAsType(source, R.id.vip_indicator, "field 'mVipIndicator'", ImageView.class);
        // mUnderscore is declared as a plain View, so no type check is needed.
        target.mUnderscore = Utils.findRequiredView(source, R.id.underscore, "field 'mUnderscore'");
        target.mReadMessageCheck = Utils.findRequiredViewAsType(source, R.id.iv_read_check, "field 'mReadMessageCheck'", ImageView.class);
        target.mFavoriteStar = Utils.findRequiredViewAsType(source, R.id.iv_favorite_star, "field 'mFavoriteStar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessagesItemViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the holder's references to the views.
        target.mPhotoItem = null;
        target.mNameTextView = null;
        target.mAgeTextView = null;
        target.mMessageTextView = null;
        target.mMessagesCounterTextView = null;
        target.mOnlineIndicator = null;
        target.mVipIndicator = null;
        target.mUnderscore = null;
        target.mReadMessageCheck = null;
        target.mFavoriteStar = null;
    }
}
