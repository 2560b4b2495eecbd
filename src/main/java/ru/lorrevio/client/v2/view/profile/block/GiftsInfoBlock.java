/*
 * Profile block that lists gifts as a row of GiftItem views, with a button to give a gift. Gifts
 * and listeners may be set before inflate; they are kept in fields and replayed once inflate has
 * found the views. An empty block shows an invitation on other people's profiles and adds nothing
 * on the user's own. On the own profile the edit and give buttons are hidden.
 */
package ru.lorrevio.client.v2.view.profile.block;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.Gift;
import ru.lorrevio.client.model.Gifts;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.profile.view.EmptyInfoBlockView;
import ru.lorrevio.client.v2.view.support.utility.ThemeUtility;
import ru.lorrevio.client.v2.view.support.view.GiftItem;

public class GiftsInfoBlock extends InfoBlock {

    /**
     * Null until a non-empty inflate; setGifts builds items only once this is set.
     */
    public LinearLayout mGCLayout;                           // Gifts Container Layout
    public Gifts mGifts;

    public View.OnClickListener mGiftClickListener;          // Click listener for gift
    public View.OnClickListener mMakeGiftButtonClickListener;
    public ImageButton mMakeGiftButton;

    /**
     * Creates a visible gifts block
     */
    public GiftsInfoBlock() {
        this(true);
    }

    /**
     * Creates gifts block with the given visibility
     */
    public GiftsInfoBlock(boolean hasGifts) {
        super(hasGifts);
        mId = InfoBlock.INFO_BLOCK_ID_GIFTS;
        // inflate overwrites this from the empty flag, so this value matters only before
        // inflating.
        mIsStretched = true;
        mIconId = R.drawable.ic_cake_white_24dp;
    }


    /**
     * Only items created after this call get the listener, so set it before setGifts or inflate.
     */
    public void setGiftClickListener(View.OnClickListener listener) {
        mGiftClickListener = listener;
    }

    @Override
    public View inflate(@NonNull ViewGroup container) {

        // The base inflate picks its layout from this flag, so empty blocks get the compact frame
        // and non-empty ones the stretched frame.
        mIsStretched = !mIsEmpty;
        final View result = super.inflate(container);

        if (mIsEmpty) {
            // On the own profile an empty block adds nothing, and the base container stays as
            // inflated.
            if (!mSelfProfile) {
                Resources res = container.getResources();
                EmptyInfoBlockView emptyBlockView = new EmptyInfoBlockView(result.getContext());
                emptyBlockView.setResources(mColorActivated, R.drawable.ic_add_white_24dp);
                emptyBlockView.setButton(R.layout.profile_circle_button_plus, mEmptyListener);
                // Any gender other than MALE, including null, uses the female text; the profile
                // name fills the format placeholder.
                emptyBlockView.setDescription(mGender == Gender.MALE ?
                    String.format(res.getString(R.string.profile_material_gifts_empty_male), mProfileName) :
                    String.format(res.getString(R.string.profile_material_gifts_empty_female), mProfileName));
                swallow(emptyBlockView);
            }
        } else {
            View gView = swallow(R.layout.gifts_adv_info_block);
            mGCLayout = (LinearLayout) gView.findViewById(R.id.gifts_scroll_container);
            mMakeGiftButton = (ImageButton) gView.findViewById(R.id.make_gift_button);
            ThemeUtility.themeImageView(mMakeGiftButton, mColorActivated, R.drawable.ic_add_white_24dp);
            // Gifts and the button listener set before inflate are applied now that the views
            // exist. setSelfProfile runs again because, during super.inflate, it ran before the
            // give button was found.
            if (mGifts != null) {
                setGifts(mGifts);
            }
            setMakeGiftButtonClickListener(mMakeGiftButtonClickListener);
            setSelfProfile(mSelfProfile);
        }

        return result;
    }

    public void setGifts(@NonNull Gifts gifts) {
        mGifts = gifts;
        // Always stores the gifts, but rebuilds only when the container exists and the list is
        // non-null, replacing all old items. With a null list the current items stay.
        if (mGCLayout != null && mGifts.gifts != null) {
            mGCLayout.removeAllViews();
            for (Gift g : mGifts.gifts) {
                GiftItem giftItem = new GiftItem(mGCLayout.getContext());
                giftItem.setGift(g);
                giftItem.setOnClickListener(mGiftClickListener);
                mGCLayout.addView(giftItem);
                LogHelper.v(TAG, "Added gift: " + g.toString());
            }
        }
    }

    public void setMakeGiftButtonClickListener(View.OnClickListener listener) {
        mMakeGiftButtonClickListener = listener;
        if (mMakeGiftButton != null) {
            mMakeGiftButton.setOnClickListener(mMakeGiftButtonClickListener);
        }
    }

    @Override
    public void setSelfProfile(boolean mine) {
        mSelfProfile = mine;
        if (mine) {
            if (mEditButton != null) {
                mEditButton.setVisibility(View.GONE);
            }
            if (mMakeGiftButton != null) {
                mMakeGiftButton.setVisibility(View.GONE);
            }
        }
    }
}
