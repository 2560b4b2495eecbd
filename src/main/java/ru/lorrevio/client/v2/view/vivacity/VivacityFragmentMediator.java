/*
 * Builds and updates a screen that shows photoline posts and a hit list of visitors, stored as
 * three sections handed to the fragment's adapter: photoline head, visitors, photoline tail.
 * onMediatorCreate gets the controllers and the upload helper. onMediatorStart registers the
 * receivers and listeners, builds the sections and starts the loads, and onMediatorStop and
 * onMediatorDestroy undo this. Every load result arrives in a callback that writes the shared
 * fields photolinePosts, hitLists and the loaded flags, then refreshes the sections and the load
 * state shown by the view. Event-bus events, push broadcasts and settings changes start reloads,
 * and click handlers choose a destination from VIP status, hit type, photo availability or
 * balance.
 */
package ru.lorrevio.client.v2.view.vivacity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IHitListItem;
import ru.lorrevio.client.model.api.v6.HitListItem;
import ru.lorrevio.client.model.api.IPhotolinePost;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.controlles.photoline.PhotolineController;
import ru.lorrevio.client.v2.controlles.visitors.VisitorsController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.network.api.data.IHitList;
import ru.lorrevio.client.v2.network.api.data.IPhotolinePosts;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.HitListResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineClass;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineSwitchAvailability;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;
import ru.lorrevio.client.v2.view.adapters.vivacity.VivacityAdapter;
import ru.lorrevio.client.v2.view.adapters.vivacity.model.HitListHeader;
import ru.lorrevio.client.v2.view.adapters.vivacity.section.PhotolineSection;
import ru.lorrevio.client.v2.view.adapters.vivacity.section.VisitorSection;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.photoline.api.PhotolineSourceApi6;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.utility.PromoUtils;
import ru.lorrevio.client.v2.view.visitors.VisitorsFragmentMediator;

/**
 * Acts as the single listener for the fragment's clicks, event-bus updates, settings changes and
 * adapter callbacks, so all of them reach the same shared fields and sections.
 */
public class VivacityFragmentMediator extends FragmentMediator<VivacityFragment> implements View.OnClickListener, EventListener, SharedPreferences.OnSharedPreferenceChangeListener, VivacityAdapter.VivacityListener {

    public static final String TAG = "VivacityFragmentMediator";

    /**
     * Whether the user can add photos to the photoline, as reported by the photoline options
     * request; onPhotolinePromoClick uses it to choose between uploading a photo and buying a
     * placement.
     */
    public enum PhotolinePhotosAvailability {
        Available,
        NotAvailable,
        PublishForbidden
    }

    /**
     * Load states passed to applyLoadState; the two error states are negative and are told apart
     * from the data states by their value.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_DATA = 2;
    public static final int STATE_HITLIST_ERROR = -1;
    public static final int STATE_PHOTOLINE_ERROR = -2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_IDLE, STATE_DATA, STATE_HITLIST_ERROR, STATE_PHOTOLINE_ERROR})
    public @interface State {}

    /**
     * Stays NotAvailable until loadPhotolineOptions gets a response, and a failed options request
     * sets it back to NotAvailable.
     */
    public PhotolinePhotosAvailability photosAvailability = PhotolinePhotosAvailability.NotAvailable;

    public LoginController loginController;
    public VisitorsController visitorsController;
    public PhotolineController photolineController;

    public PhotoUploadHelper photoUploadHelper;
    /**
     * Set by openPhotoUploadDialog and cleared by the next onActivityResult, so it covers one
     * upload attempt only.
     */
    public boolean photoUploadPending = false;

    public VivacityGcmProcessor gcmProcessor;

    /**
     * Latest switch-availability response; it is null before the first response and after a failed
     * request, and while null the switcher is hidden and change requests are ignored.
     */
    public @Nullable PhotolineSwitchAvailability switchAvailability;

