/*
 * Runs Google sign-in from a fragment, asking for a server auth code, profile and email, and turns
 * the activity result into a code-based login request handed to onAuthGet. The fragment overload
 * of registerApiClient stores the vendor URL, builds the client and, if an account is already
 * signed in, signs it out before launching the sign-in intent; otherwise it launches the intent at
 * once. The host must then forward its activity results to onResult. onResult reads the account
 * and pairs its server auth code with a state taken from the stored vendor URL and the server
 * client id. A failed account lookup goes to onConnectError.
 */
package ru.lorrevio.client.v2.view.authorize.handlers

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import ru.lorrevio.client.Constants
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.R
import ru.lorrevio.client.util.UriUtils
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthByCodeRequest

/**
 * Social network handler: Google
 * @param onAuthGet callback called when social was got from Google
 */
internal class GoogleSignInHandler(
    onAuthGet: (socialObject: LoginOauthByCodeRequest, accessToken: String, provider: String) -> Unit,
    onConnectError: () ->  Unit
) : SocialNetworkHandler<LoginOauthByCodeRequest>(onAuthGet, onConnectError) {

    /**
     * Set by registerApiClient and read in onResult to extract the auth state, so
     * registerApiClient must run first on the same instance.
     */
    var vendorUrl: String? = null

    companion object {
        var TAG = GoogleSignInHandler::class.java.simpleName
    }

    override fun registerApiClient(activity: Activity) {
        TODO("not implemented")
    }

    override fun registerApiClient(fragment: Fragment, urlVendor: String?) {
        vendorUrl = urlVendor
        // Requesting a server auth code with this id makes the returned account carry
        // serverAuthCode, which onResult forwards.
        val serverClientId = getServerClientId()
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(serverClientId)
            .requestProfile()
            .requestEmail()
            .build()
        val googleApiClient = GoogleSignIn.getClient(fragment.requireActivity(), signInOptions)

        val signInIntent = createSignInIntent(googleApiClient)

        // Sign out a previously signed-in account first, then start sign-in once it completes
        var disconnectTask: Task<Void>? = null
        if (GoogleSignIn.getLastSignedInAccount(fragment.requireContext()) != null ) {
            // The completion listener runs whether or not sign-out succeeded, so sign-in starts in
            // either case.
            disconnectTask = googleApiClient.signOut().addOnCompleteListener { onSignOutComplete(this, fragment, signInIntent, it) }
        }
        // disconnectTask is non-null only when sign-out was started, and then its listener
        // launches sign-in, so this branch prevents a second launch.
        if (disconnectTask == null) {
            startSignIn(fragment, signInIntent)
        }
    }


    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored, so results meant for other handlers
        // pass through unchanged.
        if (requestCode == Constants.Activity.GOOGLE_PLUS) {
            // A cancelled sign-in calls neither onAuthGet nor onConnectError.
            if (resultCode != Activity.RESULT_CANCELED) {
                val getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (!getAccountTask.isSuccessful) {
                    Log.w(TAG, "Google sign-in failed", getAccountTask.exception)
                    onConnectError()
                    return
                }
                val googleAccount: GoogleSignInAccount? = getAccountTask.result
                Log.i(TAG, "Google success")
                // A null account gives a null code, which is still passed into the request.
                val authCode = googleAccount?.serverAuthCode
                val authState = UriUtils.extractAuthState(vendorUrl)
                val request = LoginOauthByCodeRequest(authCode,
                    authState, "google", getServerClientId())
                // No access token is sent for Google; the empty string fills that argument.
                onAuthGet(request, "", "google")
            }
        }
    }

    private fun createSignInIntent(googleApiClient: GoogleSignInClient) : Intent {
        return googleApiClient.signInIntent
    }

    private fun getServerClientId(): String {
        return MambaApplication.getContext().resources.getString(R.string.gp_server_client_id)
    }

    private fun startSignIn(fragment: Fragment, signInIntent: Intent) {
        fragment.startActivityForResult(signInIntent, Constants.Activity.GOOGLE_PLUS)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSignOutComplete(handler: GoogleSignInHandler, fragment: Fragment, signInIntent: Intent, it: Task<Void>) {
        handler.startSignIn(fragment, signInIntent)
    }
}
