/*
 * The mediator starts social sign-in for each vendor the authorization screen offers and forwards
 * the resulting credentials to the login controller. initData builds the Google and VK handlers,
 * and authorizeWith hands those two vendors to them. Odnoklassniki, Mail.ru and Yandex open
 * AuthorizeSocialActivity with the vendor's URL and app id, and "mamaba" opens the app's own
 * sign-in screen. Activity results pass through this mediator to both handlers. On success, a
 * handler calls back into handleVkLogin or handleGoogleLogin, which set authSource and start the
 * OAuth login with the shared mLoginControllerCallback.
 */
package ru.lorrevio.client.v2.view.authorize;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthByCodeRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthRequest;
import ru.lorrevio.client.v2.view.authorize.handlers.GoogleSignInHandler;
import ru.lorrevio.client.v2.view.authorize.handlers.SocialNetworkHandler;
import ru.lorrevio.client.v2.view.authorize.handlers.VkSignInHandler;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

public class ConcreteAuthorizeMediator extends AuthorizeBaseMediator<ConcreteAuthorizeFragment> {
    public static final String TAG = "ConcreteAuthorizeMediator";

    /**
     * Both handlers are null until initData runs, so onActivityResult and the google and vkontakte
     * branches of authorizeWith depend on initData having run first.
     */
    public SocialNetworkHandler googleHandler;
    public SocialNetworkHandler vkHandler;

