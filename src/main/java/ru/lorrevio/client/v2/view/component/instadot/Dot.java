/*
 * Holds a mutable size or activity state for a single dot, chosen from the four nested enum
 * constants.
 */
package ru.lorrevio.client.v2.view.component.instadot;

public class Dot {

    public State state;

    public Dot() {
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public enum State {
        SMALL, MEDIUM, INACTIVE, ACTIVE;

        /**
         * Builds a new array on each call, listing the constants in declaration order.
         */
        public static State[] allStates() {
            return new State[]{SMALL, MEDIUM, INACTIVE, ACTIVE};
        }
    }
}
