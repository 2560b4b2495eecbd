/*
 * Collects the constants the contacts screens share (external action names, decoration styles,
 * promo types and extras, empty page types and folder trait strings) and builds the promo items
 * shown in the list. getPromo picks a factory by promo type; each factory fills a
 * ContactsPromoItem whose click listener reports analytics and opens a screen or dialog, using the
 * given fragment for resources, navigation and the fragment manager. The @IntDef and @StringDef
 * annotations have source retention, so they only guide lint checks and nothing limits the values
 * at run time.
 */
package ru.lorrevio.client.v2.view.contacts;

import android.content.Intent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;
import ru.lorrevio.client.v2.view.advertising.AdFragment;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.products.FeaturePhotoShowcaseActivity;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;

public class ContactsUtility {

    /**
     * External Actions
     */
    public static final String ACTION_UPDATE_WITH_NEW_MESSAGES = "messages.update.new.messages";

    /**
     * External Intent arguments
     */
    public static final String EXTERNAL_FOLDER_CHANGED_ACTION_STRING = "external_folder_changed_action_string";

    /**
     * Contact Decorate Style type on list
     */
    public static final int DECORATE_STYLE_NORMAL = 0;
    public static final int DECORATE_STYLE_EDIT = 1;

    @IntDef({DECORATE_STYLE_NORMAL, DECORATE_STYLE_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DecorateStyle {
    }

    /**
     * PROMO_TYPE_BUY_VIP_STATUS and PROMO_EXTRA_3 both equal 3 but belong to different annotation
     * sets; pass types as getPromo's promoType and extras as its promoExtra, never the other way
     * round.
     */
    public static final int PROMO_TYPE_NONE = -1;
    public static final int PROMO_TYPE_ADD_PHOTO = 0;
    public static final int PROMO_TYPE_BUY_VIP_STATUS = 3;
    public static final int PROMO_TYPE_FEATURE_PHOTO = 4;
    public static final int PROMO_EXTRA_1 = 1;
    public static final int PROMO_EXTRA_2 = 2;
    public static final int PROMO_EXTRA_3 = 3;

    @IntDef({PROMO_TYPE_NONE, PROMO_TYPE_ADD_PHOTO, PROMO_TYPE_BUY_VIP_STATUS, PROMO_TYPE_FEATURE_PHOTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PromoType {
    }

    @IntDef({PROMO_EXTRA_1, PROMO_EXTRA_2, PROMO_EXTRA_3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PromoExtra {

    }

    /**
     * Empty page types
     */
    public static final int EMPTY_PAGE_TYPE_DEFAULT = 0;
    /**
     * Value 5 is not used, and SEND_MESSAGE (7) is declared after MAKE_GIFT (6), so these values
     * are not consecutive.
     */
    public static final int EMPTY_PAGE_TYPE_ALL = 1;
    public static final int EMPTY_PAGE_TYPE_ONLINE = 2;
    public static final int EMPTY_PAGE_TYPE_FAVORITE = 3;
    public static final int EMPTY_PAGE_TYPE_IGNORED = 4;
    public static final int EMPTY_PAGE_TYPE_SEND_MESSAGE = 7;
    public static final int EMPTY_PAGE_TYPE_MAKE_GIFT = 6;
    public static final int EMPTY_PAGE_TYPE_NONE = -1;

    @IntDef({EMPTY_PAGE_TYPE_DEFAULT, EMPTY_PAGE_TYPE_ALL, EMPTY_PAGE_TYPE_FAVORITE, EMPTY_PAGE_TYPE_IGNORED, EMPTY_PAGE_TYPE_SEND_MESSAGE, EMPTY_PAGE_TYPE_MAKE_GIFT, EMPTY_PAGE_TYPE_ONLINE, EMPTY_PAGE_TYPE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyPageType {

    }

    /**
     * Contact folder trait
     */
    public static final String FOLDER_TRAIT_COMMON = "Income";
    public static final String FOLDER_TRAIT_SYSTEM = "System";
    public static final String FOLDER_TRAIT_FAVORITE = "Favorite";
    public static final String FOLDER_TRAIT_IGNORED = "VipBlocked";
    public static final String FOLDER_TRAIT_CUSTOM = "User";

    /**
     * The names and string values differ, for example FOLDER_TRAIT_COMMON holds "Income" and
     * FOLDER_TRAIT_IGNORED holds "VipBlocked"; compare against the constants rather than the
     * names.
     */
    @StringDef({FOLDER_TRAIT_COMMON, FOLDER_TRAIT_SYSTEM,
            FOLDER_TRAIT_FAVORITE, FOLDER_TRAIT_IGNORED, FOLDER_TRAIT_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FolderTraitString {
    }

    /**
     * Returns null for a null ad, so callers must handle a missing item. The launcher drawable
     * fills the required drawable while the ad's own icon comes as a URL. On click, adType 0 and 1
     * each send a tap event with its own source label and any other type sends none; every click
     * then opens an AdFragment dialog through the given fragment's fragment manager.
     */
    public static ContactsPromoItem createAdPromo(final Fragment fragment, final IAd ad, final Integer adType) {
        if (null == ad) {
            return null;
        }

        return new ContactsPromoItem.Builder(R.drawable.ic_launcher)
                .setTitle(ad.getTitle())
                .setDescription(ad.getDescription())
                .setIconUrl(ad.getIconUrl())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adType.intValue() == 0) {
                            AnalyticManager.sendAdvEvent(
                                    "Screen_ContactList_Adv_Tapped",
                                    "facebook");
                        } else if (adType.intValue() == 1) {
                            AnalyticManager.sendAdvEvent(
                                    "Screen_ContactList_Adv_Tapped",
                                    "mytarget");
                        }

                        AdFragment dialog = AdFragment.newInstance(2, true);
                        dialog.show(fragment.getFragmentManager(), "dialog_tag");
                    }
                })
                .build();
    }

    /**
     * Title and description are read through the fragment's activity, so the fragment must be
     * attached when the item is built. A click does nothing unless the fragment implements
     * PhotoUploader, as ContactsPageFragment does; the helper is fetched at click time rather than
     * when the item is built.
     */
    public static ContactsPromoItem createAddPhotoPromoItem(final Fragment fragment) {
        return new ContactsPromoItem.Builder(R.drawable.promo_add_photo)
                .setTitle(fragment.getActivity().getResources().getString(R.string.contacts_material_promo_item_add_photo_title))
                .setDescription(fragment.getActivity().getResources().getString(R.string.contacts_material_promo_item_add_photo_description))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment instanceof PhotoUploader) {
                            final PhotoUploadHelper photoUploadHelper = ((PhotoUploader) fragment).getPhotoUploadHelper();

                            // The listener sends the upload start event and then lets the helper
                            // act on the chosen source for this fragment; permission results
                            // reaching the listener go to the same helper.
                            DialogsManager.showChoosePhotoMethodDialog(
                                fragment.getActivity(),
                                true,
                                new ChoosePhotoMethodDialogFragment.OnUploadTypeSelectedListener(fragment.getActivity()) {
                                    @Override
                                    public void onTypeSelected(ChoosePhotoMethodDialogFragment.UploadSourceType uploadType) {
                                        AnalyticManager.sendPhotoUploadEvent(
                                                "PhotoUpload_Start",
                                                "messenger");
                                        photoUploadHelper.applySelectedTypeByFragment(uploadType, fragment);
                                    }

                                    @Override
                                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                                        photoUploadHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                                    }
                                }
                                );
                        }

                    }
                })
                .build();
    }

    /**
     * Any extra outside 1 to 3 keeps the first description; for example extra 2 selects
     * buy_vip_description_2 and extra 7 stays on description_1. The title is fixed and a click
     * opens the VIP showcase from the fragment's activity.
     */
    public static ContactsPromoItem createBuyVipPromoItem(final Fragment fragment, @PromoExtra int extra) {
        int descriptionStringRes = R.string.contacts_material_promo_item_buy_vip_description_1;
        switch (extra) {
            case PROMO_EXTRA_1:
                descriptionStringRes = R.string.contacts_material_promo_item_buy_vip_description_1;
                break;
            case PROMO_EXTRA_2:
                descriptionStringRes = R.string.contacts_material_promo_item_buy_vip_description_2;
                break;
            case PROMO_EXTRA_3:
                descriptionStringRes = R.string.contacts_material_promo_item_buy_vip_description_3;
                break;
        }
        return new ContactsPromoItem.Builder(R.drawable.promo_vip)
                .setTitle(fragment.getResources().getString(R.string.contacts_material_promo_item_buy_vip_title))
                .setDescription(fragment.getResources().getString(descriptionStringRes))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MambaNavigationUtils.openVipShowcase(fragment.getActivity(), 9, true);
                    }
                })
                .build();
    }

    /**
     * Every tap both sends the analytics event and starts the showcase; only the showcase result
     * comes back to the fragment.
     */
    public static ContactsPromoItem createFeaturePhotoPromoItem(final Fragment fragment) {
        return new ContactsPromoItem.Builder(R.drawable.promo_feature_photo)
                .setTitle(fragment.getResources().getString(R.string.contacts_material_promo_item_feature_photo_title))
                .setDescription(fragment.getResources().getString(R.string.contacts_material_promo_item_feature_photo_description))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticManager.sendAdvEvent(
                                "Screen_ContactList_Adv_Tapped",
                                "shows");

                        Intent intent = FeaturePhotoShowcaseActivity.getIntent(fragment.getActivity());
                        // Opened for result with FeaturePhotoShowcaseActivity.REQUEST_CODE, so the
                        // outcome returns through the fragment's onActivityResult.
                        MambaNavigationUtils.openActivityForResultWithSendEvent(
                                fragment,
                                intent,
                                "Screen_GuaranteedShows_Showcase",
                                FeaturePhotoShowcaseActivity.REQUEST_CODE);
                    }
                })
                .build();
    }

    /**
     * Maps a promo type to its factory and returns null for PROMO_TYPE_NONE or any unlisted type.
     * promoExtra is only used for the VIP type. The feature photo case sends its display event
     * each time getPromo is called for it, before the item is built, so repeated calls report
     * repeated displays.
     */
    public static ContactsPromoItem getPromo(Fragment fragment, @PromoType int promoType, @PromoExtra int promoExtra) {
        ContactsPromoItem result = null;
        switch (promoType) {
            case PROMO_TYPE_FEATURE_PHOTO:
                AnalyticManager.sendAdvEvent(
                        "Screen_ContactList_Adv",
                        "shows");

                result = createFeaturePhotoPromoItem(fragment);
                break;
            case PROMO_TYPE_BUY_VIP_STATUS:
                result = createBuyVipPromoItem(fragment, promoExtra);
                break;
            case PROMO_TYPE_ADD_PHOTO:
                result = createAddPhotoPromoItem(fragment);
                break;
        }
        return result;
    }

}
