/*
 * Fires a chat vote after arming: RESET_STEP sets step to FIRST_STEP, a FIRST_STEP event sets
 * SECOND_STEP, and any other event then returns true; firing leaves step armed.
 */
package ru.lorrevio.client.v2.utils.vote;

public class ChatVoteChecker {

    public static final int MIN_MESSAGES_COUNT = 3;

    public static int step = VoteTrigger.NONE;

    public static boolean trigger(final int event) {
        if (event == VoteTrigger.RESET_STEP) {
            step = VoteTrigger.FIRST_STEP;
        } else if(event == VoteTrigger.FIRST_STEP){
            // Первое событие, фиксируем начало.
            step = VoteTrigger.SECOND_STEP;
        } else if (step == VoteTrigger.SECOND_STEP) {
            // Событие после первого шага, срабатываем.
            return true;
        }
        return false;
    }

}
