/*
 * Decides, for each URL the WebView is about to load, whether it stays in the WebView or goes to
 * another app through an ACTION_VIEW intent. Only http or https links to an own host or its
 * subdomain stay inside, and then only if they have no .pdf path and no listed path fragment. The
 * lifecycle hooks do nothing.
 */
package ru.lorrevio.client.v2.view.url;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class WebActivityMediator extends ActivityMediator<WebActivity> {

    public static String[] schemes = {"http", "https"};
    public static final String[] internalPaths = {"conditions", "privacy_webview"};
    public static final String[] ownHosts = {"m.dating.example", "dating.example"};

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    public boolean handleUrlLoading(String url) {

        LogHelper.d(getLogTag(), "shouldOverrideUrlLoading " + url);
        Uri uri = Uri.parse(url);

        // External URLs always return true, so the WebView never loads them. When no view is
        // attached or no app can open the link, the link is simply dropped.
        if (isExternalUri(uri)) {
            if (mView != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                //start external intent, to open link
                try {
                    mView.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //Do nothing
                }
            }
            return true;
        }

        return false;
    }

    public final boolean isExternalUri(Uri uri) {
        if (uri.getPath() != null && uri.getPath().endsWith(".pdf")) {
            return true;
        }

        for (String path : internalPaths) {
            if (uri.toString().toLowerCase().contains(path)) {
                return true;
            }
        }

        for (String scheme : schemes) {
            if (scheme.equals(uri.getScheme())) {
                String uriHost = uri.getHost();
                for (String host : ownHosts) {
                    // Matches the URL host itself or one of its subdomains.
                    if (uriHost != null && (uriHost.equalsIgnoreCase(host)
                            || uriHost.toLowerCase().endsWith("." + host))) {
                        return false;
                    }
                }
                return true;
            }
        }

        return true;
    }

}
