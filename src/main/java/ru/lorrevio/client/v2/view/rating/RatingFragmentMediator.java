/*
 * Runs the photo-voting screen. It loads the user's rating preferences, asks RatingController for
 * pages of ten photos, turns them into swipeable cards through EncountersCardsProvider and
 * EncountersCardsAdapter, and posts a like or dislike vote for each photo card the user answers.
 * initData starts the flow: it builds the provider and adapter, requests ads, resets to the
 * loading state, fetches incognito status, then ensures preferences, which triggers the first page
 * request. Loaded pages either go through the DataPresentAdapter init handshake (stored, then
 * shown in representInitData) or are shown directly. An int state (0 loading, 1 idle, -1 error)
 * and ErrorState decide what showResult draws. Error case 2 means no photos, 3 the daily vote
 * limit, 4 the VIP vote limit; load failures use 1. Around this it manages tutorial and tips
 * cards, the featured-photo promotion, chat, gift and profile navigation, and location permission
 * for the near-me filter.
 */
package ru.lorrevio.client.v2.view.rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.model.api.IRating;
import ru.lorrevio.client.model.api.v6.RatingMatch;
import ru.lorrevio.client.ui.ActionBarHomeAction;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.advertising.AdvertisingController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;
import ru.lorrevio.client.v2.controlles.products.FeaturePhotoController;
import ru.lorrevio.client.v2.controlles.profile.IncognitoController;
import ru.lorrevio.client.v2.controlles.settings.SettingsController;
import ru.lorrevio.client.v2.controlles.top100.RatingController;
import ru.lorrevio.client.v2.domain.social.advertising.IAdsSource;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.network.api.data.IMyIncognito;
import ru.lorrevio.client.v2.network.api.data.IRatingFeatureRatio;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotos;
import ru.lorrevio.client.v2.network.api.data.IRatingPreferences;
import ru.lorrevio.client.v2.network.api.data.IRatingVote;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotos;
import ru.lorrevio.client.v2.utils.vote.VoteTrigger;
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersCardsAdapter;
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersCardsProvider;
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.TipsCardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.TutorialCardItem;
import ru.lorrevio.client.v2.view.chat.ChatActivity;
import ru.lorrevio.client.v2.view.feature.FeaturePhotoListActivity;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.products.FeaturePhotoShowcaseActivity;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.showcase.ShowcaseActivity;
import ru.lorrevio.client.v2.view.support.dialog.DialogButtonParameters;
import ru.lorrevio.client.v2.view.support.dialog.DialogManager;

/**
 * Acts as the listener for the toolbar menu, button clicks, app events and the cards adapter, so
 * every user action on the screen lands in one of the handlers below.
 */
