/*
 * Starts the app's screens from an Activity, a Fragment, the application object or a plain
 * Context. Two dispatchers, startActivityFrom and startActivityForResultFrom, pick the launch call
 * from the runtime type of the start point. The open* helpers build an Intent with the target
 * screen's getIntent factory, pass it to one of those dispatchers, and some then send an
 * open-screen analytics event. Menu navigation adds a no-animation flag, and MainActivity tabs are
 * switched in place instead of being relaunched. Request codes come from Constants or the target
 * activity, so the caller's onActivityResult must check the same code.
 */
package ru.lorrevio.client.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.ui.DialogsManager;
import ru.lorrevio.client.ui.activity.PromoActivity;
import ru.lorrevio.client.ui.activity.SettingsFormActivity;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.utils.initialization.deeplink.RedirectionEssence;
import ru.lorrevio.client.v2.view.aid.SupportFormActivity;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;
import ru.lorrevio.client.v2.view.blocking.BlockActivity;
import ru.lorrevio.client.v2.view.captcha.TrackerBlockActivity;
import ru.lorrevio.client.v2.view.captcha.TrackerUpdateActivity;
import ru.lorrevio.client.v2.view.chat.ChatActivity;
import ru.lorrevio.client.v2.view.feature.FeaturePhotoListActivity;
import ru.lorrevio.client.v2.view.gdpr.GdprInfoActivity;
import ru.lorrevio.client.v2.view.launch.LaunchActivity;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.migration.Greetup2WambaActivity;
import ru.lorrevio.client.v2.view.migration.Greetup2WambaRegistrationActivity;
import ru.lorrevio.client.v2.view.network.NetworkConnectionLostActivity;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.photoline.RideOnPhotolineActivity;
import ru.lorrevio.client.v2.view.products.FeaturePhotoShowcaseActivity;
import ru.lorrevio.client.v2.view.products.gift.GiftShowcaseActivity;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.profile.edit.ProfileEditActivity;
import ru.lorrevio.client.v2.view.settings.SettingsActivity;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsActivity;
import ru.lorrevio.client.v2.view.showcase.ShowcaseActivity;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.gift.GiftActivity;
import ru.lorrevio.client.v2.view.url.WebActivity;
import ru.lorrevio.client.v2.view.verification.VerificationActivity;
import ru.lorrevio.client.v2.view.verification.VerificationPasswordActivity;
import ru.lorrevio.client.v2.view.visitors.VisitorsActivity;

public class MambaNavigationUtils {

    public static final String logTag = "MambaNavigationUtils";

