/*
 * Runs the visitor statistics page through an integer state (0 loading, 1 content, 2 error) and a
 * data adapter. initData sets the loading state, keeps the adapter and asks the controller for
 * statistics. The callback stores the result and reports completion or failure to the adapter,
 * which in turn calls representInitData or representInitError to switch state and fill the view.
 * State changes made while the view is stopped are only stored, and onMediatorStart redraws them.
 * The mediator also listens for events that make invitations available, and it shows a pending
 * snackbar on resume.
 */
package ru.lorrevio.client.v2.view.visitors;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.visitors.VisitorsStatisticsController;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.network.api.data.IHitListStatistics;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class VisitorStatisticsPageFragmentMediator extends FragmentMediator<VisitorStatisticsPageFragment> implements EventListener, ViewMediator.Representer {
    public final static String EVENT_PARAM_INVITATION_MESSAGE = "event_param_invitation_message";

    /**
     * Owner whose statistics are requested on the first load from initData.
     */
    public String ownerId;
    public String successMessage;
    public String invitationMessage;
    public String snackbarMessage;
    /**
     * Only ever cleared here; when true, the next onMediatorResume shows snackbarMessage once.
     */
    public boolean shouldShowSnackbar;
    public ViewMediator.DataPresentAdapter dataAdapter;
    /**
     * -1 matches no case in showStateView, so nothing is drawn until initData or a result sets a
     * real state.
     */
    public int state = -1;


    public VisitorsStatisticsController statisticsController;
    public IHitListStatistics statistics;

    public VisitorStatisticsPageFragmentMediator(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public void onMediatorCreate() {
        statisticsController = new VisitorsStatisticsController();

    }

    @Override
    public void onMediatorStart() {
        loadSuccessMessage();
        // Replays the stored state, because updateState skips drawing while the view is stopped.
        changeState(state);
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {
        // The mediator unsubscribes from the controller before dropping it, so loadStatistics must
        // not be called after destroy.
        if(statisticsController != null) {
            statisticsController.unsubscribe(this);
        }
        statisticsController = null;


    }

    @Override
    public void onMediatorResume() {
        super.onMediatorResume();
        if(shouldShowSnackbar) {
            // Cleared before showing, so the snackbar appears on one resume only.
            shouldShowSnackbar = false;
            ViewUtility.showSnackbar(mView.getActivity(), snackbarMessage);
        }
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        // loading state
        changeState(0);
        dataAdapter = dataPresentAdapter;
        loadStatistics(ownerId, true);
    }

    @Override
    public List<Integer> defineSourceCategories() {
        // The two event categories whose updates reach onDataUpdate and onNavigationUpdate.
        return Arrays.asList(EventConfig.FEATURE_PHOTO, EventConfig.VISITORS_STATISTICS);
    }

    @Override
    public void onNavigationUpdate(int sourceCategory, int navigationElement) {

    }

    @Override
    public void onDataUpdate(int sourceCategory, int eventType, @Nullable Bundle eventData) {
        // Only ADD events that carry a bundle count; getString yields null if the message key is
        // absent, but invitations are still marked available.
        if (eventType == EventConfig.ADD
                && eventData != null) {
            invitationMessage = eventData.getString(EVENT_PARAM_INVITATION_MESSAGE);
            mView.setInvitationsAvailable(true);
        }
    }

    public void onRefresh(String ownerId) {
        // Refresh goes through the adapter's invalidation rather than calling loadStatistics
        // directly.
        dataAdapter.invalidateInitData();
    }

    public void loadStatistics(String ownerId, boolean useCache){
        statisticsController.getHitListStatistics(this, ownerId, createStatisticsCallback());
    }

    public final Callbacks.ObjectCallback<IHitListStatistics> createStatisticsCallback() {
        return new Callbacks.ObjectCallback<IHitListStatistics>() {
            @Override
            public void onObjectReceived(IHitListStatistics statistics) {
                VisitorStatisticsPageFragmentMediator.this.statistics = statistics;
                // Completion is reported only while the adapter waits for init data, so a response
                // arriving later changes the stored statistics without re-notifying.
                if(dataAdapter.isWaitingForDataInit()) {
                    dataAdapter.onDataInitComplete();
                }
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                if(dataAdapter.isWaitingForDataInit()) {
                    // The specific error is not passed on; code 0 is sent, and representInitError
                    // shows state 2 whatever the code.
                    dataAdapter.onDataInitError(0);
                }
            }
        };
    }

    public final void loadSuccessMessage() {
        successMessage = mView.getResources().getString(R.string.feature_photo_success_snackbar_message);
    }

    public final void changeState(int newState) {
        updateState(newState, null);
    }

    public final void updateState(int newState, @Nullable Bundle data) {
        state = newState;
        // The new state is kept even while stopped, so onMediatorStart can draw it later.
        if (mViewStopped) {
            return;
        }
        showStateView(data);
    }

    public final void showStateView(@Nullable Bundle data) {
        if(mView == null) {
            return;
        }
        // 0 - loading, 1 - content, 2 - error
        switch (state) {
            case 0:
                mView.showLoading();
                break;

            case 1:
                mView.showContent();
                break;

            case 2:
                mView.showError();
                break;
        }
    }

    @Override
    public void representInitData() {
        changeState(1);
        if(mView.getOnStatisticsLoadedListener() != null) {
            // statistics is non-null here because the success callback stores it before calling
            // onDataInitComplete; the total goes to the optional listener before the view gets the
            // full data.
            mView.getOnStatisticsLoadedListener().onStatisticsLoaded(statistics.getTotal());
        }
        mView.setData(statistics);
    }

    @Override
    public void representInitError(int errorCode) {
        changeState(2);
    }

    public void openFeaturePhotoShowcase() {
        MambaNavigationUtils.openFeaturePhotoShowcase(mView.getActivity());
    }

    public void openPhotolineShowcase() {
        MambaNavigationUtils.openPhotolineShowcase(mView.getActivity());
    }

    public void openVipShowcase() {
        MambaNavigationUtils.openVipShowcase(mView.getActivity(), 9, true);
    }
}
