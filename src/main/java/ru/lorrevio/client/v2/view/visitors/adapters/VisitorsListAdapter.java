/*
 * Shows a list of visitor hits as cards, with promo entries mixed in, and adds a loading row while
 * more data is loading. addHitLists wraps the incoming items and skips keys that were already
 * added. It appends the rest to promoProvider and re-sorts everything newest first. Every position
 * is resolved through promoProvider: getItemViewType picks a card type from the promo slot, the
 * base type, the hit type, the user's invisibility and the VIP setting, and onCreateViewHolder
 * maps that type to a holder class. onBindViewHolder sends promo positions to bindPromo and all
 * other positions to bind.
 */
package ru.lorrevio.client.v2.view.visitors.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.IHitListItem;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.util.DateUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.adapters.BaseGenericViewHolder;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.promo.PromoItem;
import ru.lorrevio.client.v2.view.promo.PromoItemsProvider;
import ru.lorrevio.client.v2.view.support.content.PlaceCodeIcon;
import ru.lorrevio.client.v2.view.support.view.Drawables;
import ru.lorrevio.client.v2.view.support.view.universal.UniversalIconItem;
import ru.lorrevio.client.v2.view.visitors.VisitorsFragmentMediator;
import ru.lorrevio.client.v2.view.visitors.adapters.holders.BaseVisitorViewHolder;
import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.VisitorWrapper;

public class VisitorsListAdapter extends BaseRecycleAdapter<VisitorWrapper, BaseGenericViewHolder> {

    /**
     * Log tag for the verbose position and view-type logging below.
     */
    public static final String TAG = "VisitorsListAdapter";

    // second filter for same items
    public Set<String> identifiers = new TreeSet<>();

    // supports promo and hits
    public PromoItemsProvider<VisitorWrapper> promoProvider;

    /**
     * The base adapter gets an empty list. Items are stored only in promoProvider, which is why
     * getItemCount and binding are overridden to read from it.
     */
    public VisitorsListAdapter(@NonNull Context context, PromoItemsProvider.PromoItemsFactory promoFactory) {
        super(context, new LinkedList<VisitorWrapper>());
        promoProvider = new PromoItemsProvider<>(promoFactory);
    }

    /**
     * View type codes. COMMON must stay 0 and LOADING 1, because getItemViewType compares the base
     * adapter's result against COMMON and onBindViewHolder checks for LOADING.
     */
    private interface ViewType {
        int COMMON = 0;
        int LOADING = 1;
        int HIDDEN_LIKE = 2;
        int VIP_LIKE = 3;
        int FEATURED_LIKE = 4;
        int PROMO = 5;
        int INCOGNITO = 6;
        int HIDDEN_FAVORITE = 7;
    }

    /**
     * With clearBeforeAdd, both the provider and identifiers are reset, so a reload can show
     * visitors that were seen before. Without it, keys already present are skipped across calls.
     */
    public void addHitLists(List<IHitListItem> hitLists, boolean clearBeforeAdd) {
        // reset
        if (clearBeforeAdd) {
            promoProvider.clear();
            identifiers.clear();
        }

        // Duplicates inside one batch are already collapsed here, and the last item with a given
        // key wins. HashMap iteration order is arbitrary, so source has no useful order until the
        // sort below.
        Map<String, VisitorWrapper> wrapperMap = toWrapperMap(hitLists);
        // keep only wrappers that are not shown yet
        List<VisitorWrapper> source = new ArrayList<>();

        // Example: identifiers holds {a} and the batch has keys a and b. Only b is recorded and
        // added.
        for (String key : wrapperMap.keySet()) {
            if (identifiers.contains(key)) {
                continue;
            }
            identifiers.add(key);
            source.add(wrapperMap.get(key));
        }
        promoProvider.add(source);
        // The sort runs over the whole provider, not just the new batch, so old and new items stay
        // in one newest-first order.
        promoProvider.sortItems(new HitListsComparator());

        // A full refresh is needed because the sort and the promo injection can shift every
        // position.
        notifyDataSetChanged();
    }

    /**
     * Get wrapper map
     * <p>Key: {@link VisitorWrapper#getHitIdentifyInfo()}</p>
     */
    public final Map<String, VisitorWrapper> toWrapperMap(List<IHitListItem> hitLists) {
        Map<String, VisitorWrapper> wrappers = new HashMap<>();
        for (IHitListItem hitListItem : hitLists) {
            VisitorWrapper wrapper = new VisitorWrapper(hitListItem);
            wrappers.put(wrapper.getHitIdentifyInfo(), wrapper);
        }
        return wrappers;
    }

