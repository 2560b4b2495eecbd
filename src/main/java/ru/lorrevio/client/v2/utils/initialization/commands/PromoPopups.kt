/*
 * Initialization step that runs two profile-related side effects in a fixed order: the coin
 * purchaser registration check, then a statistics update for the given activity.
 */
package ru.lorrevio.client.v2.utils.initialization.commands

import android.app.Activity
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand
import ru.lorrevio.client.v2.utils.ApplicationStatisticsManager
import ru.lorrevio.client.v2.view.support.utility.LogicUtility

class PromoPopups : InitializationCommand {

    companion object {
        val TAG = PromoPopups::class.simpleName
    }

    /**
     * Unlike some other commands, this one takes a non-null activity because the statistics update
     * needs it.
     */
    override fun execute(activity: Activity) {
        // register a coin purchaser
        LogicUtility.registerCoinPurchaserIfNeed()

        ApplicationStatisticsManager.getInstance().updateStatisticsByProfile(activity)
    }
}
