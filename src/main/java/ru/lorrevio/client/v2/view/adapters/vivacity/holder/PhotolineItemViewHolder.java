/*
 * Binds one photoline post into a list row, or a loading placeholder when the post is null. A real
 * post shows its message, the poster's name and age, a small square photo and a VIP badge. Tapping
 * the row sends an analytics event and then opens that poster's profile. The context passed to the
 * constructor supplies both the stub drawable and the navigation.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhotolinePost;
import ru.lorrevio.client.model.api.IPhotolineUser;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.support.view.universal.UniversalIconItem;

public class PhotolineItemViewHolder extends SectioningItemViewHolder<IPhotolinePost> {

    @BindView(R.id.photo)
    UniversalIconItem mPhotoItem;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(com.wamba.client.R.id.name)
    TextView mName;
    @BindView(R.id.normal_block)
    View mNormalBlock;
    @BindView(R.id.loading_block)
    View mLoadingBlock;

    public Context context;

    public PhotolineItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    private void openProfile(final IPhotolineUser user) {
        // An anketaId of 0 ends the call before the settings reset and the navigation, so tapping
        // such a user has no effect.
        if (user.getAnketaId() == 0) {
            return;
        }
        // Reset the new visitors counter before opening the profile
        MambaApplication.getSettings().setNewVisitorsCount(0);
        MambaApplication.getSettings().applyUpdates();
        MambaNavigationUtils.openProfile(context, user.getAnketaId(), false);
    }

    @Override
    public void bind(@Nullable final IPhotolinePost item) {
        // Null marks a row that is still loading. The normal block is hidden, the stub circle
        // replaces any earlier photo, and the click listener is cleared so a recycled row cannot
        // open the previous post's profile.
        if (item == null) {
            mNormalBlock.setVisibility(View.GONE);
            mLoadingBlock.setVisibility(View.VISIBLE);

            mPhotoItem.setIcon(context.getResources()
                    .getDrawable(R.drawable.universal_circle_stub));
            itemView.setOnClickListener(null);

            return;
        }

        mMessage.setVisibility(TextUtils.isEmpty(item.getPhotolineMessage()) ? View.GONE : View.VISIBLE);
        mMessage.setText(item.getPhotolineMessage());

        // Age is appended only when it is positive: age 30 gives "name, 30", while 0 shows the
        // name alone.
        if (item.getUser().getAge() > 0) {
            mName.setText(item.getUser().getName() + ", " + item.getUser().getAge());
        } else {
            mName.setText(item.getUser().getName());
        }

        mPhotoItem.setIcon(item.getPhotoUrls().getSquareSmall());
        mPhotoItem.setBadge(item.getUser().isVip() ? R.drawable.universal_vip_icon : -1);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticManager.sendScreenActivityEvent("profilePhotoline");
                openProfile(item.getUser());
            }
        });

        // Both blocks are set on every bind, which undoes the loading state a recycled holder may
        // still carry.
        mNormalBlock.setVisibility(View.VISIBLE);
        mLoadingBlock.setVisibility(View.GONE);
    }
}