    /**
     * Starts at 0, which is none of the State constants, and resetLoadState sets it back to 0.
     */
    @State
    public int loadState = 0;
    /**
     * Stays null until createSections runs, after which index 0 is the photoline head, 1 the
     * visitors section and 2 the photoline tail; refreshVisitorSection and
     * refreshPhotolineSections index into it, so they must not run before createSections.
     */
    public List<BaseSection> sections = null;
    /**
     * Starts with one placeholder hit list; each successful load clears it and puts the received
     * list in, so it holds a single list.
     */
    public List<IHitList> hitLists = new ArrayList<>();
    /**
     * Starts as ten null placeholders and is replaced, not edited in place, by each photoline
     * response, so sublists taken from it stay valid for that response.
     */
    public List<IPhotolinePost> photolinePosts = new ArrayList<>();
    public int newVisitorsCount;
    public int hitListOffset = 0;

    public PhotolineClass photolineClass;

    /**
     * Let loadData request only the parts that have not arrived yet; a hit-list error clears both
     * flags.
     */
    public boolean hitListLoaded = false;
    public boolean photolineLoaded = false;
    /**
     * Set by each loadPhotoline call and consumed by the next successful photoline response, which
     * scrolls the photoline to the top once and clears it.
     */
    public boolean scrollToTop;

    /**
     * Both the explicit loads and the updater that runs between resume and pause report to
     * photolineCallback.
     */
    public PhotolineSourceApi6 photolineSourceApi;

    @Override
    public List<Integer> defineSourceCategories() {
        return Arrays.asList(EventConfig.VISITORS, EventConfig.PHOTOLINE, EventConfig.FEATURE_PHOTO);
    }

    @Override
    public void onDataUpdate(int category, int event, @Nullable Bundle arg) {
        // SOURCE_CHANGE is dispatched by category. ADD reloads the photoline and scrolls it to the
        // top.
        switch (event) {
            case EventConfig.SOURCE_CHANGE:
                handleDataEvent(category);
                break;

            case EventConfig.ADD:
                loadPhotoline(true);
                break;
        }
    }

    /**
     * For VISITORS, loadData sends no request once both parts have loaded, so in that case the
     * event changes nothing.
     */
    public final void handleDataEvent(int category) {
        switch (category) {
            case EventConfig.VISITORS:
                loadData();
                break;

            case EventConfig.PHOTOLINE:
                refreshAll();
                break;

            case EventConfig.FEATURE_PHOTO:
                MambaNavigationUtils.openFeaturePhotoList(mView.getActivity(), false);
                break;

            default:
        }
    }

    /**
     * Used after a source switch: it reloads the posts with a scroll to the top and re-reads the
     * switch availability and the options, because both can change with the source.
     */
    public final void refreshAll() {
        loadPhotoline(true);
        loadSwitchAvailability();
        loadPhotolineOptions();
    }

