/*
 * A mutual checker that returns true on every call and keeps no state.
 */
package ru.lorrevio.client.v2.utils.vote;

public class MutualVoteChecker {

    public static boolean trigger() {
        return true;
    }

}
