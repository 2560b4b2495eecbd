/*
 * Profile block that shows interests as text blobs in a flow layout, or an empty-state view when
 * there are none. setInterests and the expand listener may be called before inflate; inflate
 * builds the container and then renders and attaches them. On the own profile every interest is
 * highlighted; elsewhere only selected ones are.
 */
package ru.lorrevio.client.v2.view.profile.block;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.v2.network.api.data.IInterest;
import ru.lorrevio.client.v2.view.profile.view.EmptyInfoBlockView;
import ru.lorrevio.client.v2.view.profile.view.InterestsFlowLayout;
import ru.lorrevio.client.v2.view.support.view.AbstractFlowLayout;

public class InterestsInfoBlock extends InfoBlock {

    /**
     * Starts as an empty list, so rendering before setInterests draws nothing.
     */
    public List<IInterest> interests;
    /**
     * Null until a non-empty inflate. Every method that uses it checks for null except
     * renderInterests.
     */
    public InterestsFlowLayout interestsContainer;
    public AbstractFlowLayout.OnExpandChangedListener mExpandChangedListener;

    /**
     * Creates a visible interests block
     */
    public InterestsInfoBlock() {
        this(true);
    }

    /**
     * Creates interests block with the given visibility
     * @param hasData         <code>true</code> - block is visible, <code>false</code> - block is hidden
     */
    public InterestsInfoBlock(boolean hasData) {
        super(hasData);
        mId = INFO_BLOCK_ID_INTERESTS;
        mIconId = R.drawable.ic_extension_white_24dp;
        interests = new ArrayList<>();
    }

    /**
     * Appends one blob per interest without clearing first, so callers go through refreshInterests
     * to avoid duplicates. Each blob layout's root must be a TextView, because the inflated view
     * is cast directly. Titles are parsed as HTML, so markup in them is rendered.
     */
    public final void renderInterests() {
        LayoutInflater inflater = LayoutInflater.from(interestsContainer.getContext());
        for (IInterest interest : interests) {
            final int layoutId =
                    (mSelfProfile || interest.isSelected()) ? R.layout.profile_interest_blob_active :
                            R.layout.profile_interest_blob_passive;
            // Inflated without a parent; the flow layout supplies layout params when the blob is
            // added.
            View blob = inflater.inflate(layoutId, null, false);
            TextView titleView = (TextView) blob;
            titleView.setText(Html.fromHtml(interest.getTitle()));
            interestsContainer.addView(blob);
        }
    }

    /**
     * Does nothing before inflate; otherwise clears and redraws, so changes to the list or the
     * own-profile flag show up.
     */
    public final void refreshInterests() {
        if (interestsContainer != null) {
            interestsContainer.removeAllViews();
            renderInterests();
        }
    }

    public final void setLayoutTransitionEnabled(boolean enabled) {
        if (interestsContainer != null) {
            interestsContainer.enableLayoutTransition(enabled);
        }
    }

    @Override
    public View inflate(@NonNull ViewGroup container) {

        View result = super.inflate(container);

        // The own profile gets an edit button. Other profiles get a message button with
        // gender-based text, where any gender other than MALE, including null, uses the female
        // text.
        if (mIsEmpty) {
            EmptyInfoBlockView emptyBlockView = new EmptyInfoBlockView(result.getContext());
            if (mSelfProfile) {
                emptyBlockView.setResources(mColorActivated, R.drawable.ic_create_white_24dp);
                emptyBlockView.setButton(R.layout.profile_circle_button_edit, mEmptyListener);
                emptyBlockView.setDescription(R.string.profile_material_interests_empty_self);
            } else {
                emptyBlockView.setResources(mColorActivated, R.drawable.ic_message_white_24dp);
                emptyBlockView.setButton(R.layout.profile_circle_button_message, mEmptyListener);
                emptyBlockView.setDescription(mGender == Gender.MALE ?
                    R.string.profile_material_interests_empty_male :
                    R.string.profile_material_interests_empty_female);
            }
            swallow(emptyBlockView);
        } else {
            View interestsView = swallow(R.layout.v2_adv_info_block_interests);
            interestsContainer = (InterestsFlowLayout) interestsView.findViewById(R.id.interests_container);
            // Transitions are enabled only after the first render and the listener attachment.
            refreshInterests();
            setOnExpandChangedListener(mExpandChangedListener);
            setLayoutTransitionEnabled(true);
        }

        return result;
    }

    public void setInterests(@NonNull List<IInterest> interestList) {
        // Only a non-empty list replaces the current one and clears the empty flag; an empty list
        // changes nothing. The list is kept by reference, and the view updates only on the next
        // inflate or refreshInterests.
        if (interestList != null & interestList.size() > 0) {
            mIsEmpty = false;
            interests = interestList;
        }
    }

    /**
     * Stored for inflate, and applied at once if the container already exists.
     */
    public void setOnExpandChangedListener(AbstractFlowLayout.OnExpandChangedListener listener) {
        mExpandChangedListener = listener;
        if (interestsContainer != null) {
            interestsContainer.setOnExpandChangedListener(listener);
        }
    }
}
