/*
 * Shows a horizontal strip of photos to choose from and a spinner of packs, each with an amount
 * and a price. Choices in either are forwarded to the fragment mediator through setPhoto and
 * setProduct, and submitSelection asks the mediator to purchase. Public show-state methods toggle
 * the progress, error, photo strip and spinner views together with the host's floating button.
 * Dialogs handle a missing photo, a missing profile and incognito mode. The host activity must
 * implement IFabHolder, which onAttach enforces.
 */
package ru.lorrevio.client.v2.view.products;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotosShowcase;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.support.content.Costable;
import ru.lorrevio.client.v2.view.support.content.IFabHolder;
import ru.lorrevio.client.v2.view.support.content.VariantSpinnerAdapter;
import ru.lorrevio.client.v2.view.support.view.PhotolineItem;

public class FeaturePhotoShowcaseFragment extends BaseFragment<FeaturePhotoShowcaseFragmentMediator> {

    public static final String OUT_BUNDLE_KEY_DATA = "out_bundle_key_data";



    public View photosScrollRoot;

    /**
     * After showPhotos, child 0 is the leading spacer and photo items start at index 1, which
     * selectPhoto and the click handler rely on.
     */
    public ViewGroup photosContainer;


    public ViewGroup spinnerRoot;

    public ImageView spinnerIcon;

    public Spinner countsSpinner;

    public View progressView;

    public View errorView;

    public IFabHolder mFabHolder;

    /**
     * Holds only the photo-required dialog; the profile and incognito dialogs are not stored here,
     * so dismissDialog does not close them.
     */
    public Dialog dialog;

    public final Space createSpacer() {
        Space spacer = new Space(getActivity());
        // The width comes from a dimension resource and gives the strip a leading gap before the
        // first photo.
        spacer.setMinimumWidth(getResources()
                .getDimensionPixelSize(R.dimen.screen_edge_padding_material_small));
        return spacer;
    }

    /**
     * Cancels and forgets the stored dialog; with none stored it returns at once, so a second call
     * cancels nothing more.
     */
    public final void dismissDialog() {
        if(dialog == null) {
            return;
        }

        dialog.cancel();
        dialog = null;
    }

    /*
     * Public
     */

    public static FeaturePhotoShowcaseFragment newInstance() {
        return new FeaturePhotoShowcaseFragment();
    }

