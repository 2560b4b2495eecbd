/*
 * Mediator for the social sign-in activity. It marks the screen as a GCMScreen and has the
 * application component inject it; its start step does nothing.
 */
package ru.lorrevio.client.v2.view.authorize

import ru.lorrevio.client.v2.injection.component.ApplicationComponent
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator

class AuthorizeSocialActivityMediator : ActivityGcmMediator<AuthorizeSocialActivity>(),
    ActivityGcmMediator.GCMScreen {

    override fun onMediatorStart() {
        // empty
    }

    public override fun injectDependencies(component: ApplicationComponent) {
        component.inject(this)
    }
}
