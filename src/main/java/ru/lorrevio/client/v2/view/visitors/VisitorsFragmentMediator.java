/*
 * Mediates a visitors list screen. It fetches pages of hit-list data from a visitors controller,
 * feeds them into a recycler adapter, and decides whether the fragment shows the loading, content,
 * error or empty view. onMediatorStart, onRefresh, onMoreLoad and the push receiver set the paging
 * flags offset, loading, refreshing and needsReload, then call requestHitList; onHitListLoaded or
 * onHitListError settle those flags when the callback returns. Promo options arrive on a separate
 * request; once loaded they pick an injection strategy and back the factory the adapter uses to
 * build promo rows. Taps on visitors and promos lead to profile, VIP showcase, privacy or ratings
 * screens, depending on VIP status and hit type.
 */
package ru.lorrevio.client.v2.view.visitors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.v6.HitListStatTotals;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.PhotoUploadUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.advertising.PromoController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.visitors.VisitorsController;
import ru.lorrevio.client.v2.domain.social.advertising.AdsRegistry;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.network.api.data.IHitList;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.profile.ProfileFragment;
import ru.lorrevio.client.v2.view.promo.AdsPromoStrategy;
import ru.lorrevio.client.v2.view.promo.OnlyPromoStrategy;
import ru.lorrevio.client.v2.view.promo.PromoBuilder;
import ru.lorrevio.client.v2.view.promo.PromoItem;
import ru.lorrevio.client.v2.view.promo.PromoItemsProvider;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;
import ru.lorrevio.client.v2.view.visitors.adapters.VisitorsListAdapter;
import ru.lorrevio.client.v2.view.visitors.adapters.wrappers.VisitorWrapper;

public class VisitorsFragmentMediator extends FragmentMediator<VisitorsFragment> implements VisitorsFragmentListener {
    public static final String TAG = "VisitorsFragmentMediator";
    /**
     * View state code: -1 means none set, 0 loading, 1 content, 2 error. Only renderState reads
     * it, and -1 renders nothing.
     */
    public int state = -1;
    /**
     * Passed to addHitLists. It is true when the list starts over (start, pull-to-refresh, error
     * reset) and false when appending a further page or reloading after a push.
     */
    public boolean refreshing;
    /**
     * Start of the last requested page. It moves in steps of 20 while paging and by one after a
     * push, and it decides whether the adapter keeps its load-more footer.
     */
    public int offset = 0;
    /**
     * True until a page loads. onMediatorStart only fetches while it is set, so setting it again
     * forces a reload on the next start.
     */
    public boolean needsReload = true;
    /**
     * Set while a request is in flight, so onMoreLoad ignores end-of-list triggers until the
     * callback clears it.
     */
    public boolean loading = false;
    public VisitorsController visitorsController;
    public PhotoUploadHelper photoUploadHelper;
    public VisitorsListAdapter visitorsAdapter;
    public PromoController promoController;
    public String errorMessage;
    /**
     * When set, onFragmentResume shows errorMessage once as a snackbar and then clears both
     * fields.
     */
    public boolean hasPendingMessage;

