/*
 * Fires on each third call using the shared static count: counts 0, 1, 2 give false, false, true,
 * then the count restarts at zero.
 */
package ru.lorrevio.client.v2.utils.vote;

/**
 * Обработчик, возвращающий true на каждый третий вызов.
 */
public class RateSettingsVoteChecker extends VoteTrigger {

    public static int count = 0;

    public static boolean trigger() {
        if (count == 2) {
            count = 0;
            return true;
        } else {
            count++;
            return false;
        }
    }

}
