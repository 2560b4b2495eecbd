/*
 * Decides, per authorized user and app version, whether to offer a trial VIP dialog, using a
 * statistics record kept in a repository. registerCoinPurchaserIfNeed creates that record once for
 * the current user and version. needToSuggestSubscribeToTrialVip reads it back with the same
 * user-and-version specification and spends one unit of its dialog limit each time it answers yes.
 * Without a registered record the dialog is never suggested.
 */
package ru.lorrevio.client.v2.view.support.utility;

import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.database.model.TrialPurchasesStatistics;
import ru.lorrevio.client.v2.database.repository.IRepository;
import ru.lorrevio.client.v2.database.repository.RepositoryProvider;
import ru.lorrevio.client.v2.database.repository.specification.TrialPurchasesStatisticsSpecification;

public class LogicUtility {

    public static final String TAG = "LogicUtility";

    public static final int TRIAL_VIP_DIALOG_SHOW_LIMIT = 2;
    public static final int ONE_COIN_DIALOG_SHOW_LIMIT = 4;
    public static final int TWO_COINS_DIALOG_SHOW_LIMIT = 2;

    public static boolean needToSuggestSubscribeToTrialVip() {
        LogHelper.d(TAG, "Checking whether to suggest user to try vip...");
        // Either a VIP status or a VIP subscription rules the dialog out before the repository is
        // queried.
        if (!isVipUser() && !isSubscribedToVip()) { // Не VIP-пользователь
            LogHelper.v(TAG, "User has no VIP status, checking whether to show dialog in current app version...");
            // The user ID and the new-in-version build string together select the record, so a new
            // app version starts with no record for this user.
            final int authorizedUserId = MambaApplication.getSettings().getUserID();
            final String currentAppVersion = MambaApplication.getSettings().getNewInVersionAppBuild();
            final IRepository<TrialPurchasesStatistics> trialPurchasesStatisticsRepository
                    = RepositoryProvider.getTrialPurchasesStatisticsRepository();
            final List<TrialPurchasesStatistics> trialPurchasesStatisticsList = trialPurchasesStatisticsRepository.get(
                    new TrialPurchasesStatisticsSpecification(authorizedUserId, currentAppVersion));
            final boolean showDialog;
            // A null result from the repository is treated the same as an empty list. Only the
            // first matching record is used.
            if (trialPurchasesStatisticsList != null && !trialPurchasesStatisticsList.isEmpty()) {
                // Для пользователя в текущей версии есть запись статистики
                final TrialPurchasesStatistics trialPurchasesStatistics = trialPurchasesStatisticsList.get(0);
                LogHelper.d(TAG, trialPurchasesStatistics.toString());
                final int remindLimit = trialPurchasesStatistics.getTrialVipDialogLimit();
                // A stored limit of 2 shows the dialog and saves 1, then shows it and saves 0,
                // then answers false. At zero or below, the decremented value is set on the object
                // but not saved.
                showDialog = remindLimit > 0;
                final int newRemindLimit = remindLimit - 1;
                trialPurchasesStatistics.setTrialVipDialogLimit(newRemindLimit);
                if (showDialog) {
                    LogHelper.v(TAG, "Updating trial-vip-status statistics in database for current user...");
                    trialPurchasesStatisticsRepository.update(trialPurchasesStatistics);
                }
            } else {
                // Для пользователя в текущей версии нет записи статистики
                LogHelper.v(TAG, "No entries for user in trial-vip-status in current version");
                showDialog = false;
            }
            if (showDialog) {
                LogHelper.v(TAG, "Suggest user to try VIP status via dialog");
                return true;
            }
            LogHelper.v(TAG, "Do not suggest to try VIP status for user in current version");
        } else {
            // ВИП-пользователь, диалог не показывать
            LogHelper.v(TAG, "User has VIP status, do not suggest to try VIP status more");
        }
        return false;
    }

    public static boolean isVipUser() {
        return MambaApplication.getSettings().isVIPUser();
    }

    public static boolean isSubscribedToVip() {
        return MambaApplication.getSettings().isVipSubscribed();
    }

    /**
     * Adds a fresh statistics record for the current user and version only when the lookup finds
     * none, so repeated calls add no duplicates.
     */
    public static void registerCoinPurchaserIfNeed() {
        final int authorizedUserId = MambaApplication.getSettings().getUserID();
        final String currentAppVersion = MambaApplication.getSettings().getNewInVersionAppBuild();
        final IRepository<TrialPurchasesStatistics> trialPurchasesStatisticsRepository
                = RepositoryProvider.getTrialPurchasesStatisticsRepository();
        final List<TrialPurchasesStatistics> trialPurchasesStatisticsList = trialPurchasesStatisticsRepository.get(
                new TrialPurchasesStatisticsSpecification(authorizedUserId, currentAppVersion));
        // An existing record is only logged, which leaves its remaining limit untouched.
        if (trialPurchasesStatisticsList != null && !trialPurchasesStatisticsList.isEmpty()) {
            // Пользователь уже зарегистрирован в текущей версии
            LogHelper.d(TAG, "User's been already registered in buy-coins-probe in current version");
            LogHelper.d(TAG, trialPurchasesStatisticsList.get(0).toString());
        } else {
            // Регистрируем нового пользователя в текущей версии
            LogHelper.d(TAG, "Registering current user in current version in buy-coins-probe");
            trialPurchasesStatisticsRepository.add(new TrialPurchasesStatistics(authorizedUserId, currentAppVersion));
        }
    }
}
