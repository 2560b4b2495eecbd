/*
 * Obtains a Facebook access token for a verification flow and hands it to a subscribed callback.
 * Callers must call subscribe first, because the login is launched from the weakly held fragment
 * and results go to the stored callback. Activity results must then reach onActivityResult so the
 * private callback manager can fire the registered login callback. On login success a Graph "me"
 * request checks the session before the token is reported as ("facebook", token). Failures map to
 * onError or onCancel, and unsubscribe drops both references.
 */
package ru.lorrevio.client.v2.domain.social.advertising.facebook

import android.content.Intent
import android.util.Log
import android.webkit.CookieManager

import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import java.lang.ref.WeakReference

import org.json.JSONObject

import ru.lorrevio.client.v2.domain.social.VerificationHandler

class FacebookVerificationHandler : VerificationHandler {

    /**
     * Held weakly so the handler does not keep the fragment alive; once it is collected, login is
     * not started.
     */
    private var fragmentRef: WeakReference<Fragment>? = null
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()
    private var callback: VerificationHandler.VerificationCallback? = null


    companion object {
        val tag: String = FacebookVerificationHandler::class.java.simpleName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Registers a fresh login callback on every call, then starts login only if a fragment is
     * still referenced.
     */
    override fun startVerificationTokenReceiving() {

        // Log out any previously signed-in Facebook user
        CookieManager.getInstance().removeAllCookie()
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // The Graph request uses the SDK's current token, while the value reported below
                // comes from result.accessToken.
                val token = AccessToken.getCurrentAccessToken()
                val graphRequest = GraphRequest.newMeRequest(
                    token,
                    { jsonObject: JSONObject?, response: GraphResponse? ->
                        if (response == null || jsonObject == null || response.error != null) {
                            // A failed graph request is logged and reported to the callback as an error.
                            if (response?.error != null) {
                                val errorCode: Int? = response.error?.errorCode
                                val errorMessage: String? = response.error?.errorMessage
                                Log.e(
                                    tag,
                                    "On facebook graph response error. Error code = $errorCode Error message = $errorMessage"
                                )
                            }
                            callback?.also { getTokenCallback ->
                                getTokenCallback.onError()
                            }
                            return@newMeRequest
                        }

                        // A body carrying an "error" key goes to the SDK's error resolution for
                        // the fragment, and nothing is reported to the callback in this branch.
                        if (jsonObject.has("error")) {
                            fragmentRef?.also { currentFragmentRef ->
                                currentFragmentRef.get()?.also { fragment ->
                                    LoginManager.getInstance()
                                        .resolveError(fragment, callbackManager, response)
                                }
                            }
                        } else {
                            val accessToken = result.accessToken
                            callback?.also { getTokenCallback ->
                                getTokenCallback.onComplete("facebook", accessToken.token)
                            }
                        }
                    })

                graphRequest.executeAsync()
            }

            override fun onCancel() {
                callback?.also { getTokenCallback ->
                    getTokenCallback.onCancel()
                }
            }

            override fun onError(error: FacebookException) {
                callback?.also { getTokenCallback ->
                    getTokenCallback.onError()
                }
            }
        })

        // Asks only for the email read permission; nothing starts when subscribe was never called
        // or the fragment was collected.
        fragmentRef?.also { currentFragmentRef ->
            currentFragmentRef.get()?.also { fragment ->
                LoginManager.getInstance().logInWithReadPermissions(fragment, callbackManager, listOf("email"))
            }
        }
    }

    override fun subscribe(view: Fragment, callback: VerificationHandler.VerificationCallback) {
        fragmentRef = WeakReference(view)
        this.callback = callback
    }

    /**
     * After this, a pending login or Graph result is dropped because callback is null, and no new
     * login can be launched.
     */
    override fun unsubscribe() {
        fragmentRef?.clear()
        callback = null
    }

}
