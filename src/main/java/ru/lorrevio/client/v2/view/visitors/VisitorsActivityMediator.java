/*
 * Mediator for the visitors activity with empty lifecycle hooks; it only exposes the update action
 * name and a static IntentFilter built from that name.
 */
package ru.lorrevio.client.v2.view.visitors;

import android.content.IntentFilter;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class VisitorsActivityMediator extends ActivityMediator<VisitorsActivity> {


    public static final String ACTION_UPDATE_VISITOR = "api.method.visitor.update.action";

    public static final IntentFilter GCM_FILTER = new IntentFilter(ACTION_UPDATE_VISITOR);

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


}
