/*
 * Runs Facebook sign-in from a fragment or activity and turns the result into an OAuth request
 * token for the caller. Each registerApiClient overload registers callbacks on the callback
 * manager and then starts login with four read permissions. onResult must receive activity results
 * so those callbacks fire. A successful login is confirmed with a Graph "me" request, then the
 * current token, its expiry text and user id go to onAuthGet with the app id and "facebook". Graph
 * failures call onConnectError instead.
 */
package ru.lorrevio.client.v2.view.authorize.handlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import org.json.JSONObject

import ru.lorrevio.client.R
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthRequest

internal class FacebookSignInHandler(
    context: Context,
    onAuthGet: (LoginOauthRequest.AccessToken, String, String) -> Unit,
    onConnectError: () -> Unit
) : SocialNetworkHandler<LoginOauthRequest.AccessToken> (onAuthGet, onConnectError) {

    companion object {
        val tag: String = FacebookSignInHandler::class.java.simpleName


        /**
         * True only when a current token exists and its permissions include user_photos; no token
         * or no permission set gives false.
         */
        @JvmStatic
        fun isLoggedIn(): Boolean {
            val permissons = arrayOf("user_photos")
            return AccessToken.getCurrentAccessToken()?.permissions?.containsAll(permissons.toList()) ?: false
        }
    }

    /**
     * Read once at construction and sent with every successful token to onAuthGet.
     */
    private val appId = context.getString(R.string.facebook_app_id)
    var callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * The callbackManager parameter shadows the field; resolveError handles Graph bodies with an
     * "error" key, and onAuthError runs after logout on an authorization error.
     */
    fun registerCallbacks(
        callbackManager: CallbackManager,
        resolveError: (GraphResponse) -> Unit,
        onAuthError: () -> Unit
    ) {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                Log.i(tag, "Facebook token received.")
                val token = AccessToken.getCurrentAccessToken()
                val graphRequest = GraphRequest.newMeRequest(
                    token
                ) { jsonObject: JSONObject?, response: GraphResponse? ->
                    if (response == null || jsonObject == null || response.error != null) {
                        if (response?.error != null) {
                            val errorCode: Int? = response.error?.errorCode
                            val errorMessage: String? = response.error?.errorMessage
                            Log.e(
                                tag,
                                "On facebook graph response error. Error code = $errorCode Error message = $errorMessage"
                            )
                        }
                        onConnectError()
                        return@newMeRequest
                    }
                    if (jsonObject.has("error")) {
                        resolveError(response)
                    } else {
                        val newToken = AccessToken.getCurrentAccessToken()
                        val accessToken: LoginOauthRequest.AccessToken = LoginOauthRequest.AccessToken()
                        accessToken.access_token = newToken?.token
                        // expires is a Date, so this is its toString text; with no current token
                        // it becomes the string "null".
                        accessToken.expires_in = newToken?.expires.toString()
                        accessToken.user_id = newToken?.userId
                        Log.i(tag, "Facebook success")
                        onAuthGet(
                            accessToken,
                            appId,
                            "facebook"
                        )
                    }
                }

                graphRequest.executeAsync()
            }

            // Cancellation is only logged; neither caller hook is invoked.
            override fun onCancel() {
                Log.i(tag, "Facebook onCancel.")
            }

            override fun onError(error: FacebookException) {
                Log.i(tag, "Facebook onError.")
                // An authorization failure while a token is still present logs out and retries via
                // onAuthError; any other error, or no token, counts as a connection failure.
                if (error is FacebookAuthorizationException && AccessToken.getCurrentAccessToken() !== null) {
                    LoginManager.getInstance().logOut()
                    onAuthError()
                } else {
                    onConnectError()
                }
            }
        })
    }

    /**
     * The fragment overload passes the fragment and callback manager to login and resolveError;
     * urlVendor is not read.
     */
    override fun registerApiClient(fragment: Fragment, urlVendor: String?){
        val permissions = listOf("email", "user_birthday",
            "user_photos", "user_gender")
        registerCallbacks(
            callbackManager,
            resolveError = {
                LoginManager.getInstance().resolveError( fragment,callbackManager, it)
            },
            onAuthError = {
                LoginManager.getInstance().logInWithReadPermissions(fragment, callbackManager, permissions)
            }

        )

        LoginManager.getInstance().logInWithReadPermissions(fragment, callbackManager, permissions)
    }

    /**
     * Unlike the fragment overload, the login and resolveError calls here take no callback manager
     * argument.
     */
    override fun registerApiClient(activity: Activity) {
        val permissions = listOf("email", "user_birthday",
            "user_photos", "user_gender")
        registerCallbacks(
            callbackManager,
            resolveError = {
                LoginManager.getInstance().resolveError(activity, it)
            },
            onAuthError = {
                LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
            }

            )

        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }

    /**
     * Must be called from the host's activity-result path; data may be null and is passed on
     * unchanged.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }





}
