/*
 * Runs the swipe-card rating screen. The swipe view reports card exits, scrolling and running low
 * on cards to this fragment, which forwards each decision to the mediator; the mediator drives the
 * screen back through public methods such as setAdapter, onLoading and onIdle, showError, the
 * prompt and mutual-like dialogs, and showFeaturePhoto. Views are bound in onCreateView, which
 * also builds the toolbar and its featured-photo action view, so those view calls only work after
 * it has run. The featured photo is kept in a Memento that is restored in onCreate, written in
 * onSaveInstanceState and shown again in each onStart, while photo uploads go through a
 * PhotoUploadHelper fed with permission and activity results.
 */
package ru.lorrevio.client.v2.view.rating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wamba.client.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.model.api.IRatingMatch;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.fragment.dialog.ChoosePhotoMethodDialogFragment;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RatingFeaturedPhotos;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersCardsAdapter;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.AdCardViewHolder;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.CardViewHolder;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.PhotoCardViewHolder;
import ru.lorrevio.client.v2.view.adapters.encounters.holder.TipsCardViewHolder;
import ru.lorrevio.client.v2.view.encounters.widget.EncountersSwipeView;
import ru.lorrevio.client.v2.view.feature.FeatureRatioFragment;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.profile.edit.ProfileEditActivity;
import ru.lorrevio.client.v2.view.support.content.IToolbarProvider;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;
import ru.lorrevio.client.v2.view.support.dialog.DialogUtility;
import ru.lorrevio.client.v2.view.support.utility.ImageTransform;

/**
 * Listens to the swipe view's card events and supplies the toolbar to its host; each card decision
 * is handed to the mediator in mMediator, which createMediator builds.
 */
