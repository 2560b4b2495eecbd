/*
 * Backs a RecyclerView strip of profile visitors: one tile per HitListItemWrapper, plus a trailing
 * tile that opens the full visitors screen. getItemViewType sorts each position into a regular,
 * incognito, placeholder or trailing type. onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands it the wrapper and the shared click listener. swapItems replaces the list
 * in place and lets DiffUtil, keyed by ItemDiffCallback, report what moved. The holders are inner
 * classes, so they can use the adapter's mContext and openVisitorsScreen.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.IHitListItem;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.adapters.vivacity.model.HitListItemWrapper;
import ru.lorrevio.client.v2.view.support.content.PlaceCodeIcon;
import ru.lorrevio.client.v2.view.support.view.universal.UniversalIconItem;
import ru.lorrevio.client.v2.view.visitors.VisitorsFragmentMediator;

/**
 * Items live in the inherited mItems list. While that list is non-empty the adapter reports one
 * position more than it holds, and that extra last position is the trailing tile.
 */
public class VivacityVisitorsAdapter extends BaseRecycleAdapter<HitListItemWrapper, VivacityVisitorsAdapter.BaseHitListViewHolder> {

    /**
     * View type 0 marks a regular visitor tile and has no constant; 2, 3 and 4 mark the trailing
     * tile, a placeholder and an invisible user.
     */
    protected static final int ITEM_TYPE_MORE = 2;
    protected static final int ITEM_TYPE_LOADING = 3;
    protected static final int ITEM_TYPE_INCOGNITO = 4;

    public interface PromoClickListener{
        void promoClick(int position);
    }

    /**
     * Receives the IHitListItem behind a tapped regular or incognito tile.
     */
    public interface OnHitClickListener{
        void hitOpened(IHitListItem hitListItem);
    }

    /**
     * Each bind captures the value current at that moment, so replacing the listener later affects
     * only tiles bound afterwards.
     */
    public OnHitClickListener onHitClickListener;

    public VivacityVisitorsAdapter(@NonNull Context context, List<HitListItemWrapper> items) {
        super(context, items);
    }

    public void setOnHitClickListener(OnHitClickListener onHitClickListener) {
        this.onHitClickListener = onHitClickListener;
    }

    @Override
    public BaseHitListViewHolder createLoadingViewHolder(ViewGroup parent) {
        // No loading indicator for this list
        return null;
    }

    @Override
    public int getItemCount() {
        // An empty or null list yields 0, so not even the trailing tile shows. Example: 3 items
        // give 4 positions, with 0 to 2 for visitors and 3 for the trailing tile.
        if (mItems != null && !mItems.isEmpty()) {
            return mItems.size() + 1; //+1 for the "Load more" button item
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // This check comes first because the trailing position equals mItems.size() and would be
        // out of range for mItems.get.
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_MORE;
        }

        final IHitListItem item = mItems.get(position).getHitListItem();

        // A wrapper without a hit list item becomes a placeholder; this check must come before
        // getUser, which would throw on null.
        if (item == null) {
            return ITEM_TYPE_LOADING;
        }

        // Invisible users get the incognito tile, so their photo is never shown.
        if (item.getUser().isInvisible()) {
            return ITEM_TYPE_INCOGNITO;
        }

        // 0 routes to HitListViewHolder in onCreateViewHolder.
        return 0;
    }

    /**
     * The diff must run before mItems is cleared, because ItemDiffCallback holds mItems itself
     * rather than a copy and calculateDiff reads both lists while it runs. Since
     * areContentsTheSame always returns false, every item kept across the swap is dispatched as
     * changed and rebound, along with any inserts, removals and moves.
     */
    public void swapItems(List<HitListItemWrapper> items) {
        // 1. check what items has been actually changed
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ItemDiffCallback(mItems, items));

        // 2. swap the items finally
        mItems.clear();
        mItems.addAll(items);

