/*
 * Loads one level of a geo list for its GeolistFragment and handles picks on it. Each start asks
 * GeoListController for the list under geoExtras; the callback stores title and items and sets a
 * State that showResult maps onto the view. Tapping an available item opens a nested level or ends
 * with that item, and an unavailable one opens a VIP screen. A nested level's result returns
 * through geoSelectedListener and is passed up through this fragment's own listener, one dialog
 * per level.
 */
package ru.lorrevio.client.v2.view.geo.geolist;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.geo.geolist.GeoListController;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class GeolistFragmentMediator extends FragmentMediator<GeolistFragment> {

    public enum State {

        DATA_LOADING,

        DATA_RECEIVED,

        DATA_ERROR
    }

    public String geoExtras;

    public String title;

    public State state;

    public GeoItem selectedItem;

    public final List<GeoItem> geoItems = new ArrayList<>();

    public GeoListController geoListController;

    /**
     * Runs when a nested level picks an item; e.g. parent val "A" and child val "B" turn the
     * child's val into "A, B" before it is passed up, so deeper picks build a comma-joined path.
     */
    public final OnGeoSelectedListener geoSelectedListener = new OnGeoSelectedListener() {
        @Override
        public void onGeoSelected(GeoItem geoItem) {
            if (selectedItem != null) {
                geoItem.val = selectedItem.val + ", " + geoItem.val;
            }
            finishWithSelection(geoItem);
        }
    };

    public final Callbacks.GeolistCallback geolistCallback = new Callbacks.GeolistCallback() {
        @Override
        public void onGeolistAvailable(String title, List<GeoItem> geolist) {
            GeolistFragmentMediator.this.title = title;

            geoItems.clear();
            // Entries whose key equals "0_0_0_0" are left out of the shown list.
            for (GeoItem item : geolist) {
                if (item.key.equals("0_0_0_0")) {
                    continue;
                }
                geoItems.add(item);
            }
            updateState(State.DATA_RECEIVED);
        }

        @Override
        public void onError(ProcessErrorInfo info) {
            updateState(State.DATA_ERROR);
        }

    };

    public GeolistFragmentMediator(String extras) {
        geoExtras = extras;
    }

    public void loadStartData() {
        updateState(State.DATA_LOADING);
        // Passes this mediator as the subscriber that onMediatorDestroy later unsubscribes.
        geoListController.getGeoList(this, geoExtras, geolistCallback);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

        if (mView != null) {
            mView.dismiss();
        }
    }

    @Override
    public void onMediatorCreate() {
        geoListController = ControllersProvider.getInstance().getController(GeoListController.class);
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorStart() {
        // Every start reloads the list, so data is fetched again after each stop and start.
        loadStartData();
    }

    @Override
    public void onMediatorDestroy() {
        if (geoListController != null) {
            geoListController.unsubscribe(this);
        }
        geoListController = null;
    }

    public void onRetryRequest() {
        loadStartData();
    }

    /**
     * The state is stored even when mView is null, in which case showResult changes no views.
     */
    public final void updateState(State newState) {
        state = newState;
        showResult();
    }

    public final void showResult() {
        if (mView != null) {
            switch (state) {
                case DATA_LOADING:
                    onDataLoading();
                    break;
                case DATA_RECEIVED:
                    showGeoList();
                    break;
                case DATA_ERROR:
                    showError();
                    break;
            }
        }
    }

    public final void showGeoList() {
        mView.setState(GeolistFragment.STATE.IDLE);
        mView.showList(title, geoItems);
    }

    public void onItemClick(GeoItem item) {
        if (item.available) {
            // Recorded before branching so geoSelectedListener can prefix this item's val when a
            // nested level returns.
            selectedItem = item;
            if (!item.isLastLevel) {
                openChildGeolist(item);
            } else {
                finishWithSelection(item);
            }
        } else {
            mView.openVipScreen();
        }
    }

    public final void openChildGeolist(GeoItem item) {
        GeolistFragment geolistFragment = GeolistFragment.newInstance(item.key);
        geolistFragment.setOnGeoSelectedListener(geoSelectedListener);
        // TAG's placeholder takes the item name, giving the nested dialog its own fragment tag.
        geolistFragment.show(mView.getActivity().getSupportFragmentManager(), String.format(GeolistFragment.TAG, item.name));
    }


    /**
     * Dismisses only when a listener is present; without one the dialog stays open and the pick is
     * dropped.
     */
    public final void finishWithSelection(GeoItem item) {
        if (mView != null) {
            OnGeoSelectedListener listener = mView.getOnGeoSelectedListener();
            if (listener != null) {
                mView.dismiss();
                listener.onGeoSelected(item);
            }
        }
    }

    public void onDataLoading() {
        mView.setState(GeolistFragment.STATE.LOADING);
    }

    public final void showError() {
        mView.setState(GeolistFragment.STATE.ERROR);
    }
}
