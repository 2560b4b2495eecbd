/*
 * Callback interface with one method for reacting when an animation finishes.
 */
package ru.lorrevio.client.v2.view.component.instadot;

public interface AnimationListener {
    void onAnimationEnd();
}