    public final void loadPhotolineOptions() {
        photolineController.getPhotolineOptions(this, new Callbacks.PhotolineOptionsCallback() {
            @Override
            public void onObjectReceived(PhotolineOptionsResponse response) {
                // Photos count as available only when the photos block is present and its allowed
                // list is not empty; a null block or an empty list both give NotAvailable.
                boolean feature = response.getPhotos() != null ? !response.getPhotos().getAllowed().isEmpty() : false;
                photosAvailability = feature ? PhotolinePhotosAvailability.Available : PhotolinePhotosAvailability.NotAvailable;
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                photosAvailability = PhotolinePhotosAvailability.NotAvailable;
            }

            @Override
            public void onPublishForbidden() {
                photosAvailability = PhotolinePhotosAvailability.PublishForbidden;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The retry button calls loadData, which reloads only what is not flagged as loaded; after
        // a hit-list error both flags are cleared, so both parts are fetched again.
        if (id == com.wamba.client.R.id.error_retry_button) {
            loadData();
        } else if (id == R.id.fab) {
            openAddToPhotoline();
        }
    }

    @Override
    public void onMediatorCreate() {
        // Controllers come from the shared provider; onMediatorDestroy unsubscribes this mediator
        // from the login and visitors controllers.
        visitorsController = ControllersProvider.getInstance().getController(VisitorsController.class);
        loginController = ControllersProvider.getInstance().getController(LoginController.class);
        photolineController = ControllersProvider.getInstance().getController(PhotolineController.class);

        gcmProcessor = new VivacityGcmProcessor(mView.getActivity());
        photolineSourceApi = new PhotolineSourceApi6(this, null, photolineController);

        // After recreation the helper is rebuilt from the state that onSaveViewState wrote, so an
        // upload started before recreation can still receive its activity result.
        if (mSavedInstanceState != null) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(getView().getActivity(), mSavedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(getView().getActivity());
        }

        getView().setPhotoUploadHelper(photoUploadHelper);
    }

    @Override
    public void onMediatorStart() {
        // The order matters: createSections must run before refreshVisitorSection, which casts
        // sections.get(1), and before any load callback can refresh the sections.
        loginController.updateProfile(this, null);

        gcmProcessor.register();

        // pushReceiver listens for this local broadcast until onMediatorStop calls
        // unregisterPushReceiver.
        LocalBroadcastManager.getInstance(mView.getActivity()).registerReceiver(pushReceiver, new IntentFilter("external_visit_action_string"));

        createSections();
        refreshVisitorSection();
        loadPhotolineOptions();
        loadData();
        loadSwitchAvailability();

        // Registered last, after the sections exist, because a settings change calls
        // refreshVisitorSection.
        MambaApplication.getSettings().registerListener(this);
    }

    /**
     * The scroll flag is stored before the request so that the callback reads the value for this
     * load.
     */
    public final void loadPhotoline(boolean scroll) {
        LogHelper.d(TAG, "Set scroll to top after loading: " + scroll);
        scrollToTop = scroll;

        LogHelper.d(TAG, "Load Photoline");
        photolineSourceApi.loadPhotoline(photolineCallback);
    }

    public final void loadHitList(int limit, int offset) {
        LogHelper.d(TAG, "Load Hitlist");
        // Requests hits for a month-long period; all callers shown pass a limit of 20 and the
        // current hitListOffset.
        visitorsController.getHitList(this, "month", limit, offset, hitListCallback());
    }

    public final void applySwitchAvailability(@Nullable PhotolineSwitchAvailability availability) {
        LogHelper.i(TAG, "Process photoline source change feature...");

        switchAvailability = availability;
        // The source is changeable only when a response exists and its target is not
        // NOT_AVAILABLE; a null response (request error) hides the switcher.
        boolean sourceChangeable = switchAvailability != null ? !switchAvailability.getTo().equals(PhotolineSwitchAvailability.ToPoint.NOT_AVAILABLE) : false;

        LogHelper.d(TAG, "Photoline source changeable: " + sourceChangeable);

        if(sourceChangeable) {
            // The target type only changes the log message here; the actual switch happens in
            // onPhotolineChangeRequested.
            switch (switchAvailability.getTo()) {
                case REGULAR:
                    LogHelper.w(TAG, "User can change to regular photoline source");
                    break;

                case SPECIAL:
                    LogHelper.w(TAG, "User can change to special photoline source");
                    break;

                default:
                    LogHelper.w(TAG, "Unknown source type");
            }
        }

        mView.showPhotolineSwitcher(sourceChangeable);
    }

    /**
     * Repeats each post getNumber() times, using the same instance each time; for example A with
     * number 2 and B with number 1 give [A, A, B], and a post with number 0 or less is dropped.
     */
    public final List<IPhotolinePost> expandPhotolinePosts(List<IPhotolinePost> posts) {
        List<IPhotolinePost> changePosts = new ArrayList<>();

        for (IPhotolinePost post : posts) {
            for (int i = 0; i < post.getNumber(); i++) {
                changePosts.add(post);
            }
        }

        return changePosts;
    }

    public final void initPhotolinePosts() {
        // Ten null entries give the photoline sections items to show before the first response
        // arrives.
        photolinePosts = new ArrayList<>(Collections.nCopies(10, null));
    }

    public final void addPlaceholderHitList() {
        // Twenty null items form one placeholder list for the visitors section until the first
        // hit-list response replaces it.
        List<HitListItem> placeholderItems = new ArrayList<>(Collections.nCopies(20, null));
        Collections.fill(placeholderItems, null);

        IHitList hitList = new HitListResponse();
        hitList.addHitListItem(placeholderItems);

        hitLists.add(hitList);
    }

    public final void refreshPhotolineSections() {
        // The first two posts go to the head section and the rest to the tail section, below the
        // visitors; with five posts the head gets posts 0 and 1 and the tail gets posts 2 to 4.
        // With two or fewer posts, only the head is updated and the tail keeps its previous items.
        if (photolinePosts.size() > 2) {
            List<IPhotolinePost> firstPosts = photolinePosts.subList(0, 2);
            List<IPhotolinePost> secondPosts = photolinePosts.subList(2, photolinePosts.size());

            sections.get(0).updateItems(firstPosts);
            sections.get(2).updateItems(secondPosts);
        } else {
            sections.get(0).updateItems(photolinePosts);
        }

        // Moves to STATE_DATA, which sets the adapter again and stops the shimmer after every
        // refresh.
        applyLoadState(STATE_DATA);
    }

    public final void refreshVisitorSection() {
        // The count is read again from settings on each refresh, so any in-memory change to
        // newVisitorsCount is replaced here.
        newVisitorsCount = MambaApplication.getSettings().getNewVisitorsCount();

        VisitorSection visitorsSection = (VisitorSection) sections.get(1);

        // The promo replaces the list only when there is no hit list or its first list has no
        // items; the initial placeholder holds 20 null items, so it shows promo type 0.
        if (hitLists.isEmpty() || hitLists.get(0).getHitListItems().isEmpty()) {
            visitorsSection.setPromoType(getVisitorsPromoType());
        } else {
            visitorsSection.setPromoType(0);
        }

        visitorsSection.updateItems(hitLists);

        // Обновляем кол-во новых визитеров
        visitorsSection.setUnreadCount(newVisitorsCount);
        // The same count is put on both the section and its header badge so they stay in step.
        visitorsSection.getHeader().setBadgeCount(newVisitorsCount);

        applyLoadState(STATE_DATA);
    }

    public final int getVisitorsPromoType() {
        return PromoUtils.getPromoVivacityVisitorsSection();
    }

    /**
     * Returns early when sections already exist, so a later onMediatorStart keeps the existing
     * sections and data and does not add another placeholder.
     */
    public final void createSections() {
        LogHelper.v(TAG, "Create Section...");

        if (null != sections) {
            LogHelper.v(TAG, "Section already available. Abort");
            return;
        }

        LogHelper.v(TAG, "Create new collection and go to IDLE state.");

        // The capacity of 2 is only an initial size; three sections are added below.
        sections = new ArrayList<>(2);
        initPhotolinePosts();
        addPlaceholderHitList();

        HitListHeader hitListHeader = new HitListHeader(mView.getResources().getString(R.string.statistics_hitlist), 0);

        // Both photoline sections start on the same placeholder list; refreshPhotolineSections
        // then gives each one its own sublist.
        sections.add(0, new PhotolineSection(photolinePosts, mView.getResources().getString(R.string.product_photoline_title), true));
        sections.add(1, new VisitorSection(hitLists, hitListHeader, newVisitorsCount));
        sections.add(2, new PhotolineSection(photolinePosts, mView.getResources().getString(R.string.product_photoline_title), false));

        // With the ten placeholders this gives the head two items and the tail eight.
        refreshPhotolineSections();
        applyLoadState(STATE_DATA);
    }

    public final void loadPhotolineWithoutScroll() {
        loadPhotoline(false);
    }

    /**
     * The state is stored even when no view is attached, but the UI only changes while mView is
     * set.
     */
    public final void applyLoadState(@State int state){
        loadState = state;

        if (mView != null) {
            switch (state) {
                case STATE_IDLE:
                    mView.startShimmer();
                    break;

                case STATE_DATA:
                    mView.setAdapter(sections);
                    mView.stopShimmer();
                    break;

                case STATE_HITLIST_ERROR:
                    mView.onVisitorsError();
                    break;

                case STATE_PHOTOLINE_ERROR:
                    mView.onPhotolineError();
                    break;
            }
        }

    }

    /**
     * Shows the shimmer if either part is missing and requests only those parts; for example, with
     * the photoline loaded and the hit list not loaded, it requests only the hit list.
     */
    public final void loadData() {
        LogHelper.i(TAG, "Load data request. Photoline, Hitlist are loaded: " + photolineLoaded + ", " + hitListLoaded);

        if (!photolineLoaded || !hitListLoaded) {
            applyLoadState(STATE_IDLE);
        }

        if (!photolineLoaded) {
            loadPhotolineWithoutScroll();
        }

        if (!hitListLoaded) {
            loadHitList(20, hitListOffset);
        }
    }

    public final void loadSwitchAvailability() {
        LogHelper.d(TAG, "Load current photoline switch feature status...");

        photolineController.getPhotolineSwitchAvailability(this, switchAvailabilityCallback);
    }

    /**
     * Clearing both flags makes the next loadData request the photoline and the hit list again.
     */
    public final void resetLoadState() {
        hitListLoaded = false;
        photolineLoaded = false;
        loadState = 0;
    }

    /**
     * Invisible visitors lead to privacy settings for VIP users, and to a VIP showcase otherwise
     * (the favorites one for FAVORITE hits). Visible LIKE and FEATURE_LIKE hits open the profile
     * for VIP users and the hit dialog for others; FAVORITE opens the profile or the favorites
     * showcase and sends an analytics event; any other type opens the profile.
     */
    public final void onHitProfileClick(IProfile user, String hitType) {
        boolean isMasterVip = MambaApplication.getSettings().isVIPUser();
        VisitorsFragmentMediator.HitType parsedHitType = VisitorsFragmentMediator.HitType.getType(hitType);

        if (user.isInvisible()) {
            if (isMasterVip) {
                openPrivacySettings();
            } else if (parsedHitType == VisitorsFragmentMediator.HitType.FAVORITE) {
                openFavoritesVipShowcase();
            } else {
                openHitsVipShowcase();
            }
        } else {
            switch (parsedHitType) {
                case LIKE:
                case FEATURE_LIKE:
                    if (isMasterVip) {
                        openHitProfile(user);
                    } else {
                        showVisitorHitDialog();
                    }
                    break;

                case FAVORITE:
                    if (isMasterVip) {
                        AnalyticManager.sendVisitorsButtonEvent("profile");
                        openHitProfile(user);
                    } else {
                        AnalyticManager.sendVisitorsButtonEvent("favorites");
                        openFavoritesVipShowcase();
                    }
                    break;

                default:
                    openHitProfile(user);
                    break;
            }
        }
    }

    public final void openRatings() {
        MambaNavigationUtils.openRatings(mView.getActivity());
    }

    public final void openHitsVipShowcase() {
        MambaNavigationUtils.openVipShowcase(mView.getActivity(), 6, false);
    }

    public final void openFavoritesVipShowcase() {
        MambaNavigationUtils.openVipShowcase(mView.getActivity(), 13, false);
    }

    public final void openPrivacySettings() {
        MambaNavigationUtils.openPrivacySettings(mView.getActivity());
    }

    /**
     * Offers non-VIP users two choices in a dialog: the VIP showcase or ratings; each choice
     * closes the dialog first.
     */
    public final void showVisitorHitDialog() {
        final View view = LayoutInflater.from(mView.getActivity()).inflate(R.layout.visitors_hit_dialog, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getActivity());

        final Dialog dialog;

        builder.setTitle(R.string.visitors_like_dialog_title)
               .setView(view)
               .setPositiveButton(R.string.cancel, null);

        // The dialog is created before the listeners are set because the anonymous listeners
        // capture it as a final local.
        dialog = builder.create();

        view.findViewById(R.id.radio_btn_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                openHitsVipShowcase();
            }
        });

        view.findViewById(R.id.radio_btn_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                openRatings();
            }
        });

