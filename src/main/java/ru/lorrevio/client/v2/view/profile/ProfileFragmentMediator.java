/*
 * Drives one profile screen: it fetches a profile and its albums, photos, gifts, incognito status
 * and complaint state through controllers, and pushes the results into the ProfileFragment view.
 * Loading starts on every fragment resume in start(). A successful profile load reaches
 * displayProfile, which issues the album, gift and complaint requests, and the album result can
 * lead on to a photo request for the first album. Each request callback keeps the profile id it
 * was created for and checks it against the current profileId, so results for an id that has since
 * changed are dropped as the stale state. One int state (0 loading, -1 error, -2 stale, 1 idle) is
 * set through changeState and drawn by showResult.
 */
package ru.lorrevio.client.v2.view.profile;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.Gifts;
import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IComplaint;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.complaint.ComplaintController;
import ru.lorrevio.client.v2.controlles.invite.InvitationController;
import ru.lorrevio.client.v2.controlles.photoalbum.PhotoAlbumController;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.controlles.support.gift.GiftController;
import ru.lorrevio.client.v2.network.api.data.IComplaintCause;
import ru.lorrevio.client.v2.network.api.data.IComplaintCausesList;
import ru.lorrevio.client.v2.network.api.data.IComplaintsState;
import ru.lorrevio.client.v2.network.api.data.IGifts;
import ru.lorrevio.client.v2.network.api.data.IIncognitoStatus;
import ru.lorrevio.client.v2.utils.vote.VoteTrigger;
import ru.lorrevio.client.v2.view.chat.ChatActivity;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.photoalbum.AlbumUtils;
import ru.lorrevio.client.v2.view.photoalbum.PhotoAlbumsOpener;
import ru.lorrevio.client.v2.view.photoalbum.PhotoOpener;
import ru.lorrevio.client.v2.view.photoalbum.PhotoViewActivity;
import ru.lorrevio.client.v2.view.products.gift.GiftShowcaseActivity;
import ru.lorrevio.client.v2.view.profile.block.GiftsInfoBlock;
import ru.lorrevio.client.v2.view.profile.block.InfoBlock;
import ru.lorrevio.client.v2.view.profile.block.LookforInfoBlock;
import ru.lorrevio.client.v2.view.profile.block.SexualInfoBlock;
import ru.lorrevio.client.v2.view.profile.block.TipageInfoBlock;
import ru.lorrevio.client.v2.view.profile.edit.ProfileEditActivity;
import ru.lorrevio.client.v2.view.reject.RejectContentActivity;
import ru.lorrevio.client.v2.view.support.content.ContentActivity;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;
import ru.lorrevio.client.v2.view.support.dialog.DialogUtility;
import ru.lorrevio.client.v2.view.support.gift.GiftActivity;
import ru.lorrevio.client.v2.view.support.text.TextActivity;
import ru.lorrevio.client.v2.view.support.utility.PhotoUtils;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

/**
 * Besides mediating the fragment, it opens photos and albums for the view, and it serves as a
 * plain click listener whose onClick logs a back event and closes the fragment.
 */
