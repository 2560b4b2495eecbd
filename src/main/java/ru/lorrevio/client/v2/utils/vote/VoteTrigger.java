/*
 * Decides when to ask the user to rate the app, and runs the dialogs that follow. trigger first
 * checks shouldShowVote, which reads the saved rating flag, the vote state, the last prompted
 * build and a wait in days since the last prompt. It then passes the event to the checker chosen
 * by checkerType. When that checker returns true, recordVotePrompt stores the current build, shows
 * the first dialog and lengthens the wait. Yes leads to the store-rating dialog; no leads to the
 * feedback dialog and records NOT_WANT. Saved state lives in SettingsManager, and each checker's
 * progress lives in its own static fields.
 */
package ru.lorrevio.client.v2.utils.vote;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.util.VoteUtils;

/**
 * RateVoteChecker and RateSettingsVoteChecker extend this class, so first use of either also runs
 * this class's static initializer and reads the app build.
 */
public class VoteTrigger {

    // checkers.
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckerType {
    }

    /**
     * Serves both as the empty step and as the unset vote period; advanceVotePeriod turns a stored
     * period of 0 into ONE_DAY.
     */
    public static final int NONE = 0;

    /**
     * Same value as NONE; in trigger's switch, 0 selects the chat checker.
     */
    public static final int CHAT_CHECKER = 0;

    public static final int RATE_CHECKER = 1;

    public static final int MUTUAL_CHECKER = 2;

    public static final int RATE_SETTINGS_CHECKER = 3;

    public static final int FAVORITES_CHAT_CHECKER = 4;

    public static final int FAVORITES_CONTACTS_CHECKER = 5;

    public static final int GIFT_CHECKER = 6;

    public static final int RATE_UNDO_CHECKER = 7;

    public static final int PROFILE_CHECKER = 8;

    // Периоды
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckerDayPeriod {
    }

    /**
     * Wait lengths in days, which advanceVotePeriod steps through in the order ONE_DAY, TWO_DAYS,
     * THREE_DAYS, SEVEN_DAYS.
     */
    public static final int ONE_DAY = 1;

    public static final int TWO_DAYS = 2;

    public static final int THREE_DAYS = 3;

    /**
     * The last period in the sequence; advanceVotePeriod leaves it unchanged, so prompts settle at
     * no more than one every seven days.
     */
    public static final int SEVEN_DAYS = 7;

    // Шаги чекеров.
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckerStep {
    }

    /**
     * Step events passed to the stateful checkers; each checker gives them its own meaning in its
     * trigger method.
     */
    public static final int FIRST_STEP = 1;

    public static final int SECOND_STEP = 2;

    public static final int THIRD_STEP = 3;

    /**
     * Sent by the two-argument trigger. ChatVoteChecker moves back to FIRST_STEP on it, while
     * ProfileVoteChecker and RateUndoVoteChecker treat it as an ordinary later event that fires
     * them if they are armed.
     */
    public static final int RESET_STEP = 4;

    /**
     * The current build number, read once when the class is initialized; isNewAppVersion compares
     * against it and recordVotePrompt stores it.
     */
    public static final int appBuild;

    static {
        // Needs MambaApplication's context to exist when this class is first used, because the
        // value is fixed from then on.
        appBuild = MambaUtils.getAppBuild(MambaApplication.getContext());
    }

    /**
     * Returns false when the user has already rated, or has declined and no newer build exists;
     * otherwise it returns true once the stored wait in days has passed since the last prompt.
     */
    public static boolean shouldShowVote() {
        SettingsManager settingsManager = MambaApplication.getSettings();
        // Не показываем диалог, если
        // пользователь поставил в настройках рейтинг в плей маркет
        if(MambaApplication.getSettings().getGPlusRating()) {
            // A stored store-rating flag blocks the prompt whatever the vote state or period.
            return false;
        }
        // пользователь уже выбрал вариант Гугл Плей
        // или не хотел вообще
        // или новая версия уже показывалась
        else if (settingsManager.getVoteState() == VoteUtils.VoteState.RATE
                | settingsManager.getVoteState() == VoteUtils.VoteState.NOT_WANT & !isNewAppVersion()) {
            // Both operators are non-short-circuit and & binds tighter than |, so the test reads
            // RATE or (NOT_WANT and not a newer build): RATE always blocks, NOT_WANT only until
            // the build number rises.
            return false;
        } else {
            // проверка пришла ли дата
            long lastDate = MambaApplication.getSettings().getLastVoteDate();

            // сегодняшняя дата
            Calendar today = Calendar.getInstance();

            // дата последнего показываемого окна
            Calendar lastVoteDate = Calendar.getInstance();
            // Example: a last prompt at noon on the 10th with period 2 moves the mark to noon on
            // the 12th, and the method returns true only after that moment; a period of 0 allows
            // any time after the last prompt.
            lastVoteDate.setTimeInMillis(lastDate);

            // добавляем к дате последнего окна период в днях
            lastVoteDate.add(Calendar.DAY_OF_YEAR, MambaApplication.getSettings().getVotePeriod());

            // возвращаем результат
            return today.after(lastVoteDate);
        }
    }

