/*
 * On every start it puts the activity into IDLE, which hides progress and places the restore
 * fragment; the other lifecycle hooks do nothing.
 */
package ru.lorrevio.client.v2.view.login;

import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class RestorePasswordActivityMediator extends ActivityMediator<RestorePasswordActivity> {

    @Override
    public void onMediatorCreate() {
    }

    @Override
    public void onMediatorStart() {
        mView.setState(RestorePasswordActivity.STATE.IDLE);
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }
}
