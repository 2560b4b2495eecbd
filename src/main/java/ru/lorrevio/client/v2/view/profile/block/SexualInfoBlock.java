/*
 * Profile block that shows a grid of title/description pairs plus one highlighted pair whose
 * description can be resized. Each setter stores its value and draws it only when the views exist,
 * so values set before inflate are drawn when inflate runs. An empty block adds an edit
 * placeholder only when mSelfProfile is set. Otherwise inflate finds the views, reads the enabled
 * colors and then replays the stored items, the highlighted pair and the error state. The rejected
 * flag switches every text color to mRejectedColor.
 */
package ru.lorrevio.client.v2.view.profile.block;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;
import ru.lorrevio.client.v2.view.profile.view.EmptyInfoBlockView;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.support.view.TextGridItem;
import ru.lorrevio.client.v2.view.support.view.TextItem;

public class SexualInfoBlock extends InfoBlock {

    /**
     * Starts as an empty list so inflate can draw it before any setter call. A null passed to
     * setSexualItems is stored, and the grid is then left as it is.
     */
    public List<ProfileUtils.Pair<String, String>> sexualItems = new ArrayList<ProfileUtils.Pair<String, String>>();

    /**
     * The key becomes the title text and the value the description. It stays null until set, and
     * while it is null the two text views are left unchanged.
     */
    public ProfileUtils.Pair<String, String> sexualFavours;

    public GridLayout sexualGrid;
    public TextView sexualTitle;
    public TextView sexualDescription;

    /**
     * These are read from resources in inflate, so they stay 0 until then. setSexualFavours reads
     * them only after inflate has found the text views.
     */
    public @ColorInt int descriptionColor;
    public @ColorInt int titleColor;

    /**
     * These are looked up on the outer layout, not the inflated block layout. They stay null when
     * the block is empty or the layout has no such ids.
     */
    public @Nullable ViewGroup errorLayout;
    public @Nullable TextView errorMessage;
    public @Nullable TextView errorReason;

    public View.OnClickListener textMoreClickListener;

    /**
     * Shows or hides the error layout and, whenever that layout exists, attaches the reject
     * listener to the reason text. With no error layout the call does nothing.
     */
    public final void setErrorVisible(boolean visible) {
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            errorReason.setOnClickListener(mRejectListener);
        }
    }

    public SexualInfoBlock() {
        this(true);
    }

    public SexualInfoBlock(boolean emptyBlock) {
        super(emptyBlock);

        mId = 4;
        mIconId = R.drawable.ic_favorite_white_24dp;
    }

    @Override
    public View inflate(@NonNull ViewGroup parent) {
        final View layout = super.inflate(parent);

        // The colors are read before the setters below because setSexualFavours applies them.
        final Resources r = layout.getResources();
        descriptionColor = r.getColor(R.color.text_item_description_color_enabled);
        titleColor = r.getColor(R.color.text_item_title_color_enabled);

        if (mIsEmpty) {
            if (mSelfProfile) {
                final EmptyInfoBlockView view = new EmptyInfoBlockView(layout.getContext());
                view.setResources(mColorActivated, R.drawable.ic_create_white_24dp);
                view.setButton(R.layout.profile_circle_button_edit, mEmptyListener);
                view.setDescription(R.string.profile_material_sexual_empty);
                swallow(view);
            }
        } else {
            final View inflated = swallow(R.layout.v2_adv_info_block_sexual);

            sexualGrid = (GridLayout) inflated.findViewById(R.id.sexual_grid);
            sexualTitle = (TextView) inflated.findViewById(R.id.sexual_title);
            sexualDescription = (TextView) inflated.findViewById(R.id.sexual_description);
            errorLayout = (ViewGroup) layout.findViewById(R.id.layout_message_error);
            errorMessage = (TextView) layout.findViewById(R.id.message_error);
            errorReason = (TextView) layout.findViewById(R.id.message_error_reason);

            setTextMoreClickListener(textMoreClickListener);

            // Replays the values stored before the views existed, so setter calls made earlier
            // take effect now.
            setSexualItems(sexualItems);
            setSexualFavours(sexualFavours);

            setErrorVisible(mIsRejected);
        }

        return layout;
    }

    public @Nullable ProfileUtils.Pair<String, String> getSexualFavours() {
        return sexualFavours;
    }

    public void setSexualFavours(ProfileUtils.Pair<String, String> sexualFavours) {
        this.sexualFavours = sexualFavours;

        // Before inflate the views are null, so the value is only stored, and inflate draws it
        // later.
        if (sexualTitle == null || sexualDescription == null || sexualFavours == null) {
            return;
        }

        LogHelper.v(TAG, "Favours: " + sexualFavours.getKey() + ", text = " + sexualFavours.getValue());

        sexualTitle.setText(sexualFavours.getKey());
        // A rejected block draws both texts and the resize accent in mRejectedColor instead of the
        // enabled colors.
        sexualTitle.setTextColor(mIsRejected ? mRejectedColor : titleColor);

        sexualDescription.setText(sexualFavours.getValue());
        sexualDescription.setTextColor(mIsRejected ? mRejectedColor : descriptionColor);

        int color = mIsRejected ? mRejectedColor : mColorActivated;
        // Uses the listener held at this moment, so a listener set later applies only on the next
        // call.
        ViewUtility.makeTextViewResizable(sexualDescription, color, textMoreClickListener);
    }

    public void setSexualItems(List<ProfileUtils.Pair<String, String>> sexualItems) {
        this.sexualItems = sexualItems;

        if (sexualGrid == null || sexualItems == null) {
            return;
        }

        // Clearing first makes each call rebuild the grid, so repeated calls don't pile up
        // duplicate cells. An empty list leaves the grid empty.
        sexualGrid.removeAllViews();

        for (ProfileUtils.Pair<String, String> item : sexualItems) {
            final TextItem textItem = new TextGridItem(sexualGrid.getContext());
            textItem.setTitle(item.getKey());
            textItem.setDescription(item.getValue());
            sexualGrid.addView(textItem);
        }
    }

    public void setTextMoreClickListener(View.OnClickListener textMoreClickListener) {
        this.textMoreClickListener = textMoreClickListener;
    }
}
