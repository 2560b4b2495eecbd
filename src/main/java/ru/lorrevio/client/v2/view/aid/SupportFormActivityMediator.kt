/*
 * Mediator for SupportFormActivity whose start, stop, create and destroy hooks are all empty, so
 * it adds no behaviour.
 */
package ru.lorrevio.client.v2.view.aid

import ru.lorrevio.client.v2.view.mediators.ActivityMediator

class SupportFormActivityMediator : ActivityMediator<SupportFormActivity>() {
    override fun onMediatorStop() {
    }

    override fun onMediatorDestroy() {
    }

    override fun onMediatorCreate() {
    }

    override fun onMediatorStart() {
    }
}
