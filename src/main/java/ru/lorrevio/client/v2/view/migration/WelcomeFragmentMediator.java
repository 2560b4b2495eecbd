/*
 * Mediator with no lifecycle work. Its only job is closeView, which forwards to the fragment's
 * close so the success button ends the activity with RESULT_OK.
 */
package ru.lorrevio.client.v2.view.migration;

import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class WelcomeFragmentMediator extends FragmentMediator<WelcomeFragment> {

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

    public void closeView() {
        mView.close();
    }
}
