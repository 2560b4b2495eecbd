/*
 * Turns each Gift into a list row holding the sender's round photo and a bubble with the gift.
 * Rows are inflated through a weakly held context and reused through a tag-stored holder. The
 * author text depends on whether the author is hidden, whose profile this is and whose gift it is.
 * A photo tap goes to the OnItemClickListener set by GiftActivity. The rows themselves are
 * disabled and swallow their own clicks.
 */
package ru.lorrevio.client.v2.view.support.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gift;
import ru.lorrevio.client.model.api.v5.GiftProfile;
import ru.lorrevio.client.ui.adapter.MambaBaseAdapter;
import ru.lorrevio.client.v2.view.support.view.GiftBubbleView;
import ru.lorrevio.client.v2.view.support.view.IconItem;
import ru.lorrevio.client.v2.view.support.view.PhotoItem;

public class GiftListAdapter extends MambaBaseAdapter<Gift> {

    /**
     * If this context has been collected, no row is inflated and generateCustomView returns null.
     */
    private WeakReference<Context> contextRef;

    private IconItem.OnClickWithValueEmitListener photoClickListener;
    private final boolean isSelf;
    private GiftActivity.OnItemClickListener bubbleClickListener;

    public GiftListAdapter(Context context, List<Gift> items, boolean isSelf) {
        super(context, items);
        contextRef = new WeakReference<>(context);
        this.isSelf = isSelf;
    }

    /**
     * - Если автор подарка не скрыт или это мой профиль, то выводим имя и возраст
     * - Иначе если подарок мой - "увидит только получатель"
     * - Иначе - "хочет остаться инкогнито"
     */
    @Override
    public View generateCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            final Context context = contextRef.get();
            if (null != context) {
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.profile_gift_list_item, parent, false);
            }
            if (null != convertView) {
                holder = new ViewHolder();
                holder.photo = (PhotoItem) convertView.findViewById(R.id.photo);
                holder.bubble = (GiftBubbleView) convertView.findViewById(com.wamba.client.R.id.gift);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Reached only when inflation failed because the context is gone.
        if (null == holder) {
            return convertView;
        }
        final Gift gift = mItems.get(position);
        holder.bubble.setGift(gift);

        final String photoUrl = gift.user.getSquarePhotoUrl();
        holder.photo.setPhotoIntoCircle(photoUrl);
        // A new listener on each bind captures this row's gift. setBubbleClickListener must have
        // been called before any tap.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleClickListener.onClick(gift);
            }
        });
        holder.photo.setOnClickWithValueEmitListener(photoClickListener);
        holder.photo.setValue(position);

        // Both branches set the title's visibility, so a reused row never keeps the previous
        // gift's title.
        if (gift.isAuthorHidden && !isSelf) {
            holder.bubble.getTitle().setVisibility(View.GONE);
            if (gift.isItMyGift) {
                holder.bubble.getDescription().setText(R.string.only_recipient_will_see);
            } else {
                holder.bubble.getDescription().setText(R.string.user_wished_to_remain_anonymous);
            }
        } else {
            holder.bubble.getDescription().setText(formatUserInfo(gift.user));
            holder.bubble.getTitle().setText(gift.comment);
            holder.bubble.getTitle().setVisibility(TextUtils.isEmpty(gift.comment) ? View.GONE : View.VISIBLE);
        }

        // Taps on the row outside the photo and bubble do nothing.
        convertView.setOnClickListener(noOpClickListener);
        return convertView;
    }

    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Затыкалка чтоб не торкали по пустому месту под пузырем
        }
    };

    private String formatUserInfo(@NonNull GiftProfile user) {
        // A name with age 25 gives "name, 25"; an age of 0 or less adds nothing.
        StringBuilder builder = new StringBuilder(user.getName());
        if (user.getAge() > 0) {
            builder.append(", ").append(user.getAge());
        }

        return builder.toString();
    }

    public void setBubbleClickListener(GiftActivity.OnItemClickListener item) {
        bubbleClickListener = item;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row can be selected as a list item; interaction happens only through the photo's own
        // listeners.
        return false;
    }

    public void setPhotoItemClickListener(IconItem.OnClickWithValueEmitListener listener) {
        photoClickListener = listener;
    }

    private static class ViewHolder {
        public PhotoItem photo;
        public GiftBubbleView bubble;
    }
}
