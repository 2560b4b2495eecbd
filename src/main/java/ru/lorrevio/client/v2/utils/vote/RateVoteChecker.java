/*
 * Counts calls in the static count and fires when it reaches 9, so the tenth call returns true and
 * the count restarts at zero.
 */
package ru.lorrevio.client.v2.utils.vote;

/**
 * Обработчик, возвращающий true на каждый десятый вызов
 */
public class RateVoteChecker extends VoteTrigger {

    public static int count = 0;

    public static boolean trigger() {
        if (count == 9) {
            count = 0;
            return true;
        } else {
            count++;
            return false;
        }
    }

}
