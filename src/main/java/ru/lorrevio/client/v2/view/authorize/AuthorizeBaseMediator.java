/*
 * Drives the sign-in screen. onMediatorCreate gets the login and subscription controllers;
 * initData then asks the login controller for OAuth vendors and keeps only the default options the
 * server also lists. It reports back through the adapter, and representInitData or
 * representInitError push the options to the view. An auth request logs analytics, stores the
 * network and hands off to the subclass's authorizeWith. A successful login registers for push and
 * restarts the app at the start class in a fresh task. A locale-change receiver is active between
 * start and pause.
 */
package ru.lorrevio.client.v2.view.authorize;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.OauthVendor;
import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.service.StartupDataService;
import ru.lorrevio.client.util.IntentUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.view.login.LoginActivity;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.registration.RegistrationActivity;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController;

public abstract class AuthorizeBaseMediator<Mediator extends AuthorizeBaseFragment> extends FragmentMediator<Mediator> implements ViewMediator.Representer {

    public static final String TAG = "AuthorizeBaseMediator";

    /**
     * Matches the "mamaba" case in onAuthRequest.
     */
    protected String mLastSocialNetwork = "mamaba";
    protected LoginController mController;
    protected NotificationSubscriptionsController mSubscriptionsController;
    public List<AuthOption> authOptions;
    public String authSource;
    public BroadcastReceiver langReceiver;
    public ArrayList<OauthVendor> vendors;
    public IPushManager pushManager;
    public ViewMediator.DataPresentAdapter dataPresentAdapter;
    /**
     * Keeps the server's order and drops names on either side that the other lacks. With defaults
     * {google, vkontakte} and server [vkontakte, qq, google] the result is [vkontakte, google]; a
     * name the server lists twice adds the same option twice.
     */
    public Callbacks.VendorsCallback vendorsCallback = new Callbacks.VendorsCallback() {
        @Override
        public void onVendorsAvailable(List<OauthVendor> data) {
            LogHelper.d(TAG, "On vendors loaded: " + data);
            vendors = new ArrayList<>();
            vendors.addAll(data);
            List<AuthOption> defaultVendors = getDefaultAuthOptions();
            List<AuthOption> updatedVendors = new ArrayList<>();
            Map<String, AuthOption> defaultMap = new HashMap<>();
            for (AuthOption defVendor : defaultVendors) {
                defaultMap.put(defVendor.getVendor(), defVendor);
            }
            for (OauthVendor vendor : data) {
                LogHelper.v(TAG, "Vendor: " + vendor);
                String vendorName = vendor.getName();
                if (defaultMap.containsKey(vendorName)) {
                    LogHelper.v(TAG, "Add '" + vendorName + "' vendor as option");
                    updatedVendors.add(defaultMap.get(vendor.getName()));
                } else {
                    LogHelper.v(TAG, "Ignore '" + vendorName + "' vendor as option");
                }
            }
            authOptions = updatedVendors;
            dataPresentAdapter.onDataInitComplete();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo error) {
            LogHelper.d(TAG, "On vendors load error: " + error);
            // Code 2 is the one representInitError treats as a failed vendor load and answers by
            // showing the defaults.
            dataPresentAdapter.onDataInitError(2);
        }
    };
    protected Callbacks.LoginCallback mLoginControllerCallback = new Callbacks.LoginCallback() {

        // Push registration starts while the activity is still alive, before finishAuthorization
        // finishes it.
        @Override
        public void onAuthorize(boolean isNew) {
            LogHelper.i(TAG, "On 'doLogin' completed with authorization");
            registerGcm();
            finishAuthorization(isNew);
            mView.hideProgress();
        }

        @Override
        public void onCredentialsIncorrect(String error) {
            LogHelper.i(TAG, "On 'doLogin' completed with error: " + error);
            mView.hideProgress();
            // The progress is hidden in every case, but a toast is shown only when there is an
            // error text.
            if (TextUtils.isEmpty(error)) {
                return;
            }
            mView.showToast(error);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
            mView.hideProgress();
            LogHelper.i(TAG, "On 'doLogin' completed with some error");
        }
    };
    /**
     * Registers with the subscriptions controller only when push is supported; otherwise nothing
     * happens.
     */
    public IPushManager.SupportCallback pushSupportCallback = new IPushManager.SupportCallback() {
        @Override
        public void onSupportResult(boolean isPushSupported) {
            LogHelper.v(TAG, "On supported: " + isPushSupported);
            if (isPushSupported) {
                mSubscriptionsController.registerGcm(AuthorizeBaseMediator.this, null);
            }
        }
    };

    /**
     * Nulling the field lets setupLangReceiver create and register a new receiver on the next
     * start.
     */
    private void unregisterLangReceiver() {
        if (langReceiver != null) {
            mView.getActivity().unregisterReceiver(langReceiver);
            langReceiver = null;
        }
    }

    @Nullable
    public String getAppIdVendor(String vendorName) {
        OauthVendor vendor = getVendor(vendorName);
        return vendor != null ? vendor.getApp() : null;
    }

    public String getUrlVendor(String vendorName) {
        OauthVendor vendor = getVendor(vendorName);
        return vendor != null ? vendor.getUrl() : null;
    }

