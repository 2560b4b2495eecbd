/*
 * Supplies a pager with up to five card fragments, one per card type, where the type is the page
 * position itself. getCount leaves out the last page, the invitation card, unless
 * setInvitationAvailable(true) has been called. The fragments array mirrors which fragments are
 * currently live: getItem and instantiateItem fill slots, and destroyItem clears them. Page width
 * depends on whether the context, held weakly, belongs to a tablet.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;

public class CardItemPagerAdapter extends FragmentStatePagerAdapter {

    public static final String TAG = "CardItemPagerAdapter";

    public static final int CARD_TYPE_COINS = 0;
    public static final int CARD_TYPE_VIP = 1;
    public static final int CARD_TYPE_GIFTS = 2;
    public static final int CARD_TYPE_FEATURE_PHOTO = 3;
    public static final int CARD_TYPE_INVITATION = 4;

    /**
     * getCount reads this flag. After changing it through setInvitationAvailable, the pager needs
     * notifyDataSetChanged to pick up the new page count.
     */
    public boolean invitationAvailable;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {}

    /**
     * Held weakly so the adapter doesn't keep the context alive. Once the reference is cleared,
     * getPageWidth falls back to the non-tablet width.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Indexed by page position and sized CARDS_COUNT, so every possible page has a slot.
     */
    public CardItemFragment[] fragments;
    public static final int CARDS_COUNT = 5;


    public CardItemPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        contextRef = new WeakReference<>(context);
        fragments = new CardItemFragment[CARDS_COUNT];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogHelper.v(TAG, "Invoked destroyItem() at position = " + position);
        super.destroyItem(container, position, object);
        // The slot is cleared after the base class has removed the fragment, so the array only
        // holds fragments that are still live.
        fragments[position] = null;
    }

    @Override
    public Fragment getItem(int position) {
        CardItemFragment fragment = null;
        // Position maps directly to type, so position 4 is the invitation card, which exists only
        // when getCount returns 5.
        int cardType = getCardTypeByPosition(position);

        switch (cardType) {
            case CARD_TYPE_COINS:
                fragment = CardItemFragment.newInstance(
                        R.drawable.ic_md_money,
                        R.string.profile_material_card_view_coins,
                        position
                );
                break;
            case CARD_TYPE_VIP:
                fragment = CardItemFragment.newInstance(
                        R.drawable.ic_md_vip,
                        R.string.profile_material_card_view_vip,
                        position
                );
                break;
            case CARD_TYPE_GIFTS:
                fragment = CardItemFragment.newInstance(
                        R.drawable.ic_md_gift,
                        R.string.profile_material_card_view_gift,
                        position
                );
                break;
            case CARD_TYPE_FEATURE_PHOTO:
                fragment = CardItemFragment.newInstance(
                        R.drawable.ic_md_voting_purple,
                        R.string.profile_material_card_view_feature_photos,
                        position
                );
                break;
            case CARD_TYPE_INVITATION:
                fragment = CardItemFragment.newInstance(
                        R.drawable.invitation_promo,
                        R.string.invitation_dialog_title,
                        position
                );
                break;
        }
        fragments[position] = fragment;
        return fragment;
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so all
     * pages are rebuilt, for example when the invitation card is added or dropped.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // With invitationAvailable false there are 5 - 1 = 4 pages (positions 0 to 3); with true
        // there are 5.
        return CARDS_COUNT - (invitationAvailable ? 0 : 1);
    }

    @Override
    public float getPageWidth(int position) {
        boolean isTablet = false;
        Context context = contextRef.get();
        if (context != null) {
            if (MambaUiUtils.isTablet(context)) {
                isTablet = true;
            }
        }
        // The value is the page's share of the pager width: 0.385 fits about 2.6 cards on screen
        // at once, and 0.3 about 3.3.
        return isTablet ? 0.3f : 0.385f;
    }

    public void setInvitationAvailable(boolean available) {
        this.invitationAvailable = available;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogHelper.v(TAG, "Invoked instantiateItem() at position = " + position);
        // The base class may return a fragment restored from saved state without calling getItem,
        // so the slot is filled here as well.
        CardItemFragment fragment = (CardItemFragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    public int getCardTypeByPosition(int position) {
        return position;
    }
}
