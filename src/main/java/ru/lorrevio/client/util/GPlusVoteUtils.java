/*
 * Decides when to offer the rating dialog, keeping its state in the application settings: the last
 * prompt time, the app build at that time and a GPlusVoteState. isShowVoteDialog reads these and
 * answers according to the stored state. updateVoteState and setDefaultDate record a choice
 * together with the current time and build. Once saveGPlusRate sets the rated flag,
 * isShowVoteDialog returns false whatever the state.
 */
package ru.lorrevio.client.util;

import android.content.Context;

import java.util.Calendar;

import ru.lorrevio.client.MambaApplication;

public class GPlusVoteUtils {

    public static enum GPlusVoteState {
        /**
         * Dont show vote dialog again if application not updated
         */
        RATE,
        /**
         * Show vote dialog another time in one or more week
         */
        LATER,
        /**
         * Dont show vote dialog again until application is updated
         */
        NOT_WANT,
        /**
         * As LATER, but used only as default state
         */
        NONE;


        /**
         * Returns a new array of the four states in declaration order on every call.
         */
        public static GPlusVoteState[] allStates() {
            return new GPlusVoteState[]{
                    RATE, LATER, NOT_WANT, NONE
            };
        }

    }

    public static boolean isShowVoteDialog(Context context) {

        SettingsManager settings = MambaApplication.getSettings();
        long lastVoteDate = settings.getLastVoteDate();
        int lastVoteAppVersion = settings.getLastVoteAppVersion();
        GPlusVoteState voteState = settings.getGPlusVoteState();
        int appBuild = MambaUtils.getAppBuild(context);

        // The rated flag overrides every state.
        if(isGPlusRated()) return false;

        switch (voteState) {
            case RATE:
                // After a rating, the dialog is offered again only once the waiting period has
                // passed and the app build has increased.
                return nextVoteDayExpire(lastVoteDate) &&  lastVoteAppVersion < appBuild;
            case LATER:
                return nextVoteDayExpire(lastVoteDate);
            case NOT_WANT:
                // Any build change, up or down, lifts the refusal at once, with no waiting period.
                return lastVoteAppVersion != appBuild;
            case NONE:
            default:
                // With no stored state, this records the current build and time as LATER and
                // commits, so this call returns false and the waiting period starts now.
                settings.setLastVoteAppVersion(appBuild);
                settings.setLastVoteDate(System.currentTimeMillis());
                settings.setGPlusVoteState(GPlusVoteState.LATER);
                settings.commitUpdates();
        }

        return false;
    }

    /**
     * Отложить вызов диалога на неделю
     * @param lastVoteDate время последнего оценивания
     * @return Можно ли вызывать диалог
     */
    public static boolean nextVoteDayExpire(long lastVoteDate) {
        Calendar today = Calendar.getInstance();
        Calendar expiredCal = Calendar.getInstance();
        expiredCal.setTimeInMillis(lastVoteDate);
        // Six days are added, and the current moment must be strictly after the result. A vote at
        // 12:00 on day 1 allows the dialog from just after 12:00 on day 7.
        expiredCal.add(Calendar.DAY_OF_YEAR, 6);

        return today.after(expiredCal);
    }

    public static void saveGPlusRate() {
        SettingsManager settings = MambaApplication.getSettings();
        settings.setGPlusRating(true);
        settings.commitUpdates();
    }

    public static boolean isGPlusRated() {
        return MambaApplication.getSettings().getGPlusRating();
    }

    /**
     * Makes the same writes as the NONE branch of isShowVoteDialog.
     */
    public static void setDefaultDate(Context context) {
        SettingsManager settings = MambaApplication.getSettings();
        settings.setLastVoteAppVersion(MambaUtils.getAppBuild(context));
        settings.setLastVoteDate(System.currentTimeMillis());
        settings.setGPlusVoteState(GPlusVoteState.LATER);
        settings.commitUpdates();
    }


    /**
     * Stores the chosen state with the current build and time, which restarts the waiting period;
     * commitUpdates saves all three together.
     */
    public static void updateVoteState(Context context, GPlusVoteState state) {
        SettingsManager settings = MambaApplication.getSettings();
        settings.setLastVoteAppVersion(MambaUtils.getAppBuild(context));
        settings.setLastVoteDate(System.currentTimeMillis());
        settings.setGPlusVoteState(state);
        settings.commitUpdates();
    }
}
