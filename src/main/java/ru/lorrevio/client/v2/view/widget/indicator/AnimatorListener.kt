/*
 * Gives Animator.AnimatorListener empty repeat, cancel and start callbacks, leaving only
 * onAnimationEnd to implement.
 */
package ru.lorrevio.client.v2.view.widget.indicator

import android.animation.Animator

abstract class AnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}
}
