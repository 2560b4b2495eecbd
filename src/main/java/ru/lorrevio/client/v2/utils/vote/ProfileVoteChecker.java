/*
 * Arms on a SECOND_STEP event; the next event other than FIRST_STEP or SECOND_STEP returns true
 * and resets step, while a FIRST_STEP event disarms it. Example: events 2 then 4 give false, true.
 */
package ru.lorrevio.client.v2.utils.vote;

public class ProfileVoteChecker {

    public static int step = VoteTrigger.NONE;

    public static boolean trigger(final int event) {
        if (event == VoteTrigger.FIRST_STEP) {
            // Первое событие, фиксируем начало.
            step = VoteTrigger.FIRST_STEP;
        } else if (event == VoteTrigger.SECOND_STEP) {
            step = VoteTrigger.SECOND_STEP;
        } else if (step == VoteTrigger.SECOND_STEP) {
            // Второе событие, возвращаем true и сбрасываем чекер.
            step = 0;
            return true;
        }
        return false;
    }

}