    /**
     * Увеличивает период повтора голосования
     * и сохраняет время показа диалога.
     */
    public static void advanceVotePeriod() {
        // Called after each first dialog is shown, so every prompt lengthens the next wait.
        SettingsManager settingsManager = MambaApplication.getSettings();
        int currentVotePeriod = settingsManager.getVotePeriod();
        // Steps the wait from NONE to 1 day, 1 to 2, 2 to 3 and 3 to 7; 7, or any other stored
        // value, stays as it is.
        switch (currentVotePeriod) {
            case ONE_DAY:
                settingsManager.setVotePeriod(TWO_DAYS);
                break;

            case TWO_DAYS:
                settingsManager.setVotePeriod(THREE_DAYS);
                break;

            case THREE_DAYS:
                settingsManager.setVotePeriod(SEVEN_DAYS);
                break;

            case NONE:
                settingsManager.setVotePeriod(ONE_DAY);
                break;

            default:
                // currently do nothing
        }
        // Save the time of vote show dialog.
        settingsManager.setLastVoteDate(System.currentTimeMillis());
        // The timestamp is set on every call, even when the period does not change, and
        // commitUpdates comes after both setters; shouldShowVote reads both values on the next
        // trigger.
        settingsManager.commitUpdates();
    }

    /**
     * Запоминает версию приложения и показывает первый диалог голосования.
     *
     * @param activity {@link FragmentActivity}
     */
    public static void recordVotePrompt(final FragmentActivity activity) {
        // With no activity nothing is stored, so the wait and the version stay as they were even
        // though the checker has already fired.
        if (activity == null) {
            return;
        }

        // Stored before the dialog appears, so isNewAppVersion turns false for this build and a
        // later NOT_WANT keeps blocking until a newer build is installed.
        MambaApplication.getSettings().setLastVoteAppVersion(appBuild);

        // showFirstVoteDialog returns true unconditionally, so the wait is advanced on each prompt
        // whatever the user answers, including a cancel.
        if (showFirstVoteDialog(activity)) {
            advanceVotePeriod();
        }
    }

    /**
     * Example: a stored 120 against a current build of 125 gives true; equal numbers give false.
     */
    public static boolean isNewAppVersion() {
        int lastVoteVersionName = MambaApplication.getSettings().getLastVoteAppVersion();
        return lastVoteVersionName < appBuild;
    }

