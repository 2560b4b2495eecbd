/*
 * Finishes the registration flow at activity level. It waits for the AUTHORIZATION/CREATE event,
 * then sends a success event to analytics labelled with the sign-in source. It then registers for
 * push messages through the parent mediator and restarts the app at the start screen.
 */
package ru.lorrevio.client.v2.view.registration;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.injection.component.ApplicationComponent;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator;

/**
 * Listens for data updates in category AUTHORIZATION, which defineSourceCategories declares. It
 * reacts only to message CREATE, which RegistrationFragmentMediator.notifyAuthDataUpdate sends
 * once the server accepts the form.
 */
public class RegistrationActivityMediator extends ActivityGcmMediator<RegistrationActivity>
        implements EventListener, ActivityGcmMediator.GCMScreen {

    public static final String TAG = RegistrationActivityMediator.class.getSimpleName();

    @Override
    public void injectDependencies(ApplicationComponent component) {
        component.inject(this);
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onNavigationUpdate(int categoryId, int messageId) {

    }

    @Override
    public void onDataUpdate(int categoryId, int messageId, @Nullable Bundle bundle) {
        LogHelper.v(TAG, "On data update: " + categoryId + ", action: " + messageId);
        // Only CREATE starts the success path; any other message in the category is logged above
        // and otherwise ignored.
        switch (messageId) {
            case EventConfig.CREATE:
                LogHelper.d(TAG, "Registration completed");
                onRegistrationSuccess();
                break;
        }
    }

    /**
     * Sends analytics, registers for push and navigates, in that order. The activity is finished
     * only after the start-screen intent has been sent.
     */
    public void onRegistrationSuccess() {

        String socialNetwork = MambaApplication.getSettings().getLastSocialNetwork();
        // Turns the stored last social network into an analytics label. Most values pass through
        // unchanged, "google" becomes "google_plus" and "mailru_oauth2" becomes "mailru". Any
        // value not listed falls to the default and is reported as "native".
        switch (socialNetwork) {
            case "odnoklassniki":
                socialNetwork = "odnoklassniki";
                break;
            case "vkontakte":
                socialNetwork = "vkontakte";
                break;
            case "google":
                socialNetwork = "google_plus";
                break;
            case "mailru_oauth2":
                socialNetwork = "mailru";
                break;
            case "wechat":
                socialNetwork = "wechat";
                break;
            case "qq":
                socialNetwork = "qq";
                break;
            case "yandex":
                socialNetwork = "yandex";
                break;
            case "weibo":
                socialNetwork = "weibo";
                break;
            default:
                socialNetwork = "native";
        }

        AnalyticManager.sendAuthSuccessEvent("Registration_Complete", socialNetwork);

        LogHelper.i(TAG, "On registration succeed. Register GCM, navigate to the start screen");
        registerGcm();
        Intent intent = new Intent(mView, Constants.START_CLASS);
        // NEW_TASK combined with CLEAR_TASK clears the current task before the start screen opens,
        // so Back cannot return to registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mView.startActivity(intent);
        mView.finish();
    }

    @Override
    public List<Integer> defineSourceCategories() {
        // Only data updates in the listed categories reach onDataUpdate; without AUTHORIZATION
        // here the success path would never run.
        return Arrays.asList(EventConfig.AUTHORIZATION);
    }
}
