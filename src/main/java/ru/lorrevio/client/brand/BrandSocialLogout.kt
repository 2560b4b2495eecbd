/*
 * Signs the user out of Google Sign-In; logout is the entry point and only delegates to
 * signOutGoogle, which builds a client from fresh options (server auth code, profile, email) and
 * asks it to sign out.
 */
package ru.lorrevio.client.brand

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.R

class BrandSocialLogout {

    fun signOutGoogle(context: Context) {
        val googleSignInOptions: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(
                    MambaApplication.getContext().resources.getString(
                        R.string.gp_server_client_id
                    )
                )
                .requestProfile()
                .requestEmail()
                .build()
        // signOut returns a Task that is neither awaited nor observed, so this method returns
        // before sign-out finishes and no failure is reported here.
        GoogleSignIn.getClient(
            context,
            googleSignInOptions
        ).signOut()
    }

    fun logout(
        context: Context,
    ) {
        signOutGoogle(context)
    }
}