public class RatingFragmentMediator extends FragmentMediator<RatingFragment> implements ViewMediator.Representer,
        EventListener, View.OnClickListener, Toolbar.OnMenuItemClickListener,
        EncountersCardsAdapter.Listener {

    public static final String TAG = "RatingFragmentMediator";

    /**
     * Created in initData; item 0 is treated everywhere as the card currently on top.
     */
    public EncountersCardsProvider cardsProvider;

    /**
     * Number of processed cards to wait before the swipe tutorial may be added. checkTutorials
     * sets it to 4 when the photo tutorial wins, each processed card lowers it by one down to 0,
     * and a real swipe on a photo card zeroes it.
     */
    public int tutorialCountdown;

    public EncountersCardsAdapter cardsAdapter;

    /**
     * Filled by the injector call in the constructor, so it is ready before any mediator callback.
     */
    @Inject
    public GeoLocationController geoLocationController;

    /**
     * Location filter, as a string, from the preferences response or a SOURCE_CHANGE event; while
     * it is empty, ensurePreferences fetches preferences before loading photos.
     */
    public String location;

    public int ageFrom;

    public int ageTo;

    public boolean isNearMe;

    public String gender;

    /**
     * Set when loadPhotosAfter is asked again for the photo id it already requested, and cleared
     * when a page arrives; showPendingState then shows the no-results tips instead of a spinner.
     */
    public boolean nextPhotosRequested;

    public ErrorState errorState = new ErrorState();

    /**
     * Set in initData. Its isWaitingForDataInit flag decides whether results and errors go to the
     * init handshake or straight to the view.
     */
    public ViewMediator.DataPresentAdapter dataPresentAdapter;

    public RatingController ratingController;

    public AdvertisingController advertisingController;

    public SettingsController settingsController;

    public IncognitoController incognitoController;

    public FeaturePhotoController featurePhotoController;

    /**
     * Screen state read by showResult: 0 loading, 1 idle, -1 error; other values draw nothing.
     */
    public int state;

    /**
     * Registered only while a near-me search waits for a fresh device location; see
     * onLocationSettingChanged.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener settingsListener =
            this::onLocationSettingChanged;

    /**
     * Page held between a load that completes during the init handshake and representInitData;
     * restart clears it.
     */
    public IRating currentRating;

    /**
     * Counts right-swiped photo cards; updateTipsAfterSwipe uses it to space out the avatar and
     * incognito tips.
     */
    public int viewedCount;
    /**
     * Mutual match from the most recent vote; the chat and profile buttons of the mutual dialog
     * act only while this and lastVote are set.
     */
    public RatingMatch ratingMatch;
    public IRatingVote lastVote;
    /**
     * True from postVote until any voteCallback branch runs. While it is set, showErrorTips treats
     * a limit error as coming from a vote rather than from a page load.
     */
    public boolean voteInProgress;
    /**
     * Id of the last photo a next page was requested after, used to drop repeated requests; it
     * starts at 0.
     */
    public long lastRequestedPhotoId;
    /**
     * Owner of the current photo card, so chat can be reopened for that user when a gift purchase
     * returns.
     */
    public int chatUserId;

    /**
     * Copies every filter from the preferences response into the fields, then starts the photo
     * load with them; a failed fetch becomes error case 1.
     */
    public Callbacks.ObjectCallback<IRatingPreferences> preferencesCallback =
            new Callbacks.ObjectCallback<IRatingPreferences>() {
                @Override
                public void onObjectReceived(IRatingPreferences result) {
                    LogHelper.d(TAG, "On preferences available");

                    location = result.getLocation().getLocation();
                    ageFrom = result.getAgeRange().getFrom();
                    ageTo = result.getAgeRange().getTo();
                    gender = result.getGender();
                    isNearMe = result.isNearMe();

                    loadPhotosWithSettings();
                }

                @Override
                public void onError(@Nullable ProcessErrorInfo error) {
                    LogHelper.writeFailedToLoadError(TAG, "Form");
                    handleError(1);
                }
            };

    /**
     * Each of the five branches clears voteInProgress, so a new vote is never blocked by an
     * unanswered one.
     */
    public Callbacks.RateLikeRatingCallback voteCallback = new Callbacks.RateLikeRatingCallback() {

        @Override
        public void onVoted(IRatingVote vote) {
            voteInProgress = false;
            // A null vote keeps the previous lastVote and ratingMatch.
            if (vote != null) {
                lastVote = vote;
                if (vote.getRatingMatch() != null) {
                    ratingMatch = vote.getRatingMatch();
                    mView.showMutualDialog(ratingMatch);
                }
            }
        }

        @Override
        public void onLimitReachedError() {
            // handleError runs before the flag is cleared, so if the error reaches showErrorTips
            // the vote still counts as in progress: the VIP showcase opens and no SEARCH/APPLY
            // navigation event is sent.
            handleError(3);
            voteInProgress = false;
        }

        @Override
        public void onLimitReachedVipError() {
            // Same ordering as the daily limit: with the flag still set, showErrorTips skips the
            // SEARCH/APPLY navigation event for case 4.
            handleError(4);
            voteInProgress = false;
        }

        @Override
        public void onNoPhotosError() {
            handleError(2);
            voteInProgress = false;
        }

        @Override
        public void onVoteError() {
            voteInProgress = false;
            LogHelper.e(TAG, "Attempt to vote for item with same photoId");
        }
    };

    /**
     * Null until the featured-photos callback gets a non-empty list, and reset to null when the
     * list is empty.
     */
    public List<RatingFeaturedPhotos.Photo> featuredPhotos;

    /**
     * Injection runs here, before onMediatorCreate, which sets the controllers.
     */
    public RatingFragmentMediator() {
        Injector.getAppComponent().inject(this);
    }

    /**
     * Reacts only to the key written when a location is sent. It unregisters first, so a single
     * near-me page request is made. That request starts from the beginning (-1) with ten photos
     * and the device coordinates instead of the location string.
     */
    private void onLocationSettingChanged(final SharedPreferences
                                                  sharedPreferences, String key) {
        if ("LAST_TIME_LOCATION_SENT".equals(key)) {
            unregisterSettingsListener();
            Location location = MambaApplication.getSettings().getLocation();
            RatingController ratingController = this.ratingController;
            if (ratingController != null) {
                ratingController.getRatingPhotosWithLocation(ageFrom, ageTo, gender, 10,
                        -1L, location.getLatitude(), location.getLongitude(), this, createRatingCallback(true));
            }
        }
    }

    /**
     * Remembers which error case is active (-1 for none) and whether its tips have been shown, so
     * a repeated error state does not stack duplicate limit tips.
     */
    public static class ErrorState {
        public int errorCase = -1;
        public boolean shown;

        private ErrorState() {
        }

        public void reset() {
            setErrorCase(-1);
            shown = false;
        }

        /**
         * Moving to a different case clears shown, while setting the same case keeps it. Example:
         * case 3 shown, then setErrorCase(3), still shown; setErrorCase(2) clears it.
         */
        public void setErrorCase(int errorCase) {
            if (this.errorCase != errorCase) {
                shown = false;
            }

            this.errorCase = errorCase;
        }

        public int getErrorCase() {
            return errorCase;
        }

        // Error case 3 (daily vote limit) is shown only once until the case changes
        public boolean isLimitShown() {
            return (errorCase == 3) && shown;
        }

        public void markShown() {
            shown = true;
        }
    }

    /*----------        Implementation: Listeners       ------------*/

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the rating-settings item is consumed; returning false lets the toolbar pass other
        // items on.
        if (R.id.action_rating_settings != item.getItemId()) {
            return false;
        }
        openRatingSettings();
        return true;
    }

    /**
     * Type 0 is the photo card type. A negative owner id means the card has no owner, so chat is
     * not opened.
     */
    public final void openChatForCard(ICardItem card) {
        if (card != null && card.getType() == 0) {
            int userId = getCardOwnerId(card);
            if (userId < 0) {
                LogHelper.i(TAG, "Recipient user id is null");
                return;
            }

            // Kept so a gift bought from the chat can return here and reopen chat with the same
            // user.
            chatUserId = userId;
            MambaNavigationUtils.openActivityForResultWithSendEvent(mView, ChatActivity.getIntent(mView.getActivity(), userId), "Screen_Chat",
                    Constants.Activity.CHAT_ACTIVITY);
        } else {
            LogHelper.i(TAG, "Card is null or is not photo type");
        }
    }

    /**
     * Used for the mutual-like button and after a gift purchase; it does nothing without a view or
     * a user id.
     */
    public final void openChatWithUser(Integer userId) {
        if (mView != null && userId != null) {
            MambaNavigationUtils.openActivityForResultWithSendEvent(mView, ChatActivity.getIntent(mView.getActivity(), userId), "Screen_Chat",
                    Constants.Activity.CHAT_ACTIVITY);
        }
    }

    public final void openRatingSettings() {
        Intent intent = RatingSettingsActivity.getIntent(mView.getActivity());
        MambaNavigationUtils.openActivityWithSendEvent(mView.getActivity(), intent, "Screen_Voting_Settings");
    }

    /**
     * The profile screen is opened with hit-place code 4 and a go-back home action; after
     * navigation, VoteTrigger is called with this screen's codes.
     */
    public final void openProfile(int userId) {
        if (mView == null)
            return;

        // Показываем анкету пользователя
        Intent intent = ProfileActivityStub.getIntent(mView.getActivity(), userId);
        intent.putExtra("EXTRA_HIT_PLACE_CODE", 4);
        intent.putExtra("ACTIONBAR_HOME_TYPE", ActionBarHomeAction.GO_BACK.ordinal());
        MambaNavigationUtils.openActivityWithSendEvent(mView.getActivity(), intent, "Screen_Profile_Other");

        VoteTrigger.trigger(mView.getActivity(), 8, 1);
    }

    /**
     * Only cases 2 to 4 add a tips card and show the cards; any other case, including 1 for load
     * failures, is handed to the view's showError.
     */
    public final void showErrorTips(int error) {
        TipsCardItem.TipsType type = TipsCardItem.TipsType.NONE;

        // 2: no photos, 3: daily vote limit, 4: VIP vote limit
        switch (error) {
            case 2:
                type = TipsCardItem.TipsType.ERROR_NO_RESULTS;
                break;
            case 3:
                AnalyticManager.sendVoteLimitEvent("noVIP");
                type = TipsCardItem.TipsType.ERROR_DAILY_NO_VIP_LIMIT;
                break;
            case 4:
                AnalyticManager.sendVoteLimitEvent("VIP");
                type = TipsCardItem.TipsType.ERROR_DAILY_VIP_LIMIT;
                break;
            default:
                mView.showError(error);
                break;
        }

        if (type != TipsCardItem.TipsType.NONE) {
            cardsProvider.addTips(type);
            mView.onShowRatingCards();
        }

        // A daily limit hit while a vote is pending opens the VIP showcase at once.
        if (3 == error && voteInProgress) {
            openVipShowcase(14, 10000);
        }

        // For either limit reached outside a vote, the SEARCH/APPLY navigation event is sent
        // instead.
        if (3 == error || 4 == error) {
            if (!voteInProgress) {
                notifyNavigation(EventConfig.SEARCH, EventConfig.APPLY);
            }
        }
    }

    public final void processCardSwipe(ICardItem card, boolean isInterested, boolean isSwiped) {
        LogHelper.i(TAG, "Process card swipe " + card);

        // The voted count is capped at 10, which is exactly what checkTutorials requires. Example:
        // 9 becomes 10, and later swipes leave it at 10.
        int count = MambaApplication.getSettings().getUsersVotedPhotosCount();
        if (count < 10) {
            MambaApplication.getSettings().setUsersVotedPhotosCount(++count);
        }

        // A real swipe on a photo card proves the user knows the gesture, so the swipe tutorial is
        // marked seen and the countdown ends.
        if (isSwiped && card.getType() == 0) {
            MambaApplication.getSettings().setRatingSwipeTutorialShown(true);
            tutorialCountdown = 0;
        }

        // Each processed card, of any type, lowers the countdown by one without going below 0.
        // Example: 4 becomes 3.
        tutorialCountdown = tutorialCountdown > 0 ? --tutorialCountdown : 0;

        if (isInterested) {
            AnalyticManager.sendVoteEvent(isSwiped ? "swipe" : "button",
                    "like");
        } else {
            AnalyticManager.sendVoteEvent(isSwiped ? "swipe" : "button",
                    "dislike");
        }

        // Votes are sent only for photo cards, using the id of the selected photo.
        if (card.getType() == 0) {
            PhotoCardItem photoCard = (PhotoCardItem) card;
            long photoId = photoCard.getSelectedPhoto().getId();

            LogHelper.i(TAG, String.format("It is a photo card, photoId #%s", photoId));
            LogHelper.i(TAG, String.format("Rate photo #%s, %s", photoId, isInterested ? "like" : "dislike"));
            LogHelper.i(TAG, "Voted photo is " + photoCard.getSelectedPhoto().getSquareLarge());

            // Within seven days of the last prompt stamp, the vote is posted directly and the
            // stamp refreshed, so steady voting keeps skipping the prompt. A zero stamp (never
            // prompted) or an older one shows the prompt instead, and the vote waits for
            // onRatePromptConfirmed.
            if (System.currentTimeMillis() - MambaApplication.getSettings().getRateQuestionTime() < TimeUnit.DAYS.toMillis(7L)
                    && MambaApplication.getSettings().getRateQuestionTime() > 0) {
                postVote(photoId, isInterested);

                MambaApplication.getSettings().setRateQuestionTime(System.currentTimeMillis());
            } else {
                showRatePrompt(photoCard, isInterested, true);
            }
        }
    }

    /**
     * Sets the pending flag before the request, so an error callback that fires during the request
     * still sees it.
     */
    public final void postVote(long photoId, boolean isInterested) {
        voteInProgress = true;
        if (isInterested) {
            ratingController.postRatingVoteLike(photoId, this, voteCallback);
        } else {
            ratingController.postRatingVoteDislike(photoId, this, voteCallback);
        }
    }

    /**
     * An empty location stands for preferences not yet loaded; once they arrive,
     * preferencesCallback calls loadPhotosWithSettings itself.
     */
    public final void ensurePreferences() {
        if (TextUtils.isEmpty(location)) {
            LogHelper.i(getLogTag(), "Next encounters preferences unavailable. Load");

            ratingController.getRatingPrefs(this, preferencesCallback);
        } else {
            LogHelper.i(getLogTag(), "Next encounters preferences available");

            loadPhotosWithSettings();
        }
    }

    /**
     * changeState(0) shows the loading state unless the view is stopped. The error case is cleared
     * and the adapter detached, so stale cards are not drawn until a new page is presented.
     */
    public final void restart() {
        LogHelper.i(getLogTag(), "Restart");

        changeState(0);
        errorState.reset();

        currentRating = null;

        if (mView != null) {
            mView.setAdapter(null);
        }
    }

    public final void saveErrorCase(int errorCase) {
        LogHelper.e(getLogTag(), "Save error case: " + errorCase);

        errorState.setErrorCase(errorCase);
    }

    /**
     * When the top card is a tutorial it is recorded as seen: the photo tutorial stamps its time,
     * restarting the 14-day wait, and the swipe tutorial sets its flag.
     */
    public final void handleTutorialCard() {
        if (!TutorialCardItem.class.isInstance(cardsProvider.getItem(0)))
            return;

        switch (((TutorialCardItem) cardsProvider.getItem(0)).getTutorialType()) {
            case TUTORIAL_PHOTO:
                markRatingTapTutorialShown();
                break;
            case TUTORIAL_SWIPE:
                MambaApplication.getSettings().setRatingSwipeTutorialShown(true);
            default:
                break;
        }
    }

    /**
     * The case is saved before the state change, because showResult reads it from errorState.
     */
    public final void showErrorCase(int errorCase) {
        LogHelper.e(getLogTag(), "Show error case: " + errorCase);

        saveErrorCase(errorCase);

        changeState(-1);
    }

    /**
     * Settings opens the app's system settings and reports init error 1. Cancel and dismiss both
     * reset the filters, which turns near-me off and reloads.
     */
    public final void showLocationPermissionDialog() {
        DialogManager.showCancelAlertDialog(
                mView.getActivity(),
                mView.getFragmentManager(),
                R.string.location_permission_dialog_title,
                R.string.location_permission_dialog_title_description,
                new DialogButtonParameters(R.string.app_menu_settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionsManager.get().intentToAppSettings(mView.getActivity());

                        dataPresentAdapter.onDataInitError(1);
                    }
                }, MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor)),
                new DialogButtonParameters(R.string.cancel, this::onLocationDialogCancel, MambaUiUtils.getAttributeColor(mView.getActivity(), R.attr.refControlActivatedColor)),
                this::onLocationDialogDismiss);
    }

    private void onLocationDialogCancel(View view) {
        resetFilters();
    }

    private void onLocationDialogDismiss(DialogInterface dialog) {
        resetFilters();
    }

    /**
     * Without an owner gender nothing is shown and the prompt time is not stamped.
     */
    public final void showRatePrompt(PhotoCardItem photoCard, boolean like, boolean needSwipe) {
        Gender photoGender = photoCard.getPhotoOwnerGender();
        if (photoGender == null)
            return;

        long photoId = photoCard.getSelectedPhoto().getId();
        if (like) {
            mView.showLikePromptDialog(photoGender, photoId, needSwipe);
        } else {
            mView.showDislikePromptDialog(photoGender, photoId, needSwipe);
        }

        // Stamping here starts the seven-day window in which later votes skip the prompt.
        MambaApplication.getSettings().setRateQuestionTime(System.currentTimeMillis());
    }

    /**
     * The tutorial card is added to the provider and the view is refreshed, so it appears in the
     * stack.
     */
    public final void addSwipeTutorial() {
        cardsProvider.addTutorial(TutorialCardItem.TutorialType.TUTORIAL_SWIPE);
        mView.updateCardsView();
    }

    public final void addPhotoTutorial() {
        cardsProvider.addTutorial(TutorialCardItem.TutorialType.TUTORIAL_PHOTO);
        mView.updateCardsView();
    }

    /**
     * Both checks use the count before this swipe. The no-avatar tip fires at counts 1, 11, 22, 33
     * and so on, and the incognito tip at 0, 10, 20 and so on, each only if the setting applies.
     * Example: at 110 both fire, since 110 % 11 == 0 and 110 % 10 == 0.
     */
    public final void updateTipsAfterSwipe() {
        boolean zeroVisit = viewedCount == 0;
        boolean firstVisit = viewedCount == 1;

        boolean noAvatar = !MambaApplication.getSettings().hasUserAvatar()
                && (firstVisit || ((viewedCount % 11) == 0 && viewedCount != 0));
        boolean incognitoOn = MambaApplication.getSettings().hasUserIncognitoOn()
                && (zeroVisit || viewedCount % 10 == 0);

        if (noAvatar)
            cardsProvider.addTips(TipsCardItem.TipsType.ERROR_NO_PHOTO);

        if (incognitoOn)
            cardsProvider.addTips(TipsCardItem.TipsType.ERROR_INCOGNITO_ON);

        // The view is refreshed only when a tip card was actually added.
        if (noAvatar || incognitoOn) {
            mView.updateCardsView();
        }

        viewedCount++;
    }

    public final void checkTutorials() {
        // No tutorial is offered until the user has voted on ten photos.
        if (MambaApplication.getSettings().getUsersVotedPhotosCount() < 10) {
            return;
        }

        ICardItem currentItem = cardsProvider.getItem(0);
        long tutorialPeriod = MambaApplication.getSettings().getRatingTapTutorialShownTime();

        // 1209600000 ms = 14 days
        if (tutorialPeriod == 0)
            tutorialPeriod = 1209600000L;
        else
            tutorialPeriod = System.currentTimeMillis() - tutorialPeriod;

        // The photo tutorial needs the top card to be a photo card with extra photos, and at least
        // 14 days since it was last shown.
        boolean showPhotoTutorial = PhotoCardItem.class.isInstance(currentItem)
                && ((PhotoCardItem) currentItem).hasExtraPhotos() && tutorialPeriod >= 1209600000L;

        boolean showSwipeTutorial = !MambaApplication.getSettings().isRatingSwipeTutorialShown();

        // The photo tutorial takes priority. If the swipe tutorial is also pending, it is held
        // back for four processed cards.
        if (showPhotoTutorial) {
            if (showSwipeTutorial) {
                tutorialCountdown = 4;
            }

            addPhotoTutorial();
        } else if (showSwipeTutorial && tutorialCountdown == 0) {
            addSwipeTutorial();
        }
    }

    /**
     * On success the archive callback shows the returned ratio in a dialog; failures are only
     * logged.
     */
    public final void archivePhoto(long photoId) {
        LogHelper.v(TAG, "Archive photo " + photoId);

        featurePhotoController.archiveFeaturedPhotos(this, photoId, createArchiveCallback());
    }

    public final void archiveFeaturePhotos(List<RatingFeaturedPhotos.Photo> featuredPhotos) {
        LogHelper.v(TAG, "Archive feature photos");

        // Each photo whose status matches "inactive", ignoring case, is archived with its own
        // request.
        for (RatingFeaturedPhotos.Photo photo : featuredPhotos) {
            if (photo.getStatus().equalsIgnoreCase("inactive"))
                archivePhoto(photo.getId());
        }
    }

    /**
     * A null page, for example when the init handshake finished without storing one, changes
     * nothing.
     */
    public final void presentRating(IRating result) {
        if (result == null) {
            LogHelper.i(TAG, "Can't update voting queue, next page is null");
            return;
        }

        LogHelper.i(TAG, "Update voting queue..." + dataPresentAdapter.isWaitingForDataInit());

        if (result.getRatingPhotos() != null) {
            LogHelper.i(TAG, "There is " + result.getRatingPhotos().size() + " photos for voting");
            LogHelper.i(TAG, "Queue: " + result.getRatingPhotos().toString());
        }

        cardsProvider.createCardItems(result.getRatingPhotos());

        // Attached (or refreshed) once the cards are built, so the swipe view draws this page.
        mView.setAdapter(cardsAdapter);

        // An empty page shows the no-results tips (case 2) instead of the cards; the adapter is
        // already attached so the tips card can be drawn.
        if (cardsProvider.getCardsCount() == 0) {
            showErrorTips(2);
            return;
        }

        mView.onShowRatingCards();
    }

    /**
     * Saves the same filters with near-me off and no callback, then reloads at once with the
     * stored filters.
     */
    public final void resetFilters() {
        isNearMe = false;

        ratingController.putRatingPrefs(location, ageFrom, ageTo, gender, false, this, null);
        loadPhotosWithSettings();
    }

    /**
     * The state is stored even while the view is stopped; onMediatorStart calls showResult to draw
     * it later.
     */
    public final void changeState(int newState) {
        state = newState;
        LogHelper.v(getLogTag(), "Change state to: " + newState);

        if (!mViewStopped) {
            showResult();
        }
    }

    /**
     * Event categories this mediator receives updates for: rating, showcase and rating settings.
     */
    @Override
    public List<Integer> defineSourceCategories() {
        return Arrays.asList(EventConfig.RATING, EventConfig.SHOWCASE, EventConfig.RATING_SETTINGS);
    }

    /**
     * Returns the first featured photo whose impressions are not yet all delivered, or null;
     * featuredPhotos must not be null here.
     */
    public final RatingFeaturedPhotos.Photo findActivePhoto() {
        for (RatingFeaturedPhotos.Photo photo : featuredPhotos) {
            if (photo.getImpressionsDone() < photo.getImpressionsTotal())
                return photo;
        }

        return null;
    }

    /**
     * Duplicate requests are dropped. Example: loadPhotosAfter(42) twice requests once, and the
     * second call only sets nextPhotosRequested. The id is recorded before the permission check,
     * so a denied near-me request is not retried for the same id.
     */
    public final void loadPhotosAfter(long photoId) {
        if (lastRequestedPhotoId != photoId) {
            lastRequestedPhotoId = photoId;
            if (isNearMe && !PermissionsManager.get().isLocationGranted()) {
                showLocationPermissionDialog();
                return;
            }
            Location location = MambaApplication.getSettings().getLocation();
            LogHelper.v(TAG, String.format("Get next photos by photo id: %s. location: %s, ageFrom: %s, ageTo: %s, gender: %s, isNearMe: %b, location == null: %b", photoId, this.location, ageFrom,
                    ageTo, this.gender, isNearMe, location == null));
            // Coordinates are used only when near-me is on and a location is stored; otherwise the
            // page is requested by the location string. Both ask for ten photos after photoId.
            if (isNearMe && location != null) {
                ratingController.getRatingPhotosWithLocation(ageFrom, ageTo, gender, 10,
                        photoId, location.getLatitude(), location.getLongitude(), this, createRatingCallback(true));
            } else {
                ratingController.getRatingPhotos(this.location, ageFrom, ageTo, gender, 10,
                        photoId, this, createRatingCallback(false));
            }
        } else {
            nextPhotosRequested = true;
            LogHelper.i(TAG, "There was get next photos request for photoId = " + photoId);
        }
    }

    /**
     * Returns -1 for any non-photo card or a photo card without an owner id, which callers treat
     * as no user.
     */
    public final int getCardOwnerId(ICardItem card) {
        final int userId = -1;
        if (PhotoCardItem.class.isInstance(card)) {
            PhotoCardItem photoCard = (PhotoCardItem) card;
            Integer ownerId = photoCard.getPhotoOwnerId();
            return ownerId != null ? ownerId : userId;
        } else {
            return userId;
        }
    }

    /**
     * During the init handshake the error goes to the adapter, which later calls
     * representInitError; otherwise the error state is shown directly.
     */
    public final void handleError(int errorCase) {
        LogHelper.e(getLogTag(), "Handle error " + errorCase);

        if (dataPresentAdapter.isWaitingForDataInit()) {
            dataPresentAdapter.onDataInitError(errorCase);
        } else {
            showErrorCase(errorCase);
        }
    }

    /**
     * The order matters. The provider and adapter must exist before ads or pages arrive, and
     * restart resets state and errors before ensurePreferences starts the first load.
     */
    @Override
    public void initData(ViewMediator.DataPresentAdapter adapter) {
        LogHelper.i(getLogTag(), "Init data request");

        dataPresentAdapter = adapter;

        cardsProvider = new EncountersCardsProvider(false);

        cardsAdapter = new EncountersCardsAdapter(cardsProvider, this);
        cardsAdapter.setListener(this);

        loadAdvertising();
        restart();
        loadIncognitoStatus();
        ensurePreferences();
    }

    /**
     * Whether ads load or fail, the provider is told and the cards are refreshed, if a view is
     * still attached.
     */
    public final void loadAdvertising() {
        LogHelper.d(TAG, "Load advertise for encounters...");

        AdvertisingController.OnAdvertisingInitListener advertisingCallback = new AdvertisingController.OnAdvertisingInitListener() {

            @Override
            public void onAdvertisingInitError(int errorType, int adsSourceType, String errorTag) {
                LogHelper.d(TAG, "On advertise unavailable");

                cardsProvider.onAdsUnavailable();
                if (mView != null) {
                    mView.updateCardsView();
                }
            }

            @Override
            public void onAdvertisingInited(IAdsSource adsSource) {
                LogHelper.d(TAG, "On advertise loaded. Past to provider");

                cardsProvider.onAdsLoaded(adsSource);
                if (mView != null) {
                    mView.updateCardsView();
                }
            }

        };

        advertisingController.checkAvailabilityAndLoadAds(this, 1, advertisingCallback);
    }

    /**
     * Looks at the card just before the given position. A photo card requests the page after its
     * photo id, type 2 is ignored, and any other card shows the no-results tips.
     */
    public void loadMoreForPosition(int position) {
        ICardItem item = cardsProvider.getItem(position - 1);

        if (item == null)
            return;

        if (item.getType() == 0) {
            PhotoCardItem photoCardItem = (PhotoCardItem) item;
            loadPhotosAfter(photoCardItem.getPhoto().getPhotoId());
        } else if (item.getType() != 2) {
            showErrorTips(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        LogHelper.i(getLogTag(), "onActivityResult");
        switch (requestCode) {
            case Constants.Activity.NEW_GIFT_ACTIVITY:
                LogHelper.i(getLogTag(), "Gift was bought. Open chat with user");
                // chatUserId was set by the last chat opening or card entry.
                openChatWithUser(chatUserId);
                break;
            case ShowcaseActivity.REQUEST_CODE_VIP:
                LogHelper.i(getLogTag(), "Vip activated. Invalidate");
                // After a VIP or featured-photo purchase the init data is invalidated so the
                // screen loads again.
                dataPresentAdapter.invalidateInitData();
                break;
            case FeaturePhotoShowcaseActivity.REQUEST_CODE:
                LogHelper.i(getLogTag(), "Feature photo was bought. Invalidating...");
                dataPresentAdapter.invalidateInitData();
                break;
        }
    }

    /**
     * Tutorial bookkeeping runs before checkTutorials so a tutorial card just seen is not offered
     * again, then chatUserId follows the new top card.
     */
    public void onCardEntered() {
        handleTutorialCard();
        checkTutorials();

        ICardItem item = cardsProvider.getItem(0);
        if (item.getType() == 0) {
            chatUserId = getCardOwnerId(item);
        }
    }

    @Override
    public void onClick(View v) {
        // All buttons act on the current top card.
        ICardItem card = cardsProvider.getItem(0);

        switch (v.getId()) {
            case com.wamba.client.R.id.back:
                onBackClick();
                break;
            case com.wamba.client.R.id.like:
                onLikeClick(card);
                break;
            case com.wamba.client.R.id.nope:
                onDislikeClick(card);
                break;
            case com.wamba.client.R.id.gift:
                openGifts(card);
                break;
            case com.wamba.client.R.id.write:
                openChatForCard(card);
                break;
            case com.wamba.client.R.id.right_button:
                // The mutual-dialog buttons act only while a match and its vote are stored.
                if (ratingMatch != null && lastVote != null) {
                    AnalyticManager.sendPopupMutualLikeButtonEvent("write");
                    openChatWithUser(lastVote.getPhotoOwnerId());
                }
                break;
            case R.id.vip_button:
                onVipButtonClick();
                break;
            case com.appsflyer.R.id.image:
                if (ratingMatch != null && lastVote != null) {
                    openProfile(lastVote.getPhotoOwnerId());
                }
                break;
        }
    }

    /**
     * Only VIP users may step back to the previous card; others are sent to the VIP showcase.
     */
    public final void onBackClick() {
        if (isVipUser()) {
            mView.moveToPrevCard();
        } else {
            openVipShowcase(11, 10000);
        }
    }

    public final void loadPhotosWithSettings() {
        // Near-me without location permission stops here and shows the dialog; no request is made.
        if (isNearMe && !PermissionsManager.get().isLocationGranted()) {
            showLocationPermissionDialog();
            return;
        }

        LogHelper.v(TAG, String.format("On photo encounters settings loaded. location: %s, ageFrom: %s, ageTo: %s, gender: %s, isNearMe: %b", location, ageFrom, ageTo, gender, isNearMe));

        // With near-me on, a one-off location fix is started and the settings listener waits for
        // it, which later issues a second, coordinate-based request.
        if (isNearMe) {
            geoLocationController.startSingleLocationService(mView.getActivity());
            registerSettingsListener();
        }

        // The first page is requested at once by location string, starting from the beginning
        // (-1), ten photos.
        ratingController.getRatingPhotos(location, ageFrom, ageTo, gender, 10,
                -1L, this, createRatingCallback(false));
    }

    @Override
    public void onCloseTutorial(TutorialCardItem tutorialCardItem) {
        cardsProvider.removeTutorial(tutorialCardItem);
        mView.updateCardsView();
    }

    /**
     * A settings change with arguments replaces all filters and clears cached cards; with or
     * without arguments the init data is invalidated so loading restarts.
     */
    @Override
    public void onDataUpdate(int resourceType, int operationType, @Nullable Bundle args) {
        switch (operationType) {
            case EventConfig.SOURCE_CHANGE:
                LogHelper.v(getLogTag(), "Settings changed. Invalidate");

                if (null != args) {
                    location = args.getString("rating.location.value");
                    gender = args.getString("rating.gender.value");
                    ageFrom = args.getInt("rating.agefrom.value");
                    ageTo = args.getInt("rating.ageto.value");
                    isNearMe = args.getBoolean("rating.isnear.value");

                    cardsProvider.clearCache();
                }

                dataPresentAdapter.invalidateInitData();
                break;
            // Operation 32 from the payments resource also forces a reload.
            case 32:
                if (resourceType == EventConfig.PAYMENTS) {
                    LogHelper.d(getLogTag(), "Vip activated. Invalidate");

                    dataPresentAdapter.invalidateInitData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the featured list only while a photo still has impressions left; otherwise it opens
     * the purchase showcase.
     */
    public void onFeaturePhotoClick() {
        if (featuredPhotos != null && !featuredPhotos.isEmpty() && findActivePhoto() != null) {
            openFeaturedPhotosList();
        } else {
            openFeaturePhotoShowcase();
        }
    }

    @Override
    public void onMediatorCreate() {
        ratingController = ControllersProvider.getInstance().getController(RatingController.class);
        // Unlike the shared controllers, a new advertising controller is created on each mediator
        // create.
        advertisingController = new AdvertisingController(MambaApplication.getContext(), 1);
        settingsController = ControllersProvider.getInstance().getController(SettingsController.class);
        incognitoController = ControllersProvider.getInstance().getController(IncognitoController.class);
        featurePhotoController = ControllersProvider.getInstance().getController(FeaturePhotoController.class);
    }

    /**
     * Each controller is unbound and dropped so its pending callbacks no longer reach this
     * mediator, and cached cards are cleared.
     */
    @Override
    public void onMediatorDestroy() {
        if (ratingController != null) {
            ratingController.unbind(this);
            ratingController = null;
        }

        if (advertisingController != null) {
            advertisingController.unbind(this);
            advertisingController = null;
        }

        if (settingsController != null) {
            settingsController.unbind(this);
            settingsController = null;
        }

        if (incognitoController != null) {
            incognitoController.unbind(this);
            incognitoController = null;
        }

        if (featurePhotoController != null) {
            featurePhotoController.unbind(this);
            featurePhotoController = null;
        }

        cardsProvider.clearCache();
    }

    /**
     * Redraws the state stored while stopped, refreshes the featured photos, and lets the provider
     * reset if the logged-in user id changed.
     */
    @Override
    public void onMediatorStart() {
        showResult();
        loadFeaturedPhotos();
        cardsProvider.resetIfProfileChanged(MambaApplication.getSettings().getUserID());
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onNavigationUpdate(int resourceType, int operationType) {
        // Only an OPEN on the showcase resource is handled here.
        if (operationType == EventConfig.OPEN && resourceType == EventConfig.SHOWCASE) {
            openFeaturePhotoShowcase();
        }
    }

    /**
     * Changing the photo counts as using the tap gesture, so the 14-day wait for the photo
     * tutorial restarts.
     */
    @Override
    public void onPhotoChanged() {
        markRatingTapTutorialShown();
    }

    /**
     * Only photo cards count toward the tip schedule.
     */
    public void onPostSwipeCardToRight(Object card) {
        if (!PhotoCardItem.class.isInstance(card))
            return;

        updateTipsAfterSwipe();
    }

    @Override
    public void onTipsAction(TipsCardItem.ActionType type) {
        switch (type) {
            case ACTION_GOTO_CONTACTS:
                MambaNavigationUtils.openMessages(mView.getActivity());
                break;
            case ACTION_GOTO_SETTINGS:
                openRatingSettings();
                break;
            case ACTION_GOTO_ACTIVATE_VIVACITY:
                MambaNavigationUtils.openVivacity(mView.getActivity());
                break;
            case ACTION_UPLOAD_PHOTO:
                AnalyticManager.sendScreenMyProfileButtonEvent("edit_photo");
                mView.showLoadPhotoDialog();
                break;
            // Once incognito is off, the current tips card is swiped left.
            case ACTION_TURN_OFF_INCOGNITO:
                settingsController.disableIncognito(this, new Callbacks.SettingChangeCallback() {
                    @Override
                    public void onSettingsChangeSuccess() {
                        mView.swipeLeft();
                    }

                    @Override
                    public void onError(@Nullable ProcessErrorInfo error) {
                        LogHelper.e(TAG, "Error while trying to disable incognito");
                    }
                });
                break;
            case ACTION_ACTIVATE_VIP:
                openVipShowcase(14,
                        10000);
                break;
            case ACTION_FEATURE_PHOTO:
                AnalyticManager.sendAdvEvent("Screen_Voting_Adv_Button_Tapped",
                        "shows");
                openFeaturePhotoShowcase();
                break;
            // Not now dismisses the tips card by swiping it left.
            case ACTION_NOT_NOW:
                mView.swipeLeft();
            default:
                break;
        }
    }

    /**
     * The featured list requires an avatar; without one the view asks for a main photo.
     */
    public void openFeaturedPhotosList() {
        if (MambaApplication.getSettings().hasUserAvatar()) {
            Intent intent = FeaturePhotoListActivity.getIntent(mView.getActivity());
            MambaNavigationUtils.openActivityForResultWithSendEvent(mView.getActivity(),
                    intent, "Screen_GuaranteedShows_Status", FeaturePhotoListActivity.REQUEST_CODE);
        } else {
            mView.showAddMainPhotoDialog(MambaApplication.getSettings().getUserID());
        }
    }

    public void openFeaturePhotoShowcase() {
        MambaNavigationUtils.openFeaturePhotoShowcase(mView.getActivity());
    }

    /**
     * Shows the page stored by the rating callback during the init handshake and switches to idle.
     */
    @Override
    public void representInitData() {
        LogHelper.i(getLogTag(), "Represent request. initResponse: " + errorState + ", " + currentRating);

        presentRating(currentRating);
        changeState(1);
    }

    /**
     * The adapter is attached before the error state so the error tips card has a list to appear
     * in.
     */
    @Override
    public void representInitError(int errorCase) {
        LogHelper.e(getLogTag(), "Represent error state. errorCase: " + errorCase);

        mView.setAdapter(cardsAdapter);

        showErrorCase(errorCase);
    }

    /**
     * Within seven days of the last prompt stamp, the card is swiped right in the view; otherwise
     * a like prompt is shown without a swipe. Non-photo cards are ignored.
     */
    public final void onLikeClick(ICardItem card) {
        if (card == null || card.getType() != 0) {
            LogHelper.i(TAG, "Card is null or is not photo type");
            return;
        }

        if (System.currentTimeMillis() - MambaApplication.getSettings().getRateQuestionTime() < TimeUnit.DAYS.toMillis(7L)
                && MambaApplication.getSettings().getRateQuestionTime() > 0) {
            mView.swipeRight();

            MambaApplication.getSettings().setRateQuestionTime(System.currentTimeMillis());
        } else {
            showRatePrompt((PhotoCardItem) card, true, false);
        }
    }

    /**
     * Nothing is drawn without a view; the state stays stored for the next call.
     */
    public final void showResult() {
        LogHelper.v(getLogTag(), "Show results: " + state);

        if (null == mView) {
            return;
        }

        switch (state) {
            case 1:
                LogHelper.v(getLogTag(), "Show idle state as result");

                mView.onIdle();
                break;
            case 0:
                LogHelper.v(getLogTag(), "Show loading state as result");

                mView.onLoading();
                break;
            case -1:
                LogHelper.v(getLogTag(), "Show error state as result. Current case: " + errorState);

                // An error state without a saved case defaults to case 1, the general error.
                int errorCase = errorState.getErrorCase();
                if (errorCase < 0) {
                    errorCase = 1;
                    errorState.setErrorCase(errorCase);
                }

                // Only the daily-limit case (3) is shown once; other cases add their tips each
                // time the error state is redrawn. Example: case 3 shown, then changeState(-1)
                // again adds no second card, while case 2 adds another.
                if (!errorState.isLimitShown()) {
                    showErrorTips(errorState.getErrorCase());
                    errorState.markShown();
                }
                break;
            default:
                break;
        }
    }

    /**
     * If a repeated page request was already seen, the no-results tips are shown instead of the
     * loading view.
     */
    public void showPendingState() {
        if (nextPhotosRequested) {
            showErrorTips(2);
        } else {
            mView.onLoading();
        }
    }

    /**
     * Mirrors onLikeClick: a direct left swipe within the seven-day window, otherwise a dislike
     * prompt.
     */
    public final void onDislikeClick(ICardItem card) {
        if (card == null || card.getType() != 0) {
            LogHelper.i(TAG, "Card is null or is not photo type");
            return;
        }

        if (System.currentTimeMillis() - MambaApplication.getSettings().getRateQuestionTime() < TimeUnit.DAYS.toMillis(7L)
                && MambaApplication.getSettings().getRateQuestionTime() > 0) {
            mView.swipeLeft();

            MambaApplication.getSettings().setRateQuestionTime(System.currentTimeMillis());
        } else {
            showRatePrompt((PhotoCardItem) card, false, false);
        }
    }

    public void requestReload() {
        LogHelper.i(TAG, "Fragment requesting reload...");
        dataPresentAdapter.invalidateInitData();
    }

    /**
     * Needs a photo card with a photo whose owner profile is present; otherwise nothing happens.
     */
    public final void openGifts(ICardItem card) {
        if (!PhotoCardItem.class.isInstance(card))
            return;

        PhotoCardItem photoCard = (PhotoCardItem) card;
        if (photoCard.getPhoto() == null)
            return;

        IProfile profile = photoCard.getPhoto().getPhotoOwnerProfile();

        if (profile != null) {
            MambaNavigationUtils.openGiftsShowcaseActivity(mView, profile.getUserId(), false, false);
        }
    }

    public final void onVipButtonClick() {
        openVipShowcase(8, -1);
    }

    /**
     * Opens the VIP showcase with the given opener code.
     */
    public final void openVipShowcase(int openedByCode, int priceTypeCode) {
        MambaNavigationUtils.openVipShowcase(mView, openedByCode, true);
    }

    /**
     * Paired with unregisterSettingsListener, which onLocationSettingChanged calls when the
     * location key arrives.
     */
    public final void registerSettingsListener() {
        MambaApplication.getSettings().registerListener(settingsListener);
    }

    public final void unregisterSettingsListener() {
        MambaApplication.getSettings().unregisterListener(settingsListener);
    }

    /**
     * The stamp is read by checkTutorials to measure the 14-day gap.
     */
    public final void markRatingTapTutorialShown() {
        MambaApplication.getSettings().setRatingTapTutorialShownTime(System.currentTimeMillis());
    }

    public final Callbacks.ObjectCallback<IRatingFeatureRatio> createArchiveCallback() {
        return new Callbacks.ObjectCallback<IRatingFeatureRatio>() {
            @Override
            public void onObjectReceived(IRatingFeatureRatio ratio) {
                LogHelper.v(TAG, "Archived featured photo successfully. Show ratio dialog");

                mView.showRatioDialog(ratio.getRatio());
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo error) {
                LogHelper.v(TAG, "Failed to Archive featured photo");
            }
        };
    }

    /**
     * Each request gets its own callback. Any page that arrives clears nextPhotosRequested, and
     * errors map to cases 1 to 4 through handleError.
     */
    public final Callbacks.RatingCallback createRatingCallback(boolean showLoader) {
        return new Callbacks.RatingCallback() {

            @Override
            public void onRatingLoaded(IRating result) {
                nextPhotosRequested = false;
                LogHelper.d(TAG, "On encounters photos load succeed. It is presenter request: " + dataPresentAdapter.isWaitingForDataInit());
                // During the init handshake the page is only stored; representInitData presents
                // it.
                if (dataPresentAdapter.isWaitingForDataInit()) {
                    currentRating = result;
                    dataPresentAdapter.onDataInitComplete();
                } else {
                    presentRating(result);
                }
            }

            @Override
            public void onRatingLoadError() {
                handleError(1);
            }

            // Per-photo rating errors are ignored.
            @Override
            public void onPhotoRatingError(IProfileMini profileMini) {
            }

            @Override
            public void onLimitReachedError() {
                LogHelper.d(TAG, "On encounters photos load blocked by daily limit");

                handleError(3);
            }

            @Override
            public void onLimitReachedVipError() {
                LogHelper.d(TAG, "On encounters photos load blocked by non-vip limit");

                handleError(4);
            }

            @Override
            public void onNoPhotosError() {
                LogHelper.d(TAG, "On encounters photos load blocked by empty results");

                handleError(2);
            }
        };
    }

    public final Callbacks.ObjectCallback<IRatingFeaturedPhotos> createFeaturedPhotosCallback() {
        return new Callbacks.ObjectCallback<IRatingFeaturedPhotos>() {
            @Override
            public void onObjectReceived(IRatingFeaturedPhotos result) {
                // For a non-empty list, the first photo with impressions left is shown, or the
                // first photo; the showcase promo card is hidden and inactive photos are archived.
                // An empty list clears the field and shows the promo instead.
                if (!result.isEmpty()) {
                    featuredPhotos = result.getPhotos();
                    RatingFeaturedPhotos.Photo activePhoto = findActivePhoto();
                    if (activePhoto == null) {
                        activePhoto = featuredPhotos.get(0);
                    }
                    mView.showFeaturePhoto(activePhoto);
                    cardsProvider.setShowcasePromoVisible(false);
                    archiveFeaturePhotos(featuredPhotos);
                } else {
                    featuredPhotos = null;
                    mView.showFeaturePhoto(null);
                    cardsProvider.setShowcasePromoVisible(true);
                }

                // Both branches change card content, so the cards are refreshed either way.
                mView.updateCardsView();
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo error) {
                // On failure the featured photo is hidden, and the promo and cached list are left
                // as they were.
                mView.showFeaturePhoto(null);
            }
        };
    }

    public final Callbacks.ObjectCallback<IMyIncognito> createIncognitoCallback() {
        return new Callbacks.ObjectCallback<IMyIncognito>() {
            @Override
            public void onObjectReceived(IMyIncognito result) {
                // Stored for updateTipsAfterSwipe, which decides whether to show the incognito
                // tip.
                MambaApplication.getSettings().setHasUserIncognitoOn(result.isOn());
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo error) {
                handleError(1);
            }
        };
    }

    public final void loadFeaturedPhotos() {
        featurePhotoController.getFeaturedPhotos(this, createFeaturedPhotosCallback());
    }

    public final void loadIncognitoStatus() {
        incognitoController.getIncognitoStatus(this, createIncognitoCallback());
    }

    public final boolean isVipUser() {
        return MambaApplication.getSettings().isVIPUser();
    }

    public void onCardPositionChanged(int position) {
    }

    /**
     * Both card callbacks go through processCardSwipe, which handles counters, tutorials,
     * analytics and the vote.
     */
    public void onCardDisliked(Object card, boolean isSwiped) {
        processCardSwipe((ICardItem) card, false, isSwiped);
    }

    public void onCardLiked(Object card, boolean isSwiped) {
        processCardSwipe((ICardItem) card, true, isSwiped);
    }

    /**
     * Called when the user confirms the like or dislike prompt; this is where prompted votes are
     * finally posted.
     */
    public void onRatePromptConfirmed(long photoId, boolean isInterested) {
        postVote(photoId, isInterested);
    }
}