    /**
     * Sends success as RESULT_OK and failure as RESULT_CANCELED, with data (which may be null)
     * under OUT_BUNDLE_KEY_DATA, then closes the host. The fragment must still be attached for
     * getActivity to return it.
     */
    public void finishWithResult(boolean success, @Nullable Bundle data) {
        final Activity activity = getActivity();
        final Intent intent = new Intent();
        intent.putExtra(OUT_BUNDLE_KEY_DATA, data);
        activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    public void showProducts(final List<RatingFeaturedPhotosShowcase.Product> products) {
        // Costables are built in the same order as products, so a spinner position indexes
        // products directly in the listeners below.
        final ArrayList<Costable> amountPrices = new ArrayList<>();
        for(RatingFeaturedPhotosShowcase.Product product : products) {
            amountPrices.add(new Costable(product.getAmount(), product.getPrice()));
        }

        countsSpinner.setAdapter(new FeaturePhotoVariantSpinnerAdapter(getActivity(), R.layout.textified_list_item, amountPrices));
        countsSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Tints the spinner icon with the accent color while the spinner has focus and
                // with the primary icon color otherwise.
                final int colorIconDefault = MambaUiUtils.getAttributeColor(getActivity(), R.attr.refIconPrimaryColor);
                final int colorIconAccent = MambaUiUtils.getAttributeColor(getActivity(), R.attr.colorAccent);
                spinnerIcon.setColorFilter(hasFocus ? colorIconAccent : colorIconDefault, PorterDuff.Mode.SRC_ATOP);
            }
        });

        countsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mMediator.setProduct(products.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first product, so the list must not be empty.
                mMediator.setProduct(products.get(0));
            }

        });

        // Starts on the middle pack: 5 products select index 2, 4 select index 2, 2 select index 1
        // and a single product selects 0. The spinner reports this selection through the listener
        // above, which sets the mediator's product.
        int defaultPosition = products.size() > 1 ? products.size() / 2 : 0;
        countsSpinner.setSelection(defaultPosition);
    }

    public void showPhotos(List<RatingFeaturedPhotosShowcase.Photo> photos) {
        // Clearing first makes a repeated call replace the strip rather than append to it.
        photosContainer.removeAllViews();

        //Водящий пробел
        photosContainer.addView(createSpacer());

        for (final RatingFeaturedPhotosShowcase.Photo photo : photos) {
            final PhotolineItem plItem = new PhotolineItem(getActivity());
            plItem.setPhoto(photo.getUrl());
            plItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMediator.setPhoto(photo);

                    // сброс выделения у всех остальных
                    for (int nLineItem=1; nLineItem<photosContainer.getChildCount(); nLineItem++) {
                        PhotolineItem pli = (PhotolineItem)photosContainer.getChildAt(nLineItem);
                        pli.setSelected(pli == plItem);
                    }
                }
            });
            photosContainer.addView(plItem);
        }


    }

    public void selectPhoto(int position) {
        // Position 0 maps to child 1, and the position must fall within the photos last passed to
        // showPhotos. Other items keep their current selection state.
        final int containerPosition = position + 1; //учитываем пробел
        final PhotolineItem item = (PhotolineItem)photosContainer.getChildAt(containerPosition);
        item.setSelected(true);
    }

    public void notifyPhotoRequired() {
        // Hides all content and replaces any earlier stored dialog before showing this one. The
        // dialog cannot be dismissed without choosing a button: cancel reports onPhotoUploadDenied
        // and the positive button reports onPhotoUploadRequest.
        showEmpty();
        dismissDialog();

        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.profile_material_main_photo_empty_self)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mMediator.onPhotoUploadDenied();
                    }
                })
                .setPositiveButton(R.string.get_up_upload_photo_fab_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mMediator.onPhotoUploadRequest();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Purchasing is left to the mediator, which uses the photo and product set by the listeners
     * above.
     */
    public void submitSelection() {
        mMediator.purchaseFeature();
    }

    /**
     * Each of these four state methods sets all four views and the floating button, so whichever
     * runs last decides what is visible. Only showContent shows the button and content, and
     * showEmpty hides everything.
     */
    public void showError() {
        mFabHolder.getFab().hide();
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        photosScrollRoot.setVisibility(View.GONE);
        spinnerRoot.setVisibility(View.GONE);
    }

    public void showLoading() {
        mFabHolder.getFab().hide();
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        photosScrollRoot.setVisibility(View.GONE);
        spinnerRoot.setVisibility(View.GONE);
    }

    public final void showEmpty() {
        mFabHolder.getFab().hide();
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        photosScrollRoot.setVisibility(View.GONE);
        spinnerRoot.setVisibility(View.GONE);
    }

    public void showContent() {
        mFabHolder.getFab().show();
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        photosScrollRoot.setVisibility(View.VISIBLE);
        spinnerRoot.setVisibility(View.VISIBLE);
    }

    public void showProfileNotFoundDialog() {
        // OK closes the whole activity; the dialog cannot be cancelled any other way.
        showEmpty();

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.market_buy_coins_error)
                .setMessage(R.string.feature_profile_warning_dialog_description)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void showIncognitoWarning() {
        // The positive button asks the mediator to turn incognito off, and cancel closes the
        // activity.
        showEmpty();

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.feature_incognito_warning_dialog_title)
                .setMessage(R.string.feature_incognito_warning_dialog_description)
                .setPositiveButton(R.string.feature_incognito_warning_dialog_button_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mMediator.disableIncognitoMode();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void showIncognitoCalldownToast() {
        Toast.makeText(getActivity(), R.string.incognito_calldown, Toast.LENGTH_LONG).show();
    }

    /*
     * Override
     */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Every show-state method uses mFabHolder, so a host without IFabHolder fails here at
        // attach time instead of later.
        if(IFabHolder.class.isInstance(activity)) {
            mFabHolder = (IFabHolder) activity;
        }
        else {
            throw new ClassCastException("Activity must implement IFabHolder interface !");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept across configuration changes, so a new fragment instance is
        // created along with the activity.
        setRetainInstance(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View root = inflater.inflate(R.layout.feature_photo_fragment, container, false);

        photosScrollRoot = root.findViewById(R.id.photos_scroll_root);
        photosContainer = (ViewGroup)root.findViewById(R.id.photos_container);
        spinnerRoot = (ViewGroup)root.findViewById(R.id.spinner_root);
        spinnerIcon = (ImageView)root.findViewById(R.id.icon_spinner);
        countsSpinner = (Spinner)root.findViewById(R.id.txt_counts_spinner);
        progressView = root.findViewById(R.id.page_progress);
        errorView = root.findViewById(R.id.page_error);

        final Drawable purseDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_photo_library_white_24dp);
        // Mutating the wrapped drawable keeps this tint from reaching other users of the same
        // drawable resource.
        final Drawable mutatedPurseDrawable = DrawableCompat.wrap(purseDrawable).mutate();
        final int tintColor = ContextCompat.getColor(getActivity(), R.color.MambaBlackTransparent60); // цвет для неактивного spinner
        DrawableCompat.setTint(mutatedPurseDrawable, tintColor);
        spinnerIcon.setImageDrawable(mutatedPurseDrawable);

        final Button retryButton = (Button)errorView.findViewById(R.id.error_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks the mediator to load the showcase again.
                mMediator.loadShowcase();
            }
        });

        // Starts in the content state, which needs the host's floating button to exist already.
        showContent();

        return root;
    }

    @Override
    public FeaturePhotoShowcaseFragmentMediator createMediator() {
        return new FeaturePhotoShowcaseFragmentMediator();
    }

    /*
     * Inner classes
     */

    public class FeaturePhotoVariantSpinnerAdapter extends VariantSpinnerAdapter {
        public FeaturePhotoVariantSpinnerAdapter(Context context, int resource, ArrayList<Costable> objects) {
            super(context, resource, objects);
        }

        @Override
        public String createSpinnerText(int spinnerPosition, int amount) {
            // The head gets the pack's amount and price (the adapter passes them in that order) as strings.
            final String head = getString(R.string.spinner_feature_photo_hint, String.valueOf(spinnerPosition), String.valueOf(amount));
            final String end;

            // Switches on the second argument: 1, 3 and 5 each get their own ending string. Any
            // other value gets an empty ending, so the text then ends with the joining space.
            switch (amount) {
                case 1:
                    end = getString(R.string.spinner_photoline_hint_end_1);
                    break;
                case 3:
                    end = getString(R.string.spinner_photoline_hint_end_2);
                    break;
                case 5:
                    end = getString(R.string.spinner_photoline_hint_end_3);
                    break;
                default:
                    end = "";
            }

            return head + " " + end;
        }

    }



}