    /**
     * Orders wrappers by last hit timestamp, descending, because the arguments are swapped.
     * Example: timestamps 100 and 200 give compare(item100, item200) = Long.compare(200, 100) = 1,
     * so the 200 item comes first.
     */
    public class HitListsComparator implements Comparator<VisitorWrapper> {
        @Override
        public int compare(VisitorWrapper hitList1, VisitorWrapper hitList2) {
            return Long.compare(hitList2.getHitItem().getLastHitTimestamp(),
                    hitList1.getHitItem().getLastHitTimestamp());
        }
    }

    @Override
    public int getItemViewType(int position) {
        LogHelper.v(TAG, "GetViewType: position = " + position);
        // Promo slots are checked first, because a promo position has no wrapper to look up.
        if (promoProvider.isPromoPosition(position)) {
            return ViewType.PROMO;
        }
        int superValue =  super.getItemViewType(position);
        // Any non-COMMON type from the base adapter, such as the loading row, is returned
        // unchanged before the provider is asked for an item.
        if (superValue != ViewType.COMMON) {
            return superValue;
        }
        VisitorWrapper hitItemWrapper = promoProvider.getItemForPosition(position);
        VisitorsFragmentMediator.HitType hitType = VisitorsFragmentMediator.HitType.getType(hitItemWrapper.getHitType());
        // Every branch checks invisibility first, so an invisible user always gets INCOGNITO
        // whatever the hit type or VIP state. Hit types not listed fall to default and become
        // COMMON.
        switch (hitType) {
            case LIKE:
                if (hitItemWrapper.getHitItem().getUser().isInvisible()) {
                    return ViewType.INCOGNITO;
                }
                // Non-VIP users see likes as hidden cards, and VIP users see the real visitor.
                return MambaApplication.getSettings().isVIPUser()? ViewType.VIP_LIKE : ViewType.HIDDEN_LIKE;
            case FEATURE_LIKE:
                if (hitItemWrapper.getHitItem().getUser().isInvisible()) {
                    return ViewType.INCOGNITO;
                }
                return MambaApplication.getSettings().isVIPUser()? ViewType.VIP_LIKE : ViewType.FEATURED_LIKE;
            case FAVORITE:
                if (hitItemWrapper.getHitItem().getUser().isInvisible()) {
                    return ViewType.INCOGNITO;
                }
                // A favorite is shown openly as COMMON only to VIP users. Others get the
                // hidden-favorite card.
                return MambaApplication.getSettings().isVIPUser()? ViewType.COMMON : ViewType.HIDDEN_FAVORITE;
            default:
                if (hitItemWrapper.getHitItem().getUser().isInvisible()) {
                    return ViewType.INCOGNITO;
                }
                return ViewType.COMMON;
        }
    }

