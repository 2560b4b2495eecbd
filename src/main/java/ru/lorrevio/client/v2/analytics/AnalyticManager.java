/*
 * Central entry point for analytics. Each send method names an event, asks AnalyticEventFactory
 * for the builders that should receive it, and attaches string parameters through
 * EventBuildersWrapper. It then hands the built events to sendEvents. sendEvents sends them one by
 * one through sendEvent, which first pushes user properties (gender, id, VIP flag, age) from
 * SettingsManager and then sends with the application context. One call can produce several
 * events, one per returned builder, and properties are pushed once per event.
 */
package ru.lorrevio.client.v2.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.Gender;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.analytics.base.Event;
import ru.lorrevio.client.v2.analytics.base.EventBuilder;
import ru.lorrevio.client.v2.analytics.base.EventBuildersWrapper;

/**
 * All members are static and the class keeps no fields; a fresh AnalyticEventFactory is created
 * for every builder list and every property update.
 */
public class AnalyticManager {

    /**
     * Most screen-button events follow this pattern: a fixed event name plus the pressed element
     * under the key target.
     */
    public static void sendAccountScreenButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Account_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * The caller chooses the event name, and the second argument is stored under provider rather
     * than target.
     */
    public static void sendAdvEvent(String eventName, String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders(eventName))
                .addParam("provider", target)
                .build());
    }

    /**
     * Agreement screen buttons use the same single target parameter.
     */
    public static void sendAgreementScreenButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Agreement_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * The caller chooses the event name, and the sign-in origin goes under source.
     */
    public static void sendAuthSuccessEvent(String eventName, String source) {
        sendEvents(new EventBuildersWrapper(prepareBuilders(eventName))
                .addParam("source", source)
                .build());
    }

    public static void sendChatScreenButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Chat_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * All three values are strings, so a numeric amount must be converted by the caller before the
     * call.
     */
    public static void sendCoinsPurchaseEvent(String item, String name, String value) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Spent_Coins"))
                .addParam("item", item)
                .addParam("name", name)
                .addParam("value", value)
                .build());
    }

    public static void sendContactListScreenButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_ContactList_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * Three parameters, each under its own snake_case key, describe both sides of the new contact.
     */
    public static void sendCreateContactEvent(String recipientStatus, String senderVip, String contactType) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Contact_Create"))
                .addParam("recipient_status", recipientStatus)
                .addParam("sender_vip", senderVip)
                .addParam("contact_type", contactType)
                .build());
    }

    /**
     * Phone-number entry step; the PIN step that follows uses its own event name.
     */
    public static void sendEnterPhoneButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_RlStatus_Phone_EnterPhone_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendEnterPinButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_RealStatus_Phone_EnterPIN_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * Properties are refreshed immediately before every single send, so each event reflects the
     * settings at the moment it goes out. The application context is used, so no activity is
     * needed.
     */
    public static void sendEvent(Event event) {
        updateUserPropertiesBySettings();
        event.send(MambaApplication.getContext());
    }

    /** Send event with the context of the given activity or fragment */
    @Deprecated
    public static void sendEvent(Object source, Event event) {
        // Only Activity and Fragment sources are recognised. Any other object, or a fragment whose
        // getActivity() returns null, leaves ctx null.
        Context ctx = null;
        if (source instanceof Activity) {
            ctx = (Context) source;
        } else if (source instanceof Fragment) {
            ctx = ((Fragment) source).getActivity();
        }


        // With no context the event is dropped silently. Unlike sendEvent(Event), this path does
        // not refresh user properties.
        if (ctx != null) {
            event.send(ctx);
        }
    }

    public static void sendEvents(List<Event> buildEvents) {
        // Events are sent in list order; an empty list sends nothing and triggers no property
        // update.
        for (Event event : buildEvents) {
            sendEvent(event);
        }
    }

    public static void sendExitRealButtonEvent(String eventName, String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders(eventName))
                .addParam("target", target)
                .build());
    }

    public static void sendGDPRDownloadButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_GDPRDownloadInstruction_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * This is a popup event rather than a screen event, but it has the same target-only parameter
     * shape.
     */
    public static void sendGdprAccountDeletionButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_GDPRAccountDeletion_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendGdprAgreementButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_GDPRAgreement_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendGdprPasswordConfimButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_GDPRPasswordConfim_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * The password check result goes under correct instead of target.
     */
    public static void sendGdprPasswordEvent(String param) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_GDPRPasswordConfim_Password"))
                .addParam("correct", param)
                .build());
    }

    /**
     * No parameters are added, so the event carries only its name.
     */
    public static void sendGeoSentEvent() {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Chat_GeoSent"))
                .build());
    }

    public static void sendGuarantiedShowsEfficiencyButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_GuarantiedShows_Efficiency_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendNotificationsScreenButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Notifications_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * Button taps and swipes on onboarding are separate events; the swipe variant below sends no
     * parameters.
     */
    public static void sendOnboardingScreenEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Onboarding_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendOnboardingScreenSwipeEvent() {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Onboarding_Slide_Swipe"))
                .build());
    }

    /**
     * The screen name itself is used as the event name.
     */
    public static void sendOpenScreenEvent(String screenName) {
        sendEvents(new EventBuildersWrapper(prepareBuilders(screenName))
                .build());
    }

    public static void sendOpenScreenEventWithParams(String screenName) {
        // Each parameter reports only whether a profile field is set, never its value. Name and
        // email count as filled when non-empty, birthday when the age is above 0, sex when a
        // gender is present, and location when it is non-null. Settings are fetched again for each
        // parameter.
        sendEvents(new EventBuildersWrapper(prepareBuilders(screenName))
                .addParam("name", ( TextUtils.isEmpty(MambaApplication.getSettings().getCurrentUsername()) ? "empty" : "filled" ))
                .addParam("birthday", (MambaApplication.getSettings().getCurrentUserAge() > 0 ? "filled" : "empty" ))
                .addParam("sex", (MambaApplication.getSettings().getUserGender() == null ? "empty" : "filled" ))
                .addParam("email", ( TextUtils.isEmpty(MambaApplication.getSettings().getAccountEmail()) ? "empty" : "filled" ))
                .addParam("location", (MambaApplication.getSettings().getLocation() != null ? "filled" : "empty" ))
                .build());
    }
    public static void sendPhotoUploadEvent(String eventName, String source) {
        sendEvents(new EventBuildersWrapper(prepareBuilders(eventName))
                .addParam("source", source)
                .build());
    }

    public static void sendPhotolineButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_AddToFotoline_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * This uses the same event name as sendPhotolineButtonEvent; the two are told apart only by
     * the key purchase instead of target.
     */
    public static void sendPhotolinePurchaseEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_AddToFotoline_Button"))
                .addParam("purchase", target)
                .build());
    }

    public static void sendPolicyScreenButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_PrivacyPolicy_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendPopupButtonEvent(String eventName, boolean isTarget) {
        // true is sent as "agree" and false as "disagree".
        String target = isTarget ? "agree" : "disagree";
        sendEvents(new EventBuildersWrapper(prepareBuilders(eventName))
                .addParam("target", target)
                .build());
    }

    /**
     * Generic popup-shown event: the caller's name with no parameters.
     */
    public static void sendPopupEvent(String eventName) {
        sendEvents(new EventBuildersWrapper(prepareBuilders(eventName))
                .build());
    }

    public static void sendPopupMutualLikeButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_MutualLike_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * Marks the sign-up alternatives popup being shown; the button variant below adds the chosen
     * target.
     */
    public static void sendPopupOtherMethodsEvent() {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_SignUp_OtherMethods"))
                .build());
    }

    public static void sendPopupSettingsPrivacyNewMessagesFromButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_Settings_Privacy_getNewMessagesFrom_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendPopupSettingsPrivacyVisibilityButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_Settings_Privacy_Visibility_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendPopupSettingsVIPSettingsAgeFilterButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_Settings_VIPSettings_AgeFilter_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendPopupSignUpOtherMethodsButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_SignUp_OtherMethods_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendPopupStickersButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Popup_Stickers_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendProfileBlockedButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_ProfileBlocked_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * Activity screen buttons report under Screen_Activity_Button.
     */
    public static void sendScreenActivityEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Activity_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendScreenGuarantiedShowSatusButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_GuaranteedShows_Status_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendScreenGuarantiedShowsShowcaseButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_GuaranteedShows_Showcase_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendScreenMyProfileButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Profile_My_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendScreenMyProfileEditButtonEvent(String target, String settings) {
        // settings is left-padded with spaces to seven characters, then every space becomes '0',
        // so "101" turns into "0000101". A longer value is kept whole, and any space inside it
        // also turns into '0'.
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Profile_My_Edit_Button"))
                .addParam("target", target)
                .addParam("settings", String.format("%7s", settings).replace(' ', '0'))
                .build());
    }

    public static void sendScreenOnboardingEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Onboarding"))
                .build());
    }

    public static void sendScreenOtherProfileButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Profile_Other_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendScreenSettingsButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Settings_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * The caller supplies the event name, so one method serves every settings form screen.
     */
    public static void sendScreenSettingsFormButtonEvent(String event, String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders(event))
                .addParam("target", target)
                .build());
    }

    public static void sendScreenSettingsVerificationPhoneButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Settings_Verification_Phone_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * The event name also comes from the caller, which lets different showcase screens share this
     * method.
     */
    public static void sendScreenShowcaseButtonEvent(String event, String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders(event))
                .addParam("target", target)
                .build());
    }

    public static void sendScreenStartButtonSignInEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Start_Button_SignIn"))
                .addParam("target", target)
                .build());
    }

    /**
     * Visitor statistics are reported under Screen_HitlistStat with the caller's target.
     */
    public static void sendScreenVisitorsStatEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_HitlistStat"))
                .addParam("target", target)
                .build());
    }

    public static void sendScreenVotingButtonEvent(String isVIPParam) {
        // The target is always "back"; the caller supplies only the VIP flag, already as a string.
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Voting_Button"))
                .addParam("isVIP", isVIPParam)
                .addParam("target", "back")
                .build());
    }

    public static void sendScreenVotingSettingsButtonEvent(String target, String settings) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Voting_Settings_Button"))
                .addParam("target", target)
                .addParam("settings", String.format("%3s", settings).replace(' ', '0'))
                .build());
    }

    public static void sendSettingsGeneralButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Settings_General_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendSettingsPrivacyButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Settings_Privacy_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendSettingsPushButtonEvent(String target, long userId) {
        // Every '#' in target is replaced by the user id, so "push_#" with 42 gives "push_42"; a
        // target without '#' is sent unchanged.
        String realTarget = target.replace("#", String.valueOf(userId));
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Settings_PushNotifications_Button"))
                .addParam("target", realTarget)
                .build());
    }

    public static void sendSettingsVerificationButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Settings_Verification_Button"))
                .addParam("target", target)
                .build());
    }

    public static void sendSettingsVipButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Settings_VIPSettings_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * purchareType goes under type, showcaseType under item, value under value and purchareVal
     * under currency.
     */
    public static void sendShowcasePurchaseEvent(String purchareType, String showcaseType, String value, String purchareVal) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Showcase_Purchase"))
                .addParam("type", purchareType)
                .addParam("item", showcaseType)
                .addParam("value", value)
                .addParam("currency", purchareVal)
                .build());
    }

    public static void sendSignUpScreenEvent(String target, String analyticType) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_SingUp_Button"))
                .addParam("target", target)
                .addParam("bad_field", String.format("%4s", analyticType).replace(' ', '0'))
                .build());
    }

    public static void sendVisitorsButtonEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Hitlist_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * vote carries the vote value and type the voting mode.
     */
    public static void sendVoteEvent(String type, String vote) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Voting_Vote"))
                .addParam("vote", vote)
                .addParam("type", type)
                .build());
    }

    /**
     * The limit mode goes under the key type.
     */
    public static void sendVoteLimitEvent(String mode) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_Voting_VoteLimit"))
                .addParam("type", mode)
                .build());
    }

    /**
     * This overload has no bad_field but uses the same event name, so both overloads report as one
     * event.
     */
    public static void sendSignUpScreenEvent(String target) {
        sendEvents(new EventBuildersWrapper(prepareBuilders("Screen_SingUp_Button"))
                .addParam("target", target)
                .build());
    }

    /**
     * Update user properties
     * will called before send any event to set correct user properties
     */
    public static void updateUserPropertiesBySettings() {
        SettingsManager settings = MambaApplication.getSettings();
        // getSettings is used without a null check, and this runs before every event sent through
        // sendEvent(Event), so settings must be available whenever an event is sent.
        setUserProperties(settings.getUserGender(), settings.getUserID(), settings.isVIPUser(), settings.getCurrentUserAge());
    }

    public static List<? extends EventBuilder> prepareBuilders(String event) {
        // A new factory is created on each call; the list it returns decides how many events one
        // send method produces.
        return new AnalyticEventFactory().prepareBuildersForEvent(event);
    }

    /**
     * Set analytic user properties like gender, id etc
     */
    public static void setUserProperties(Gender gender, int userId, boolean isVip, int age) {
        // Properties are pushed through a fresh factory, not stored in this class.
        new AnalyticEventFactory().setUserProperty(gender, userId, isVip, age);
    }
}
