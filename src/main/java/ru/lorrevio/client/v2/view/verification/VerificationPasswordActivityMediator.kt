/*
 * Supplies the mediator that VerificationPasswordActivity creates. All four lifecycle hooks are
 * empty, so it adds no behaviour.
 */
package ru.lorrevio.client.v2.view.verification

import ru.lorrevio.client.v2.view.login.RestorePasswordActivity
import ru.lorrevio.client.v2.view.mediators.ActivityMediator

class VerificationPasswordActivityMediator : ActivityMediator<RestorePasswordActivity?>() {

    public override fun onMediatorStart() {}
    public override fun onMediatorStop() {}
    public override fun onMediatorCreate() {}
    public override fun onMediatorDestroy() {}
}