    public PromoController.PromoOptions promoOptions;
    /**
     * Null until promo options load. The adapter gets it either when the adapter is created or
     * from onPromoOptionsLoaded, whichever comes later.
     */
    public PromoItemsProvider.PromoInjectionStrategy promoStrategy = null;
    /**
     * Registered for the push filter in onMediatorStart and removed in onMediatorStop, so pushes
     * are only handled while the mediator is started.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                resetNewVisitorsCount();
                LogHelper.i(TAG, "Update data after push");
                reloadAfterPush();
            }
        }
    };
    /**
     * Builds promo rows when the adapter asks; returning null means no row for that type. Type 3
     * needs only the view, type 6 needs an ad source with an ad ready, and every other type needs
     * loaded promo options.
     */
    public PromoItemsProvider.PromoItemsFactory promoItemsFactory = new PromoItemsProvider.PromoItemsFactory() {
        @SuppressLint("SwitchIntDef")
        @Nullable
        @Override
        public PromoItem createItem(int type) {
            LogHelper.d(TAG, "Create promo item type: " + type);
            if (mView == null) {
                return null;
            }
            boolean hasAdSource = promoOptions != null && promoOptions.getAdSource() != null;
            SettingsManager settings = MambaApplication.getSettings();

            switch (type) {
                case 3:
                    return PromoBuilder.createBuyVipPromoItem(mView.getActivity(), settings.hasUserAvatar());
                case 6:
                    if (!hasAdSource) {
                        return null;
                    }
                    // The ad is registered under the "Visitors" group and its returned tag is
                    // stored in the promo. onMediatorDestroy clears that group, and
                    // handlePromoClick passes the tag to showAdDialog.
                    IAd ad = promoOptions.getAdSource().getNextAd();
                    if (ad == null) return null;
                    return PromoBuilder.createAdPromo(ad, AdsRegistry.add("Visitors", ad));
                default:
                    if (promoOptions == null) {
                        return null;
                    }
                    return PromoBuilder.getPromo(mView.getActivity(), type);
            }
        }
    };

    /**
     * Stores the state before rendering because renderState reads the field, not a parameter. The
     * extras are passed on, but renderState does not read them.
     */
    public final void applyState(int newState, Bundle extras) {
        state = newState;
        renderState(extras);
    }

