/*
 * Mediator for the geo-location activity. Its lifecycle hooks do nothing. It serves as the toolbar
 * navigation listener, where any click closes the activity through closeView.
 */
package ru.lorrevio.client.v2.view.geo;

import android.view.View;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class GeoLocationActivityMediator
        extends ActivityMediator<GeoLocationActivity>
        implements View.OnClickListener {



    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {

    }


    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }


    @Override
    public void onClick(View v) {
        mView.closeView();
    }
}
