/*
 * Runs the Instagram sign-in in a WebView dialog and keeps the resulting token in the application
 * settings. The constructor builds the authorize URL and one InstagramLoginDialog with a listener,
 * and authorize shows that dialog. The listener saves an InstagramUser and forwards success, error
 * or interruption to the caller's InstagramAuthListener. getAccessToken reads the saved token
 * back, and resetSession removes it and clears the WebView's cached data.
 */
package ru.lorrevio.client.v2.domain.social.instagram.session;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;

public class InstagramAccessHelper {

    public static final String TAG = "InstagramAccessHelper";

    public String clientId;
    public String redirectUri;
    public InstagramAuthListener authListener;
    public InstagramLoginDialog loginDialog;
    public InstagramLoginDialog.DialogListener dialogListener;

    /**
     *
     * @param clientId ключ приложения к инсте
     * @param redirectUri адреcс редеректа после успешной авторизации
     */
    public InstagramAccessHelper(String clientId, String redirectUri) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;

        // response_type=token requests the implicit flow: the token is appended to the redirect
        // URL and the dialog reads it out of that URL, with no exchange step.
        String authUrl =    "https://instagram.com/oauth/authorize/?client_id=" + this.clientId +
                "&redirect_uri=" + this.redirectUri +
                "&response_type=token" +
                "&scope=basic+public_content";

        loginDialog = InstagramLoginDialog.newInstance(authUrl, this.redirectUri);
        dialogListener = new InstagramLoginDialog.DialogListener() {
            @Override
            public void onSuccess(String token) {
                LogHelper.i(TAG, "Received access token");

                // The stored user's id is the client id, not an account id, and no other profile
                // fields are filled, because onSuccess receives only the token.
                InstagramUser.UserData userData = new InstagramUser.UserData.Builder(InstagramAccessHelper.this.clientId)
                        .build();
                InstagramUser instagramUser = new InstagramUser.Builder()
                        .setAccessToken(token)
                        .setUserData(userData)
                        .build();
                // The user is saved and committed before authListener hears of success, so a
                // listener that calls getAccessToken already sees the new token.
                MambaApplication.getSettings().setInstagramUser(instagramUser);
                MambaApplication.getSettings().commitUpdates();
                if (authListener != null) {
                    authListener.onSuccess(instagramUser);
                }
            }

            @Override
            public void onError(String description) {
                if (authListener != null) {
                    authListener.onError(description);
                }
            }

            @Override
            public void onInterrupt() {
                // A dialog closed without a token reaches the caller as onStopAuth.
                if (authListener != null) {
                    authListener.onStopAuth();
                }
            }
        };
        loginDialog.setDialogListener(dialogListener);
    }

    @Nullable
    public static String getAccessToken() {
        // Returns null when no user is stored, for example after resetSession, or when the stored
        // user has no token.
        InstagramUser instagramUser = MambaApplication.getSettings().getInstagramUser();
        if (instagramUser != null) {
            return instagramUser.getAccessToken();
        } else {
            return null;
        }
    }

    /**
     *
     * @param hostingActivity для вывода диалога авторизации
     * @param listener для получения ответа о прохождении аторизации
     */
    public void authorize(FragmentActivity hostingActivity, InstagramAuthListener listener) {
        // The listener is replaced on every call, so only the latest caller receives the result. A
        // dialog that is already added is not shown a second time.
        authListener = listener;
        if (!hostingActivity.isDestroyed()) {
            if (!loginDialog.isAdded()) {
                // Set again on every show, since the dialog clears its listener when destroyed.
                loginDialog.setDialogListener(dialogListener);
                loginDialog.show(hostingActivity.getSupportFragmentManager(), InstagramLoginDialog.TAG);
            }

        } else {
            LogHelper.w(TAG, "Hosting Activity has been destroyed, no need to show Auth dialog");
        }
    }

    public void resetSession() {
        MambaApplication.getSettings().setInstagramUser(null);
        MambaApplication.getSettings().commitUpdates();
        loginDialog.clearCache();
    }

    public static String getTag() {
        return TAG;
    }
}
