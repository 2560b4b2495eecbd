package ru.lorrevio.client.v2.utils.vote;

/**
 * Обработчик, отлавливающий пару событий (определяется параметром event), возвращающий
 * true при втором событии
 */
public class RateUndoVoteChecker {

    public static int step = VoteTrigger.NONE;

    /**
     * FIRST_STEP arms; repeated FIRST_STEP events keep it armed. The next event of any other
     * value, including RESET_STEP, fires once and disarms.
     */
    public static boolean trigger(final int event) {
        if (event == VoteTrigger.FIRST_STEP) {
            step = VoteTrigger.FIRST_STEP;
        } else if (step == VoteTrigger.FIRST_STEP) {
            step = VoteTrigger.NONE;
            return true;
        }
        return false;
    }

}