    /**
     * Only an Activity or a Fragment is handled. For any other start point, the log line is
     * written and nothing is launched. startActivityForResultFrom throws in that case instead.
     */
    public static void startActivityForResult(@NonNull Object startPoint, Intent intent, int requestCode) {
        LogHelper.i(logTag, "Start activity for result");
        if (startPoint instanceof FragmentActivity) {
            FragmentActivity startActivity = (FragmentActivity) startPoint;
            startActivity.startActivityForResult(intent, requestCode);
        } else if (startPoint instanceof Fragment) {
            Fragment startFragment = (Fragment) startPoint;
            startFragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Fragment is checked first, so a fragment starts the screen itself. Any start point that is
     * not a Fragment and not a Context fails the cast below with a ClassCastException.
     */
    public static void startActivityFrom(@NonNull Object startPoint, Intent intent) {
        if (startPoint instanceof Fragment) {
            Fragment fragment = (Fragment) startPoint;
            fragment.startActivity(intent);
        } else if (startPoint instanceof MambaApplication) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that has no
            // task. setFlags replaces every flag the intent factory may already have set, rather
            // than adding to them.
            intent.setFlags
                    (Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ((MambaApplication) startPoint).startActivity(intent);
        } else {
            Context context = (Context) startPoint;
            context.startActivity(intent);
        }
    }

    /**
     * Only an Activity or a Fragment can receive onActivityResult, so every other start point
     * throws. A plain Context passed by the Context-typed callers below must therefore be a
     * FragmentActivity whenever a result is requested.
     */
    public static void startActivityForResultFrom(@NonNull Object startPoint, Intent intent, int requestCode) {
        if (startPoint instanceof FragmentActivity) {
            ((FragmentActivity) startPoint).startActivityForResult(intent, requestCode);
        } else if (startPoint instanceof Fragment) {
            ((Fragment) startPoint).startActivityForResult(intent, requestCode);
        } else {
            throw new RuntimeException("You must pass Activity, Fragment or app compat Fragment as startPoint object");
        }
    }

    /**
     * Description: use it for easy control on navigation
     *
     * @param intent        intent for starting
     * @param currentScreen which screen is current
     */
    public static void startActivityFromMenu(Intent intent, FragmentActivity currentScreen) {
        // With -1, the three-argument overload uses a plain startActivity.
        startActivityFromMenu(intent, currentScreen, -1);
    }

    /**
     * Description: use it for easy control on navigation
     *
     * @param intent        intent for starting
     * @param currentScreen which screen is current
     * @param requestCode   request code, it need for start activity for result
     */
    public static void startActivityFromMenu(Intent intent, FragmentActivity currentScreen, int requestCode) {
        // A null intent is ignored, so a factory that returns null does not crash menu navigation.
        if (intent == null) {
            return;
        }

        // addFlags keeps any flags the factory set and only suppresses the transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Only positive codes ask for a result. For example, 0 and the -1 default both fall
        // through to startActivity.
        if (requestCode > 0) {
            currentScreen.startActivityForResult(intent, requestCode);
        } else {
            currentScreen.startActivity(intent);
        }
    }

    /**
     * This always asks for the authorized-profile check.
     */
    public static void openScreenOrRun(Class<?> clazz, Enum<?> screen, Runnable runnable, FragmentActivity currentScreen) {
        openScreenOrRunChecked(clazz, screen, runnable, true, currentScreen);
    }

    /**
     * When checkSub is true, nothing happens without an authorized profile. When it is false, no
     * account check is made at all.
     */
    public static void openScreenOrRunChecked(Class<?> clazz, Enum<?> screen, Runnable runnable, boolean checkSub, FragmentActivity currentScreen) {
        if (checkSub
                && !AppAccountManager.instance(currentScreen).haveAuthorizedProfile()) {
            return;
        }
        Class<?> targetClass = clazz;
        // If the current screen is the target class or a subclass of it, no screen is started and
        // only the runnable runs. For example, clazz MainActivity with currentScreen MainActivity
        // runs the runnable, or does nothing when the runnable is null.
        if (targetClass.isAssignableFrom(currentScreen.getClass())) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            Intent intent = new Intent(currentScreen, targetClass);
            if (screen != null) {
                // The enum is passed by its name() string. The receiver must look up that same
                // enum, so renaming a constant breaks the match.
                intent.putExtra("EXTRA_PAGER_SCREEN", screen.name());
            }
            // The launch goes through the menu path, so it is not animated and no result is
            // requested.
            startActivityFromMenu(intent, currentScreen);
        }
    }

    @NotNull
    public static Intent getEditProfileIntent(@NotNull Context context, int uid) {
        // Tab index 0 is used. With CLEAR_TOP and SINGLE_TOP, if an edit screen is already in the
        // task, the activities above it are finished and the existing instance gets onNewIntent
        // instead of a new instance being created.
        return ProfileEditActivity.getIntent(context, uid, 0)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @NotNull
    public static Intent getChatIntent(@NotNull Context context, int uid) {
        return ChatActivity.getIntent(context, uid, true, true);
    }

    /////////////////////////////////////// static public methods //////////////////////////////////////////////

    public static void openMessages(FragmentActivity currentScreen) {
        // Tab indices 0 to 3 in these four methods must match MainActivity's screen order.
        if (currentScreen instanceof MainActivity) {
            ((MainActivity) currentScreen).setScreen(0);
        }
        // The counter goes up on every call, whether or not the current screen is MainActivity.
        MambaApplication.getSettings().incrementContactsOpenedCounter();
        // Unlike the other three tab helpers, this starts the MainActivity intent even after
        // switching the tab in place.
        startActivityFromMenu(MainActivity.getIntent(currentScreen, 0), currentScreen);
    }

    public static void openRatings(FragmentActivity currentScreen) {
        // Switching in place keeps the existing MainActivity instead of stacking a new one.
        if (currentScreen instanceof MainActivity) {
            ((MainActivity) currentScreen).setScreen(1);
        } else {
            startActivityFromMenu(MainActivity.getIntent(currentScreen, 1), currentScreen);
        }
    }

    public static void openVivacity(FragmentActivity currentScreen) {
        if (currentScreen instanceof MainActivity) {
            ((MainActivity) currentScreen).setScreen(2);
        } else {
            startActivityFromMenu(MainActivity.getIntent(currentScreen, 2), currentScreen);
        }
    }

    public static void openAccount(FragmentActivity currentScreen) {
        if (currentScreen instanceof MainActivity) {
            ((MainActivity) currentScreen).setScreen(3);
        } else {
            startActivityFromMenu(MainActivity.getIntent(currentScreen, 3), currentScreen);
        }
    }

    public static void openPhoneConfirm(@NonNull Object startPoint, boolean returnResult) {
        FragmentActivity activity;
        // The start point is resolved to its host activity, which both builds the intent and
        // launches it.
        if (startPoint instanceof FragmentActivity) {
            activity = (FragmentActivity) startPoint;
        } else if (startPoint instanceof Fragment) {
            activity = ((Fragment) startPoint).getActivity();
        } else {
            throw new RuntimeException("You must pass Activity, Fragment or app compat Fragment as startPoint object");
        }
        // The result is delivered to the activity as REQUEST_VERIFICATION, even when a Fragment was
        // passed in.
        MambaNavigationUtils.startActivityForResultFrom(activity, VerificationActivity.getIntent(activity, false), Constants.Activity.REQUEST_VERIFICATION);
    }

    public static void openNotificationSubscriptions(FragmentActivity activity) {
        // From Android 8 (API 26), the system settings page for this package is opened. Older
        // versions get the in-app subscriptions screen together with an analytics event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, Injector.getAppComponent().getPackageName());
            // When no activity resolves the settings intent, nothing happens and there is no
            // fallback to the in-app screen.
            if (IntentUtils.isIntentAvailable(activity, intent)) {
                activity.startActivityForResult(intent, Constants.Activity.REQUEST_CODE_PUSH_SUBSCRIPTIONS);
            }
        } else {
            openActivityWithSendEvent(activity, NotificationSubscriptionsActivity.getIntent(activity), "Screen_Notifications");
        }
    }

    public static void openGdprActivity(Context context) {
        // The context must be a FragmentActivity, otherwise startActivityForResultFrom throws a
        // RuntimeException.
        startActivityForResultFrom(context, GdprInfoActivity.getIntent(context), Constants.Activity.REQUEST_CODE_GDPR);
    }

    public static Intent getSplashIntent(Context context) {
        return LaunchActivity.getIntent(context);
    }

    public static void openTerms(Context context) {
        // The current language code is substituted into the term_url format string. The screen is
        // started directly on the given context, not through startActivityFrom.
        context.startActivity(WebActivity.getIntent(context,
                context.getString(R.string.term_url, LocaleUtils.getLanguageCode()), R.string.gdpr_title));
    }

    public static void openPrivacySettings(FragmentActivity activity) {
        Intent intent = SettingsFormActivity.getIntent(activity);
        // The action string is the only thing that sets this intent apart from the plain
        // SettingsFormActivity intent.
        intent.setAction("privacy");
        startActivityFrom(activity, intent);
    }

    public static void openWebViewWithTitle(
            FragmentActivity activity,
            String url,
            @StringRes int title) {
        Intent intent = WebActivity.getIntent(activity, url, title);
        startActivityFrom(activity, intent);
    }

    public static void openRestoreAccountActivity(final Context context) {
        Intent intent = BlockActivity.getIntent(context);
        // The literal request code 1000 is what the caller's onActivityResult must check. A
        // context that is not a FragmentActivity throws here.
        startActivityForResultFrom(context, intent, 1000);
    }

    public static Intent openStartScreen(Context context, boolean isShowCheckRegistration) {
        // This only builds the intent; the caller must start it.
        return AuthorizeActivity.getIntent(context, isShowCheckRegistration);
    }

    public static void openFeaturePhotoShowcase(FragmentActivity context) {
        startActivityFrom(context, FeaturePhotoShowcaseActivity.getIntent(context));
    }

    public static void openGreetup2WambaRegistrationActivity(FragmentActivity context) {
        startActivityFrom(context, Greetup2WambaRegistrationActivity.getIntent(context));
        // finish comes after the start, so the current screen leaves the back stack and Back does
        // not return to it.
        context.finish();
    }

    public static void openGreetup2WambaRegistrationActivity(Fragment fragment) {
        startActivityFrom(fragment, Greetup2WambaRegistrationActivity.getIntent(fragment.getActivity()));
        // The fragment must be attached, because its host activity is both the intent's context
        // and the one finished.
        fragment.getActivity().finish();
    }

    public static void openVipShowcase(@NonNull Object startPoint, int promoType, boolean startActivityForResult) {
        FragmentActivity activity;
        if (startPoint instanceof FragmentActivity) {
            // The resolved activity is used only to build the intent. The launch below uses the
            // original start point, so a Fragment caller gets the result in the fragment itself.
            activity = (FragmentActivity) startPoint;
        } else if (startPoint instanceof Fragment) {
            activity = ((Fragment) startPoint).getActivity();
        } else {
            throw new RuntimeException("You must pass Activity, Fragment or app compat Fragment as startPoint object");
        }
        Intent intent = ShowcaseActivity.getIntent(activity, ShowcaseActivity.SHOWCASE_TYPE_VIP, promoType);
        if (startActivityForResult) {
            openActivityForResultWithSendEvent(startPoint, intent, "Screen_Showcase_VIP", ShowcaseActivity.REQUEST_CODE_VIP);
        } else {
            openActivityWithSendEvent(startPoint, intent, "Screen_Showcase_VIP");
        }
    }

    public static void openVipShowcaseWithNavigation(@NonNull Context context, int promoType, boolean startActivityForResult) {
        Intent intent = ShowcaseActivity.getIntent(context, ShowcaseActivity.SHOWCASE_TYPE_VIP, promoType);
        // The showcase intent is handed to MainActivity.getIntent, and the returned intent, not
        // the showcase one, is what gets launched.
        intent = MainActivity.getIntent(context, intent);
        if (startActivityForResult) {
            // A result is only possible when the context is a FragmentActivity; any other context
            // throws.
            openActivityForResultWithSendEvent(context, intent, "Screen_Showcase_VIP", ShowcaseActivity.REQUEST_CODE_VIP);
        } else {
            openActivityWithSendEvent(context, intent, "Screen_Showcase_VIP");
        }
    }

    public static void openProfile(Context context, int uid, boolean startActivityForResult) {
        Intent intent = ProfileActivityStub.getIntent(context, uid);
        // With a result requested, the context must be a FragmentActivity. Without one, any
        // Context works, and the application object also gets the new-task flags.
        if (startActivityForResult) {
            openActivityForResultWithSendEvent(context, intent, "Screen_Profile_Other", Constants.Activity.REQUEST_CODE_PROFILE);
        } else {
            openActivityWithSendEvent(context, intent, "Screen_Profile_Other");
        }
    }

    public static void openProfileWithNavigation(Context context, int uid, boolean startActivityForResult) {
        Intent intent = ProfileActivityStub.getIntent(context, uid);
        // The profile intent is wrapped in a MainActivity intent, the same way as the VIP showcase
        // with navigation.
        intent = MainActivity.getIntent(context, intent);
        if (startActivityForResult) {
            openActivityForResultWithSendEvent(context, intent, "Screen_Profile_Other", Constants.Activity.REQUEST_CODE_PROFILE);
        } else {
            openActivityWithSendEvent(context, intent, "Screen_Profile_Other");
        }
    }

    public static void openEditProfile(@NonNull Fragment startFragment, int uid, int tabIndex, boolean startActivityForResult) {
        Context context = startFragment.getActivity();
        Intent intent = ProfileEditActivity.getIntent(context, uid, tabIndex);
        if (startActivityForResult) {
            // The fragment is the start point, so the result with REQUEST_CODE_PROFILE_EDIT
            // reaches the fragment's onActivityResult.
            startActivityForResultFrom(startFragment, intent, Constants.Activity.REQUEST_CODE_PROFILE_EDIT);
        } else {
            startActivityFrom(startFragment, intent);
        }
    }

    public static void openPhotolineShowcase(FragmentActivity context) {
        Intent intent = RideOnPhotolineActivity.getIntent(context);
        openActivityWithSendEvent(context, intent, "Screen_AddToFotoline");
    }

    public static void openChat(@NotNull FragmentActivity context, int partnerUid) {
        MambaNavigationUtils.startActivityFrom(context, getChatIntent(context, partnerUid));
    }

    public static void openSettingsActivity(FragmentActivity context, RedirectionEssence redirectionEssence) {
        // When already on settings, nothing is started and no analytics event is sent.
        if (context instanceof SettingsActivity) {
            return;
        }
        Intent intent = SettingsActivity.getIntent(context, redirectionEssence);
        openActivityWithSendEvent(context, intent, "Screen_Settings");
    }

    public static void openSettingsActivity(FragmentActivity context) {
        // A null redirection is passed when the settings screen is opened without one.
        openSettingsActivity(context, null);
    }

    public static void openFeaturePhotoList(FragmentActivity context, boolean fromPromo) {
        Intent intent = FeaturePhotoListActivity.getIntent(context);
        // Coming from promo means a plain start. Every other caller waits for a result under
        // REQUEST_CODE_FEATURE_LIST.
        if (fromPromo) {
            startActivityFrom(context, intent);
        } else {
            startActivityForResultFrom(context, intent, Constants.Activity.REQUEST_CODE_FEATURE_LIST);
        }
    }

    public static void openLocationSettingsActivity(@NonNull Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // If no app handles the system location settings action, the call does nothing.
        if (IntentUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static void openGreetup2Wamba(FragmentActivity activity, int uid) {
        Intent intent = Greetup2WambaActivity.getIntent(activity, uid);
        startActivityForResultFrom(activity, intent, Greetup2WambaActivity.REQUEST_CODE);
    }

    public static void openGreetup2Wamba(Fragment fragment, int uid) {
        Intent intent = Greetup2WambaActivity.getIntent(fragment.getActivity(), uid);
        // The host activity is the start point, so the result goes to the activity, not the
        // fragment, unlike the tracker-update fragment overload.
        startActivityForResultFrom(fragment.getActivity(), intent, Greetup2WambaActivity.REQUEST_CODE);
    }

    public static void showChoosePhotoUploadMethodDialog(FragmentActivity activity) {
        // Choosing from the service is allowed by default.
        showChoosePhotoUploadMethodDialog(activity, true);
    }

    public static void showChoosePhotoUploadMethodDialog(FragmentActivity activity, boolean allowChooseFromWamba) {
        PhotoUploadHelper photoUploadHelper = null;
        // The dialog is shown only when the activity implements PhotoUploader and returns a
        // non-null helper. Otherwise a warning is logged and nothing is shown.
        if (activity instanceof PhotoUploader) {
            photoUploadHelper = ((PhotoUploader) activity).getPhotoUploadHelper();
        } else {
            LogHelper.w(logTag, "No PhotoUploadHelper instance found. Hence photos won't be uploaded.");
        }
        if (photoUploadHelper != null) {
            DialogsManager.showChoosePhotoMethodDialog(activity, allowChooseFromWamba, photoUploadHelper);
        } else {
            LogHelper.w(logTag, "Photo upload helper not initialized !");
        }
    }

    public static void openGiftsActivity(Fragment fragment, int uid, boolean onlyMyGifts, boolean fromGiftActivity) {
        // Gifts are opened with a plain start, with no result and no analytics event.
        Intent intent = GiftActivity.getIntent(fragment.getActivity(), uid, onlyMyGifts, fromGiftActivity);
        startActivityFrom(fragment, intent);
    }

    public static void openGiftsShowcaseActivity(FragmentActivity fragmentActivity, int uid, boolean onlyMyGifts, boolean fromGiftActivity) {
        Intent intent = GiftShowcaseActivity.getIntent(fragmentActivity, uid, onlyMyGifts, fromGiftActivity);
        // Both gift showcase overloads share NEW_GIFT_ACTIVITY, so callers cannot tell them apart
        // by code.
        openActivityForResultWithSendEvent(fragmentActivity, intent, "Screen_Showcase_Gift", Constants.Activity.NEW_GIFT_ACTIVITY);
    }

    public static void openGiftsShowcaseActivity(
            Fragment fragment,
            int uid,
            boolean onlyMyGifts,
            boolean fromGiftActivity) {
        Intent intent = GiftShowcaseActivity.getIntent(
                fragment.getActivity(),
                uid,
                onlyMyGifts,
                fromGiftActivity);
        // The fragment is the start point, so it receives the NEW_GIFT_ACTIVITY result itself.
        openActivityForResultWithSendEvent(fragment, intent, "Screen_Showcase_Gift", Constants.Activity.NEW_GIFT_ACTIVITY);
    }

    public static void openPromoActivity(FragmentActivity context) {
        // Nothing happens without an authorized profile. With no pager screen and no runnable,
        // this also does nothing when the current screen is already a PromoActivity.
        openScreenOrRun(PromoActivity.class, null, null, context);
    }

    public static void openPasswordVerificationActivity(Context context) {
        Intent intent = VerificationPasswordActivity.getIntent(context);
        startActivityFrom(context, intent);
    }

    public static void openTrackerUpdateScreen(Fragment fragment) {
        Intent intent = TrackerUpdateActivity.getIntent(fragment.getActivity());
        // The fragment receives REQUEST_CAPTCHA_CONFIRM in its own onActivityResult.
        startActivityForResultFrom(fragment, intent, Constants.Activity.REQUEST_CAPTCHA_CONFIRM);
    }

    public static void openTrackerUpdateScreen(FragmentActivity activity) {
        Intent intent = TrackerUpdateActivity.getIntent(activity);
        startActivityForResultFrom(activity, intent, Constants.Activity.REQUEST_CAPTCHA_CONFIRM);
    }

    public static void openTrackerBlockScreen(FragmentActivity activity) {
        Intent intent = TrackerBlockActivity.getIntent(activity);
        // The block screen is started plainly, with no result, from either overload.
        startActivityFrom(activity, intent);
    }

    public static void openTrackerBlockScreen(Fragment fragment) {
        Intent intent = TrackerBlockActivity.getIntent(fragment.getActivity());
        startActivityFrom(fragment, intent);
    }

    public static void openNetworkConnectionLost(FragmentActivity activity, boolean isCancelable) {
        // The flag is inverted into an int: isCancelable false gives 1, and true gives 0.
        Intent intent = NetworkConnectionLostActivity.getIntent(activity, !isCancelable ? 1 : 0);
        startActivityForResultFrom(activity, intent, Constants.Activity.REQUEST_CONNECTION_LOST);
    }

    public static void openNetworkConnectionLost(Fragment fragment, boolean isCancelable) {
        Intent intent = NetworkConnectionLostActivity.getIntent(fragment.getActivity(), !isCancelable ? 1 : 0);
        // Same mapping as above, but the result goes to the fragment.
        startActivityForResultFrom(fragment, intent, Constants.Activity.REQUEST_CONNECTION_LOST);
    }

    public static void openCoinsShowcaseWithNavigation(@NonNull Context context, int promoType, boolean startActivityForResult) {
        // This mirrors the VIP showcase with navigation, using the coins showcase type, event name
        // and REQUEST_CODE_COINS.
        Intent intent = ShowcaseActivity.getIntent(context, ShowcaseActivity.SHOWCASE_TYPE_COINS, promoType);
        intent = MainActivity.getIntent(context, intent);
        if (startActivityForResult) {
            openActivityForResultWithSendEvent(context, intent, "Screen_Showcase_Coins", ShowcaseActivity.REQUEST_CODE_COINS);
        } else {
            openActivityWithSendEvent(context, intent, "Screen_Showcase_Coins");
        }
    }

    public static void openCoinsShowcase(@NonNull Object startPoint, int promoType, boolean startActivityForResult) {
        FragmentActivity activity;
        if (startPoint instanceof FragmentActivity) {
            activity = (FragmentActivity) startPoint;
        } else if (startPoint instanceof Fragment) {
            activity = ((Fragment) startPoint).getActivity();
        } else {
            throw new RuntimeException("You must pass Activity, Fragment or app compat Fragment as startPoint object");
        }
        // The intent is built from the host activity, but it is launched from the original start
        // point, so a Fragment gets the result.
        Intent intent = ShowcaseActivity.getIntent(activity, ShowcaseActivity.SHOWCASE_TYPE_COINS, promoType);
        if (startActivityForResult) {
            openActivityForResultWithSendEvent(startPoint, intent, "Screen_Showcase_Coins", ShowcaseActivity.REQUEST_CODE_COINS);
        } else {
            openActivityWithSendEvent(startPoint, intent, "Screen_Showcase_Coins");
        }
    }

    /**
     * Unlike the FragmentActivity-only overload, which does a plain start without analytics, this
     * one can request REQUEST_CODE_FEATURE_PHOTO and always sends the guaranteed-shows event.
     */
    public static void openFeaturePhotoShowcase(@NonNull Object startPoint, boolean startActivityForResult) {
        FragmentActivity activity;
        if (startPoint instanceof FragmentActivity) {
            activity = (FragmentActivity) startPoint;
        } else if (startPoint instanceof Fragment) {
            activity = ((Fragment) startPoint).getActivity();
        } else {
            throw new RuntimeException("You must pass Activity, Fragment or app compat Fragment as startPoint object");
        }
        Intent intent = FeaturePhotoShowcaseActivity.getIntent(activity);
        if (startActivityForResult) {
            openActivityForResultWithSendEvent(startPoint, intent, "Screen_GuaranteedShows_Showcase", Constants.Activity.REQUEST_CODE_FEATURE_PHOTO);
        } else {
            openActivityWithSendEvent(startPoint, intent, "Screen_GuaranteedShows_Showcase");
        }
    }

    public static void openActivityForResultWithSendEvent(@NonNull Object startPoint, Intent intent, String analyticEvent, int requestCode) {
        // The launch comes before the event. If the start point is rejected and the launch throws,
        // no analytics event is sent.
        startActivityForResultFrom(startPoint, intent, requestCode);
        AnalyticManager.sendOpenScreenEvent(analyticEvent);
    }

    public static void openActivityWithSendEvent(@NonNull Object startPoint, Intent intent, String analyticEvent) {
        // The event is sent without the additional parameters.
        openActivityWithSendEvent(startPoint, intent, analyticEvent, false);
    }

    public static void openActivityWithSendEvent(@NonNull Object startPoint, Intent intent, String analyticEvent, boolean useAdditionalParams) {
        // Any start point accepted by startActivityFrom works here, including the application
        // object with its new-task flags.
        startActivityFrom(startPoint, intent);
        if (useAdditionalParams) {
            // The flag only chooses which AnalyticManager call records the screen; the launch is
            // identical either way.
            AnalyticManager.sendOpenScreenEventWithParams(analyticEvent);
        } else {
            AnalyticManager.sendOpenScreenEvent(analyticEvent);
        }
    }

    public static void openSupportFormScreen(final Context context) {
        Intent intent = SupportFormActivity.getIntent(context);

        // The support form is started plainly from any Context; no result is requested and no
        // event is sent.
        startActivityFrom(context, intent);
    }

    public static void openSupportChatScreen(FragmentActivity context) {
        // support chat partner id
        openChat(context, 4);
    }

    public static void openSupport(FragmentActivity context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The support page opens in whichever app handles that URL.
        intent.setData(Uri.parse(context.getString(R.string.support_url)));
        context.startActivity(intent);
    }

    public static void openGooglePlay(@NonNull FragmentActivity context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
        } catch (ActivityNotFoundException anfe) {
            // When no app handles market links, the same id opens the store web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
        }
    }

    public static void openVisitors(Context context) {
        Intent intent = VisitorsActivity.getIntent(context);
        // The visitors screen is recorded under the Screen_Hitlist event.
        openActivityWithSendEvent(context, intent, "Screen_Hitlist");
    }
}