    @Override
    public void initData(ViewMediator.DataPresentAdapter data) {
        // A VK success goes to handleVkLogin. A VK denial goes to the static onVkDenied, which
        // only logs.
        vkHandler = new VkSignInHandler(getActivity(), (accessToken, oathKey, clientSecret) -> { return ConcreteAuthorizeMediator.this.handleVkLogin(accessToken, oathKey, clientSecret);
        },ConcreteAuthorizeMediator::onVkDenied);
        googleHandler = new GoogleSignInHandler((request, oathKey, clientSecret) -> { return ConcreteAuthorizeMediator.this.handleGoogleLogin(request, oathKey, clientSecret);
        }, this::onGoogleDenied);
        super.initData(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.v(TAG, "On Activity Result. Request code, result: " + requestCode + ", " + resultCode);
        // Each result reaches the base mediator and both handlers; no request code is filtered
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        vkHandler.onResult(requestCode, resultCode, data);
        googleHandler.onResult(requestCode, resultCode, data);

    }

    @Override
    public void authorizeWith(String vendor) {
        LogHelper.i(TAG, "On auth request with vendor: " + vendor);

        Intent intent = null;
        // The switch on a String throws NullPointerException for a null vendor, so callers must
        // pass one of the keys from getDefaultAuthOptions or "mamaba".
        switch (vendor) {


            case "google":
                googleHandler.registerApiClient(mView, getUrlVendor(vendor));
                return;

            case "vkontakte":
                vkHandler.registerApiClient(mView, getUrlVendor(vendor));
                return;

            case "odnoklassniki":
                // mLastSocialNetwork is recorded only for the three vendors that use
                // AuthorizeSocialActivity. The Google and VK paths set authSource later, in their
                // login callbacks.
                mLastSocialNetwork = "odnoklassniki";
                intent = AuthorizeSocialActivity.Companion.getIntent(
                        mView.getActivity(),
                        getUrlVendor("odnoklassniki"),
                        getAppIdVendor("odnoklassniki"));
                break;

            case "mailru_oauth2":
                mLastSocialNetwork = "mailru_oauth2";
                intent = AuthorizeSocialActivity.Companion.getIntent(
                        mView.getActivity(),
                        getUrlVendor("mailru_oauth2"),
                        getAppIdVendor("mailru_oauth2"));
                break;

            case "yandex":
                mLastSocialNetwork = "yandex";
                intent = AuthorizeSocialActivity.Companion.getIntent(
                        mView.getActivity(),
                        getUrlVendor("yandex"),
                        getAppIdVendor("yandex"));
                break;

            case "mamaba":
                // "mamaba" is not in getDefaultAuthOptions, so this branch runs only when a caller
                // passes that key directly.
                openSignInActivity();
                return;
        }

        // Only the odnoklassniki, mailru_oauth2 and yandex branches break out of the switch to
        // reach this launch; the others return before it.
        mView.startActivity(intent);
    }

    /**
     * Метод, возвращающий список социальных онлайн-авторизаций, поддерживаемых мобильным клиентом.
     */
    @Override
    public List<AuthOption> getDefaultAuthOptions() {
        // The five options are added in a fixed order: Google, VK, Odnoklassniki, Mail.ru, Yandex.
        // Each vendor key equals a case label in authorizeWith.
        List<AuthOption> authOptionList = new ArrayList<>();
        AuthOption authOptionGoogle = new AuthOption(mView.getString(R.string.social_network_name_google),
                "google",
                R.drawable.google_button);
        AuthOption authOptionVK = new AuthOption(mView.getString(R.string.social_network_name_vkontakte),
                "vkontakte",
                R.drawable.vk_button);
        AuthOption authOptionOdnoklassniki = new AuthOption(mView.getString(R.string.social_network_name_odnoklassniki),
                "odnoklassniki",
                R.drawable.odn_button);
        AuthOption authOptionMailru = new AuthOption(mView.getString(R.string.social_network_name_mailru),
                "mailru_oauth2",
                R.drawable.mail_button);
        AuthOption authOptionYandex = new AuthOption(mView.getString(R.string.social_network_name_yandex),
                "yandex",
                R.drawable.yandex_button);
        authOptionList.add(authOptionGoogle);
        authOptionList.add(authOptionVK);
        authOptionList.add(authOptionOdnoklassniki);
        authOptionList.add(authOptionMailru);
        authOptionList.add(authOptionYandex);

        return authOptionList;
    }


    /**
     * VK success: tags the login as "vkontakte" and passes the access token, oathKey and
     * clientSecret to doOauthLogin. It returns null in place of Unit to satisfy the Kotlin
     * function type the handler expects.
     */
    private Unit handleVkLogin(LoginOauthRequest.AccessToken accessToken, String oathKey, String clientSecret) {
        authSource = "vkontakte";
        mController.doOauthLogin(ConcreteAuthorizeMediator.this, clientSecret, accessToken, oathKey, mLoginControllerCallback);
        return null;
    }

    /**
     * Google success: tags the login as "google_plus" and forwards only the request to
     * doOauthLoginByCode. The oathKey and clientSecret it receives are not used.
     */
    private Unit handleGoogleLogin(LoginOauthByCodeRequest request, String oathKey, String clientSecret) {
        authSource = "google_plus";
        mController.doOauthLoginByCode(ConcreteAuthorizeMediator.this, request, mLoginControllerCallback);
        return null;
    }

    /**
     * This method is static so it can be passed as ConcreteAuthorizeMediator::onVkDenied. Unlike
     * onGoogleDenied, it shows nothing to the user.
     */
    public static Unit onVkDenied() {
        Log.e(TAG,"On VK social authorize denied");
        return null;
    }

    /**
     * A Google denial shows the generic retry snackbar as well as logging.
     */
    private Unit onGoogleDenied() {
        ViewUtility.showSnackbar(getActivity(), R.string.error_unknown_try_begin);
        Log.e(TAG,"On GOOGLE social authorize denied");
        return null;
    }

    /**
     * Dismissing the error dialog, reached through the fragment's dismissListener, triggers no
     * action.
     */
    public void onErrorDismissed() {
    }

    @Override
    public void onMediatorStop() {
        super.onMediatorStop();

    }

    @Override
    public void onMediatorDestroy() {
        super.onMediatorDestroy();
    }

}