public class ProfileFragmentMediator extends FragmentMediator<ProfileFragment> implements PhotoOpener, PhotoAlbumsOpener,
        View.OnClickListener {

    public static final String LOG_TAG = ProfileFragmentMediator.class.getSimpleName();

    public static final String INCOGNITO_DIALOG_TAG = "incognito_dialog_tag";
    /**
     * Fragment tags passed to show() for the two empty-photo dialogs built further down.
     */
    public static final String EMPTY_PHOTO_DIALOG_TAG = "empty_photo_dialog_tag";
    public static final String INCOGNITO_SELF_DIALOG_TAG = "incognito_self_dialog_tag";
    public static final String EMPTY_PHOTO_SELF_DIALOG_TAG = "empty_photo_self_dialog_tag";

    /**
     * Id the screen currently stands for. changeProfileId rewrites it together with the view's
     * copy once a profile arrives, and isStaleId compares each callback's captured id against it.
     */
    public int profileId;
    /**
     * Sent only with the request for another user's profile; the self-profile request does not
     * take it.
     */
    public final int placeCode;

    /**
     * Written by the incognito status callback.
     */
    public IIncognitoStatus incognitoStatus;

    /**
     * Last loaded profile, null until the profile callback runs. User actions check it for null,
     * while the loaders that run after displayProfile read it directly.
     */
    public Profile profile;

    /**
     * Callbacks clear and refill these lists in place rather than replacing them, so any reference
     * to them stays valid across reloads.
     */
    public List<IAlbum> albums = new ArrayList<>();
    public List<IPhoto> photos = new ArrayList<>();

    /**
     * Null until the gifts callback runs; createGiftsBlock treats null, a null inner list and an
     * empty list all as no gifts.
     */
    public Gifts gifts;

    /**
     * Copied from the profile on display and set to true after a successful add-to-ignored call;
     * while it is true the complaint button stays hidden.
     */
    public boolean inIgnored;

    /**
     * One of 0 (loading), -1 (error), -2 (stale) or 1 (idle), as handled by showResult; change it
     * through changeState so the view is redrawn.
     */
    public int state;

    /**
     * Read by onError to skip the generic error view for resolvable errors; setErrorState replaces
     * it on each new error.
     */
    public ProcessErrorInfo lastError;

    /**
     * Stores the ids only. Controllers and listeners are obtained later in onMediatorCreate.
     */
    public ProfileFragmentMediator(int profileId, int placeCode) {
        LogHelper.d(LOG_TAG, "Initializing Profile with anketaId: " + profileId + ", placeCode = " + placeCode);
        this.profileId = profileId;
        this.placeCode = placeCode;
    }

    /**
     * True until the first refreshView, which uses it to scroll to the start page once instead of
     * refreshing pages.
     */
    public boolean needsInitialRender;

    /**
     * One instance of each is reused by every rebuild of the look-for and sexual blocks, and each
     * rebuild overwrites its title and text.
     */
    public TextMoreClickListener lookForMoreListener;
    public TextMoreClickListener favourMoreListener;

    public boolean started = false;

    /**
     * Looked up in onMediatorCreate and set to null in onMediatorDestroy, so the loading methods
     * must only run between those two calls.
     */
    public ProfileController profileController;
    public PhotoAlbumController photoAlbumController;
    public GiftController giftController;
    public InvitationController invitationController;
    public ComplaintController complaintController;

    /**
     * Opens the full text of a block's details in TextActivity, using whatever title and text were
     * last set by the block builders.
     */
    public static class TextMoreClickListener implements View.OnClickListener {
        public String title;
        public String text;

        /**
         * A weak reference, so a listener held by a view block does not keep the mediator
         * reachable on its own.
         */
        public WeakReference<ProfileFragmentMediator> mediatorRef;

        public TextMoreClickListener(ProfileFragmentMediator mediator) {
            mediatorRef = new WeakReference<>(mediator);
        }

        @Override
        public void onClick(View v) {
            // If the mediator has already been collected, the click does nothing.
            ProfileFragmentMediator mediator = mediatorRef.get();
            if (mediator != null) {
                mediator.isSelfProfile();
                ProfileFragment view = mediator.mView;
                // Opens the full text with TextActivity's request code.
                view.startActivityForResult(TextActivity.getIntent(view.getActivity(), false, title, text),
                        TextActivity.REQUEST_CODE);
            }
        }

        public final void setText(String text) {
            this.text = text;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }


    //region Mediator
    @Override
    public void onMediatorCreate() {
        // Makes the first refreshView after creation scroll to the start page.
        needsInitialRender = true;
        lookForMoreListener = new TextMoreClickListener(this);
        favourMoreListener = new TextMoreClickListener(this);

        // Each controller comes from the shared provider. This mediator is passed as the
        // subscriber on every request and is unsubscribed from each controller on destroy.
        profileController = ControllersProvider.getInstance()
                .getController(ProfileController.class);
        photoAlbumController = ControllersProvider.getInstance()
                .getController(PhotoAlbumController.class);
        giftController = ControllersProvider.getInstance()
                .getController(GiftController.class);
        complaintController = ControllersProvider.getInstance()
                .getController(ComplaintController.class);
        invitationController = ControllersProvider.getInstance()
                .getController(InvitationController.class);
    }

    @Override
    public void onMediatorDestroy() {
        // Unsubscribing before the references are set to null detaches this mediator from the
        // controllers. The null checks let destroy run even when a controller was never obtained.
        if (profileController != null) {
            profileController.unsubscribe(this);
        }

        if (photoAlbumController != null) {
            photoAlbumController.unsubscribe(this);
        }

        if (giftController != null) {
            giftController.unsubscribe(this);
        }

        if (complaintController != null) {
            complaintController.unsubscribe(this);
        }

        if (invitationController != null) {
            invitationController.unsubscribe(this);
        }

        invitationController = null;
        profileController = null;
        photoAlbumController = null;
        giftController = null;
        complaintController = null;
    }

    @Override
    public void onMediatorStart() {
        LogHelper.v(LOG_TAG, "Search navigation is not available, navigation buttons will be hidden");
        // Called on every start, whether the profile is the user's own or someone else's.
        mView.clearMenuForNonSelf();
    }

    @Override
    public void onMediatorStop() {
        // NOP
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads on each resume, so coming back from the editor, chat or photo screens fetches
        // the profile again.
        start();
    }
    //endregion Mediator

    @Override
    public void onClick(View view) {
        // Used as the back action: the analytics event depends on whose profile is shown, then the
        // fragment closes if a view is attached.
        if (isSelfProfile()) {
            AnalyticManager.sendScreenMyProfileButtonEvent("back");
        } else {
            AnalyticManager.sendScreenOtherProfileButtonEvent("back");
        }

        if (mView != null) {
            mView.closeFragment();
        }
    }

    public void editPersonalData() {
        if (profile != null) {
            AnalyticManager.sendScreenMyProfileButtonEvent("edit_personal_data");
            Intent editIntent = ProfileEditActivity.getIntent(mView.getActivity(), profile.getId(),
                    1);
            // Every profile edit entry shares ProfileEditActivity's request code and differs only
            // in the section value passed.
            MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(), editIntent,
                    "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
        }
    }

    /**
     * Also reached from openPhotoAlbums when the user's own profile is shown.
     */
    public void editPhotos() {
        if (profile != null) {
            AnalyticManager.sendScreenMyProfileButtonEvent("edit_photo");
            Intent editIntent = ProfileEditActivity.getIntent(mView.getActivity(), profile.getId(),
                    0);
            MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(), editIntent,
                    "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
        }
    }

    /**
     * The favorite flag and the view's favorite state change only inside the success callbacks, so
     * the flag read here is the last result the server confirmed.
     */
    public void toggleFavorite() {
        if (profile == null) {
            return;
        }

        if (isProfileFavorite()) {
            AnalyticManager.sendScreenOtherProfileButtonEvent("fab_favorite_off");
            removeFromFavorites();
        } else {
            AnalyticManager.sendScreenOtherProfileButtonEvent("fab_favorite_on");
            addToFavorites();
        }
    }

    /**
     * Each FAB handler sends its other-profile analytics event before it acts.
     */
    public void onGiftFabClick() {
        AnalyticManager.sendScreenOtherProfileButtonEvent("fab_gift");
        openGiftShowcase();
    }

    public void onFabMenuOpened() {
        AnalyticManager.sendScreenOtherProfileButtonEvent("fab");
    }

    public void onMessageFabClick() {
        AnalyticManager.sendScreenOtherProfileButtonEvent("fab_message");
        openChat();
    }

    public void onVerificationViewRequest() {
        MambaNavigationUtils.openPhoneConfirm(mView, false);
    }

    /**
     * Same path as a resume: start checks again whether the profile is the user's own and sends
     * the requests again.
     */
    public void restartOnNetworkError() {
        LogHelper.d(LOG_TAG, "Restarting due to network error");
        start();
    }

    /**
     * Will load related profile information - self or other.
     */
    public void start() {
        // Decides between the self request and the other-profile requests from the current
        // profileId.
        started = false;
        LogHelper.v(LOG_TAG, "Start with profile id = " + profileId);
        if (isSelfProfile()) {
            loadSelfProfile();
        } else {
            // Incognito status and the profile are requested side by side; only the profile result
            // moves the loading chain forward.
            loadIncognitoStatus(getProfileId());
            loadProfile(getProfileId());
        }
    }


    /**
     * Every state change is drawn at once, so each loader shows the loading view as it sends its
     * request.
     */
    public final void changeState(int newState) {
        state = newState;
        showResult();
    }

    /**
     * The error is stored before the state changes because showResult's error path reads
     * lastError.
     */
    public final void setErrorState(int errorState, ProcessErrorInfo process) {
        lastError = process;
        changeState(errorState);
    }

    /**
     * Called once album or photo results are applied. The greeting is updated each time; page
     * handling differs between the first render and later ones.
     */
    public final void refreshView() {
        updateGreeting();
        if (needsInitialRender) {
            needsInitialRender = false;
            mView.scrollToStartPage();
        } else {
            mView.refreshPages();

            // anyway reset header position
            mView.resetPagerPosition();
        }
    }

    /**
     * True if pending callback is currently outdated.
     */
    public final boolean isStaleId(int profileId) {
        // For example, a callback created for id 42 that runs after the screen has switched to id
        // 57 compares 57 with 42 and gets true.
        return getProfileId() != profileId;
    }

    public int getProfileId() {
        return profileId;
    }

    /**
     * Keeps the mediator's id and the view's mProfileId equal and returns the new id unchanged.
     */
    public int changeProfileId(int profileId) {
        LogHelper.d(LOG_TAG, "[Staled check]: Changed to new profile with Id: " + profileId);
        this.profileId = profileId;
        mView.mProfileId = profileId;
        return profileId;
    }

    /**
     * Shows loading first, then asks for the given id together with placeCode; on success the
     * callback stores the profile and calls displayProfile.
     */
    public final void loadProfile(int profileId) {
        LogHelper.v(LOG_TAG, "Loading profile: " + profileId);
        changeState(0);
        profileController.getProfile(this, profileId, placeCode, createProfileCallback());
    }

    public final void loadIncognitoStatus(int profileId) {
        // The callback captures this id, so a result that arrives after the screen has switched
        // profiles is treated as stale.
        profileController.getIncognitoOutgoingStatus(this, profileId, createIncognitoCallback(profileId));
    }

    /**
     * No id is sent here; displayProfile later copies the loaded profile's id into profileId.
     */
    public final void loadSelfProfile() {
        LogHelper.v(LOG_TAG, "Loading self profile");
        changeState(0);
        profileController.getProfile(this, createProfileCallback());
    }

    public final void loadAlbums() {
        // Called from displayProfile right after changeProfileId, so the id normally matches;
        // otherwise the request is skipped and the state is left as it is.
        if (isStaleId(profile.getId())) {
            LogHelper.v(LOG_TAG, "Staled request - skip it");
        } else {
            changeState(0);
            // The callback is tied to the profile's id so its result can be checked for staleness;
            // the count and flag are passed to the controller unchanged.
            photoAlbumController.getAlbums(this, profile.getId(),
                    12,
                    false,
                    createAlbumsCallback(profile.getId()));
        }
    }

    public final void loadGifts(int profileId) {
        // The gifts request and its callback both use an id; the callback's id is taken from the
        // loaded profile, so its stale check works against the displayed profile.
        giftController.getGifts(this, profileId,
                10,
                0,
                createGiftsCallback(profile.getId()));
    }

    /**
     * Called by showAlbumPhotosOrEmpty with the first album's id, and skipped when the profile no
     * longer matches the current id.
     */
    public final void loadAlbumPhotos(long albumId) {
        if (isStaleId(profile.getId())) {
            LogHelper.v(LOG_TAG, "Staled request - skip it");
        } else {
            LogHelper.v(LOG_TAG, "Loading photos for album: " + albumId);
            changeState(0);
            photoAlbumController.getPhotosForAlbum(this, profile.getId(),
                    albumId, 12,
                    0,
                    createAlbumPhotosCallback(profile.getId()));
        }
    }

    /**
     * Needs profile to be set. It first makes profileId match the loaded profile, so the album,
     * gift and complaint requests sent at the end are not judged stale.
     */
    public final void displayProfile() {
        changeProfileId(profile.getId());

        mView.applyProfile();

        // Stored here because the complaint-state callback later combines it with the server's
        // permissions.
        inIgnored = profile.isInIgnored();
        if (profile.isInFavorite()) {
            mView.setInFavorites();
        } else {
            mView.setNotInFavorites();
        }

        updateNameAndAge();
        mView.updateDescription(buildLocationText());
        mView.updateVip(profile.isVip());
        mView.updateVerificationIndicator(profile.isPhotosVerified());

        // anyway reset header position
        mView.resetPagerPosition();

        // Online state is hidden for the user's own profile and for an offline profile with no
        // status text; for any other profile the view shows the online flag.
        if (isSelfProfile() || isOfflineWithoutStatus(profile)) {
            mView.setOnlineVisible(false);
        } else {
            mView.updateOnline(profile.isOnline());
        }

        // Blocks are built with whatever gifts are held now; the gifts block is rebuilt when the
        // gifts callback arrives.
        fillInfoBlocks();

        // The album, gift and complaint requests run side by side. Each callback that changes the
        // state sets idle, stale or error, so the state shown is whichever of them finishes last.
        loadAlbums();
        loadGifts(profile.getId());

        loadComplaintStatesNow();
    }

    public final boolean isOfflineWithoutStatus(Profile profile) {
        // True only when a status object exists, reports offline and has an empty status text; a
        // profile with no status object gives false.
        return profile.getOnlineStatus() != null && !profile.getOnlineStatus().online
                && profile.getOnlineStatus().status.isEmpty();
    }

    public final void fillInfoBlocks() {
        // Blocks go in this order: look-for, tipage, gifts, and then sexual, the last only when
        // the profile has a favour question group.
        List<InfoBlock> infoBlocks = new ArrayList<>();
        infoBlocks.add(createLookForBlock());
        infoBlocks.add(createTipageBlock());
        InfoBlock giftsBlock = createGiftsBlock();

        // GIFTS
        if (isSelfProfile() && giftsBlock.isEmpty()) {
            // The user's own profile with no gifts gets a block built with false instead of the
            // empty block that carries the make-gift listener.
            infoBlocks.add(new GiftsInfoBlock(false));
        } else {
            infoBlocks.add(giftsBlock);
        }

        // SEXUAL
        if (profile.getQuestionGroupByType("favour") != null) {
            InfoBlock sexualBlock = createSexualBlock();
            // For another user's profile an empty sexual block is replaced by one built with
            // false; the user's own empty block is kept so its edit listeners stay attached.
            if (!isSelfProfile() && sexualBlock.isEmpty()) {
                infoBlocks.add(new SexualInfoBlock(false));
            } else {
                infoBlocks.add(sexualBlock);
            }
        }

        mView.updateInfoBlocks(infoBlocks);
    }

    public final InfoBlock createLookForBlock() {
        // Title example: the look-for phrase with age, then ". ", then the aims followed by "."
        // when there are any; with no aims the title ends in ". ".
        StringBuilder title = new StringBuilder(profile.getLookForWithAge());
        title.append(". ");
        String lookForAims = ProfileUtils.getLookForAims(profile);
        if (!TextUtils.isEmpty(lookForAims)) {
            title.append(lookForAims);
            title.append(".");
        }

        ProfileUtils.Pair<String, String> details = ProfileUtils.getQuestionGroupDetails(profile,
                "familiarity", "waitingfor");

        LookforInfoBlock lookForBlock = new LookforInfoBlock();
        lookForBlock.setTitle(title.toString());
        lookForBlock.setSelfProfile(isSelfProfile());
        // Description and the more-text listener are attached only when the familiarity group has
        // details for waitingfor.
        if (details != null) {
            lookForBlock.setDescription(details.toString());
            lookForMoreListener.setTitle(details.getKey());
            lookForMoreListener.setText(details.getValue());
            lookForBlock.setTextMoreClickListener(lookForMoreListener);
        }

        // Setup copy-edit features for own profile
        if (isSelfProfile()) {
            // An error text on the familiarity group marks the block as rejected. Tapping the mark
            // opens a dialog that leads to the look-for editor, and does nothing when there are no
            // details.
            String error = ProfileUtils.getQuestionGroupError(profile, "familiarity");
            final boolean hasError = !TextUtils.isEmpty(error);
            lookForBlock.setEditButtonListener(editLookForClickListener);
            lookForBlock.setRejectedWithListener(hasError, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (details != null) {
                        DialogUtility.showItemRejectedDialog(mView.getActivity(),
                              details.getKey(), editLookForClickListener);
                    }
                }
            });
        }
        return lookForBlock;
    }

    public final InfoBlock createSexualBlock() {
        List<String> insertedItems = new ArrayList<>();
        // This key is passed as the list argument to the items helper, and the same key is read
        // again below as the block's details.
        insertedItems.add("sexexcitation_descr");
        ProfileUtils.Pair<String, List<ProfileUtils.Pair<String, String>>> sexualItems =
                ProfileUtils.getQuestionGroupItems(profile,
                        "favour", insertedItems);
        ProfileUtils.Pair<String, String> details = ProfileUtils.getQuestionGroupDetails(profile,
                "favour", "sexexcitation_descr");

        SexualInfoBlock sexualInfoBlock = new SexualInfoBlock();
        sexualInfoBlock.setSelfProfile(isSelfProfile());
        // With no items, the title falls back to a string resource and stays unset when no
        // resources are returned.
        if (sexualItems != null) {
            sexualInfoBlock.setTitle(sexualItems.getKey());
            sexualInfoBlock.setSexualItems(sexualItems.getValue());
        } else {
            if (getResourcesOrNull() != null) {
                sexualInfoBlock.setTitle(getResourcesOrNull().getString(R.string.profile_material_sexual_title));
            }
        }

        if (details != null) {
            sexualInfoBlock.setSexualFavours(details);
            favourMoreListener.setTitle(details.getKey());
            favourMoreListener.setText(details.getValue());
            sexualInfoBlock.setTextMoreClickListener(favourMoreListener);
        }

        // The block counts as empty when there are no items (or an empty item list) and no
        // details. The listener for the empty state opens the sexual editor, which only acts on
        // the user's own profile.
        if ((sexualItems == null || sexualItems.getValue().isEmpty()) && details == null) {
            sexualInfoBlock.setEmptyWithListener(true, editSexualClickListener);
        }

        // Setup copy-edit features for own profile
        if (isSelfProfile()) {
            // Same rejected-mark handling as the look-for block, but based on the favour group's
            // error and leading to the favour editor.
            String error = ProfileUtils.getQuestionGroupError(profile, "favour");
            final boolean hasError = !TextUtils.isEmpty(error);
            sexualInfoBlock.setEditButtonListener(editFavourClickListener);
            sexualInfoBlock.setRejectedWithListener(hasError, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (details != null) {
                        DialogUtility.showItemRejectedDialog(mView.getActivity(),
                                details.getKey(), editFavourClickListener);
                    }
                }
            });
        }

        return sexualInfoBlock;
    }

    public final InfoBlock createGiftsBlock() {
        // Rebuilt from scratch on each call, so the current gifts field decides whether the block
        // is filled or empty.
        GiftsInfoBlock giftsInfoBlock = new GiftsInfoBlock();
        if (getResourcesOrNull() != null) {
            giftsInfoBlock.setTitle(getResourcesOrNull().getString(R.string.profile_material_gifts_title));
        }
        giftsInfoBlock.setSelfProfile(isSelfProfile());
        giftsInfoBlock.setProfileName(profile.getName());
        giftsInfoBlock.setGender(profile.getGender());

        // With no gifts, the empty state's listener opens the gift showcase; otherwise both the
        // gift items and the make-gift button get listeners.
        if (gifts == null || gifts.gifts == null || gifts.gifts.isEmpty()) {
            LogHelper.d(LOG_TAG, "Gifts section is empty in Profile");
            giftsInfoBlock.setEmptyWithListener(true, makeGiftClickListener);
        } else {
            giftsInfoBlock.setGifts(gifts);
            giftsInfoBlock.setGiftClickListener(giftClickListener);
            giftsInfoBlock.setMakeGiftButtonClickListener(makeGiftClickListener);
        }
        return giftsInfoBlock;
    }

    public final InfoBlock createTipageBlock() {
        // The zodiac item comes from resources and the profile and is handed to the question-group
        // helper for the type group.
        ProfileUtils.Pair<String, String> zodiacItem = ProfileUtils.getZodiacItem(
                getResourcesOrNull(), profile);
        ProfileUtils.Pair<String, List<ProfileUtils.Pair<String, String>>> tipageItems =
                ProfileUtils.getQuestionGroupItemsAndInsert(profile, "type", zodiacItem);

        TipageInfoBlock tipageInfoBlock = new TipageInfoBlock();
        if (tipageItems != null) {
            tipageInfoBlock.setTitle(tipageItems.getKey());
            tipageInfoBlock.setTipageItems(tipageItems.getValue());
        } else {
            if (getResourcesOrNull() != null) {
                tipageInfoBlock.setTitle(getResourcesOrNull().getString(R.string.profile_material_tipage_title));
            }
        }

        tipageInfoBlock.setSelfProfile(isSelfProfile());
        // Every tipage block gets this edit listener, but editAboutClickListener only acts on the
        // user's own profile.
        tipageInfoBlock.setEditButtonListener(editAboutClickListener);

        return tipageInfoBlock;
    }

    public final void updateGreeting() {
        // The helper returns author and text at indexes 0 and 1, plus an unread flag. When it
        // returns null, null texts and false are passed so the view clears the greeting.
        ProfileUtils.Pair<String[], Boolean> greetings = ProfileUtils.getGreeting(profile);

        String greetingsAuthor = null;
        String greetingsText = null;
        boolean greetingUnread = false;

        if (greetings != null) {
            greetingsAuthor = greetings.getKey()[0];
            greetingsText = greetings.getKey()[1];
            greetingUnread = greetings.getValue();
        }

        mView.updateGreeting(greetingsAuthor, greetingsText, greetingUnread);
    }

    /**
     * Returns the view's getResources() result directly; several callers still check it for null
     * before using it.
     */
    public final Resources getResourcesOrNull() {
        return mView.getResources();
    }

    public final void updateNameAndAge() {
        String name = profile.getName();

        // Long names are split into first name (title) and surname with age (subline)
        if (name.length() >= 18) {
            ProfileUtils.Pair<String, String> names = ProfileUtils.getFirstLastNames(profile);
            String firstName = names.getKey();
            String surname = names.getValue();
            int age = profile.getAge();
            StringBuilder result = new StringBuilder();

            // Example: a surname and age 30 give the subline "surname, 30"; no surname gives "30";
            // age 0 gives only the surname, or an empty subline when there is none.
            if (surname != null) {
                result.append(surname);
                if (age > 0) {
                    result.append(", ");
                }
            }

            if (age > 0) {
                result.append(age);
            }

            mView.updateTitle(firstName);
            mView.updateTitleSubline(result.toString());
        } else {
            // Names shorter than 18 characters keep a single title, such as "name, 25", and the
            // subline is hidden; age 0 leaves just the name.
            StringBuilder result = new StringBuilder(name);
            if (profile.getAge() > 0) {
                result.append(", ");
                result.append(profile.getAge());
            }

            mView.updateTitle(result.toString());
            mView.hideTitleSubline();
        }
    }

    public final String buildLocationText() {
        // Starts from the "from" pattern filled with country and city, then adds a metro part when
        // the profile has one.
        String from = mView.getString(R.string.profile_material_from_description);
        StringBuilder locationText = new StringBuilder(String.format(from,
                profile.getCountryWithCity()));

        String metroPattern = profile.getMetro();
        if (!TextUtils.isEmpty(metroPattern)) {
            locationText.append(", ");
            locationText.append(mView.getString(R.string.profile_material_metro_shortened));
            locationText.append(" ");
            locationText.append(metroPattern);
        }

        // Distance and last-visit details are added only for another user's profile.
        if (!isSelfProfile()) {
            // A distanceTime of 0 selects the short form: the distance goes in parentheses,
            // followed by a new line with the last visit. Otherwise the profile's distance text
            // becomes the second line.
            boolean haveOnlyLastVisit = profile.getDistanceTime() == 0;
            String distance = formatDistance(profile.getDistance(), haveOnlyLastVisit);
            String lastVisit;
            if (haveOnlyLastVisit) {
                lastVisit = profile.getLastVisit();
            } else {
                lastVisit = profile.getDistanceText();
            }

            if (haveOnlyLastVisit) {
                locationText.append(" (")
                        .append(distance)
                        .append(" ")
                        .append(mView.getString(R.string.profile_material_title_description_from))
                        .append(") ");
            }
            if (!TextUtils.isEmpty(lastVisit)) {
                locationText.append('\n')
                        .append(lastVisit);
            }
        }
        return locationText.toString();
    }

    public final String formatDistance(int distance, boolean shortForm) {
        // Example: 999 gives the meters string with "999". 1250 gives 1.25 km, shown as "1.25" in
        // the long form (up to two decimals) and "1" in the short form (no decimals); the decimal
        // separator follows the default locale.
        if (distance < 1000) {
            return mView.getString(shortForm ? R.string.meters : R.string.in_meters,
                    String.valueOf(distance));
        }
        float distanceValue = (float) distance / 1000;
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(shortForm ? 0 : 2);
        format.setMinimumFractionDigits(0);
        return mView.getString(shortForm ? R.string.km : R.string.in_kilometers,
                format.format(distanceValue));
    }

    public final boolean isProfileFavorite() {
        return profile.isInFavorite();
    }

    public boolean isSelfProfile() {
        // Worked out from the current profileId, so the answer can change after changeProfileId.
        return ProfileUtils.isSelfProfile(getProfileId());
    }

    /**
     * Creates callback function to get and process the outgoing incognito status.
     *
     * @param profileId requested profile id.
     */
    public final Callbacks.IncognitoStatusCallback createIncognitoCallback(final int profileId) {
        return new Callbacks.IncognitoStatusCallback() {

            @Override
            public void onAccessToIncognitoDeclined(IIncognitoStatus status) {
                // A declined status is stored as it arrives.
                incognitoStatus = status;
            }

            @Override
            public void onAccessToIncognitoApprovedOrPending(IIncognitoStatus status) {
                // An approved or pending status is stored only while the id still matches;
                // otherwise the state becomes stale.
                if(!isStaleId(profileId)) {
                    incognitoStatus = status;
                }
                else{
                    LogHelper.w(LOG_TAG, "Staled result [incognito]: previous anketaId: "+profileId+", actual anketaId: "+getProfileId());
                    changeState(-2);
                }
            }

            @Override
            public void onIncognitoProfileBlocked() {
                LogHelper.d(LOG_TAG, "Incognito profile blocked");
            }

            @Override
            public void onError(ProcessErrorInfo process) {
                int targetState;
                // The same pattern appears in every loader callback: an error for an id that is no
                // longer current becomes the stale state (-2), drawn as idle, instead of an error
                // (-1).
                if (isStaleId(profileId)) {
                    targetState = -2;
                } else {
                    targetState = -1;
                }
                LogHelper.e(LOG_TAG, "[Stale check]: State on error [incognito]: " + targetState);
                setErrorState(targetState, process);
            }
        };
    }

    public final void loadComplaintStatesNow(){
        // Runs after a profile is displayed and again after each attempt to send a complaint,
        // whether it succeeded or failed.
        complaintController.getComplaintsStates(this, profile.getId(), IComplaint.ComplaintType.ANKETA,
                createComplaintStatesCallback(profile.getId()));
    }

    public final Callbacks.ObjectCallback<IComplaintsState> createComplaintStatesCallback (final int profileId){
        return new Callbacks.ObjectCallback<IComplaintsState>() {
            @Override
            public void onObjectReceived(IComplaintsState object) {
                if (!isStaleId(profileId)) {
                    // The complaint button shows only when no complaint exists yet, the server
                    // allows one, and the profile is not in ignored.
                    boolean complaintWasSent = object.getExistingComplaint() != null;
                    boolean isAllowedToComplain = object.getPermissions().isAllowedToComplain();
                    boolean showComplaintButton = !complaintWasSent && isAllowedToComplain;
                    mView.changeComplaintButtonState(showComplaintButton && !inIgnored);
                }
                else{
                    LogHelper.w(LOG_TAG, "Staled result [complaint]: previous anketaId: "+profileId+", actual anketaId: "+getProfileId());
                    changeState(-2);
                }
            }

            @Override
            public void onError(ProcessErrorInfo process) {
                int targetState;
                if(isStaleId(profileId)) {
                    targetState = -2;
                }
                else{
                    targetState = -1;
                }
                LogHelper.e(LOG_TAG, "[Stale check]: State on error [complaint]: "+targetState);
                setErrorState(targetState, process);
            }
        };
    }

    public final Callbacks.DataListCallback<IAlbum> createAlbumsCallback(final int profileId) {
        return new Callbacks.DataListCallback<IAlbum>() {
            @Override
            public void onDataAvailable(List<IAlbum> uncorrectedAlbums) {
                // A stale result is dropped without touching the album list and only sets the
                // stale state.
                if (!isStaleId(profileId)) {
                    albums.clear();
                    albums.addAll(uncorrectedAlbums);
                    if (MambaApplication.IS_DEBUG) {
                        for (IAlbum album : uncorrectedAlbums) {
                            LogHelper.v(LOG_TAG, "Album: id = " + album.getId() + ", name = " + album.getName());
                        }
                    }
                    // Decides between showing the empty state and loading the first album's
                    // photos.
                    showAlbumPhotosOrEmpty();
                } else {
                    LogHelper.w(LOG_TAG,
                            "Staled result [get albums]: previous anketaId: " + profileId + ", actual anketaId: "
                                    + getProfileId());
                    changeState(-2);
                }
            }

            @Override
            public void onError(ProcessErrorInfo process) {
                int targetState;
                if (isStaleId(profileId)) {
                    targetState = -2;
                } else {
                    targetState = -1;
                }
                LogHelper.e(LOG_TAG, "[Stale check]: State on error [get albums]: " + targetState);
                setErrorState(targetState, process);
            }
        };
    }

    public final void showAlbumPhotosOrEmpty() {
        // Albums are treated as empty when the list is empty or the profile has no default photo;
        // when albums do exist the view is also told there are extra albums. Idle is set here
        // because no photo request follows.
        if (albums.isEmpty() || !ProfileUtils.hasDefaultPhoto(profile)) {
            mView.showEmptyAlbums();
            if (!albums.isEmpty()) {
                mView.setHasExtraAlbums(true);
            }
            refreshView();
            changeState(1);
        } else {
            // The first album in the returned order is treated as the default album.
            long defaultAlbumId = albums.get(0).getId();
            mView.setCurrentAlbumId(defaultAlbumId);
            loadAlbumPhotos(defaultAlbumId);
        }
    }

    public final Callbacks.ObjectCallback<IGifts> createGiftsCallback(final int profileId) {
        return new Callbacks.ObjectCallback<IGifts>() {
            @Override
            public void onObjectReceived(IGifts gifts) {
                if (!isStaleId(profileId)) {
                    // Keeps only the inner gifts model from the response before the block is
                    // rebuilt.
                    ProfileFragmentMediator.this.gifts = gifts.getGifts();
                    refreshGiftsBlock();
                    changeState(1);
                } else {
                    LogHelper.w(LOG_TAG,
                            "Staled result [get gifts]: previous anketaId: " + profileId + ", actual anketaId: "
                                    + getProfileId());
                    changeState(-2);
                }
            }

            @Override
            public void onError(ProcessErrorInfo process) {
                int targetState;
                if (isStaleId(profileId)) {
                    targetState = -2;
                } else {
                    targetState = -1;
                }
                LogHelper.e(LOG_TAG, "[Stale check]: State on error [get gifts]: " + targetState);
                setErrorState(targetState, process);
            }
        };
    }

    public final void refreshGiftsBlock() {
        InfoBlock giftsBlock = createGiftsBlock();
        // The view's block is replaced for another user's profile, or for the user's own profile
        // when it has gifts; the user's own empty block from fillInfoBlocks is left as it is.
        if (!isSelfProfile() || !giftsBlock.isEmpty()) {
            mView.updateInfoBlock(giftsBlock);
        }
    }

    @Override
    public void openPhoto(long albumId, int position) {
        LogHelper.v(LOG_TAG, "ScreenOpen photo from album id = " + albumId + ", on position: " + position);

        // Handle incognito profiles, when user definitely cannot view anything
        if (ProfileUtils.isIncognitoOn(profile) &&
                !ProfileUtils.isIncognitoCanView(profile) && !ProfileUtils.hasDefaultPhoto()
                && !ProfileUtils.isMyContact(profile)) {
            LogHelper.v(LOG_TAG, "Tried to open photo in Profile with incognito.");
            // The dialog shown is the own-profile add-photo dialog for the signed-in user's id.
            showEmptySelfPhotoDialog(ProfileUtils.getSelfProfileId());
        } else {
            // The album is looked up in the cached list; an id not found there, for example before
            // albums have loaded, only logs a warning.
            IAlbum targetAlbum = AlbumUtils.findAlbumById(albumId, albums);
            if (targetAlbum != null) {
                Intent intent;
                // The user's own profile opens the viewer on the album with a self-profile parent
                // marker; another user's profile opens it by position only.
                if (isSelfProfile()) {
                    intent = PhotoViewActivity.getIntent(mView.getActivity(), profile.getId(), targetAlbum,
                            position, PhotoViewActivity.PARENT_COMPONENT_SELF_PROFILE);
                } else {
                    intent = PhotoViewActivity.getIntent(mView.getActivity(), profile.getId(), position);
                }
                mView.startActivityForResult(intent, PhotoViewActivity.REQUEST_CODE);
            } else {
                LogHelper.w(LOG_TAG, "Failed to find album with id = " + albumId);
            }
        }
    }

    @Override
    public void openPhotoAlbums() {
        // On the user's own profile, the album entry leads to the photo editor instead of an album
        // list.
        if (isSelfProfile()) {
            editPhotos();
        } else {
            Resources res = getResourcesOrNull();
            String allPhotos = res.getString(R.string.app_menu_photos);
            // Start activity to view albums
            Bundle params = new Bundle();
            params.putInt("content_bundle_key_profileId", profile.getId());
            // 2001 is used both as ContentActivity's content argument and as the request code.
            Intent intent = ContentActivity.getIntent(mView.getActivity(), allPhotos, 2001,
                    params);
            mView.startActivityForResult(intent, 2001);
        }
    }

    public final Callbacks.ObjectCallback<IAlbum> createAlbumPhotosCallback(final int profileId) {
        return new Callbacks.ObjectCallback<IAlbum>() {
            @Override
            public void onObjectReceived(IAlbum album) {
                if (!isStaleId(profileId)) {
                    // Only photos kept by the approval filter are stored; if none remain,
                    // showAlbumPhotosResult shows the empty album state.
                    List<IPhoto> correctedPhotos = PhotoUtils.retainApprovedPhotos(album.getPhotos());
                    photos.clear();
                    photos.addAll(correctedPhotos);
                    showAlbumPhotosResult();
                    changeState(1);
                } else {
                    LogHelper.w(LOG_TAG,
                            "Staled result [get photos for album]: previous anketaId: " + profileId + ", actual anketaId: "
                                    + getProfileId());
                    changeState(-2);
                }
            }

            @Override
            public void onError(ProcessErrorInfo process) {
                int targetState;
                if (isStaleId(profileId)) {
                    targetState = -2;
                } else {
                    targetState = -1;
                }
                LogHelper.e(LOG_TAG, "[Stale check]: State on error [get photos for album]: " + targetState);
                setErrorState(targetState, process);
            }
        };
    }

    public final void showAlbumPhotosResult() {
        // Shows either the photos or the empty state and then refreshes the pages; the callback
        // sets idle afterwards.
        if (photos.isEmpty()) {
            mView.showEmptyAlbums();
        } else {
            mView.updatePhotoAlbum(photos);
        }
        refreshView();
    }

    public void loadComplaintCauses() {
        // Starts the complaint flow: cause list, then a chooser dialog, then add-to-ignored, then
        // the complaint itself. A failed cause load only logs.
        complaintController.getComplaintCauses(this, profile.getId(), IComplaint.ComplaintType.ANKETA, profile.getId(),
                new Callbacks.ObjectCallback<IComplaintCausesList>() {
                    @Override
                    public void onObjectReceived(IComplaintCausesList object) {
                        showComplaintDialog(object.getCauses());
                    }

                    @Override
                    public void onError(@Nullable ProcessErrorInfo process) {
                        LogHelper.d(LOG_TAG, "Loading complaint causes error!");
                    }
                });
    }

    public final void showComplaintDialog(List<IComplaintCause> causes){
        ProfileUtils.showComplainDialog(mView.getActivity(), causes, new ProfileUtils.OnComplaintSelectedListener() {
            @Override
            public void onComplaintSelected(IComplaintCause item) {
                addToIgnored(item);
            }
        });
    }

    public final void addToIgnored(IComplaintCause causeOfComplaint) {
        // The complaint is sent only after the ignore call succeeds. Because inIgnored is set
        // first, the complaint-state reload that follows keeps the button hidden.
        profileController.addToIgnored(this, profile.getId(), new Callbacks.ApiCallback() {
            @Override
            public void onSuccess(String message) {
                ViewUtility.showSnackbar(mView.getActivity(), message, (ViewUtility.OnSnackbarAppeared) mView);
                inIgnored = true;
                sendComplaint(causeOfComplaint);
            }

            @Override
            public void onError(ProcessErrorInfo process) {
                LogHelper.e(LOG_TAG, "Adding to ignore error");
            }
        });
    }

    public final void sendComplaint(IComplaintCause causeOfComplaint){
        final String causeMessage = causeOfComplaint.getMessage();
        LogHelper.d(LOG_TAG, "Selected complaint cause = " + causeMessage);

        // The profile id is passed twice, once as the profile and once as the complained-about
        // object, with the chosen cause id.
        complaintController.addComplaint(this, profile.getId(), IComplaint.ComplaintType.ANKETA, profile.getId(), causeOfComplaint.getId(),new Callbacks.ApiCallback() {
                    @Override
                    public void onSuccess(String message) {
                        LogHelper.d(LOG_TAG, "Complaint was sent " + causeMessage);
                        loadComplaintStatesNow();
                    }

                    @Override
                    public void onError(@Nullable ProcessErrorInfo process) {
                        LogHelper.e(LOG_TAG, "Complaint sending error " + causeMessage);
                        loadComplaintStatesNow();
                    }
                }
        );
    }

    public final Callbacks.ApiCallback createPostCallback() {
        // A new listener per call: it shows the server message in a snackbar on success and logs
        // on error.
        return new PostListener();
    }

    /**
     * Shows a fixed message-sent snackbar on success and logs on error.
     */
    private class AskInterestsCallback implements Callbacks.IceBrakerCallback {
        @Override
        public void onIceBrakeSuccess() {
            LogHelper.d(LOG_TAG, "On ask interests success");
            ViewUtility.showSnackbar(mView.getActivity(), mView.getResources()
                    .getString(R.string.message_sent),
                    (ViewUtility.OnSnackbarAppeared) mView);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo process) {
            LogHelper.e(LOG_TAG, "Error posting request");
        }
    }

    /**
     * Base for the favorites callbacks, which override onSuccess and call super to show the
     * snackbar. The cast requires the view to implement OnSnackbarAppeared.
     */
    public class PostListener implements Callbacks.ApiCallback {
        @Override
        public void onSuccess(String message) {
            // show success message
            ViewUtility.showSnackbar(mView.getActivity(), message, (ViewUtility.OnSnackbarAppeared) mView);
        }

        @Override
        public void onError(ProcessErrorInfo process) {
            LogHelper.e(LOG_TAG, "Error posting request");
        }
    }

    public final void sendMessage(String message) {
        // Does nothing until a profile has loaded.
        if (profile != null) {
            profileController.sendMessage(this, message, profile, createPostCallback());
        }
    }

    public final void sendPresetMessage(@StringRes int text) {
        // Resolves the string resource and sends its text as an ordinary message.
        sendMessage(getResourcesOrNull().getString(text));
    }

    public final void addToFavorites() {
        profileController.addToFavorites(this, profile.getId(), new PostListener() {
            @Override
            public void onSuccess(String message) {
                // The local flag is set only after the server confirms, so toggleFavorite then
                // sees the profile as favorite.
                VoteTrigger.trigger(mView.getActivity(), 4);
                mView.setInFavorites();
                profile.setInFavorite(true);
                super.onSuccess(message);
            }
        });
    }

    public final void removeFromFavorites() {
        profileController.removeFromFavorites(this, profile.getId(), new PostListener() {
            @Override
            public void onSuccess(String message) {
                mView.setNotInFavorites();
                profile.setInFavorite(false);
                // A local done text replaces the server's message in the snackbar.
                super.onSuccess(mView.getText(R.string.action_unfavorite_done).toString());
            }
        });
    }

    /**
     * Handles profile status and its presence in ignored lists.
     */
    public final Callbacks.AnketaCallback createProfileCallback() {
        return new Callbacks.AnketaCallback() {

            @Override
            public void onAnketaLoaded(Profile anketa) {
                LogHelper.d(LOG_TAG, "Profile available: " + anketa);
                // profile must be assigned before displayProfile, which reads it throughout.
                profile = anketa;
                displayProfile();
            }

            @Override
            public void onAnketaBlocked() {
                LogHelper.d(LOG_TAG, "On profile blocked");
                // Blocked and ignored outcomes both leave for the reject screen instead of drawing
                // the profile.
                onProfileBlockedCallback();
            }

            @Override
            public void onInIgnored() {
                LogHelper.d(LOG_TAG, "On ignored by this anketa");
                onProfileIgnoredCallback();
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo error) {
                setErrorState(-1, error);
            }
        };
    }

    public final void onIdle() {
        mView.onIdle();
    }

    public final void onLoading() {
        mView.onLoading();
    }

    public final void onError() {
        // A resolvable error does not show the generic error view.
        if (lastError != null && lastError.isResolvable()) {
            return;
        }
        mView.onError();
    }

    public final void showResult() {
        // With no view attached, the state stays recorded and only the drawing is skipped.
        if (mView == null) {
            return;
        }
        switch (state) {
            case 0: // loading
                onLoading();
                break;
            case -1: // error
                onError();
                break;
            // Stale falls through to idle on purpose, so a dropped result ends the loading view
            // without showing an error.
            case -2: // staled, shown as idle
                LogHelper.w(LOG_TAG, "Detected staled state: it will be skipped !");
            case 1: // idle
                onIdle();
                break;
        }
    }

    public final void onProfileIgnoredCallback() {
        LogHelper.i(LOG_TAG, "Process profile ignored issue");
        // The reason value is passed unchanged as the reject screen's content-type extra; the
        // blocked case passes 6.
        openRejectActivity(3);
    }

    public final void onProfileBlockedCallback() {
        LogHelper.i(LOG_TAG, "Process blocked profile issue");
        openRejectActivity(6);
    }

    public final void openRejectActivity(int reason) {
        // Without a view or activity the reject screen is not opened and the fragment stays open.
        if (getView() == null || getView().getActivity() == null) {
            LogHelper.i(LOG_TAG, "Activity unavailable. Skip reject case");
            return;
        }

        LogHelper.i(LOG_TAG, "Go to reject state activity. Close current");
        getView().getActivity().startActivity(new Intent(mView.getActivity(), RejectContentActivity.class)
                .putExtra("in_bundleKey_rejectContentType", reason));
        // Closes the profile screen once the reject screen has been started.
        mView.closeFragment();
    }

    /**
     * Opens chat with the current profile.
     */
    public final void openChat() {
        if (profile != null) {
            // The chat is opened with the profile's user id, not the profile id used by the other
            // requests.
            Intent intent = ChatActivity.getIntent(mView.getActivity(),
                    profile.getUserId());
            MambaNavigationUtils.openActivityForResultWithSendEvent(mView, intent,
                    "Screen_Chat", Constants.Activity.CHAT_ACTIVITY);
        }
    }

    public View.OnClickListener getMainPhotoClickListener() {
        return mainPhotoClickListener;
    }

    // GIFTS

    public final void openGiftShowcase() {
        if (profile != null) {
            // Passes the profile's online and contact flags through to the showcase.
            startGiftShowcase(profile.getId(), profile.isOnline(), profile.isMyContact());
        }
    }

    public final void startGiftShowcase(int profileId, boolean isOnline, boolean isFriend) {
        Intent intent = GiftShowcaseActivity.getIntent(mView.getActivity(),
                profileId,
                isOnline,
                isFriend);
        // SINGLE_TOP together with CLEAR_TOP reuses an existing showcase instance in the task and
        // removes the activities above it, instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(), intent,
                "Screen_Showcase_Gift",
                Constants.Activity.NEW_GIFT_ACTIVITY);
    }

    //region empty dialogs
    public final void showEmptySelfPhotoDialog(int id) {
        // The id is copied into a final local so the add-photo listener can open the editor for
        // it.
        final int profileId = id;
        final int color = MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mView.getActivity(), 0);
        View.OnClickListener addPhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticManager.sendScreenMyProfileButtonEvent("edit_photo");
                Intent intent = ProfileEditActivity.getIntent(mView.getActivity(), profileId,
                        0);
                MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(), intent,
                        "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
            }
        };
        builder.setTitle(R.string.profile_material_main_photo_dialog_title_self);
        builder.setDescription(R.string.profile_material_main_photo_empty_self);
        // The agree button has no listener, so it only closes the dialog.
        builder.setLeftButton(R.string.button_agree, null, color);
        builder.setRightButton(R.string.button_add, addPhotoListener, color);
        FragmentManager fm = mView.getFragmentManager();
        builder.build().show(fm, EMPTY_PHOTO_SELF_DIALOG_TAG);
    }

    public final void showEmptyPhotoDialog() {
        final int color = MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mView.getActivity(), 0);

        View.OnClickListener askMainPhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-VIP user without an avatar is shown the VIP-or-photo dialog instead of
                // sending the request for a photo.
                if (!MambaApplication.getSettings().isVIPUser()
                        && TextUtils.isEmpty(MambaApplication.getSettings().getCurrentUserAvatar())) {
                    DialogManager.showVipOrPhotoDialog(mView.getActivity(),
                            R.string.dialog_vip_or_photo_title,
                            R.drawable.ic_ignor_folder,
                            R.string.dialog_vip_or_photo_description);
                } else {
                    sendPresetMessage(R.string.profile_material_main_photo_ask_message);
                }
            }
        };

        String description;
        // Any gender other than male uses the female text, which is then formatted with the
        // profile's name.
        if (profile.getGender() == Gender.MALE) {
            description = getResourcesOrNull().getString(R.string.profile_material_main_photo_empty_male);
        } else {
            description = getResourcesOrNull().getString(R.string.profile_material_main_photo_empty_female);
        }
        description = String.format(description, profile.getName());

        builder.setTitle(R.string.profile_material_main_photo_dialog_title);
        builder.setDescription(description);
        builder.setLeftButton(R.string.button_cancel, null, color);
        builder.setRightButton(R.string.button_ask, askMainPhotoListener, color);
        FragmentManager fm = mView.getFragmentManager();
        builder.build().show(fm, EMPTY_PHOTO_DIALOG_TAG);
    }

    //endregion empty dialogs

    public View.OnClickListener editAboutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each edit listener does nothing unless the profile shown is the user's own.
            if (isSelfProfile()) {
                AnalyticManager.sendScreenMyProfileButtonEvent("edit_about");
                Intent intent = ProfileEditActivity.getIntent(mView.getActivity(), profile.getId(),
                        4);
                MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(), intent,
                        "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
            }
        }
    };

    public View.OnClickListener editSexualClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSelfProfile()) {
                AnalyticManager.sendScreenMyProfileButtonEvent("edit_sexual_preferences");
                Intent intent = ProfileEditActivity.getIntent(mView.getActivity(), profile.getId(),
                        5);
                MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(), intent,
                        "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
            }
        }
    };

    public View.OnClickListener editFavourClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSelfProfile()) {
                AnalyticManager.sendScreenMyProfileButtonEvent("edit_sexual_preferences");
                Intent intent = ProfileEditActivity.getIntent(mView.getActivity(), profile.getId(),
                        5);
                MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(), intent,
                        "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
            }
        }
    };

    public View.OnClickListener editLookForClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSelfProfile()) {
                AnalyticManager.sendScreenMyProfileButtonEvent("edit_looking_for");
                Intent intent = ProfileEditActivity.getIntent(mView.getActivity(), profile.getId(),
                        3);
                MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(), intent,
                        "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
            }
        }
    };

    public View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticManager.sendScreenOtherProfileButtonEvent("gift");

            // Opened with startActivity, so no result comes back, unlike the showcase, which is
            // opened with a request code.
            Intent intent = GiftActivity.getIntent(mView.getActivity(), profile.getId(),
                    profile.isOnline(), profile.isMyContact());

            mView.startActivity(intent);
        }
    };

    public View.OnClickListener makeGiftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticManager.sendScreenOtherProfileButtonEvent("gift");
            openGiftShowcase();
        }
    };

    public View.OnClickListener mainPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Own profile: the add-photo dialog; another user's profile: the dialog that asks them
            // for a main photo.
            if (isSelfProfile()) {
                showEmptySelfPhotoDialog(profile.getId());
            } else {
                showEmptyPhotoDialog();
            }
        }
    };

    /**
     * Shows the usual snackbar or logs the error, then opens the chat whether the post succeeded
     * or failed.
     */
    private class OpenChatListener extends PostListener {

        @Override
        public void onError(ProcessErrorInfo process) {
            super.onError(process);
            openChat();
        }

        @Override
        public void onSuccess(String message) {
            super.onSuccess(message);
            openChat();
        }
    }

    /**
     * Source-only marker with no members; it is not kept in compiled classes.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface SelfProfile {
    }

    public @Nullable IProfile getProfileModel() {
        // Null until the first profile has loaded.
        return profile;
    }
}