    /**
     * Вызывает диалог для первой
     * части голосования.<br>
     * При нажатии ДА - показываем
     * вторую часть диалога.<br>
     * При нажатии НЕТ - предлагаем
     * отправить отзыв на сайте.
     *
     * @param activity - FragmentActivity
     */
    public static boolean showFirstVoteDialog(final FragmentActivity activity) {
        // Captured for the no-button listener, which runs later when the user answers.
        final SettingsManager settings = MambaApplication.getSettings();
        String vote_text_1_template = activity.getResources().getString(R.string.vote_text_1);
        String appName = activity.getResources().getString(R.string.app_name_in_app);
        // The app's display name fills the placeholder in the vote_text_1 template.
        String dialogText = String.format(vote_text_1_template, appName);
        showDialog(activity, dialogText,
                R.string.vote_button_yes_1, R.string.vote_button_no_1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes opens the store-rating dialog before this one is dismissed; vote
                        // state is set only if the user goes on to confirm there.
                        showRatePrompt(activity);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No offers the feedback dialog and records NOT_WANT, which shouldShowVote
                        // treats as a block until the build number rises.
                        showFeedbackPrompt(activity);
                        // Record the answer No for first vote dialog.
                        settings.setVoteState(VoteUtils.VoteState.NOT_WANT);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling records nothing, so the prompt can come back after the next
                        // wait.
                        dialog.dismiss();
                    }
                });
        // The dialog runs asynchronously, so this result says nothing about the user's answer.
        return true;
    }

    /**
     * Вызывает диалог для второй
     * части, когда мы предлагаем
     * оценить приложение в плей
     * маркете.
     *
     * @param activity - FragmentActivity
     */
    public static void showRateDialog(final FragmentActivity activity) {
        // A null activity shows nothing and leaves the vote state unchanged.
        if (activity == null) {
            return;
        }

        final SettingsManager settings = MambaApplication.getSettings();
        String dialogText = activity.getResources().getString(R.string.vote_text_3);
        showDialog(activity, dialogText,
                R.string.vote_button_yes_3, R.string.vote_button_no_2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = activity.getPackageName();
                        try {
                            // The market: scheme opens the store app's page for this package; if
                            // nothing handles it, the catch opens the same page through its https
                            // address.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        // RATE is recorded only after a store page has been opened, and
                        // shouldShowVote never prompts again once it is stored.
                        dialog.dismiss();

                        // set state rate for dialog
                        settings.setVoteState(VoteUtils.VoteState.RATE);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No only closes the dialog and leaves the vote state as it was, so
                        // prompting resumes after the wait.
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }

    /**
     * The default step RESET_STEP moves ChatVoteChecker back to FIRST_STEP and fires
     * ProfileVoteChecker and RateUndoVoteChecker when they are armed; the counting and always-true
     * checkers ignore it.
     */
    public static void trigger(final FragmentActivity activity,
                               @CheckerType int checkerType) {
        // По умолчанию передаём шаг сброса.
        trigger(activity, checkerType, RESET_STEP);
    }

    /**
     * Передаёт событие чекеру и при его срабатывании
     * показывает диалог голосования.
     *
     * @param activity {@link FragmentActivity}
     */
    public static void trigger(final FragmentActivity activity,
                               @CheckerType int checkerType,
                               @CheckerStep int trigger) {
        // Checked before any checker runs, so counters and steps do not advance while prompts are
        // blocked.
        if(!shouldShowVote()) {
            return;
        }
        boolean showVote = false;
        // A checkerType not listed here leaves showVote false. The mutual, favourites and gift
        // checkers fire every time, the rate counters on every tenth or third call, and the three
        // step checkers only after their arming events.
        switch (checkerType) {
            case RATE_CHECKER:
                showVote = RateVoteChecker.trigger();
                break;
            case MUTUAL_CHECKER:
                showVote = MutualVoteChecker.trigger();
                break;
            case RATE_SETTINGS_CHECKER:
                showVote = RateSettingsVoteChecker.trigger();
                break;
            case FAVORITES_CHAT_CHECKER:
                showVote = FavoritesChatVoteChecker.trigger();
                break;
            case FAVORITES_CONTACTS_CHECKER:
                showVote = FavoritesContactsVoteChecker.trigger();
                break;
            case GIFT_CHECKER:
                showVote = GiftVoteChecker.trigger();
                break;
            case RATE_UNDO_CHECKER:
                // RateUndoVoteChecker arms on FIRST_STEP and, on the next different event, fires
                // and then disarms.
                showVote = RateUndoVoteChecker.trigger(trigger);
                break;
            case PROFILE_CHECKER:
                showVote = ProfileVoteChecker.trigger(trigger);
                break;
            case CHAT_CHECKER:
                showVote = ChatVoteChecker.trigger(trigger);
                break;
        }
        // By this point the checker has already updated its static state, even if recordVotePrompt
        // then does nothing because the activity is null.
        if (showVote) {
            recordVotePrompt(activity);
        }
    }

    /**
     * A thin wrapper used by the first dialog's no button.
     */
    public static void showFeedbackPrompt(final FragmentActivity activity) {
        showFeedbackDialog(activity);
    }

    /**
     * A thin wrapper used by the first dialog's yes button.
     */
    public static void showRatePrompt(final FragmentActivity activity) {
        showRateDialog(activity);
    }

    /**
     * The button labels are string resource ids, not text, while the message is text that has
     * already been resolved.
     */
    public static void showDialog(final FragmentActivity activity,
                                  final String message,
                                  final int yesButtonLabel,
                                  final int noButtonLabel,
                                  final DialogInterface.OnClickListener yesOnClickListener,
                                  final DialogInterface.OnClickListener noOnClickListener,
                                  final DialogInterface.OnCancelListener cancelOnClickListener) {
        // A null activity shows nothing, so none of the listeners can run.
        if (activity == null) {
            return;
        }

        // The second argument is always null here; every other value is passed through unchanged.
        DialogsManager.showCustomDialog(activity,
                null,
                message,
                yesButtonLabel,
                noButtonLabel,
                yesOnClickListener,
                noOnClickListener,
                cancelOnClickListener);
    }

    /**
     * Вызывает диалог для второй
     * части, когда мы предлагаем
     * оценить отправить отзыв на
     * сайте.
     *
     * @param activity - FragmentActivity
     */
    public static void showFeedbackDialog(final FragmentActivity activity) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }

        String dialogText = activity.getResources().getString(R.string.vote_text_2);
        showDialog(activity,
                dialogText,
                R.string.vote_button_yes_2,
                R.string.vote_button_no_2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes opens a fixed feedback web page; unlike the rating dialog, it
                        // records no vote state.
                        final Uri url = Uri.parse("http://m.dating.example/feedback");
                        Intent vote2Intent = new Intent(Intent.ACTION_VIEW, url);
                        activity.startActivity(vote2Intent);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No only closes the dialog.
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    // Cancelling does nothing further.
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

    }

}
