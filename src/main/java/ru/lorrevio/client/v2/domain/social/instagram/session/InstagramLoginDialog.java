/*
 * Shows the Instagram authorize page in a WebView inside a DialogFragment and watches its
 * navigation for the redirect URI. When the redirect carries access_token, the token goes to
 * DialogListener.onSuccess and succeeded is set. A redirect with error, or a failed main page
 * load, goes to onError, and any dismissal without succeeded set reports onInterrupt. The URLs
 * travel in the fragment arguments and are read in onCreate; the WebView created in onCreateView
 * is configured and loaded in onStart.
 */
package ru.lorrevio.client.v2.domain.social.instagram.session;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;

public class InstagramLoginDialog extends DialogFragment {

    public static final String TAG = "InstagramLoginDialog";
    public WebView webView;
    public ProgressDialog progressDialog;

    private static final String KEY_AUTH_URL_BUNDLE = "bundle_key_auth_url";
    private static final String KEY_REDIRECT_URL_BUNDLE = "bundle_key_redirect_uri";
    public String authUrl;
    public String redirectUri;
    public DialogListener dialogListener;
    public boolean succeeded = false;

    /**
     * Putting the URLs in the arguments Bundle lets the system restore them when it recreates the
     * fragment, because onCreate reads them back from there.
     */
    public static InstagramLoginDialog newInstance(String authUrl, String callbackURL) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_AUTH_URL_BUNDLE, authUrl);
        arguments.putString(KEY_REDIRECT_URL_BUNDLE, callbackURL);

        InstagramLoginDialog fragment = new InstagramLoginDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Does nothing until onCreateView has created the WebView. clearCache(true) also removes
     * cached files on disk, and clearFormData drops stored form input.
     */
    public void clearCache() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.authUrl = this.getArguments().getString(KEY_AUTH_URL_BUNDLE);
        this.redirectUri = this.getArguments().getString(KEY_REDIRECT_URL_BUNDLE);
        // The same dialog is shown again by later logins, each of which starts without a token.
        this.succeeded = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The no-title feature has to be requested before the dialog's content is added, which is
        // why this runs first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.instagram_login_dialog, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The id comes from the com.wamba.client R class, not the ru.lorrevio.client one used for the
        // layout.
        webView = (WebView) view.findViewById(com.wamba.client.R.id.webview);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the listener means no callback reaches the helper after the fragment is gone;
        // the helper sets it again before the next show.
        dialogListener = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // succeeded is set before dismiss on the token path, so a successful login does not also
        // report an interrupt, while closing the dialog any other way does.
        if (dialogListener != null && !succeeded) {
            dialogListener.onInterrupt();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on each start, so returning to the dialog reloads the authorize page from the
        // beginning.
        webView.setWebViewClient(new InstagramWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(authUrl);
    }

    public class InstagramWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogHelper.i(TAG, "Loading url: " + url);
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // This overload fires for any failed resource, not only the main page; only a failed
            // main page ends the login.
            if (!request.isForMainFrame()) {
                return;
            }
            String description = error.getDescription().toString();
            LogHelper.e(TAG, "Received error in web client: " + description);
            if (dialogListener != null) {
                dialogListener.onError(description);
            }
            dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // The redirect carrying the token is not logged in full
            LogHelper.i(TAG, "Redirecting url: " + (url.contains("access_token") ? redirectUri : url));

            // Only navigation to the redirect URI is handled here. Returning false lets the
            // WebView load every other page itself, and returning true keeps it from loading the
            // redirect address.
            if (url.startsWith(redirectUri)) {
                // Splitting on = gives the token as the second part: for url R#access_token=abc
                // the parts are R#access_token and abc. For an error redirect the last part is
                // taken, so R?error=x&error_description=denied yields denied.
                String[] urlParts = url.split("=");
                if (url.contains("access_token")) {
                    if (dialogListener != null) {
                        dialogListener.onSuccess(urlParts[1]);
                    }
                    succeeded = true;
                } else if (url.contains("error")) {
                    if (dialogListener != null) {
                        dialogListener.onError(urlParts[urlParts.length - 1]);
                    }
                }
                // The dialog closes after any redirect to the URI, even when neither access_token
                // nor error is present. That case then reports an interrupt through onDismiss.
                InstagramLoginDialog.this.dismiss();
                return true;
            }
            return false;
        }
    }

    public interface DialogListener {
        void onSuccess(String accessToken);
        void onError(String description);
        void onInterrupt();
    }
}
