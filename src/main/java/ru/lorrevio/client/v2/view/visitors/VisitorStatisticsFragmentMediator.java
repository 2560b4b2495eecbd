/*
 * Keeps an InvitationController for the visitor statistics screen from create to destroy.
 * onMediatorCreate fetches it from the shared ControllersProvider. onMediatorDestroy unsubscribes
 * this mediator from it and drops the reference.
 */
package ru.lorrevio.client.v2.view.visitors;

import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.invite.InvitationController;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class VisitorStatisticsFragmentMediator extends FragmentMediator<VisitorStatisticsFragment>{

    public InvitationController invitationController;

    @Override
    public void onMediatorDestroy() {
        BaseController controller = invitationController;
        // The null check covers a destroy with no controller held, such as a second destroy.
        if (controller != null) {
            controller.unsubscribe(this);
        }

        invitationController = null;
    }

    @Override
    public void onMediatorCreate() {
        invitationController = ControllersProvider.getInstance().getController(InvitationController.class);
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorStop() {

    }
}