    public void selectVisitor(final VisitorWrapper visitor) {
        // Unchecks every wrapper in the provider before checking the given one, so at most one
        // visitor in the list stays checked.
        promoProvider.each(new PromoItemsProvider.ItemIterator<VisitorWrapper>() {
            @Override
            public void update(int index, VisitorWrapper item) {
                item.setChecked(false);
            }
        });
        visitor.setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * Changing the strategy can move promo slots to other positions, so the whole list is
     * refreshed.
     */
    public void setPromoInjectionStrategy(PromoItemsProvider.PromoInjectionStrategy strategy) {
        LogHelper.v(TAG, "set promo injection strategy: " + strategy.getClass().getSimpleName());
        promoProvider.setPromoInjectionStrategy(strategy);
        VisitorsListAdapter.this.notifyDataSetChanged();
    }

    @Override
    public BaseGenericViewHolder createLoadingViewHolder(ViewGroup parent) {
        // Inflated with the parent but not attached, so the view has layout params that
        // LoadingViewHolder can change.
        View loadingView = mInflater.inflate(R.layout.list_item_progressbar, parent, false);
        return new LoadingViewHolder(loadingView);
    }

    @Override
    public void onBindViewHolder(BaseGenericViewHolder holder, int position) {
        LogHelper.v(TAG, "Position: " + position + ", total = " + promoProvider.getCount() +
                ", load = " + mIsLoadingMore);

        // With no items, nothing is bound, not even a loading row.
        if (promoProvider.isEmpty()) {
            return;
        }
        // The cast relies on getItemViewType returning PROMO for this same position, so
        // onCreateViewHolder built a PromoViewHolder.
        if (promoProvider.isPromoPosition(position)) {
            ((PromoViewHolder) holder).bindPromo(promoProvider.getPromoForPosition(position));
            return;
        }

        // The loading row is bound with null, and VisitorViewHolder.bind ignores null. Every other
        // position gets its wrapper from the provider.
        holder.bind(position, getItemViewType(position) == ViewType.LOADING ?
                null : promoProvider.getItemForPosition(position));
    }

    @Override
    public BaseGenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseGenericViewHolder viewHolder;
        View view;

        // Several types inflate the same card layout and differ only in the holder that fills it.
        // The VIP flag is read once here and kept by the holder, so a holder keeps the state it
        // was created with.
        switch (viewType) {
            case ViewType.FEATURED_LIKE:
                view = mInflater.inflate(R.layout.rv_item_visitor_constraint, parent, false);
                viewHolder = new FeaturedLikeViewHolder(view, clickListener);
                break;
            // Falls through to COMMON, so a VIP like uses the ordinary visitor holder.
            case ViewType.VIP_LIKE:
                // VIP users see likes as ordinary visitor cards
            case ViewType.COMMON:
                view = mInflater.inflate(R.layout.rv_item_visitor_constraint, parent, false);
                viewHolder = new CommonVisitorViewHolder(view, clickListener);
                break;
            case ViewType.INCOGNITO:
                view = mInflater.inflate(R.layout.rv_item_visitor_constraint, parent, false);
                viewHolder = new IncognitoViewHolder(view, clickListener, MambaApplication.getSettings().isVIPUser());
                break;
            case ViewType.PROMO:
                view = mInflater.inflate(R.layout.rv_item_universal_promo, parent, false);
                viewHolder = new PromoViewHolder(view, clickListener);
                break;
            case ViewType.HIDDEN_LIKE:
                view = mInflater.inflate(R.layout.rv_item_visitor_constraint, parent, false);
                viewHolder = new HiddenLikeViewHolder(mContext, view, clickListener);
                break;
            case ViewType.HIDDEN_FAVORITE:
                view = mInflater.inflate(R.layout.rv_item_visitor_constraint, parent, false);
                viewHolder = new HiddenFavoriteViewHolder(view, clickListener, MambaApplication.getSettings().isVIPUser());
                break;
            default:
                // LOADING and any unknown type are built by the base adapter.
                viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The provider count includes promo slots, and one extra row is added while loading more.
        // Example: 8 visitors, 2 promos and loading on give 11.
        return promoProvider.getCount() + (mIsLoadingMore? 1 : 0);
    }

    /**
     * Holders copy the listener in their constructors, so only holders created after this call
     * receive the new listener.
     */
    public void setOnHitItemClickedListener(OnHitItemClickedListener listener) {
        this.clickListener = listener;
    }

    public OnHitItemClickedListener clickListener;

    /**
     * Callbacks for taps on visitor cards and promo cards.
     */
    public interface OnHitItemClickedListener {
        void onProfileClick(int profileId, VisitorWrapper wrapper);
        void onPromoClick(PromoItem item);
    }

    public static class LoadingViewHolder extends BaseVisitorViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            // Forces the loading row to wrap its content instead of taking the height set in its
            // layout.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);
        }