        // 3. notify the underlying list about the items changes
        result.dispatchUpdatesTo(this);
    }

    @Override
    public void onBindViewHolder(BaseHitListViewHolder holder, int position) {
        // With no items there is no tile to fill, not even the trailing one.
        if (mItems.isEmpty()) {
            return;
        }

        // The position just past the last item is the trailing tile; its holder gets neither a
        // wrapper nor a listener and needs neither.
        if (position == mItems.size()) {
            holder.bind(position, null, null);
        } else {
            holder.bind(position, mItems.get(position), onHitClickListener);
        }
    }

    @Override
    public BaseHitListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                // Regular and incognito tiles inflate the same layout and differ only in how their
                // holder fills it.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vivacity_rv_item_visitor,
                        parent, false);
                return new HitListViewHolder(view);
            case ITEM_TYPE_INCOGNITO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vivacity_rv_item_visitor,
                        parent, false);
                return new HitListIncognitoViewHolder(view);
            case ITEM_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vivacity_rv_item_visitor_loading,
                        parent, false);
                return new HitListLoadingViewHolder(view);
            case ITEM_TYPE_MORE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vivacity_rv_item_visitor_more,
                        parent, false);
                return new HitListMoreViewHolder(view);
        }

        // Any other view type falls back to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Records the hit list screen event and then navigates to the full visitors screen with the
     * adapter's context. The trailing tile's click handler calls this.
     */
    public final void openVisitorsScreen() {
        AnalyticManager.sendScreenActivityEvent("hitlist");
        MambaNavigationUtils.openVisitors(mContext);
    }

    /**
     * Common parent, so the adapter can call bind on any tile type. The wrapper is null for the
     * trailing tile, and the listener is null until one is set.
     */
    public abstract class BaseHitListViewHolder extends RecyclerView.ViewHolder {

        public BaseHitListViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, @Nullable HitListItemWrapper wrapper, OnHitClickListener hitClickListener);
    }

    /**
     * Created only for view type 0, so the wrapper it receives carries a hit list item whose user
     * is not invisible.
     */
    public class HitListViewHolder extends BaseHitListViewHolder {

        @BindView(R.id.photo)
        UniversalIconItem mPhotoItem;

        public HitListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable final HitListItemWrapper wrapper, final OnHitClickListener hitClickListener) {
            // The hit type string picks the branch, and each branch sets the icon, overlay and
            // badge itself, so a recycled holder does not keep those from its previous item. The
            // branches pass -1 where they want no overlay or badge.
            final VisitorsFragmentMediator.HitType hitType = VisitorsFragmentMediator.HitType.getType(wrapper.getHitListItem().getHitTypeString());
            switch (hitType) {
                case LIKE:
                    mPhotoItem.setStubIcon(R.attr.refLikePhotoStub);
                    // For likes, only VIP users see the real photo with a place badge. Everyone
                    // else gets a plain gray tile under the like shade and no badge.
                    if (MambaApplication.getSettings().isVIPUser()) {
                        mPhotoItem.setIcon(wrapper.getHitListItem().getUser().getSquarePhotoUrl());
                        mPhotoItem.setOverlay(-1);
                        mPhotoItem.setBadge(PlaceCodeIcon.getPlaceCodeIcon(wrapper.getHitListItem().getHintType(), false));
                    } else {
                        mPhotoItem.setIcon(new ColorDrawable(mContext.getResources().getColor(R.color.universal_gray_text_color)));
                        mPhotoItem.setOverlay(R.drawable.universal_like_shade);
                        mPhotoItem.setBadge(-1);
                    }
                    break;
                case FEATURE_LIKE:
                    mPhotoItem.setStubIcon(R.attr.refLikePhotoStub);
                    // Shown whatever the VIP status: the photo if its URL is non-empty, otherwise
                    // a placeholder picked by gender, female for FEMALE and male for any other
                    // value.
                    if (TextUtils.isEmpty(wrapper.getHitListItem().getUser().getSquarePhotoUrl())) {
                        if (wrapper.getHitListItem().getUser().getGender() == Gender.FEMALE) {
                            mPhotoItem.setIcon(R.drawable.universal_no_photo_female);
                        } else {
                            mPhotoItem.setIcon(R.drawable.universal_no_photo_male);
                        }
                    } else {
                        mPhotoItem.setIcon(wrapper.getHitListItem().getUser().getSquarePhotoUrl());
                    }
                    mPhotoItem.setOverlay(-1);
                    mPhotoItem.setBadge(PlaceCodeIcon.getPlaceCodeIcon(wrapper.getHitListItem().getHintType(), false));
                    break;
                case FAVORITE:
                    // For favorites the photo is gated: VIP users see it when present, while
                    // everyone else always sees the gender placeholder.
                    if (MambaApplication.getSettings().isVIPUser()) {
                        if (TextUtils.isEmpty(wrapper.getHitListItem().getUser().getSquarePhotoUrl())) {
                            if (wrapper.getHitListItem().getUser().getGender() == Gender.FEMALE) {
                                mPhotoItem.setIcon(R.drawable.universal_no_photo_female);
                            } else {
                                mPhotoItem.setIcon(R.drawable.universal_no_photo_male);
                            }
                        } else {
                            mPhotoItem.setIcon(wrapper.getHitListItem().getUser().getSquarePhotoUrl());
                        }
                    } else {
                        if (wrapper.getHitListItem().getUser().getGender() == Gender.FEMALE) {
                            mPhotoItem.setIcon(R.drawable.universal_no_photo_female);
                        } else {
                            mPhotoItem.setIcon(R.drawable.universal_no_photo_male);
                        }
                    }
                    mPhotoItem.setOverlay(-1);
                    mPhotoItem.setBadge(PlaceCodeIcon.getPlaceCodeIcon(wrapper.getHitListItem().getHintType(), false));
                    break;
                // Any other hit type follows the FEATURE_LIKE rules but makes no setStubIcon call.
                default:
                    mPhotoItem.setOverlay(-1);
                    if (TextUtils.isEmpty(wrapper.getHitListItem().getUser().getSquarePhotoUrl())) {
                        if (wrapper.getHitListItem().getUser().getGender() == Gender.FEMALE) {
                            mPhotoItem.setIcon(R.drawable.universal_no_photo_female);
                        } else {
                            mPhotoItem.setIcon(R.drawable.universal_no_photo_male);
                        }
                    } else {
                        mPhotoItem.setIcon(wrapper.getHitListItem().getUser().getSquarePhotoUrl());
                    }
                    mPhotoItem.setBadge(PlaceCodeIcon.getPlaceCodeIcon(wrapper.getHitListItem().getHintType(), false));
                    break;
            }
            // Both branches set the active overlay, so a recycled tile does not keep a read tint
            // from an earlier item; read items get the visitor overlay color.
            if (wrapper.isReaded()) {
                mPhotoItem.setActiveOverlay(R.color.universal_overlay_visitor);
            } else {
                mPhotoItem.setActiveOverlay(-1);
            }

            // The click handler null-checks the listener captured at bind time, because
            // setOnHitClickListener may never have been called.
            mPhotoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hitClickListener != null) {
                        hitClickListener.hitOpened(wrapper.getHitListItem());
                    }
                }
            });
        }
    }

    /**
     * Shown for invisible users: a fixed incognito avatar with no overlay or badge, whatever the
     * hit type, while taps still report the hit to the listener.
     */
    public class HitListIncognitoViewHolder extends BaseHitListViewHolder {

        @BindView(R.id.photo)
        UniversalIconItem mPhotoItem;

        public HitListIncognitoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable final HitListItemWrapper wrapper, final OnHitClickListener hitClickListener) {
            mPhotoItem.setIcon(R.drawable.universal_avatar_incognito);
            mPhotoItem.setOverlay(-1);
            mPhotoItem.setBadge(-1);
            mPhotoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hitClickListener != null) {
                        hitClickListener.hitOpened(wrapper.getHitListItem());
                    }
                }
            });
        }
    }

    /**
     * The trailing tile. It ignores its arguments, which are null here, and a tap always opens the
     * visitors screen.
     */
    public class HitListMoreViewHolder extends BaseHitListViewHolder {

        @BindView(R.id.photo)
        ImageView mPhotoItem;

        public HitListMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable HitListItemWrapper wrapper, OnHitClickListener hitClickListener) {
            // Glide sets the three-dots image into the plain ImageView on every bind.
            Glide.with(mContext)
                    .load(R.drawable.universal_three_dots)
                    .into(mPhotoItem);
            mPhotoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVisitorsScreen();
                }
            });
        }
    }

    /**
     * Placeholder for a wrapper with no hit list item: it sets only a circle stub icon and
     * attaches no click handler.
     */
    public class HitListLoadingViewHolder extends BaseHitListViewHolder {

        @BindView(R.id.photo)
        UniversalIconItem mPhotoItem;

        public HitListLoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable HitListItemWrapper wrapper, OnHitClickListener hitClickListener) {
            mPhotoItem.setIcon(mContext.getResources().getDrawable(R.drawable.universal_circle_stub));
        }
    }

    /**
     * Matches old and new wrappers by the identity string from getHitIdentifyInfo, compared with
     * String.equals.
     */
    public class ItemDiffCallback extends DiffUtil.Callback {

        public final List<HitListItemWrapper> oldItems;
        public final List<HitListItemWrapper> newItems;

        public ItemDiffCallback(List<HitListItemWrapper> oldItems, List<HitListItemWrapper> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final HitListItemWrapper oldItem = oldItems.get(oldItemPosition);
            final HitListItemWrapper newItem = newItems.get(newItemPosition);

            return getHitIdentifyInfo(oldItem).equals(getHitIdentifyInfo(newItem));
        }

        /**
         * Joins the last hit timestamp, user id and hint type with commas. For example, timestamp
         * 1500 and user id 42 give "1500,42," followed by the hint type, so the same user at a new
         * timestamp counts as a different item. A null wrapper or item gives the empty string, so
         * placeholders all match one another.
         */
        public String getHitIdentifyInfo(HitListItemWrapper wrapper) {
            if (wrapper != null && wrapper.getHitListItem() != null) {
                return wrapper.getHitListItem().getLastHitTimestamp() + "," +
                        wrapper.getHitListItem().getUser().getUserId() + "," +
                        wrapper.getHitListItem().getHintType();
            } else {
                return "";
            }
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are never treated as equal; areItemsTheSame decides which items changed
            return false;
        }
    }
}