    public final boolean isPhotoUploadAvailable() {
        boolean phUploadAvailable = true;
        // Upload is refused only when there is neither a camera nor external storage; either one
        // alone returns true. The dialog is shown here, so callers just stop on false.
        if (!PhotoUploadUtils.hasCamera(mView.getActivity()) && !PhotoUploadUtils.isExternalStorageAvailable()) {
            phUploadAvailable = false;
            final AlertDialog.Builder builder = new AlertDialog.Builder(mView.getActivity(), R.style.MambaAlertDialogStyle);
            builder.setTitle(R.string.attention_label);
            builder.setMessage(R.string.sdcard_not_mounted);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
        return phUploadAvailable;
    }

    /**
     * Clears the stored new-visitors counter and commits it; called on each resume and each push.
     */
    public final void resetNewVisitorsCount() {
        MambaApplication.getSettings().setNewVisitorsCount(0);
        MambaApplication.getSettings().applyUpdates();
    }

    public final void clearPendingMessage() {
        hasPendingMessage = false;
        errorMessage = null;
    }

    /**
     * Loads the first page again as an append, not a refresh. The adapter merges it without the
     * rows already shown, and the new visitor moves the later rows on by one, hence offset++.
     */
    public final void reloadAfterPush() {
        refreshing = false;
        offset++;
        requestHitList(20, 0);
    }

    /**
     * Marks the request as in flight and always asks for the month period. The parameter shadows
     * the offset field, so callers pass the value they want requested. The result comes back
     * through createHitListCallback.
     */
    public final void requestHitList(int count, int offset) {
        loading = true;

        PeriodType periodType = PeriodType.MONTH;
        visitorsController.getHitList(this, periodType.getTypeValue(), count, offset, createHitListCallback());
    }

    /**
     * Wraps the two outcome handlers so each request gets its own callback object.
     */
    public final Callbacks.ObjectCallback<IHitList> createHitListCallback() {
        return new Callbacks.ObjectCallback<IHitList>() {

            @Override
            public void onObjectReceived(IHitList item) {
                onHitListLoaded(item);
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                onHitListError();
            }
        };
    }

    /**
     * Asks for options only while none are stored, so later calls return at once. If the callback
     * delivers null, the field stays null and the next call asks again.
     */
    public final void loadPromoOptions() {
        if (promoOptions != null) {
            return;
        }

        promoController.getAvailableOptions(3, this, new PromoController.PromoOptionsCallback() {
            @Override
            public void onPromosAvailable(PromoController.PromoOptions options) {
                onPromoOptionsLoaded(options);
            }
        });
    }

    /**
     * Maps the period string from the response to the matching total. PeriodType.getType throws on
     * an unknown or null period, so the default branch is never reached.
     */
    public final int getTotalForPeriod(String period, HitListStatTotals totals) {
        PeriodType type = PeriodType.getType(period);
        switch (type) {
            case WEEK:
                return totals.getWeek();
            case MONTH:
                return totals.getMonth();
            case DAY:
                return totals.getDay();
            default:
                return 0;
        }
    }

    /**
     * Shows the error view, then resetLoadingState puts state back to -1 and sets needsReload, so
     * the next start reloads from the first page.
     */
    public final void onHitListError() {
        loading = false;

        // error state
        changeState(2);
        resetLoadingState();
    }

    /**
     * The data update event is sent even when the view has gone; in that case the result is then
     * dropped. An empty item list shows a stub instead of the list.
     */
    public final void onHitListLoaded(IHitList item) {
        notifyDataUpdate(EventConfig.VISITORS, EventConfig.SOURCE_CHANGE);

        if (mView == null) { // We can leave this state async by invoking 'back' key
            return;
        }
        loading = false;
        needsReload = false;

        if (item.getHitListItems().isEmpty()) {
            showEmptyState();
            return;
        }

        int total = getTotalForPeriod(item.getPeriod(), item.getHitListStatTotals());

        // The adapter is built lazily on the first non-empty page, so it picks up promoStrategy if
        // options have already arrived.
        if (visitorsAdapter == null) {
            visitorsAdapter = getVisitorsAdapter();
            mView.setAdapter(visitorsAdapter);
        }
        visitorsAdapter.addHitLists(item.getHitListItems(), refreshing);
        // Keeps the load-more footer while a further page could exist. With a month total of 55:
        // at offset 20, 40 < 55 keeps it; at offset 40, 60 < 55 is false, so the flag is cleared.
        visitorsAdapter.setIsLoadingMore(offset + 20 < total);

        // content state
        changeState(1);
    }


    /**
     * Sends a distinct analytics event for each promo type and opens its target. Type 0 opens the
     * upload method dialog without an event, and other types do nothing.
     */
    public final void handlePromoClick(PromoItem item) {
        switch (item.getType()) {
            case 3:
                AnalyticManager.sendVisitorsButtonEvent("becomeVIP");

                MambaNavigationUtils.openVipShowcase(mView.getActivity(),
                        9, true);
                break;

            case 6:
                AnalyticManager.sendVisitorsButtonEvent("adv");

                mView.showAdDialog(item.getTag());
                break;
            case 4:
                AnalyticManager.sendVisitorsButtonEvent("getShows");

                MambaNavigationUtils.openFeaturePhotoShowcase(mView.getActivity());
                break;
            case 2:
                AnalyticManager.sendVisitorsButtonEvent("addToPhotoline");

                MambaNavigationUtils.openPhotolineShowcase(mView.getActivity());
                break;
            case 0:
                MambaNavigationUtils.showChoosePhotoUploadMethodDialog(mView.getActivity());
                break;
        }
    }

    /**
     * Creates an adapter wired back to this mediator. Reaching the end of the list calls
     * onMoreLoad, a visitor tap marks the row selected and goes through onHitProfileClick, and
     * promo taps go to handlePromoClick.
     */
    public VisitorsListAdapter getVisitorsAdapter() {
        VisitorsListAdapter adapter = new VisitorsListAdapter(mView.getActivity(), promoItemsFactory);
        adapter.setOnMoreLoadingListener(new BaseRecycleAdapter.OnMoreLoadingListener() {

            @Override
            public void onMoreLoading() {
                onMoreLoad();
            }
        });
        adapter.setOnHitItemClickedListener(new VisitorsListAdapter.OnHitItemClickedListener() {
            @Override
            public void onProfileClick(int position, VisitorWrapper wrapper) {
                AnalyticManager.sendVisitorsButtonEvent("profile");

                visitorsAdapter.selectVisitor(wrapper);
                onHitProfileClick(wrapper.getHitItem().getUser(), wrapper.getHitType());
            }

            @Override
            public void onPromoClick(PromoItem promoOption) {
                handlePromoClick(promoOption);
            }
        });
        if (promoStrategy != null) {
            adapter.setPromoInjectionStrategy(promoStrategy);
        }
        return adapter;
    }

    /**
     * Users with id 0 are skipped, so no profile screen opens for them.
     */
    public final void openProfileScreen(IProfile user) {
        if (user.getUserId() == 0) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(ProfileFragment.EXTRA_ANKETA_ID, user.getUserId());
        args.putInt("EXTRA_HIT_PLACE_CODE", 7);

        MambaNavigationUtils.openProfile(mView.getActivity(), user.getUserId(), false);
    }

    public final void openPrivacySettings() {
        AnalyticManager.sendVisitorsButtonEvent("invisible");

        MambaNavigationUtils.openPrivacySettings(mView.getActivity());
    }

    public final void openRatings() {
        MambaNavigationUtils.openRatings(mView.getActivity());
    }

    public final void openGeneralVipShowcase() {
        MambaNavigationUtils.openVipShowcase(mView.getActivity(), 6, false);
    }

    public final void openFavoriteVipShowcase() {
        MambaNavigationUtils.openVipShowcase(mView, 13, true);
    }

    /**
     * Returns the paging flags to their starting values so the next onMediatorStart fetches
     * afresh.
     */
    public final void resetLoadingState() {
        state = -1;
        refreshing = true;
        needsReload = true;
        loading = false;
    }

    /**
     * Stores the options even when null, so the factory then returns null for every type except 3.
     * With an ad source, the ads strategy is used and told whether an invitation message exists.
     * Otherwise the promo-only strategy gets the VIP and avatar flags from settings. An existing
     * adapter is updated in place.
     */
    public final void onPromoOptionsLoaded(PromoController.PromoOptions promoOptions) {
        LogHelper.d(getLogTag(), "Promo options loaded. " + promoOptions);

        this.promoOptions = promoOptions;
        if (promoOptions == null) {
            return;
        }
        if (promoOptions.getAdSource() != null) {
            promoStrategy = new AdsPromoStrategy(promoOptions.getInvitationMessage() != null);
        } else {
            SettingsManager settings = MambaApplication.getSettings();
            promoStrategy = new OnlyPromoStrategy(settings.isVIPUser(), settings.hasUserAvatar());
        }
        if (visitorsAdapter != null) {
            visitorsAdapter.setPromoInjectionStrategy(promoStrategy);
        }
    }

    /**
     * Invisible visitors never open a profile: VIP users go to privacy settings, and others go to
     * a VIP showcase chosen by whether the hit came from favorites. For visible visitors, like
     * hits need VIP or show the like dialog, favorite hits need VIP or open the favorites
     * showcase, and every other type opens the profile.
     */
    public void onHitProfileClick(IProfile user, String type) {
        boolean isVip = MambaApplication.getSettings().isVIPUser();
        // An unrecognised type string maps to OTHER and so falls through to the default branch.
        HitType hitType = HitType.getType(type);
        if (user.isInvisible()) {
            if (isVip) {
                openPrivacySettings();
            } else {
                if (hitType == HitType.FAVORITE) {
                    openFavoriteVipShowcase();
                } else {
                    openGeneralVipShowcase();
                }
            }
        } else {
            switch (hitType) {
                case LIKE:
                case FEATURE_LIKE:
                    if (isVip) {
                        openProfileScreen(user);
                    } else {
                        showLikeDialog();
                    }
                    break;
                case FAVORITE:
                    if (isVip) {
                        AnalyticManager.sendVisitorsButtonEvent("profile");

                        openProfileScreen(user);
                    } else {
                        AnalyticManager.sendVisitorsButtonEvent("favorites");

                        openFavoriteVipShowcase();
                    }
                    break;
                default:
                    openProfileScreen(user);
                    break;
            }
        }
    }

    /**
     * Sets needsReload so the list refetches when the mediator starts again after the showcase.
     */
    public void openPhotolineShowcase() {
        needsReload = true;
        MambaNavigationUtils.openPhotolineShowcase(mView.getActivity());
    }

    /**
     * Each option button closes the dialog and then navigates, one to the general VIP showcase and
     * the other to ratings; the positive button only closes it.
     */
    public final void showLikeDialog() {
        View view = LayoutInflater.from(mView.getActivity())
                .inflate(R.layout.visitors_hit_dialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(mView.getActivity())
                .setTitle(R.string.visitors_like_dialog_title)
                .setView(view).setPositiveButton(R.string.cancel, null).create();

        View premiumButton = view.findViewById(R.id.radio_btn_vip);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                openGeneralVipShowcase();
            }
        });
        View ratingButton = view.findViewById(R.id.radio_btn_vote);
        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                openRatings();
            }
        });
        alertDialog.show();
    }

    /**
     * With an avatar the empty visitors stub is shown; without one, the no-photo stub.
     */
    public final void showEmptyState() {
        if (MambaApplication.getSettings().hasUserAvatar()) {
            mView.showEmptyVisitorsStub();
        } else {
            mView.showNoPhotoStub();
        }

    }

    public final void changeState(int state) {
        applyState(state, null);
    }

    /**
     * Renders the current {@code state} on the view: 0 - loading, 1 - content, 2 - error.
     */
    public final void renderState(@Nullable Bundle arg) {
        // Does nothing once the view is gone, which late callbacks rely on. Any other state value,
        // including -1, leaves the view unchanged.
        if (mView != null) {
            switch (state) {
                case 0:
                    mView.showLoading();
                    break;
                case 2:
                    mView.showError();
                    break;
                case 1:
                    mView.showContent();
                    break;
            }
        }
    }

    /**
     * Null or empty messages are skipped by TextUtils.isEmpty.
     */
    public final void showPendingMessage() {
        if (!TextUtils.isEmpty(errorMessage)) {
            ViewUtility.showSnackbar(mView.getActivity(), errorMessage);
        }
    }

    /**
     * Skipped with a warning when the view or its activity is gone, since the broadcast manager
     * needs a context.
     */
    public void unregisterUpdateReceiver() {
        if (mView == null || mView.getActivity() == null) {
            LogHelper.w(TAG, "Can't unregister GcmReceiver. View is null!");
            return;
        }
        LocalBroadcastManager.getInstance(mView.getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload helper sees every result first. The list is then refreshed from the first
        // page whatever the result code was.
        photoUploadHelper.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            LogHelper.i(TAG, "Result is not OK from Activity with request code: " + requestCode);
        }
        onRefresh();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Opening or returning to the screen counts the new visitors as seen.
        resetNewVisitorsCount();

        if (hasPendingMessage) {
            showPendingMessage();
            clearPendingMessage();
        }
    }

    @Override
    public void onMediatorCreate() {
        visitorsController = ControllersProvider.getInstance().getController(VisitorsController.class);
        promoController = ControllersProvider.getInstance().getController(PromoController.class);

        // Restoring from the saved bundle keeps the upload state written by onSaveViewState across
        // recreation, and the same helper is handed to the view.
        if (mSavedInstanceState != null) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(getView().getActivity(), mSavedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(getView().getActivity());
        }
        getView().setPhotoUploadHelper(photoUploadHelper);
        loadPromoOptions();
    }

    @Override
    public void onMediatorDestroy() {
        // Removes the ads the promo factory registered and unsubscribes from both controllers, so
        // their callbacks no longer reach this mediator.
        AdsRegistry.clearGroup("Visitors");

        promoStrategy = null;
        photoUploadHelper = null;

        BaseController visitors = this.visitorsController;
        if (visitors != null) {
            visitors.unsubscribe(this);
            visitorsController = null;
        }
        BaseController promos = this.promoController;
        if (promos != null) {
            promos.unsubscribe(this);
            promoController = null;
        }
    }

    @Override
    public void onMediatorStart() {
        LocalBroadcastManager.getInstance(mView.getActivity())
                .registerReceiver(updateReceiver, VisitorsActivityMediator.GCM_FILTER);

        // The first start, and any start after resetLoadingState or openPhotolineShowcase, shows
        // the loading view and fetches the first 20. A start after a successful load keeps the
        // current list.
        if (needsReload) {
            offset = 0;
            refreshing = true;
            // loading state
            changeState(0);
            requestHitList(20, offset);
        }
    }

    @Override
    public void onMediatorStop() {
        unregisterUpdateReceiver();
    }

    /**
     * Each call moves the offset on by one page of 20 before requesting (0, then 20, then 40). The
     * loading guard stops repeated end-of-list callbacks from skipping pages.
     */
    @Override
    public void onMoreLoad() {
        if (loading) {
            LogHelper.d(TAG, "Load More: Consumed until data loaded");
            return;
        }
        refreshing = false;
        LogHelper.v(TAG, "onMoreLoad");

        offset += 20;
        requestHitList(20, offset);
    }

    /**
     * Starts over from the first page, with refreshing set so the adapter treats it as a refresh
     * rather than an append.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        refreshing = true;
        requestHitList(20, 0);
    }

    /**
     * Saves the upload helper's state so onMediatorCreate can restore it.
     */
    @Override
    public void onSaveViewState(Bundle outState) {
        photoUploadHelper.toBundle(outState);
        super.onSaveViewState(outState);
    }

    /**
     * Stops without navigating when isPhotoUploadAvailable has already shown its own dialog.
     */
    public void showChooseDialog() {
        if (!isPhotoUploadAvailable()) {
            return;
        }

        MambaNavigationUtils.showChoosePhotoUploadMethodDialog(mView.getActivity());
    }

    /**
     * Hit sources keyed by the string sent with each hit. getType compares those strings exactly
     * and falls back to OTHER for anything else, null included.
     */
    public enum HitType {
        PHOTOLINE("photoline"),
        CONTACTS("messenger"),
        MESSAGE("msg"),
        SEARCH("search"),
        TOP100("top100"),
        LIKE("photolike"),
        FEATURE_LIKE("featured_photolike"),
        DIRECT("direct"),
        DIARY("diary"),
        PLACECARD("placecard"),
        LEADER("leader"),
        APPLICATION("application"),
        MOBILE("mobile"),
        EYE("eye"),
        PRESENT("present"),
        FAVORITE("favorites"),
        OTHER("other");

        public String value;

        HitType(String typeValue) {
            value = typeValue;
        }

        /**
         * Returns a new array on each call, so callers can change it without affecting others.
         */
        public static HitType[] all() {
            return new HitType[]{
                    PHOTOLINE, CONTACTS, MESSAGE, SEARCH, TOP100, LIKE, FEATURE_LIKE,
                    DIRECT, DIARY, PLACECARD, LEADER, APPLICATION, MOBILE, EYE, PRESENT, FAVORITE, OTHER
            };
        }

        public static HitType getType(String value) {
            for (HitType type : HitType.values()) {
                if (type.getTypeValue().equals(value)) {
                    return type;
                }
            }
            return HitType.OTHER;
        }

        public String getTypeValue() {
            return value;
        }
    }

    /**
     * Periods with their request string and tab title resource. Unlike HitType, looking up an
     * unknown string throws instead of falling back.
     */
    public enum PeriodType {
        DAY("day", R.string.day_tab_title),
        WEEK("week", R.string.week_tab_title),
        MONTH("month", R.string.month_tab_title);

        public String value;
        public int textId;

        PeriodType(String typeValue, int textId) {
            this.value = typeValue;
            this.textId = textId;
        }

        public static PeriodType[] all() {
            return new PeriodType[]{
                    DAY, WEEK, MONTH
            };
        }

        public static PeriodType getType(String value) {
            for (PeriodType type : PeriodType.values()) {
                if (type.getTypeValue().equals(value)) {
                    return type;
                }
            }
            throw new RuntimeException("unknown type");
        }

        public int getTextId() {
            return textId;
        }

        public String getTypeValue() {
            return value;
        }
    }
}