public class RatingFragment extends BaseFragment<RatingFragmentMediator> implements EncountersSwipeView.OnCardEventListener,
        IToolbarProvider {
    public static final String TAG = "RatingFragment";

    /**
     * Error kinds accepted by showError; the Type annotation below lets lint reject any other int
     * passed there.
     */
    public static final int RATING_ERROR_UNKNOWN = 1;
    public static final int RATING_ERROR_EMPTY_RESULTS = 2;
    public static final int RATING_ERROR_LIMIT_EXCEED_BY_NON_VIP = 3;
    public static final int RATING_ERROR_LIMIT_EXCEED_BY_VIP = 4;
    public static final int RATING_ERROR_INCOGNITO = 5;
    public static final int RATING_ERROR_NO_PHOTO = 6;

    public static final int REQUEST_CODE = 10013;

    /**
     * ButterKnife fills these in onCreateView through RatingFragment_ViewBinding, which writes
     * them directly, so they cannot be private and stay null until binding.
     */
    @BindView(ru.lorrevio.client.R.id.rating_page_error)
    View mErrorView;
    @BindView(ru.lorrevio.client.R.id.rating_swipe)
    EncountersSwipeView mRatingSwipeView;
    @BindView(ru.lorrevio.client.R.id.progress_block)
    View mProgress;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitleView;
    @BindView(ru.lorrevio.client.R.id.error_img)
    ImageView mErrorImg;
    @BindView(ru.lorrevio.client.R.id.error_text)
    TextView mErrorText;
    @BindView(ru.lorrevio.client.R.id.error_title)
    TextView mErrorTitle;
    @BindView(R.id.error_button)
    Button mErrorButton;

    /**
     * Source-only marker, so it adds no runtime cost; it only constrains the showError parameter.
     */
    @IntDef({RATING_ERROR_UNKNOWN, RATING_ERROR_EMPTY_RESULTS, RATING_ERROR_LIMIT_EXCEED_BY_NON_VIP,
            RATING_ERROR_LIMIT_EXCEED_BY_VIP, RATING_ERROR_INCOGNITO, RATING_ERROR_NO_PHOTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Sends the "Screen_Voting" open-screen event on every call; the Bundle overload below creates
     * the fragment without sending it.
     */
    public static RatingFragment newInstance() {
        AnalyticManager.sendOpenScreenEvent("Screen_Voting");
        return new RatingFragment();
    }

    public static RatingFragment newInstance(Bundle args) {
        RatingFragment fr = new RatingFragment();
        fr.setArguments(args);
        return fr;
    }

    /**
     * Holds the first non-null adapter passed to setAdapter; while it is null the card-exit
     * callbacks return without doing anything.
     */
    private EncountersCardsAdapter adapter;

    private PhotoUploadHelper photoUploadHelper;

    private View rootView;

    private MenuItem featurePhotoItem;
    private ImageView featurePhotoIcon;
    private TextView featurePhotoLabel;
    /**
     * Created in onCreate, so methods that touch it, such as showFeaturePhoto, must not run before
     * that.
     */
    private Memento memento;

    @Override
    public RatingFragmentMediator createMediator() {
        return new RatingFragmentMediator();
    }

    /**
     * A null bundle means a fresh start, giving an empty memento whose photo is null, which later
     * shows the "add" icon.
     */
    private void restoreMemento(Bundle bundle) {
        if (bundle != null) {
            memento = Memento.fromBundle(bundle);
        } else {
            memento = new Memento();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Done before the base onCreate so memento already exists while that code runs.
        restoreMemento(savedInstanceState);

        super.onCreate(savedInstanceState);
        // The instance is not kept across configuration changes, so the featured photo and the
        // upload helper have to come back from the saved bundle.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ru.lorrevio.client.R.layout.rating_fragment, container, false);

        // Must precede every use of the @BindView fields below, including initToolbar.
        ButterKnife.bind(this, rootView);

        // On recreation the helper is rebuilt from the saved bundle; otherwise a new one is tied
        // to the current activity.
        if (savedInstanceState != null) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(getActivity(), savedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(getActivity());
        }

        // Makes this fragment receive the card exit, scroll and empty-adapter callbacks
        // implemented below.
        mRatingSwipeView.setFlingListener(this);

        initToolbar();

        return rootView;
    }

    /**
     * Clearing the menu first keeps repeated calls from stacking duplicate items. It also sets
     * featurePhotoItem, featurePhotoLabel and featurePhotoIcon, which showFeaturePhotoImage
     * dereferences, so it must run before the first showFeaturePhoto, as it does from onCreateView
     * ahead of onStart.
     */
    public void initToolbar() {
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(ru.lorrevio.client.R.menu.menu_top100);
        // Ordinary menu item clicks go to the mediator.
        mToolbar.setOnMenuItemClickListener(mMediator);
        mToolbar.setTitleTextColor(getResources().getColor(ru.lorrevio.client.R.color.MambaWhite));

        mTitleView.setText(ru.lorrevio.client.R.string.app_menu_dating);

        featurePhotoItem = mToolbar.getMenu().findItem(ru.lorrevio.client.R.id.feature_photo);
        // The item now shows a custom layout, so its taps are caught by the listener set on that
        // layout rather than the menu click listener.
        featurePhotoItem.setActionView(ru.lorrevio.client.R.layout.profile_menu_item);
        featurePhotoItem.getActionView().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediator.onFeaturePhotoClick();
            }
        });

        featurePhotoLabel = (TextView) featurePhotoItem.getActionView().findViewById(ru.lorrevio.client.R.id.tv_label);
        featurePhotoIcon = (ImageView) featurePhotoItem.getActionView().findViewById(ru.lorrevio.client.R.id.icon);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the featured photo is saved here; the memento is written before the base class adds
        // its own state.
        memento.writeToBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper returns true when this result completed an upload, and only then is the
        // completion event sent.
        if (photoUploadHelper.onActivityResult(requestCode, resultCode, data)) {
            AnalyticManager.sendPhotoUploadEvent("PhotoUpload_Complete", "voting");
        }

        // A reload happens only for request code 1000, verification or GDPR, and only with
        // RESULT_OK; any other code or a cancelled result leaves the cards as they are.
        if ((requestCode == 1000
                || requestCode == Constants.Activity.REQUEST_VERIFICATION
                || requestCode == Constants.Activity.REQUEST_CODE_GDPR) && resultCode == Activity.RESULT_OK) {
            mMediator.requestReload();
        }
    }

    /**
     * Paired with onIdle: the progress block covers the cards and taps on the cards are blocked
     * until onIdle reverses both.
     */
    public void onLoading() {
        showProgress();
        setSwipeViewEnabled(false);
    }

    public void onIdle() {
        hideProgress();
        setSwipeViewEnabled(true);
    }

    private void setSwipeViewEnabled(boolean state) {
        setChildrenEnabled(mRatingSwipeView, state);
    }

    /**
     * Recurses through every level of nested groups, so a button deep inside a card layout is
     * toggled too; the view group passed in keeps its own enabled state.
     */
    private void setChildrenEnabled(ViewGroup viewGroup, boolean state) {
        int count = viewGroup.getChildCount();
        for(int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(state);
            if (view instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) view, state);
            }
        }
    }

    @Override
    public void onLeftCardExit(Object dataObject, boolean bortedByTap) {
        // Drops events that arrive before an adapter is set or without a mediator. The mediator
        // hears about the dislike before the adapter moves to the next card.
        if (mMediator == null || adapter == null) {
            return;
        }
        mMediator.onCardDisliked(dataObject, bortedByTap);
        adapter.moveNext();
    }

    @Override
    public void onRightCardExit(Object dataObject, boolean abortedByTap) {
        // Same guard as the left exit, so a swipe before setAdapter neither rates nor advances.
        if (mMediator == null || adapter == null) {
            return;
        }
        mMediator.onCardLiked(dataObject, abortedByTap);
        adapter.moveNext();
        // Runs only after the adapter has advanced, unlike onCardLiked.
        mMediator.onPostSwipeCardToRight(dataObject);
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        if (mMediator == null) {
            return;
        }
        // Passes the number of cards still held so the mediator can decide what to fetch next.
        mMediator.loadMoreForPosition(itemsInAdapter);
    }

    @Override
    public void onNoMoreCards() {
        if (mMediator == null) {
            return;
        }
        // Called once the last card has gone; the mediator chooses what to show in place of the
        // stack.
        mMediator.showPendingState();
    }

    /**
     * Only photo cards react to the drag; ad and tips cards ignore the progress value.
     */
    @Override
    public void onScroll(float scrollProgressPercent) {
        CardViewHolder viewHolder = getSelectedCardHolder();

        if (viewHolder == null) {
            return;
        }
        if (PhotoCardViewHolder.class.isInstance(viewHolder)) {
            ((PhotoCardViewHolder) viewHolder).onDrag(scrollProgressPercent);
        }
    }

    @Override
    public void onCardEntered() {
        CardViewHolder handler = getSelectedCardHolder();

        if (handler == null) {
            return;
        }

        // Ad and tips cards each send their own impression event when they come on top; photo
        // cards send none.
        if (AdCardViewHolder.class.isInstance(handler)) {
            AnalyticManager.sendAdvEvent("Screen_Voting_Adv", "facebook");
        } else if (TipsCardViewHolder.class.isInstance(handler)) {
            AnalyticManager.sendAdvEvent("Screen_Voting_Adv", "shows");
        }

        // Restores the one-shot item click that a previous tap or an automatic swipe switched off.
        setItemClickEnabled(true);
        mMediator.onCardEntered();
    }

    /**
     * Expects each card view's tag to be its CardViewHolder; a tag of another type would throw
     * ClassCastException at the cast below.
     */
    @Nullable
    private CardViewHolder getSelectedCardHolder() {
        View selectedView = mRatingSwipeView.getSelectedView();

        if (selectedView == null) {
            return null;
        }

        return (CardViewHolder) selectedView.getTag();
    }

    @Override
    public void onStart() {
        super.onStart();

        // On a fresh start this is null and the toolbar shows the "add" icon; after recreation it
        // is the photo saved in the bundle.
        RatingFeaturedPhotos.Photo cachedPhoto = Memento.getPhoto(memento);

        showFeaturePhoto(cachedPhoto);
    }

    /**
     * The listener removes itself on its first click, so a double tap reaches the mediator once;
     * onCardEntered and onResume install it again.
     */
    private void setItemClickEnabled(boolean enabled) {
        if (enabled) {
            mRatingSwipeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    setItemClickEnabled(false);
                    mMediator.onCardPositionChanged(i);
                }
            });
        } else {
            mRatingSwipeView.setOnItemClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setItemClickEnabled(true);
    }

    /**
     * Only the first non-null adapter is attached to the swipe view; later calls refresh that
     * adapter and ignore the object passed in. Passing null clears the field, which mutes the card
     * callbacks, but leaves the swipe view's adapter in place. The recommended size is the
     * fragment root's measured size, which reads 0 by 0 if the root has not been measured yet.
     */
    public void setAdapter(EncountersCardsAdapter adapter) {
        if (adapter == null) {
            this.adapter = null;
            return;
        }

        if (this.adapter == null) {
            this.adapter = adapter;
            mRatingSwipeView.setAdapter(adapter);

            if (getView() != null) {
                this.adapter.setRecommendedWidth(getView().getMeasuredWidth());
                this.adapter.setRecommendedHeight(getView().getMeasuredHeight());
            }
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    public EncountersCardsAdapter getAdapter() {
        return adapter;
    }

    /**
     * Any gender other than MALE gets the female strings. With abortedByTap false the card is
     * still on screen, so confirming swipes it left; with it true the card has already left, so
     * cancelling steps back to it.
     */
    public void showDislikePromptDialog(Gender gender, long matcherId, boolean abortedByTap) {
        boolean maleGender = gender == Gender.MALE ? true : false;
        String dislikeTitle = getResources().getString(maleGender ? ru.lorrevio.client.R.string.rate_dialog_male_dislike : ru.lorrevio.client.R.string.rate_dialog_female_dislike);
        String dislikeMessage = maleGender ? getResources().getString(ru.lorrevio.client.R.string.rate_dialog_dislike_male_text) :
                getResources().getString(ru.lorrevio.client.R.string.rate_dialog_dislike_female_text);
        DialogUtility.showSwipePromptDialog(getActivity(), dislikeTitle, dislikeMessage,
                ru.lorrevio.client.R.string.ok, ru.lorrevio.client.R.string.cancel,
                view -> confirmDislike(abortedByTap, matcherId, view),
                view -> onDislikeCancelled(abortedByTap, view));
    }

    /**
     * Mirrors the dislike prompt: confirming swipes right only when the card is still showing,
     * cancelling restores it only when it had already left, and either confirmation reports true
     * to the mediator.
     */
    public void showLikePromptDialog(Gender gender, long matchId, boolean abortedByTap) {
        boolean maleGender = gender == Gender.MALE ? true : false;
        String likeTitle = getResources().getString(maleGender ? ru.lorrevio.client.R.string.rate_dialog_male_like : ru.lorrevio.client.R.string.rate_dialog_female_like);
        String likeMessage = maleGender ? getResources().getString(ru.lorrevio.client.R.string.rate_dialog_like_male_text) :
                getResources().getString(ru.lorrevio.client.R.string.rate_dialog_like_female_text);
        DialogUtility.showSwipePromptDialog(getActivity(), likeTitle, likeMessage,
                ru.lorrevio.client.R.string.ok, ru.lorrevio.client.R.string.cancel,
                view -> confirmLike(abortedByTap, matchId, view),
                view -> onLikeCancelled(abortedByTap, view));
    }

    /**
     * Shows the cards in place of the error page.
     */
    public void onShowRatingCards() {
        mErrorView.setVisibility(View.GONE);
        mRatingSwipeView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until an adapter has been set.
     */
    public void updateCardsView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Item clicks are switched off before the animated swipe so a tap during the animation is
     * ignored; onCardEntered turns them back on for the next card.
     */
    public void swipeRight() {
        setItemClickEnabled(false);
        mRatingSwipeView.autoSwipeRight();
    }

    public void swipeLeft() {
        setItemClickEnabled(false);
        mRatingSwipeView.autoSwipeLeft();
    }

    /**
     * Requires an adapter to be set; the adapter steps back one card and the view is then
     * refreshed to show it.
     */
    public void moveToPrevCard() {
        adapter.movePrev();
        updateCardsView();
    }

    /**
     * Returns without a dialog when there is no match, no host activity, or a BaseActivity host
     * that has already saved its state. The mediator handles all three dialog buttons.
     */
    public void showMutualDialog(IRatingMatch match) {
        if (null == match) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }

        if (activity instanceof BaseActivity) {
            if (((BaseActivity) activity).isOnStateSaved()) {
                return;
            }
        }

        AnalyticManager.sendPopupEvent("Popup_MutualLike");
        String ok = getResources().getString(ru.lorrevio.client.R.string.mutual_title);
        // Both match photo holders must be non-null; getPhoto is read from each without a check.
        String initiatorPhotoUrl = match.getInitiatorPhotoUrls().getPhoto();
        String matcherPhotoUrl = match.getMatcherPhotoUrls().getPhoto();

        DialogUtility.showRoundImgDialog(activity, ru.lorrevio.client.R.string.mutual_text,
                ok, ru.lorrevio.client.R.string.vote_button_no_2, ru.lorrevio.client.R.string.mutual_right_button, initiatorPhotoUrl,
                matcherPhotoUrl, mMediator, mMediator, mMediator);

    }

    /**
     * Switches to the error page, hiding progress and the cards, and re-enables the card children
     * that onLoading disabled.
     */
    public void showError(@Type int errorType) {
        setSwipeViewEnabled(true);
        mProgress.setVisibility(View.GONE);
        mRatingSwipeView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setImageResource(ru.lorrevio.client.R.drawable.no_internet);
        String message = "";

        // RATING_ERROR_UNKNOWN shows the network-error text and a "try again" button that asks the
        // mediator to reload.
        switch (errorType) {
            case RATING_ERROR_UNKNOWN:
                message = getString(ru.lorrevio.client.R.string.network_error_text);
                mErrorButton.setVisibility(View.VISIBLE);
                mErrorButton.setText(ru.lorrevio.client.R.string.try_again);
                mErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMediator.requestReload();
                    }
                });
                break;
        }

        mErrorText.setText(message);
    }

    /**
     * Only the right button opens the edit screen. Its request code, ProfileEditActivity's, is not
     * one that triggers a reload in onActivityResult.
     */
    public void showAddMainPhotoDialog(final int photoExternalId) {
        // Read from the current theme so both dialog buttons use the theme's activated-control
        // color.
        final int colorAccent = MambaUiUtils.getAttributeColor(getActivity(), ru.lorrevio.client.R.attr.refControlActivatedColor);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.TYPE_TEXT);

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                openEditPhotoScreen(photoExternalId, v);
            }
        };

        builder.setTitle(ru.lorrevio.client.R.string.profile_material_main_photo_dialog_title_self);
        builder.setDescription(ru.lorrevio.client.R.string.profile_material_main_photo_empty_self);
        builder.setLeftButton(ru.lorrevio.client.R.string.button_agree, null, colorAccent);
        builder.setRightButton(ru.lorrevio.client.R.string.button_add, clickListener, colorAccent);
        builder.build().show(getFragmentManager(), "empty_photo_self_dialog_tag");
    }

    /**
     * Sends the edit-photo event, then opens the profile editor for the given photo id through the
     * navigation helper, which also logs the "Screen_Profile_My_Edit" screen.
     */
    private void openEditPhotoScreen(final int photoExternalId, final android.view.View v) {
        AnalyticManager.sendScreenMyProfileButtonEvent("edit_photo");
        Intent intent = ProfileEditActivity.getIntent(getActivity(), photoExternalId, 0);
        MambaNavigationUtils.openActivityForResultWithSendEvent(this.getActivity(), intent, "Screen_Profile_My_Edit", ProfileEditActivity.REQUEST_CODE);
    }

    /**
     * Null-checked because the progress view exists only after binding.
     */
    private void hideProgress() {
        if (null != mProgress) {
            mProgress.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (null != mProgress) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only while the fragment is resumed; at other times the request is logged and dropped
     * rather than queued.
     */
    public void showRatioDialog(double ratio) {
        if (!isResumed()) {
            LogHelper.d(TAG, "Fragment is paused, return");
            return;
        }

        FeatureRatioFragment featureRatioFragment = FeatureRatioFragment.newInstance(ratio);

        featureRatioFragment.show(getFragmentManager(), FeatureRatioFragment.TAG);
    }

    /**
     * photoSource is either a drawable resource id or a URL string, both of which Glide accepts.
     * An empty label hides the label view instead of showing blank text.
     */
    private void showFeaturePhotoImage(Object photoSource, final String label) {
        featurePhotoItem.setVisible(true);

        if (TextUtils.isEmpty(label)) {
            featurePhotoLabel.setVisibility(View.GONE);
        } else {
            featurePhotoLabel.setVisibility(View.VISIBLE);
            featurePhotoLabel.setText(label);
        }

        // Glide 3 takes no androidx fragment, so the load is tied to the host activity's lifecycle.
        Glide
                .with(getActivity())
                .load(photoSource)
                .bitmapTransform(ImageTransform.create(getActivity(), 1))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(featurePhotoIcon);
    }

    /**
     * The photo is stored in the memento before anything is drawn, so onStart and a saved state
     * show it again. Without a photo URL the toolbar shows the "add" icon and no label; otherwise
     * the label reads done/total, for example 3 done of 10 gives "3/10", while 0 or a negative
     * count gives "0/10".
     */
    public void showFeaturePhoto(@Nullable RatingFeaturedPhotos.Photo photo) {
        memento.photo = photo;
        boolean isPhotoExists = (photo != null && photo.getUrl() != null);

        LogHelper.v(TAG, "Set feature photo: " + (isPhotoExists ? photo.getUrl().getSquareUrl() : "NULL"));

        if (!isPhotoExists) {
            showFeaturePhotoImage(ru.lorrevio.client.R.drawable.ic_add_white_24dp, "");
        } else {
            final int impressionsDone = photo.getImpressionsDone();
            final String imprDoneStr = impressionsDone > 0 ?
                    Integer.toString(impressionsDone) : "0";
            showFeaturePhotoImage(photo.getUrl().getSquareUrl(), imprDoneStr + "/" + photo.getImpressionsTotal());
        }
    }

    /**
     * Reports a dislike (false) for matcherId to the mediator; the swipe happens first and only
     * when the card has not already left.
     */
    private void confirmDislike(boolean abortedByTap, long matcherId, android.view.View v) {
        if (!abortedByTap) {
            swipeLeft();
        }
        if (mMediator != null) {
            mMediator.onRatePromptConfirmed(matcherId, false);
        }
    }

    /**
     * Same as confirmDislike but swipes right and reports true.
     */
    private void confirmLike(boolean abortedByTap, long matcherId, android.view.View v) {
        if (!abortedByTap) {
            swipeRight();
        }
        if (mMediator != null) {
            mMediator.onRatePromptConfirmed(matcherId, true);
        }
    }

    /**
     * Only a card that already left by tap needs to be brought back; a card still on screen simply
     * stays.
     */
    private void onDislikeCancelled(boolean abortedByTap, View view) {
        if (abortedByTap) {
            moveToPrevCard();
        }
    }

    private void onLikeCancelled(boolean abortedByTap, View view) {
        if (abortedByTap) {
            moveToPrevCard();
        }
    }

    /**
     * The chosen source and any permission results are passed to photoUploadHelper; the picked
     * photo comes back through onActivityResult, which sends the completion event.
     */
    public void showLoadPhotoDialog() {
        FragmentActivity activity = getActivity();
        DialogsManager.showChoosePhotoMethodDialog(activity, true, new ChoosePhotoMethodDialogFragment.OnUploadTypeSelectedListener(activity) {
            @Override
            public void onTypeSelected(ChoosePhotoMethodDialogFragment.UploadSourceType type) {
                AnalyticManager.sendPhotoUploadEvent("PhotoUpload_Start", "voting");
                photoUploadHelper.applySelectedTypeByFragment(type, RatingFragment.this);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                photoUploadHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * Null until onCreateView has run.
     */
    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    /**
     * Null before binding and after the bindings are cleared.
     */
    @Override
    @Nullable
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Carries only the featured photo across recreation, stored as a Parcelable under one bundle
     * key.
     */
    public static class Memento {

        private RatingFeaturedPhotos.Photo photo;

        private Memento() {}

        /**
         * A bundle without the key yields a memento whose photo is null.
         */
        public static Memento fromBundle(@NonNull Bundle bundle) {
            Memento result = new Memento();

            result.photo = bundle.getParcelable("bundle_key_feature_photo");

            return result;
        }

        public void writeToBundle(@NonNull Bundle bundle) {
            bundle.putParcelable("bundle_key_feature_photo", photo);
        }

        /**
         * Private but reachable from the outer fragment; the memento passed in must not be null.
         */
        private static RatingFeaturedPhotos.Photo getPhoto(Memento memento) {
            return memento.photo;
        }
    }
}