        dialog.show();
    }

    public final void openHitProfile(IProfile user) {
        // A user id of 0 is ignored, so no analytics event is sent and no profile opens.
        if (0 == user.getUserId()) {
            return;
        }

        AnalyticManager.sendScreenActivityEvent("profileHitlist");
        MambaNavigationUtils.openProfile(mView.getActivity(), user.getUserId(), false);
    }

    public final void openFeaturePhotoShowcase() {
        MambaNavigationUtils.openFeaturePhotoShowcase(mView.getActivity(), true);
    }

    public final void openAddToPhotoline() {
        AnalyticManager.sendScreenActivityEvent("addToPhotoline");
        MambaNavigationUtils.openPhotolineShowcase(mView.getActivity());
    }

    /**
     * Writes zero to settings and applies it at once; it is called when a visitor is opened and
     * when the mediator is destroyed.
     */
    public final void clearNewVisitorsCount() {
        MambaApplication.getSettings().setNewVisitorsCount(0);
        MambaApplication.getSettings().applyUpdates();
    }

    @Override
    public void onMediatorStop() {
        // Undoes the settings listener, the push receiver and the processor registered in
        // onMediatorStart.
        MambaApplication.getSettings().unregisterListener(this);
        unregisterPushReceiver();
        gcmProcessor.unregister();
    }

    @Override
    public void onMediatorDestroy() {
        // The controllers are nulled after unsubscribing, and the null checks keep a second call
        // from failing.
        if (null != loginController) {
            loginController.unsubscribe(this);
            loginController = null;
        }

        photoUploadHelper = null;
        clearNewVisitorsCount();

        if (null != visitorsController) {
            visitorsController.unsubscribe(this);
            visitorsController = null;
        }

        // Releases the photoline source that onMediatorCreate created.
        photolineSourceApi.recycle();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Periodic updates run only while the fragment is resumed and go through
        // photolineCallback, so they reuse the scrollToTop flag set by the last loadPhotoline.
        photolineSourceApi.startUpdater(photolineCallback);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        photolineSourceApi.stopUpdater();
    }

    @Override
    public void onNavigationUpdate(int oldState, int currentState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper gets every activity result before the pending-upload check below.
        photoUploadHelper.onActivityResult(requestCode, resultCode, data);

        // photoUploadPending is true only when the upload dialog was opened from the photoline
        // promo. The flag is cleared on the first result after that, so it applies only once.
        if (photoUploadPending && resultCode == Activity.RESULT_OK) {
            MambaNavigationUtils.openEditProfile(mView, MambaApplication.getSettings().getUserID(), 0, false);
        }
        photoUploadPending = false;
    }

    @Override
    public void onSaveViewState(Bundle outState) {
        // The helper state is written before the superclass saves its own, and onMediatorCreate
        // reads it back with fromBundle.
        photoUploadHelper.toBundle(outState);
        super.onSaveViewState(outState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the new-visitors counter key triggers a refresh; other keys are ignored.
        if (key.equals("setting.new.visitors.count")) {
            refreshVisitorSection();
        }
    }

    @Override
    public void onVisitorHitClick(IHitListItem item) {
        // Only new hits are marked viewed; the stored counter is cleared and the profile routing
        // runs right away, without waiting for the request.
        if (item.isNewHit()) {
            visitorsController.markViewed(this, (long) item.getUser().getUserId(), hitViewedCallback());
        }

        clearNewVisitorsCount();
        onHitProfileClick(item.getUser(), item.getHitTypeString());
    }

    @Override
    public void onVisitorPromoClick(int type) {
        // Type 1 opens the feature-photo showcase and type 2 opens the upload dialog without the
        // pending flag, so a successful upload from here does not open profile editing; other
        // types do nothing.
        switch(type) {
            case 1:
                openFeaturePhotoShowcase();
                break;

            case 2:
                openPhotoUploadDialog(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPhotolinePromoClick(int type) {
        // When photos are not available the user is sent to upload one, with the pending flag set;
        // for Available and PublishForbidden the balance decides.
        if (photosAvailability.equals(PhotolinePhotosAvailability.NotAvailable)) {
            openPhotoUploadDialog(true);
        } else {
            boolean isLackCoins = false;
            float masterBalance = MambaApplication.getSettings().getUserBalance();

            // Only a balance of exactly zero leads to the coins showcase; any other value,
            // including a negative one, opens the add-to-photoline screen.
            if (masterBalance == 0) {
                isLackCoins = true;
            }

            if (isLackCoins) {
                MambaNavigationUtils.openCoinsShowcase(mView.getActivity(), 0, false);
            } else {
                openAddToPhotoline();
            }

        }

    }

    /**
     * The flag is stored before the dialog opens so that onActivityResult can read it when the
     * result comes back.
     */
    public void openPhotoUploadDialog(boolean add) {
        photoUploadPending = add;
        MambaNavigationUtils.showChoosePhotoUploadMethodDialog(mView.getActivity());
    }

    public void unregisterPushReceiver() {
        // Registration used the activity as context, so without an attached activity there is
        // nothing to unregister with and the call only logs.
        if (mView == null || mView.getActivity() == null) {
            LogHelper.e(TAG, "Can't unregister GcmReceiver. View is null!");
            return;
        }

        LocalBroadcastManager.getInstance(mView.getActivity()).unregisterReceiver(pushReceiver);
    }

    public final Callbacks.ApiCallback hitViewedCallback() {
        return new Callbacks.ApiCallback() {

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                LogHelper.e(TAG, "Hit view error");
            }

            @Override
            public void onSuccess(String message) {
                LogHelper.e(TAG, "Hit viewed");
            }
        };
    }

    /**
     * Only the REGULAR and SPECIAL targets start a switch; SPECIAL maps to auto-detection, and a
     * null response or any other target does nothing.
     */
    public void onPhotolineChangeRequested() {
        LogHelper.i(TAG, "On photoline source change request");

        if (switchAvailability != null) {
            if (switchAvailability.getTo().equals(PhotolineSwitchAvailability.ToPoint.REGULAR)) {
                switchToRegularSource();
            } else if(switchAvailability.getTo().equals(PhotolineSwitchAvailability.ToPoint.SPECIAL)) {
                switchToAutoSource();
            }
        }
    }

    public final void switchToRegularSource() {
        LogHelper.i(TAG, "Switch to regular source");
        photolineController.switchToRegularPhotoline(this, sourceSwitchCallback);
    }

    public final void switchToAutoSource() {
        LogHelper.i(TAG, "Switch to auto-source");
        photolineController.switchToAutoDetectionPhotoline(this, sourceSwitchCallback);
    }

    @Override
    public void onPhotolineSwitchButtonClick() {
        // Preselects the class from the switch-availability response when there is one, and
        // otherwise from the last photoline response; this can be null if neither has arrived.
        PhotolineClass defaultClass = switchAvailability != null ? switchAvailability.getPhotolineClass() : photolineClass;

        final PhotolineChooserFragment fragment = PhotolineChooserFragment.newInstance(defaultClass);
        // The chooser reports back to the fragment itself, both as its target fragment and as its
        // change listener.
        fragment.setTargetFragment(mView, 0);
        fragment.setChangePhotolineListener(mView);

        // On API 26 and above the chooser is shown with the activity's fragment manager, and on
        // lower versions with the fragment's child manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragment.show(mView.getActivity().getSupportFragmentManager(), "PhotolineChooser");
        } else {
            fragment.show(mView.getChildFragmentManager(), "PhotolineChooser");
        }
    }

//  Callbacks

    public BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        // Raises the in-memory visitor count and reloads the first page of the hit list; when that
        // reload succeeds, refreshVisitorSection reads the count from settings again, replacing
        // this value.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                LogHelper.d(TAG, "Update data after push");

                newVisitorsCount++;
                loadHitList(20, hitListOffset);
            }
        }
    };

    /**
     * Shared by the explicit loads and the updater; each response replaces the posts, marks the
     * photoline as loaded and redistributes the posts over both photoline sections.
     */
    public Callbacks.ObjectCallback<IPhotolinePosts> photolineCallback = new Callbacks.ObjectCallback<IPhotolinePosts>() {
        @Override
        public void onObjectReceived(IPhotolinePosts photolinePosts) {
            if (!hitListLoaded) {
                LogHelper.d(TAG, "On PhotoLine loading success: " + photolinePosts);
            } else {
                LogHelper.d(TAG, "On PhotoLine update success: " + photolinePosts);
            }

            // The parameter has the same name as the field, so the field is qualified with the
            // outer instance.
            VivacityFragmentMediator.this.photolinePosts = expandPhotolinePosts(photolinePosts.getPhotolineItems());

            VivacityFragmentMediator.this.photolineClass = photolinePosts.getPhotolineClass();

            photolineLoaded = true;
            refreshPhotolineSections();

            // The flag is cleared before scrolling so that only the first response after the
            // request scrolls; updater responses do not.
            if (scrollToTop) {
                scrollToTop = false;

                if (getView() != null) {
                    getView().scrollPhotolineToTop();
                }
            }
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            // Only the error state is shown; photolineLoaded keeps its value, so a retry reloads
            // the photoline only if it never loaded.
            LogHelper.e(TAG, "On PhotoLine loading error: " + errorInfo);
            applyLoadState(STATE_PHOTOLINE_ERROR);
        }
    };

    /**
     * A new callback object is made for each hit-list request.
     */
    public final Callbacks.ObjectCallback<IHitList> hitListCallback() {
        return new Callbacks.ObjectCallback<IHitList>() {
            @Override
            public void onObjectReceived(IHitList hitList) {
                LogHelper.d(TAG, "On HitList loading success: " + hitList);

                // Clearing first also removes the placeholder list, so after a success hitLists
                // holds only the received list.
                hitLists.clear();
                hitLists.add(hitList);
                hitListLoaded = true;
                refreshVisitorSection();
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                LogHelper.e(TAG, "On HitList loading error: " + errorInfo);
                // The error state is shown before the flags are cleared, so the next retry
                // requests both the photoline and the hit list.
                applyLoadState(STATE_HITLIST_ERROR);
                resetLoadState();
            }
        };
    }

    /**
     * One instance serves both the regular and the auto-detection switch requests; an error only
     * logs and leaves the current source and data unchanged.
     */
    public Callbacks.ApiCallback sourceSwitchCallback = new Callbacks.ApiCallback() {
        @Override
        public void onSuccess(String message) {
            LogHelper.d(TAG, "Photoline source switch succeed");
            // PHOTOLINE with SOURCE_CHANGE is routed by onDataUpdate to refreshAll, which reloads
            // the photoline, the switch availability and the options.
            notifyDataUpdate(EventConfig.PHOTOLINE, EventConfig.SOURCE_CHANGE);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            LogHelper.e(TAG, "Photoline source change error: " + errorInfo);
        }
    };

    /**
     * A failed request is passed on as null, which hides the switcher and makes
     * onPhotolineChangeRequested ignore requests.
     */
    public Callbacks.ObjectCallback<PhotolineSwitchAvailability> switchAvailabilityCallback = new Callbacks.ObjectCallback<PhotolineSwitchAvailability>() {
        @Override
        public void onObjectReceived(PhotolineSwitchAvailability switchAvailability) {
            LogHelper.d(TAG, "Get photoline switch availability success: " + switchAvailability);
            applySwitchAvailability(switchAvailability);
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            LogHelper.e(TAG, "Get photoline switch availability error: " + errorInfo);
            applySwitchAvailability(null);
        }
    };
}
