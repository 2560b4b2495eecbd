package ru.lorrevio.client.util;

import android.content.Context;

import java.util.Calendar;

import ru.lorrevio.client.MambaApplication;

/**
 * Decides when to offer the app-rating dialog, from the stored rating, vote state, vote time and
 * app build.
 */
public class VoteUtils {

    public static final int GOOD_RATING_THRESHOLD = 4; // from this rating on the vote is not shown

    /**
     * Vote user state
     */
    public enum VoteState {
        RATE, LATER, NOT_WANT, NONE;

        /**
         * Gets all states.
         *
         * @return the all states
         */
        public static VoteState[] getAllStates() {
            return new VoteState[]{RATE, LATER, NOT_WANT, NONE};
        }
    }

    /**
     * checker for good rating, see {@link #GOOD_RATING_THRESHOLD}
     *
     * @return true - if has good rating, false else
     */
    public static boolean hasGoodRating() {
        // A stored rating of 4 or 5 suppresses the dialog completely.
        return (MambaApplication.getSettings().getRating() >= GOOD_RATING_THRESHOLD);
    }

    /**
     * Checker to show vote dialog
     *
     * @param context context
     * @return true - if need to show vote dialog, false - else
     */
    public static boolean isShowVoteDialog(Context context) {
        SettingsManager settings = MambaApplication.getSettings();
        long lastVoteDate = settings.getLastVoteDate();
        int lastVoteAppVersion = settings.getLastVoteAppVersion();
        VoteState voteState = settings.getVoteState();

        int currentAppVersion = MambaUtils.getAppBuild(context);
        boolean result = false;
        if (hasGoodRating()) {
            return result;
        }
        switch (voteState) {
            // RATE needs both five days since the last vote and a newer build than the one
            // recorded.
            case RATE:

                if (nextVoteDayExpire(lastVoteDate)) {
                    if (lastVoteAppVersion < currentAppVersion) {
                        result = true;
                    }
                }
                break;
            // LATER needs only the five-day delay.
            case LATER:

                if (nextVoteDayExpire(lastVoteDate)) {
                    result = true;
                }
                break;
            // NOT_WANT ignores time and reacts to any build change, including a lower build.
            case NOT_WANT:

                if (lastVoteAppVersion != currentAppVersion) {
                    result = true;
                }
                break;
            // Writing LATER with the current time means the first prompt comes no sooner than five
            // days after this check. This call itself returns false.
            default:
                // no vote info yet: remember current version and postpone the vote
                settings.setLastVoteAppVersion(currentAppVersion);
                settings.setLastVoteDate(System.currentTimeMillis());
                settings.setVoteState(VoteState.LATER);
                settings.commitUpdates();
                break;
        }
        return result;
    }

    /**
     * Checker day
     *
     * @param lastVoteDate last vote data in millis
     * @return true - if five days have passed since last vote date, false else
     */
    public static boolean nextVoteDayExpire(long lastVoteDate) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar lastRateCalendar = Calendar.getInstance();
        lastRateCalendar.setTimeInMillis(lastVoteDate);
        lastRateCalendar.add(Calendar.DAY_OF_YEAR, 5);

        return currentCalendar.after(lastRateCalendar);
    }

    /**
     * Save-update info about rating or vote
     *
     * @param context the context
     * @param state   state of vote\rate
     */
    public static void updateVoteState(Context context, VoteState state) {
        SettingsManager settings = MambaApplication.getSettings();
        settings.setLastVoteAppVersion(MambaUtils.getAppBuild(context));
        settings.setLastVoteDate(System.currentTimeMillis());
        settings.setVoteState(state);
        settings.commitUpdates();
    }

    /**
     * Save rating
     *
     * @param rating rating
     */
    public static void saveRating(int rating) {
        SettingsManager settings = MambaApplication.getSettings();
        settings.setRating(rating);
        settings.commitUpdates();
    }


}