        @Override
        public void bind(int position, @Nullable VisitorWrapper item) {}
    }

    public static class PromoViewHolder extends BaseVisitorViewHolder {
        public UniversalIconItem icon;
        public TextView titleView;
        public TextView descriptionView;
        public final OnHitItemClickedListener clickListener;

        public PromoViewHolder(View itemView, OnHitItemClickedListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            icon = (UniversalIconItem) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
        }

        public void bindPromo(final PromoItem promo) {
            // Uses the attribute drawable when the promo has no icon URL, and otherwise loads the
            // URL.
            if (TextUtils.isEmpty(promo.getIconUrl())) {
                icon.setAttributeDrawable(promo.getAttributeResId());
            } else {
                icon.setIcon(promo.getIconUrl());
            }
            titleView.setText(promo.getTitle());
            descriptionView.setText(promo.getDescription());
            // The click listener is replaced on every bind, so a recycled holder reports the promo
            // it is showing now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the final field into a local variable and checks it for null before
                    // calling.
                    OnHitItemClickedListener listener = clickListener;
                    if (listener != null) {
                        listener.onPromoClick(promo);
                    }
                }
            });
        }

        @Override
        public void bind(int position, @Nullable VisitorWrapper item) {}
    }

    /**
     * Shared base for visitor cards. bind records the position, fills in the date and time, sets
     * the profile click listener and then calls bindContent so the subclass fills in the rest.
     */
    public abstract static class VisitorViewHolder extends BaseVisitorViewHolder {

        public UniversalIconItem photoIcon;
        public TextView nameView;
        public TextView ageView;
        public TextView messageView;
        public TextView dateView;
        public TextView timeView;
        public View onlineIndicator;
        /**
         * The "E" pattern formats a short weekday name in the default locale. SimpleDateFormat is
         * not thread-safe, so each holder has its own instance.
         */
        public final SimpleDateFormat dayFormat = new SimpleDateFormat("E");
        public final OnHitItemClickedListener clickListener;

        public VisitorViewHolder(View itemView, OnHitItemClickedListener listener) {
            super(itemView);
            this.clickListener = listener;
            photoIcon = (UniversalIconItem) itemView.findViewById(R.id.photo);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            onlineIndicator = itemView.findViewById(R.id.online_indicator);

            // The background is a selectable drawable built from transparent and the theme's
            // refSelectorColor, so the card shows touch feedback.
            final int colorId = MambaUiUtils.getAttributeColor(itemView.getContext(), R.attr.refSelectorColor);
            ViewCompat.setBackground(itemView, Drawables.getSelectableDrawableFor(ContextCompat.getColor(itemView.getContext(), R.color.transparent),
                    colorId, colorId));
        }

        public abstract void bindContent(@NonNull VisitorWrapper visitor);

        public void bindDate(IHitListItem listItem) {
            // Hit timestamps are in seconds: the day difference is computed in seconds, and the
            // value is multiplied by 1000 for Date.
            int daysCount = DateUtils.getTimestampDaysDifference(listItem.getLastHitTimestamp(), System.currentTimeMillis() / 1000L);
            long timestamp = listItem.getLastHitTimestamp() * 1000L;
            // Only differences of 2 to 6 days show a weekday name. Example: 3 days gives the
            // weekday, while 0, 1 or 7 and more give the short verbose date. The time is set in
            // every case.
            String date = 1 < daysCount && daysCount < 7?
                    dayFormat.format(new Date(timestamp)) : listItem.getHitListLastHitDateTime().getDateVerbousShort();

            dateView.setText(date);
            timeView.setText(listItem.getHitListLastHitDateTime().getTime());
        }


        @Override
        public void bind(int position, @Nullable final VisitorWrapper item) {
            // The loading row is bound with null, and nothing is changed for it.
            if (item == null) {
                return;
            }
            // save the last position
            item.setTempPositionInAdapter(position);
            IHitListItem listItem = item.getHitItem();
            bindDate(item.getHitItem());
            // prepare data
            final IProfile user = listItem.getUser();

            // The listener captures the user and wrapper from this bind, so a recycled holder
            // reports its current visitor.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnHitItemClickedListener listener = clickListener;
                    if (listener != null) {
                        listener.onProfileClick(user.getUserId(), item);
                    }
                }
            });
            // Runs last, so subclasses can override the fields set above, such as the badge or
            // text.
            bindContent(item);
        }
    }

    public static class CommonVisitorViewHolder extends VisitorViewHolder {

        public CommonVisitorViewHolder(View itemView, OnHitItemClickedListener listener) {
            super(itemView, listener);
        }

        @Override
        public void bindContent(@NonNull VisitorWrapper visitor) {
            IHitListItem listItem = visitor.getHitItem();
            IProfile user = listItem.getUser();
            nameView.setText(user.getName());
            // A positive age is shown after the name, for example 25 becomes ", 25". An age of
            // zero or less clears the view, which a recycled holder needs so the old age is not
            // left showing.
            int userAge = user.getAge();
            if (userAge > 0) {
                ageView.setText(", " + userAge);
            } else {
                ageView.setText("");
            }
            // online
            onlineIndicator.setVisibility(user.isOnline()? View.VISIBLE : View.GONE);
            messageView.setText(listItem.getText().getCameFrom());
            bindPhoto(visitor);
        }

        public void bindPhoto(VisitorWrapper visitor) {
            IProfileMini user = visitor.getHitItem().getUser();
            // An empty or null photo URL falls back to a gender placeholder. The place badge is
            // set in both cases.
            if (TextUtils.isEmpty(user.getSquarePhotoUrl())) {
                bindPlaceholderPhoto(visitor);
            } else {
                photoIcon.setIcon(user.getSquarePhotoUrl());
            }
            bindPlaceBadge(visitor);
        }

        public void bindPlaceholderPhoto(VisitorWrapper visitor) {
            // put standard image
            if (visitor.getHitItem().getUser().getGender() == Gender.FEMALE) {
                photoIcon.setIcon(R.drawable.universal_no_photo_female);
            } else {
                photoIcon.setIcon(R.drawable.universal_no_photo_male);
            }
        }

        public void bindPlaceBadge(VisitorWrapper visitor) {
            // The badge comes from the hit's hint type.
            photoIcon.setBadge(PlaceCodeIcon.getPlaceCodeIcon(visitor.getHitItem().getHintType(), true));
        }
    }

    public static class FeaturedLikeViewHolder extends CommonVisitorViewHolder {
        public FeaturedLikeViewHolder(View itemView, OnHitItemClickedListener listener) {
            super(itemView, listener);
        }

        /**
         * Same content as the common card, except that the online indicator is always hidden.
         */
        @Override
        public void bindContent(@NonNull VisitorWrapper visitor) {
            IHitListItem listItem = visitor.getHitItem();
            IProfileMini user = listItem.getUser();
            nameView.setText(user.getName());
            messageView.setText(listItem.getText().getCameFrom());
            int userAge = user.getAge();
            if (userAge > 0) {
                ageView.setText(", " + userAge);
            } else {
                ageView.setText("");
            }
            onlineIndicator.setVisibility(View.GONE);

            bindPhoto(visitor);
            photoIcon.setBadge(PlaceCodeIcon.getPlaceCodeIcon(listItem.getHintType(), true));
        }
    }

    /**
     * Visitor who is invisible
     */
    public static class IncognitoViewHolder extends VisitorViewHolder {

        /**
         * VIP state at the time the holder was created. It picks the message shown under the
         * incognito avatar.
         */
        public boolean isVip;

        public IncognitoViewHolder(View itemView, OnHitItemClickedListener listener, boolean isVip) {
            super(itemView, listener);
            this.isVip = isVip;
        }

        @Override
        public void bindContent(@NonNull VisitorWrapper visitor) {
            // The invisible visitor's name, age, photo and online state are never read. Fixed
            // resources are shown instead.
            photoIcon.setIcon(R.drawable.universal_avatar_incognito);
            nameView.setText(R.string.invisible);
            ageView.setText("");
            onlineIndicator.setVisibility(View.GONE);
            // VIP users get the settings message, and other users get the VIP suggestion.
            messageView.setText(isVip? R.string.incognito_vip_settings : R.string.incognito_vip_suggestion);
            photoIcon.setBadge(-1);
        }
    }

    public static class HiddenLikeViewHolder extends VisitorViewHolder {

        public Context context;

        public HiddenLikeViewHolder(Context context, View itemView, OnHitItemClickedListener listener) {
            super(itemView, listener);
            this.context = context;
        }

        @Override
        public void bindContent(@NonNull VisitorWrapper visitor) {
            visitor.getHitItem().getUser();
            // Only fixed texts and a gray shaded image are shown, so the liking user's name and
            // photo are not displayed.
            nameView.setText(R.string.statistics_photolike);
            messageView.setText(R.string.visitors_like_message_normal);
            photoIcon.setStubIcon(R.attr.refLikePhotoStub);
            photoIcon.setIcon(new ColorDrawable(context.getResources().getColor(R.color.universal_gray_text_color)));
            photoIcon.setOverlay(R.drawable.universal_like_shade);
            photoIcon.setBadge(-1);
        }
    }

    /**
     *  Place in 'Favorite' for ordinary users
     */
    public static class HiddenFavoriteViewHolder extends CommonVisitorViewHolder {

        /**
         * Decides whether the real photo or only a placeholder is shown.
         */
        public boolean isVip;

        public HiddenFavoriteViewHolder(View itemView, OnHitItemClickedListener listener, boolean isVip) {
            super(itemView, listener);
            this.isVip = isVip;
        }

        @Override
        public void bindContent(@NonNull VisitorWrapper visitor) {
            nameView.setText(R.string.visitors_favorites_title_hidden);
            messageView.setText(R.string.visitors_favorites_message_hidden);
            ageView.setText("");
            onlineIndicator.setVisibility(View.GONE);
            // VIP holders get the real photo through bindPhoto. Others get the gender placeholder
            // with the place badge, so no real photo is loaded.
            if (isVip) {
                bindPhoto(visitor);
            } else {
                bindPlaceholderPhoto(visitor);
                bindPlaceBadge(visitor);
            }
        }
    }
}
