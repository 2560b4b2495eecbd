/*
 * Shows the purchase form: a horizontal strip of allowed photos with exactly one selected, a
 * spinner of view packs with their coin cost, and an optional message. The options travel in the
 * fragment arguments into the mediator, which calls buildSpinnerBlock and buildPhotosStripBlock
 * when it starts. The chosen pack and photo are saved with the instance state and read back in
 * onViewCreated, so the rebuilt spinner and strip select them again. A floating-button click in
 * the host activity calls tryToRideOnPhotoline, which asks the mediator to check the balance and
 * send the purchase. Results come back through setState and sendData, which forward to the host
 * activity when one is set.
 */
package ru.lorrevio.client.v2.view.photoline;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.Spinner;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.ObjectsCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v6.Photo;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolinePack;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolinePhotos;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.content.Costable;
import ru.lorrevio.client.v2.view.support.content.VariantSpinnerAdapter;
import ru.lorrevio.client.v2.view.support.view.PhotolineItem;

public class RideOnPhotolineFragment extends BaseFragment<RideOnPhotolineFragmentMediator> {

    /**
     * Used by the activity both as the fragment transaction tag and for lookups, and also as the
     * log tag.
     */
    public static final String TAG = "RideOnPhotolineFragment";
    public static final String PHOTOLINE_EXTRAS = "photoline_extras";

    private static final String BUNDLE_PHOTOLINE_COUNT = "photoline_count";
    private static final String BUNDLE_PHOTOLINE_PHOTO = "photoline_selected_photo";

    public ViewGroup photosContainer;

    public EditText messageField;
    public ImageView textIcon;
    public Spinner countSpinner;
    public ImageView spinnerIcon;

    /**
     * The pack to select when the spinner is built; it comes from saved state, or from the last
     * tryToRideOnPhotoline call.
     */
    public Costable selectedCost;
    /**
     * The photo to mark in the strip; buildPhotosStripBlock defaults it to the first allowed photo
     * when it is null.
     */
    public Photo selectedPhoto;
    /**
     * Set by the activity through setRideOnPhotolineListener; until then setState records states
     * without showing anything.
     */
    public RideOnPhotolineActivity photolineActivity;

    /**
     * The server message from the last successful purchase, passed to the activity when the state
     * turns idle.
     */
    public String responseMessage;

    public int state = STATE_NONE;

    /**
     * The options go into the arguments bundle, which the framework keeps across recreation, so
     * createMediator can read them back even for a restored fragment.
     */
    public static RideOnPhotolineFragment newInstance(PhotolineOptionsResponse options) {
        Bundle args = new Bundle();
        RideOnPhotolineFragment fragment = new RideOnPhotolineFragment();
        args.putParcelable(PHOTOLINE_EXTRAS, options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RideOnPhotolineFragmentMediator createMediator() {
        // Reads the arguments set in newInstance; if the key is absent the mediator gets null
        // options and builds nothing on start.
        Bundle args = getArguments();
        return new RideOnPhotolineFragmentMediator(
                (PhotolineOptionsResponse) args.getParcelable(PHOTOLINE_EXTRAS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.ride_on_photoline_fragment, container, false);

        photosContainer = (ViewGroup) root.findViewById(R.id.photoline_container);

        messageField = (EditText) root.findViewById(R.id.message);
        textIcon = (ImageView) root.findViewById(R.id.icon_text);
        spinnerIcon = (ImageView) root.findViewById(R.id.icon_spinner);
        countSpinner = (Spinner) root.findViewById(R.id.txt_counts_spinner);


        // The drawable is wrapped and mutated before tinting, so the tint applies to this copy
        // only and not to other users of the same resource.
        Drawable messageDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.ic_message_white_24dp)).mutate();
        DrawableCompat.setTint(messageDrawable, ContextCompat.getColor(getActivity(), R.color.MambaBlackTransparent60));

        Drawable photoLibraryDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.ic_photo_library_white_24dp)).mutate();
        DrawableCompat.setTint(photoLibraryDrawable, ContextCompat.getColor(getActivity(), R.color.MambaBlackTransparent60));

        textIcon.setImageDrawable(messageDrawable);
        spinnerIcon.setImageDrawable(photoLibraryDrawable);

