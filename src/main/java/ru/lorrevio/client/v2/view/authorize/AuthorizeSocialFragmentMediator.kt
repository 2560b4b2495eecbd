/*
 * Lets a user sign in through a social vendor's web page. The WebView client checks each URL the
 * page navigates to. When a URL has both a code and a provider query parameter, it builds a
 * LoginOauthByCodeRequest from them, the auth state taken from vendorUrl and appId, and passes it
 * to LoginController. Only the onAuthorize callback moves on, to the start screen.
 * onMediatorCreate must run before the client or controller is used, because both are lateinit.
 */
package ru.lorrevio.client.v2.view.authorize

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.util.UriUtils
import ru.lorrevio.client.v2.controlles.ControllersProvider
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.controlles.login.LoginController
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthByCodeRequest
import ru.lorrevio.client.v2.view.mediators.FragmentMediator

class AuthorizeSocialFragmentMediator(
        var appId: String?,
        var vendorUrl: String?
) : FragmentMediator<AuthorizeSocialFragment>() {
    companion object {
        val TAG = AuthorizeSocialFragmentMediator::class.java.simpleName
    }

    /**
     * Both are set in onMediatorCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: LoginController
    lateinit var socialWebClient: SocialWebClient

    override fun onMediatorCreate() {
        socialWebClient = SocialWebClient()
        controller = ControllersProvider.getInstance().getController(LoginController::class.java)
    }

    fun loginSuccess() {
        // Does nothing if no view is attached.
        mView?.openStartScreen()
    }

    override fun onMediatorStart() {
    }

    override fun onMediatorDestroy() {
        // Matches the call below that passes this mediator to doOauthLoginByCode.
        controller.unsubscribe(this)
    }

    override fun onMediatorStop() {
    }

    /**
     * Errors and wrong credentials are only logged, so the page stays open. Only onAuthorize
     * navigates, whatever the value of isNew.
     */
    val controllerLoginCallback: Callbacks.LoginCallback = object : Callbacks.LoginCallback {
        override fun onError(processErrorInfo: ProcessErrorInfo?) {
            LogHelper.i(TAG, "On oauth auth error: $processErrorInfo")
        }

        override fun onCredentialsIncorrect(message: String?) {
            LogHelper.i(TAG, "On oauth auth error: $message")
        }

        override fun onAuthorize(isNew: Boolean) {
            LogHelper.i(TAG, "On oauth auth complete")
            loginSuccess()
        }

    }

    inner class SocialWebClient : WebViewClient() {
        private val codeParam = "code"
        private val providerParam = "provider"
        private val errorParam = "error"

        /**
         * Android's getQueryParameter throws UnsupportedOperationException on opaque URIs such as
         * "mailto:a", so those return null instead.
         */
        private fun getQueryParam(url: String, param: String): String? {
            val uri = Uri.parse(url)

            return if (uri.isHierarchical) {
                uri.getQueryParameter(param)
            } else {
                LogHelper.w(TAG, "Not hierarchical uri: $url")
                null
            }
        }

        /**
         * Returning true stops the WebView from loading this URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            LogHelper.d(TAG, "WebView has just overriden for new URL: $url")

            val code = getQueryParam(url, codeParam)
            val provider = getQueryParam(url, providerParam)
            val error = getQueryParam(url, errorParam)

            // Finishing the activity does not return early, so the checks below still run on the
            // same URL.
            if (error == "access_denied") {
                mView?.activity?.finish()
            }

            if (provider != null && code != null) {
                // The state comes from the vendor's starting URL, not from this redirect.
                val authState = UriUtils.extractAuthState(vendorUrl)
                val loginRequest = LoginOauthByCodeRequest(
                        code,
                        authState,
                        provider,
                        appId)

                controller.doOauthLoginByCode(this@AuthorizeSocialFragmentMediator, loginRequest, controllerLoginCallback)
            }

            LogHelper.d(TAG, "shouldOverrideUrlLoading: $code")

            // Only the code decides the result. A URL with a code but no provider is still
            // blocked, even though no request was sent.
            return if (code.isNullOrBlank()) {
                // ссылка не содержит код авторизации
                false
            } else {
                // если код найден, можно авторизоваться
                // и прервать загрузку веб-вью
                true
            }
        }
    }

}