    /**
     * Returns null until the vendor list has loaded, including after a failed load; otherwise it
     * gives the first vendor whose name matches exactly.
     */
    public OauthVendor getVendor(String vendorName) {
        if (vendors == null) {
            return null;
        }
        for (OauthVendor element : vendors) {
            if (element.getName().equals(vendorName)) {
                return element;
            }
        }
        return null;
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter adapter) {
        this.dataPresentAdapter = adapter;
        mController.getOuathVendors(this, vendorsCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result leaves the progress showing.
        if (resultCode != Activity.RESULT_CANCELED) {
            mView.hideProgress();
        }
    }

    public abstract void authorizeWith(String network);

    public List<AuthOption> getAuthOptions() {
        return authOptions;
    }

    public abstract List<AuthOption> getDefaultAuthOptions();

    /**
     * Maps the network to an analytics label, with renamed cases such as "google" to "google_plus"
     * and "mailru_oauth2" to "mailru". The network is stored in both the field and the settings
     * before authorizeWith runs, so finishAuthorization can save it again on success.
     */
    public void onAuthRequest(String network, boolean otherMethod) {
        mLastSocialNetwork = network;
        LogHelper.d(TAG, "Request auth vendor " + network);
        // Analytics label of the network, null for unknown networks
        String vendor = null;
        switch (network) {
            case "vkontakte":
                vendor = "vkontakte";
                break;
            case "google":
                vendor = "google_plus";
                break;
            case "odnoklassniki":
                vendor = "odnoklassniki";
                break;
            case "yandex":
                vendor = "yandex";
                break;
            case "mailru_oauth2":
                vendor = "mailru";
                break;
            case "qq":
                vendor = "qq";
                break;
            case "wechat":
                vendor = "wechat";
                break;
            case "weibo":
                vendor = "weibo";
                break;
            case "mamaba":
                vendor = "mamba";
                break;
        }
        // Popup choices and main-screen taps go to different analytics events.
        if (otherMethod) {
            AnalyticManager.sendPopupSignUpOtherMethodsButtonEvent(vendor);

        } else {
            AnalyticManager.sendOnboardingScreenEvent(vendor);
        }
        MambaApplication.getSettings().setLastSocialNetwork(network);
        authorizeWith(network);

    }

    public void onConditionsViewRequest() {
        LogHelper.i(TAG, "On condition view request");
        MambaNavigationUtils.openTerms(mView.getActivity());
    }

    public void onLoginRequest() {
        LogHelper.i(TAG, "On login request");
        openSignInActivity();
    }

    @Override
    public void onMediatorCreate() {
        mController = ControllersProvider.getInstance().getController(LoginController.class);
        mSubscriptionsController = ControllersProvider.getInstance().
                getController(NotificationSubscriptionsController.class);
        pushManager = Injector.getAppComponent().getPushManager();
    }

    public void onRegistrationRequest() {
        LogHelper.i(TAG, "On registration request ");
        openSignUpActivity();
    }

    @Override
    public void onMediatorDestroy() {
        // Unsubscribes from the login controller so its callbacks stop reaching this mediator.
        mController.unsubscribe(this);
    }

    @Override
    public void onMediatorStart() {
        // Paired with onMediatorPause; setupLangReceiver does nothing if a receiver is already
        // registered.
        setupLangReceiver();
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorPause() {
        unregisterLangReceiver();
    }

    public void openSignInActivity() {
        AnalyticManager.sendPopupSignUpOtherMethodsButtonEvent("sing_in");
        MambaNavigationUtils.openActivityWithSendEvent(
                mView,
                LoginActivity.getIntent(getContext()),
                "Screen_SingIn");
    }

    public void openSignUpActivity() {
        String registrationUrl = mView.getResources().getString(R.string.registration_url);
        AnalyticManager.sendPopupSignUpOtherMethodsButtonEvent("sing_up");
        // With an empty registration_url string the in-app RegistrationActivity opens; otherwise
        // the URL opens as a link.
        if (TextUtils.isEmpty(registrationUrl)) {
            mView.startActivity(new Intent(getContext(), RegistrationActivity.class));
        } else {
            mView.startActivity(IntentUtils.openLink(registrationUrl));
        }
    }

    private void registerGcm() {
        LogHelper.v(TAG, "Check push messages support");
        pushManager.checkPushMessagesSupport(getActivity(), pushSupportCallback);
    }

    @Override
    public void representInitData() {
        LogHelper.d(TAG, "Represent init data");
        mView.showAuthOptions(getAuthOptions());
    }

    @Override
    public void representInitError(int code) {
        // Only code 2 falls back to getDefaultAuthOptions; other codes are just logged and the
        // view keeps its placeholders.
        if (code == 2) {
            LogHelper.e(TAG, "Can't load vendors list. Show default");
            authOptions = getDefaultAuthOptions();
            LogHelper.d(TAG, "Represent init data");
            mView.showAuthOptions(authOptions);
        } else {
            LogHelper.d(TAG, "Represent error");
        }
    }

    public BroadcastReceiver setupLangReceiver() {
        if (langReceiver == null) {
            // On a locale change the adapter is told to invalidate the loaded data, and the
            // receiver unregisters itself after that one broadcast.
            langReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dataPresentAdapter.invalidateInitData();
                    unregisterLangReceiver();
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            mView.getActivity().registerReceiver(langReceiver, filter);
        }
        return langReceiver;
    }

    /**
     * Starts the startup-data service and saves the last network. The success event is sent only
     * for existing accounts; isNew true skips it.
     */
    private void finishAuthorization(boolean isNew) {
        LogHelper.v(TAG, "Login Succeed");

        StartupDataService.start(this.getContext());
        MambaApplication.getSettings().setLastSocialNetwork(mLastSocialNetwork);

        if (!isNew) {
            AnalyticManager.sendAuthSuccessEvent("Authorisation_Complete", authSource);
        }
        // When no activity is attached, the result and the restart are skipped.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            Intent intent = new Intent();
            intent.setClass(getContext(), Constants.START_CLASS);
            // NEW_TASK with CLEAR_TASK clears the back stack, so Back from the start screen does
            // not return to sign-in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}
