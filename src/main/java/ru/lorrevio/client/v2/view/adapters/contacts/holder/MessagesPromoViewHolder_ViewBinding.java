/*
 * Looks up the promo holder's three views by id when constructed and clears them on unbind. A
 * missing view or a view of the wrong type makes construction fail.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appsflyer.R;

import ru.lorrevio.client.v2.view.support.view.PromoItem;

public class MessagesPromoViewHolder_ViewBinding implements Unbinder {
    public MessagesPromoViewHolder target;

    @UiThread
    public MessagesPromoViewHolder_ViewBinding(MessagesPromoViewHolder target, View source) {
        this.target = target;

        // The unqualified R here is the imported one, so the image id resolves there, while the
        // title and description ids name the app's R in full.
        target.mImageItem = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageItem'", PromoItem.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.tv_title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, ru.lorrevio.client.R.id.tv_description, "field 'mDescriptionView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessagesPromoViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageItem = null;
        target.mTitleView = null;
        target.mDescriptionView = null;
    }
}