        // The message icon turns to the accent color while the field has focus and back to the
        // theme icon color when it loses it; both colors are read from the theme on each change.
        messageField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int defaultClr = MambaUiUtils.getAttributeColor(getActivity(), R.attr.refIconPrimaryColor);
                int accentClr = MambaUiUtils.getAttributeColor(getActivity(), R.attr.colorAccent);

                int color = hasFocus ? accentClr : defaultClr;
                textIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        });

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When the spinner has no adapter, because there were no packs, the selected item is null
        // and null is saved.
        Costable state = (Costable) countSpinner.getSelectedItem();
        outState.putParcelable(BUNDLE_PHOTOLINE_COUNT, state);
        outState.putParcelable(BUNDLE_PHOTOLINE_PHOTO, selectedPhoto);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved values are read only on recreation; on first creation both stay null and the
        // builders fall back to their defaults.
        if (savedInstanceState != null) {
            selectedCost = savedInstanceState.getParcelable(BUNDLE_PHOTOLINE_COUNT);
            selectedPhoto = savedInstanceState.getParcelable(BUNDLE_PHOTOLINE_PHOTO);
        }
    }

    public void buildSpinnerBlock(List<PhotolinePack> photolineOptionsForCurrentUser) {
        // A null or empty pack list leaves the spinner without an adapter and only logs a warning.
        if (photolineOptionsForCurrentUser != null && !photolineOptionsForCurrentUser.isEmpty()) {
            ArrayList<Costable> entries = new ArrayList<>();

            // Entries keep the server order; for example, packs of 10 views for 1 coin and 50
            // views for 3 coins become two Costable entries in that order.
            for (PhotolinePack pack : photolineOptionsForCurrentUser) {
                Costable variant = new Costable(pack.getNumberOfViews(), pack.getCoins());
                entries.add(variant);
            }

            countSpinner.setAdapter(new RideOnPhotolineVariantSpinnerAdapter(getActivity(),
                    R.layout.textified_list_item, entries));

            if (selectedCost != null) {
                // The restored Costable is a separate object from the new entries, so finding it
                // relies on Costable equality; indexOf gives -1 when no entry matches.
                int pos = entries.indexOf(selectedCost);
                countSpinner.setSelection(pos);
            }

            // Tints the spinner icon on focus changes in the same way as the message icon.
            countSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int defaultClr = MambaUiUtils.getAttributeColor(getActivity(), R.attr.refIconPrimaryColor);
                    int accentClr = MambaUiUtils.getAttributeColor(getActivity(), R.attr.colorAccent);

                    int color = hasFocus ? accentClr : defaultClr;
                    spinnerIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            });
        } else {
            LogHelper.w(TAG, "Null FormBuilder or null blocks ! Nothing to be added into spinner");
        }
    }

    public void buildPhotosStripBlock(PhotolinePhotos photos) {
        // Clearing first lets the strip be rebuilt on each mediator start without duplicate items.
        photosContainer.removeAllViews();

        int selectedPos = 0;

        // The spacer takes child index 0, so each photo item sits one index after its place in the
        // allowed list. For example, with allowed photos A, B and C and B saved, the children are
        // Space, A, B, C and selectedPos ends at 2.
        photosContainer.addView(createSpacer());
        if (selectedPhoto == null) {
            // Takes the first allowed photo when nothing was chosen, so the allowed list must not
            // be empty here.
            selectedPhoto = photos.getAllowed().get(0);
        }
        for (final Photo photo : photos.getAllowed()) {
            final PhotolineItem item = new PhotolineItem(getActivity());
            item.setPhoto(photo);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPhoto(item, photo);
                }
            });
            photosContainer.addView(item);

            // Compared by id, so a selectedPhoto restored from the bundle still finds its item.
            if (ObjectsCompat.equals(selectedPhoto.getId(), photo.getId())) {
                selectedPos = photosContainer.indexOfChild(item);
            }
        }

        // Marks the chosen item after all items exist, since selectPhoto walks every child to
        // clear the others.
        PhotolineItem selectedPhotoItem = (PhotolineItem) photosContainer.getChildAt(selectedPos);
        selectPhoto(selectedPhotoItem, selectedPhoto);
    }

    /**
     * Builds the leading gap before the first photo, as wide as the small screen-edge padding.
     */
    public final Space createSpacer(){
        Space space = new Space(getActivity());
        int width = getResources().getDimensionPixelSize(R.dimen.screen_edge_padding_material_small);
        space.setMinimumWidth(width);
        return space;
    }

    /**
     * Records the photo and sets the selected flag on the one item that is the same view object,
     * clearing it on every other item; each child after index 0 must be a PhotolineItem.
     */
    public final void selectPhoto(PhotolineItem photolineItem, Photo photo) {
        selectedPhoto = photo;

        int childCount = photosContainer.getChildCount();
        // Because 0 child is Space
        for (int index = 1; index < childCount; index++) {
            PhotolineItem currentItem = (PhotolineItem) photosContainer.getChildAt(index);
            currentItem.setSelected(currentItem == photolineItem);
        }
    }

    public void setState(@State int state) {

        // A repeated state is only logged; it is still forwarded to the activity again below.
        if(state == this.state) {
            LogHelper.v(TAG, "State has not changed: " + state);
        }

        LogHelper.v(TAG, "New state: " + state);

        switch (state) {
            case STATE_LOADING:
                if(photolineActivity != null) {
                    photolineActivity.showLoading();
                }
                break;
            case STATE_IDLE:
                if(photolineActivity != null) {
                    // The idle state counts as a finished purchase: the activity gets the stored
                    // response message, then opens the next screen and closes.
                    photolineActivity.onPhotoAddedToPhotoline(responseMessage);
                }
                break;
            case STATE_ERROR:
                if(photolineActivity != null) {
                    photolineActivity.showError();
                }
                break;
        }
        // The state is recorded even when no activity is set, so the field reflects the last
        // request either way.
        this.state = state;
    }

    public void sendData(String message) {
        // The message must be stored before setState(STATE_IDLE) so the activity receives it; the
        // mediator's purchase callback calls them in that order.
        this.responseMessage = message;
    }

    public void setRideOnPhotolineListener(RideOnPhotolineActivity listener) {
        this.photolineActivity = listener;
    }

    public void tryToRideOnPhotoline() {
        // The chosen pack is also kept in selectedCost, so it is saved with the state. For
        // example, a 3-coin pack with a balance of 2 fails the check, the mediator opens the coin
        // showcase, and no request is sent.
        selectedCost = (Costable) countSpinner.getSelectedItem();
        int count = selectedCost.getPrice();
        // The pack's price, which the balance pays, goes to the coin check.
        if (mMediator.checkRideOptions(count)) {
            // Sends the selected photo's id, the pack amount and price, and the typed message,
            // which may be empty.
            mMediator.tryToRideOnPhotoline(selectedPhoto.getId(),
                    selectedCost.getAmount(),
                    selectedCost.getPrice(),
                    messageField.getText().toString() );
        }
    }

    // =============================================================================================
    // INNER CLASSES

    public class RideOnPhotolineVariantSpinnerAdapter extends VariantSpinnerAdapter {

        /**
         * Renders the Costable entries as spinner labels, using the text built by
         * createSpinnerText.
         */
        public RideOnPhotolineVariantSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Costable> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public String createSpinnerText(int count, int price) {
            // The ending string is picked by price: 1 uses end_1, 3 uses end_2, 5 and 10 use
            // end_3, and any other price gets an empty ending. For example, count 50 and price 3
            // give the hint formatted with "50" and "3", a space, then end_2.
            String appendix;
            switch (price) {
                case 1:
                    appendix = getString(R.string.spinner_photoline_hint_end_1);
                    break;
                case 3:
                    appendix = getString(R.string.spinner_photoline_hint_end_2);
                    break;
                case 5:
                case 10:
                    appendix = getString(R.string.spinner_photoline_hint_end_3);
                    break;
                default:
                    appendix = "";
                    break;
            }

            // With an empty ending the label still ends in the joining space.
            return getString(R.string.spinner_photoline_hint, String.valueOf(count), String.valueOf(price)) + " " + appendix;
        }
    }

    // =============================================================================================
    // STATES

    // loading
    protected static final int STATE_LOADING = 0x00;

    // idle
    protected static final int STATE_IDLE = 0x01;

    // error
    protected static final int STATE_ERROR = 0x02;

    // initial state, before any state has been set
    protected static final int STATE_NONE = -1;

    // this annotation plays like a filter, so you won't set something a bit weird to the state field as a state
    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
