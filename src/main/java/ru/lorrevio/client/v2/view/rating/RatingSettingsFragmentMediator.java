/*
 * Drives the rating settings form: it loads the current preferences, shows them, and on save sends
 * the edited values to the server and broadcasts them. mCurrentState is 0 while loading, 1 when
 * idle with data and -1 on error. changeState stores it, and showResult applies it to the fragment
 * at once if the view is running, otherwise on the next start. The preference callback reports to
 * the data adapter, and representInitData and representInitError then set the state to idle or
 * error. Save and cancel arrive as RATING_SETTINGS navigation events. A save ends with a RATING
 * SOURCE_CHANGE data event carrying the new values, then the screen closes.
 */
package ru.lorrevio.client.v2.view.rating;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.top100.RatingController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.network.api.data.IRatingPreferences;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Mediator for {@link RatingSettingsFragment}
 */
public class RatingSettingsFragmentMediator extends FragmentMediator<RatingSettingsFragment>
        implements EventListener, ViewMediator.Representer {

    public final static String TAG = "RatingSettingsFragmentMediator";

    /**
     * Bundle keys under which finishWithResult posts the saved values with the RATING
     * SOURCE_CHANGE event.
     */
    public final static String ARG_NEW_RATING_LOCATION = "rating.location.value";
    public final static String ARG_NEW_RATING_AGE_FROM = "rating.agefrom.value";
    public final static String ARG_NEW_RATING_AGE_TO = "rating.ageto.value";
    public final static String ARG_NEW_RATING_GENDER = "rating.gender.value";
    public final static String ARG_NEW_RATING_ISNEAR = "rating.isnear.value";

    public final static String FORM_FIELD_RATING_NAME = "id";

    /**
     * Bits that collectChanges ORs into changeFlags. For example, changed gender and age give 1 |
     * 4 = 5, which analytics receives as "101".
     */
    private static final int CHANGE_GENDER_FLAG_MASK = 1;
    private static final int CHANGE_LOCATION_MASK = 1 << 1;
    private static final int CHANGE_AGE_MASK = 1 << 2;

    public RatingController ratingController;

    public IRatingPreferences preferences;

    public ViewMediator.DataPresentAdapter dataAdapter;

    public String location;
    public int ageFrom;
    public int ageTo;
    public String gender;
    public boolean nearMe;

    /**
     * Starts at zero, and collectChanges only ever sets bits in it.
     */
    public int changeFlags;

    protected int mCurrentState;

    /**
     * The view that showForm filled last. A restart keeps the user's edits in it; a rebuilt view
     * (the fragment is retained) or newly loaded preferences are filled again.
     */
    private View mFilledView;

    @Override
    public void initData(ViewMediator.DataPresentAdapter adapter) {
        dataAdapter = adapter;
        ratingController = ControllersProvider.getInstance().getController(RatingController.class);
        // The controller has to be assigned before requestSettings, which uses it to start the
        // load.
        requestSettings();
    }

    /**
     * Immediately function, not depended on server.
     */
    public void changeState(int state) {
        LogHelper.v(TAG, "Change state to=" + state);
        mCurrentState = state;
        // While the view is stopped, the state is only stored; onMediatorStart replays it through
        // showResult.
        if (!mViewStopped) {
            showResult();
        }
    }

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {
        showResult();
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {
        // This mediator was passed to the controller's get and put calls, so it is unsubscribed
        // here before the reference is dropped.
        if (ratingController != null) {
            ratingController.unsubscribe(this);
        }
        ratingController = null;
    }

    @Override
    public List<Integer> defineSourceCategories() {
        // Only navigation events of RATING_SETTINGS reach onNavigationUpdate.
        return Arrays.asList(EventConfig.RATING_SETTINGS);
    }

    @Override
    public void onNavigationUpdate(int category, int action) {
        switch (action) {
            case EventConfig.CANCEL:
                // Cancel reports a "back" event with flags "0", because nothing is saved.
                AnalyticManager.sendScreenVotingSettingsButtonEvent("back", "0");
                onCancelRequest();
                break;
            case EventConfig.APPLY:
                onSaveRequest();
                break;
        }
    }

    @Override
    public void onDataUpdate(int category, int action, @Nullable Bundle data) {

    }

    @Override
    public void representInitData() {
        changeState(1);
    }

    @Override
    public void representInitError(int code) {
        // The error code is not used here; every load failure leads to the same error state.
        changeState(-1);
    }

    /**
     * Client requested cancel change and exit.
     */
    public void onCancelRequest() {
        // Closes without calling the server, so edits in the widgets are dropped.
        mView.closeView();
    }

    /**
     * Client requested saving preferences. Request server to save changes. If success, do the same for views and exit.
     * If failure (such as network troubles), show error to screen.
     */
    public void onSaveRequest() {
        LogHelper.d(TAG, "On save request.");

        // Saving is allowed only when idle. During the first load, preferences may not be set yet,
        // which collectChanges needs. A second tap during a save finds state 0 and is ignored.
        if (mCurrentState != 1) {
            LogHelper.w(TAG, "View requested save action before idle. Abort");
            return;
        }

        saveSettings();
    }

    /**
     * Client requested retry action. Reloads preferences.
     */
    public void onRetryRequest() {
        dataAdapter.invalidateInitData();
    }

    /**
     * Compare initially loaded data with data just received from views.
     */
    public final void collectChanges() {
        // Each loaded value is compared with the value just read from the widgets. For example, a
        // loaded age range of 18–30 against a current 18–35 sets only the age bit.
        if (!preferences.getLocation().getLocation().equals(location)){
            changeFlags |= CHANGE_LOCATION_MASK;
        }

        if (!preferences.getGender().equals(gender)){
            changeFlags |= CHANGE_GENDER_FLAG_MASK;
        }

        if (preferences.getAgeRange().getFrom() != ageFrom || preferences.getAgeRange().getTo() != ageTo){
            changeFlags |= CHANGE_AGE_MASK;
        }
    }

    /**
     * Asks server for current preferences
     */
    public final void requestSettings() {
        LogHelper.d(TAG, "Request settings form...");
        // The state switches to loading before the request starts, so the progress dialog shows
        // until a callback replaces the state.
        changeState(0);
        ratingController.getRatingPrefs(this, preferencesCallback);
    }


    /**
     * Just changes view state, without asking server
     */
    public void showResult() {
        // Any other state value leaves the view as it is.
        switch (mCurrentState) {
            case 0:
                mView.onLoading();
                break;
            case 1:
                // Compared by identity. After a load, mFilledView is null, so the form is filled.
                // A later restart with the same view skips the fill and only calls onIdle, keeping
                // the user's edits.
                if (mFilledView != mView.getView()) {
                    showForm();
                    mFilledView = mView.getView();
                }
                mView.onIdle();
                break;
            case -1:
                mView.onError();
                break;
        }
    }

    public final void finishWithResult() {
        Bundle args = new Bundle();
        args.putString(ARG_NEW_RATING_LOCATION, location);
        args.putInt(ARG_NEW_RATING_AGE_FROM, ageFrom);
        args.putInt(ARG_NEW_RATING_AGE_TO, ageTo);
        args.putString(ARG_NEW_RATING_GENDER, gender);
        args.putBoolean(ARG_NEW_RATING_ISNEAR, nearMe);
        // The event is posted before the close check, so listeners get the new values even when
        // the save reply arrives after the view is gone.
        notifyDataUpdate(EventConfig.RATING, EventConfig.SOURCE_CHANGE, args);
        // The save reply can arrive after the fragment's view has been destroyed; in that case the
        // result is only broadcast.
        if (!mViewDestroyed) {
            mView.closeView();
        }
    }

    public final void saveSettings() {
        LogHelper.d(TAG, "Save form on API...");
        // The loading state shows progress during the put and also makes onSaveRequest reject
        // further taps until the reply arrives.
        changeState(0);
        nearMe = mView.isNearMe();
        location = mView.getLocationFieldValue();
        ageFrom = mView.getAgeFromFieldValue();
        ageTo = mView.getAgeToFieldValue();
        gender = mView.getGenderFieldValue();
        // Changes are collected from the values just read, so the analytics event carries the flags.
        collectChanges();
        AnalyticManager.sendScreenVotingSettingsButtonEvent("save", Integer.toBinaryString(changeFlags));
        // The outcome arrives through saveCallback: empty data means saved, and an error sets the
        // error state.
        ratingController.putRatingPrefs(location, ageFrom, ageTo, gender, nearMe, this, saveCallback);
    }

    public final void showForm() {
        LogHelper.d(TAG, "Show form");
        mView.fillGender(preferences.getGender());
        mView.fillAge(preferences.getAgeRange().getFrom(), preferences.getAgeRange().getTo());
        // Builds the label from the country, then adds ", region", ", city" and ", metro" only
        // when each is non-empty. For example, country "A", an empty region and city "C" give "A,
        // C".
        mView.fillLocation(preferences.getLocation().getLocation(),
                preferences.getLocationName().getCountryName()
                        + (!TextUtils.isEmpty(preferences.getLocationName().getRegionName()) ? ", " + preferences.getLocationName().getRegionName() : "")
                        + (!TextUtils.isEmpty(preferences.getLocationName().getCityName()) ? ", " + preferences.getLocationName().getCityName() : "")
                        + (!TextUtils.isEmpty(preferences.getLocationName().getMetroName()) ? ", " + preferences.getLocationName().getMetroName() : ""),
                preferences.isNearMe());
    }


    /**
     * Callback tells {@link ViewMediator.DataPresentAdapter}, that preferences are completely loaded or failed to load.
     */
    public Callbacks.ObjectCallback<IRatingPreferences> preferencesCallback = new Callbacks.ObjectCallback<IRatingPreferences>() {
        @Override
        public void onObjectReceived(IRatingPreferences preferences) {
            LogHelper.d(TAG, "On preferences available");
            RatingSettingsFragmentMediator.this.preferences = preferences;
            // Resetting this forces showResult to refill the form with the new preferences, even
            // if the view is the same one filled before.
            mFilledView = null;
            dataAdapter.onDataInitComplete();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
            LogHelper.d(TAG, "On preferences not available");
            // Load failures are reported to the adapter with code 1.
            dataAdapter.onDataInitError(1);
        }
    };

    /**
     * Callback for save request.
     */
    public Callbacks.ApiCallbackWithEmpty saveCallback = new Callbacks.ApiCallbackWithEmpty() {
        @Override
        public void onSuccess(String warning) {
            //Do nothing, wait for empty data
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
            LogHelper.e(TAG, "Failed to save settings");
            // A failed save uses the same error state as a failed load: progress is dismissed and
            // the error page is shown.
            changeState(-1);
        }

        @Override
        public void onEmptyData() {
            // An empty reply is treated as a successful save, so the new values are broadcast and
            // the screen closes.
            finishWithResult();
        }
    };
}
