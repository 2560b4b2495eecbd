/*
 * Turns push-message extras into the Intent to open when a notification is tapped, and builds
 * PendingIntents for the photo-upload notifications. buildNotificationIntent is the entry point: a
 * "navigate_to_screen" extra is parsed into a PushNavigation and mapped to a screen, and otherwise
 * the "type" extra picks a SubscriptionType. Whatever Intent results then gets the push extras
 * copied onto it. Several builders check the injected MambaActivityManager and return null when
 * their target activity is already active, so callers must handle a null Intent.
 */
package ru.lorrevio.client.android.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.TaskStackBuilder
import javax.inject.Inject
import javax.inject.Singleton
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.android.MambaActivityManager
import ru.lorrevio.client.gcm.SubscriptionType
import ru.lorrevio.client.model.push.PushNavigation
import ru.lorrevio.client.model.push.PushNavigationType
import ru.lorrevio.client.service.SocialPhotosStatusNotificationCallee
import ru.lorrevio.client.ui.activity.NotificationsFeedActivity
import ru.lorrevio.client.util.IntentUtils
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.v2.view.chat.ChatActivity
import ru.lorrevio.client.v2.view.main.MainActivity
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub

@Singleton
internal class NotificationIntentFactory @Inject constructor(
    val activityManager: MambaActivityManager,
    val context: Context
) {

    /**
     * Copies the "type", "recipientId" and "pushStatData" strings from the push bundle onto the
     * intent and returns that same instance. A key absent from the bundle is stored as a null
     * extra.
     */
    fun putPushExtras(intent: Intent, extra: Bundle): Intent {
        intent.putExtra("type", extra.getString("type"))
        intent.putExtra("recipientId", extra.getString("recipientId"))
        intent.putExtra("pushStatData", extra.getString("pushStatData"))
        return intent
    }

    /**
     * Chooses chat or contacts from the "userId" extra. A missing key parses "0", and an
     * unparsable value is logged and left at 0; both cases fall through to contacts. Example: "42"
     * opens the chat with 42, while "abc" opens contacts. The chat result can still be null if
     * ChatActivity is active.
     */
    private fun createUserNotificationIntent(context: Context, extra: Bundle): Intent? {
        var toUserId = 0
        try {
            toUserId = Integer.parseInt(extra.getString("userId") ?: "0")
        } catch (e: NumberFormatException) {
            LogHelper.e(TAG, e)
        }

        return if (toUserId != 0) {
            createChatIntent(context, toUserId)
        } else {
            createContactsIntent(context)
        }
    }

    /**
     * Returns null when nothing should be opened, and in that case no extras are copied.
     */
    fun buildNotificationIntent(context: Context, extra: Bundle): Intent? {

        // the "navigate_to_screen" field
        val intent = if (extra.containsKey("navigate_to_screen")) {
            // The presence of the key alone picks this route, so an empty value yields null here
            // and the "type" extra is never consulted.
            createNavigationIntent(context, extra)
        } else {
            // otherwise the "type" field is used
            createSubscriptionIntent(
                context,
                extra,
                getSubscriptionType(extra)
            )
        }

        if (intent != null) {
            putPushExtras(intent, extra)
        }
        return intent
    }

    private fun createNavigationIntent(context: Context, extra: Bundle): Intent? {
        // A missing key falls back to the empty default, so the emptiness check below covers both
        // absent and blank values.
        val navigationData = extra.getString("navigate_to_screen", "")
        if (TextUtils.isEmpty(navigationData)) {
            return null
        }

        val pushNavigation = PushNavigation(navigationData)

        val intent: Intent? = when (pushNavigation.pushNavigationType) {
            PushNavigationType.NAVIGATION_ANKETA -> {
                val anketaId = pushNavigation.anketaId
                // A positive id opens that profile, and zero or a negative id falls back to the
                // user's own profile.
                if (anketaId > 0) {
                    createProfileIntent(context, anketaId)
                } else {
                    createOwnProfileIntent(context)
                }
            }
            PushNavigationType.NAVIGATION_TOP100 -> createTop100Intent(context)
            // Unlike the profile branch, this passes the id to the chat unchanged, with no
            // positivity check.
            PushNavigationType.NAVIGATION_CHAT -> createChatIntent(context, pushNavigation.anketaId)
            PushNavigationType.NAVIGATION_VISITORS -> createVisitorsIntent(context)
            PushNavigationType.NAVIGATION_CONTACTS -> createContactsIntent(context)
            PushNavigationType.NAVIGATION_SYSTEM_MESSAGES -> createNotificationsFeedIntent(context)
            // The null case covers a navigation type that PushNavigation could not set; both cases
            // end with no Intent.
            PushNavigationType.NAVIGATION_INDEFINITE, null -> {
                LogHelper.w(TAG, "Error during navigate_to_screen block parsing")
                null
            }
        }

        return intent
    }

    fun createPhotoUploadIntent(recipientId: Int): PendingIntent? {
        // -1 marks an upload with no chat recipient and sends the tap to profile editing. Any
        // other id, including 0, opens that chat.
        return if (recipientId != -1) {
            createChatPendingIntent(recipientId)
        } else createEditProfilePendingIntent()
    }

    fun createReminderIntent(context: Context): Intent? {
        return MambaNavigationUtils.openStartScreen(context, true)
    }

    fun createSocialPhotoUploadIntent(notificationCallee: SocialPhotosStatusNotificationCallee): PendingIntent? {
        // Only USER_PHOTOS gets a tap target, which is profile editing. Every other callee gets
        // null, so tapping its notification opens nothing.
        when (notificationCallee) {
            SocialPhotosStatusNotificationCallee.USER_PHOTOS -> {
                return createEditProfilePendingIntent()
            }
            else -> {}
        }
        return null
    }

    private fun createSubscriptionIntent(context: Context, extra: Bundle, subscriptionType: SubscriptionType): Intent? {
        // Messages, gifts and winks go to chat or contacts depending on the sender. Notifications
        // and restored contact limits go to the feed, visitors and campaigns go to their own
        // screens, and any other type yields null.
        when (subscriptionType) {
            SubscriptionType.SUBSCRIPTION_MESSAGES, SubscriptionType.SUBSCRIPTION_GIFTS, SubscriptionType.SUBSCRIPTION_WINKS -> {
                return createUserNotificationIntent(context, extra)
            }
            SubscriptionType.SUBSCRIPTION_NOTIFICATIONS, SubscriptionType.SUBSCRIPTION_CONTACT_LIMIT_RESTORED -> {
                return createNotificationsFeedIntent(context)
            }
            SubscriptionType.SUBSCRIPTION_VISITORS -> {
                return createVisitorsIntent(context)
            }
            SubscriptionType.SUBSCRIPTION_CAMPAIGN -> {
                return createSplashIntent(context)
            }
            else -> {}
        }
        return null
    }

    private fun createProfileIntent(context: Context, user_id: Int): Intent? {
        if (activityManager.isActivityActive(ProfileActivityStub::class.java.name)) {
            // ProfileActivityStub уже отображается на экране
            // со своей логикой переключения анкет
            return null
        }

        val intent = ProfileActivityStub.getIntent(context, user_id)
        // Assigning flags replaces any flags getIntent may have set and leaves only SINGLE_TOP.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

        return intent
    }

    private fun createChatIntent(context: Context, user_id: Int): Intent? {
        return if (activityManager.isActivityActive(ChatActivity::class.java.name)) {
            // Чат уже отображается на экране
            // со своей логикой переключения анкет
            null
        } else MambaNavigationUtils.getChatIntent(context, user_id)
    }

    /**
     * The parent stack is added only when the intent names a component, so Back from the chat
     * walks up its declared parents. The request code is the current time truncated to Int, so it
     * varies with when the call is made.
     */
    fun createChatPendingIntent(recipientId: Int): PendingIntent {
        val chatIntent = MambaNavigationUtils.getChatIntent(context, recipientId)
        val taskStackBuilder = TaskStackBuilder.create(context)
        if (null != chatIntent.component) {
            taskStackBuilder.addParentStack(chatIntent.component!!)
        }
        taskStackBuilder.addNextIntent(chatIntent)
        return taskStackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(),
            IntentUtils.getFlagUpdateCurrent()
        )!!
    }

    /**
     * The contacts, top-100 and visitors builders differ only in the integer passed to
     * MainActivity.getIntent. Each one sets the "from.push.action" action and SINGLE_TOP, and none
     * of them returns null.
     */
    private fun createContactsIntent(context: Context): Intent {
        val intent = MainActivity.getIntent(context, 0)
        intent.action = "from.push.action"
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    private fun createNotificationsFeedIntent(context: Context): Intent? {
        return if (activityManager.isActivityActive(NotificationsFeedActivity::class.java.name)) {
            // NotificationsFeedActivity уже отображается на экране
            // со своей логикой перелистывания
            null
        } else Intent(context, NotificationsFeedActivity::class.java)
            .apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
    }

    /**
     * Follows the same active-activity rule as createProfileIntent, then opens the profile with id
     * 0.
     */
    private fun createOwnProfileIntent(context: Context): Intent? {
        if (activityManager.isActivityActive(ProfileActivityStub::class.java.name)) {
            return null
        }
        val intent = ProfileActivityStub.getIntent(context, 0)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    private fun createTop100Intent(context: Context): Intent {
        val intent = MainActivity.getIntent(context, 1)
        intent.action = "from.push.action"
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    private fun createEditProfilePendingIntent(): PendingIntent {
        // Reads the current user's id from the global settings at call time.
        val intent = MambaNavigationUtils.getEditProfileIntent(context, MambaApplication.getSettings().userID)
        val taskStackBuilder = TaskStackBuilder.create(context)
        if (null != intent.component) {
            taskStackBuilder.addParentStack(intent.component!!)
        }
        taskStackBuilder.addNextIntent(intent)

        // Uses the same request-code and flag scheme as createChatPendingIntent.
        return taskStackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(),
            IntentUtils.getFlagUpdateCurrent()
        )!!
    }

    private fun createVisitorsIntent(context: Context): Intent {
        val intent = MainActivity.getIntent(context, 2)
        intent.action = "from.push.action"
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    private fun getSubscriptionType(extra: Bundle): SubscriptionType {
        return SubscriptionType.getSubscriptionTypeByString(extra.getString("type"))
    }

    private fun createSplashIntent(context: Context): Intent {
        return MambaNavigationUtils.getSplashIntent(context)
    }

    companion object {

        private val TAG = NotificationIntentFactory::class.java.simpleName
    }

}
