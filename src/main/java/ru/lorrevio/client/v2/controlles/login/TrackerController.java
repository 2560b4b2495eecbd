/*
 * Handles the tracker check shown in a WebView. It builds the check page URL, seeds the WebView
 * cookie jar with an API version cookie, and supplies a WebViewClient that reacts when the page
 * moves to a success URL. At that point the tracker cookies are read from Android's CookieManager
 * and copied into MambaCookieManager's store under the current API server, and then the listener
 * is told. The two cookie jars are the state these steps share: getTrackerCookieValue reads the
 * app store, and the WebView side writes to it only on success.
 */
package ru.lorrevio.client.v2.controlles.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.net.HttpCookie;
import java.net.URI;

import javax.inject.Singleton;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.api.ServerInfo;
import ru.lorrevio.client.api.retrofit.MambaCookieManager;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;

/**
 * Holds no fields besides the static log tag, so one instance can serve every caller.
 */
@Singleton
public class TrackerController extends BaseController {

    private static final String logTag = TrackerController.class.getSimpleName();

    public String getTrackerUpdateUrl(){
        String updateUrl = buildTrackerUpdateUrl();
        LogHelper.d(logTag, "Url for tracker update: " + updateUrl);
        return updateUrl;
    }

    private String buildTrackerUpdateUrl() {
        // buildUpon keeps force_web=1 and appends the rest. For example, language ru, tracker abc
        // and user 42 give the query force_web=1&lang_id=ru&tracker=abc&anketa_id=42.
        Uri uri = Uri.parse("https://captcha.example/captcha_v2.phtml?force_web=1");
        Uri.Builder builder = uri.buildUpon();

        String langId = LocaleUtils.getLanguageCode();
        builder.appendQueryParameter("lang_id", langId);

        String tracker = getTrackerCookieValue();
        // A null or empty tracker leaves the parameter out.
        if(!TextUtils.isEmpty(tracker)){
            builder.appendQueryParameter("tracker", tracker);
        }

        int userId = MambaApplication.getSettings().getUserID();
        // A user id of 0 or below leaves anketa_id out.
        if(userId > 0){
            builder.appendQueryParameter("anketa_id", String.valueOf(userId));
        }

        uri = builder.build();
        return uri.toString();
    }

    private String getPlatformTrackerId(Context context) {
        String platformIdPartOfTracker = context.getString(R.string.platform_id);
        // Joins the platform_id resource between fixed parts with dots; String.valueOf(1) is just
        // "1".
        String partOfTracker = "5."+platformIdPartOfTracker+".66."+String.valueOf(1);
        return partOfTracker;
    }

    @Nullable
    private String getTrackerCookieValue(){
        // A missing store, a missing list or an empty list all return null, so
        // buildTrackerUpdateUrl skips the tracker parameter.
        if(MambaCookieManager.getInstance().getCookieStore()==null
                || MambaCookieManager.getInstance().getCookieStore().getCookies()==null
                || MambaCookieManager.getInstance().getCookieStore().getCookies().size()<1){
            return null;
        }

        for(HttpCookie cookie : MambaCookieManager.getInstance().getCookieStore().getCookies()){
            // The name match ignores case, and the first match wins.
            if("mmbTracker".equalsIgnoreCase(cookie.getName())){
                return cookie.getValue();
            }
        }

        return null;
    }

    public void prepareWebViewCookies(Context context){
        LogHelper.d(logTag, "Prepare cookies for WebView");
        String trackerUrl = "https://captcha.example/captcha_v2.phtml?force_web=1";
        Uri trackerUri = Uri.parse(trackerUrl);
        // The leading dot makes the cookie domain cover the host and its subdomains; the same
        // string is also passed to setCookie as its URL argument.
        String domain = "." + trackerUri.getHost();

        StringBuilder cookieString = new StringBuilder();
        cookieString.append("mmbApiVersion=").append(getPlatformTrackerId(context)).append("; ");
        cookieString.append("domain=").append(domain);

        String cookieValue = cookieString.toString();
        LogHelper.d(logTag, "Set cookie: " + cookieValue);
        CookieManager.getInstance().setCookie(domain, cookieValue);
        // flush writes the WebView cookie jar to persistent storage.
        CookieManager.getInstance().flush();

        printWebViewCookies(trackerUrl);
    }

    private void importCookiesFromWebView(String url){
        LogHelper.v(logTag, "-------- Start cookies import from WebView: " + url);
        LogHelper.v(logTag, "");

        // CookieManager returns every cookie for the URL in one "name=value; name=value" string,
        // or null when there are none.
        String cookieString = CookieManager.getInstance().getCookie(url);

        // The copies are filed under the current API server's base URL rather than the captcha
        // host.
        String serverDomain = ServerInfo.getInstance().getCurrentServer().getBaseApiUrl();

        URI uri = URI.create(serverDomain);

        if(cookieString != null){
            
            String[] cookies = cookieString.split("; ");
            LogHelper.v(logTag, "There is a " + cookies.length + " cookies in a WebView jar!");
            LogHelper.v(logTag, "---");

            for(int i = 0; i < cookies.length; i++){

                String cookie = cookies[i];
                // Splitting on "=" gives [name, value] for a=b; entries with no "=" are skipped.
                String[] cookieParts = cookie.split("=");

                if(cookieParts.length > 1){
                    String key = cookieParts[0];
                    String value = cookieParts[1];

                    // Only the two tracker cookies are copied, and their names are matched without
                    // regard to case.
                    if(key.toLowerCase().equals("mmbTracker".toLowerCase())
                            || key.toLowerCase().equals("mmbTrackerTarget".toLowerCase())){
                        LogHelper.v(logTag, "Copy Cookie: " + key + "=" + value);
                        // The copy carries only the name and value; domain, path and expiry from
                        // the WebView are not carried over.
                        HttpCookie cookieCopy = new HttpCookie(cookieParts[0], cookieParts[1]);
                        MambaCookieManager.getInstance().getCookieStore().add(uri, cookieCopy);
                    }
                }
            }

            LogHelper.v(logTag, "Apply cookies domain: " + uri);
        }else{
            LogHelper.v(logTag, "Cookies is empty. Do not import");
        }
    }

    private void printWebViewCookies(String url){
        LogHelper.v(logTag, "-------- Print WebView Cookies: ");
        LogHelper.v(logTag, "");

        String cookieString = CookieManager.getInstance().getCookie(url);


        if(TextUtils.isEmpty(cookieString)){
            LogHelper.v(logTag, "-------- There is no cookies ");
            return;
        }


        String[] cookies = cookieString.split("; ");
        LogHelper.v(logTag, "There is a " + cookies.length + " cookies in a WebView jar!");

        for(int i = 0; i < cookies.length; i++){
            String cookie = cookies[i];
            String[] cookieParts = cookie.split("=");

            if(cookieParts.length > 1){
                String key = cookieParts[0];
                String value = cookieParts[1];
                LogHelper.v(logTag, "Cookie: " + key + "=" + value);
            }
        }

        LogHelper.v(logTag, "-------- Complete");

    }

    /**
     * A static bridge that the inner client calls with the outer instance.
     */
    private static void saveTracker(TrackerController controller, String url) {
        controller.saveTrackerFromCookies(url);
    }

    private void saveTrackerFromCookies(String url){
        String cookieString = CookieManager.getInstance().getCookie(url);
        LogHelper.v(logTag, "Save tracker from cookies : " + cookieString);

        printWebViewCookies(url);

        final String trackerKey = "mmbTracker=";
        // A null cookie string is handled the same way as one without the tracker key.
        int indexOfTrackerKey = cookieString == null ? -1 : cookieString.indexOf(trackerKey);
        if(indexOfTrackerKey < 0){
            LogHelper.d(logTag, "There is no tracker in WebView cookies jar");
            return;
        }
        // Example: in "x=1; mmbTracker=abc; y=2" the key starts at 5, the value at 5 + 11 = 16,
        // and the next ";" is at 19, so the value is "abc".
        int indexOfTrackerValue = indexOfTrackerKey + trackerKey.length();

        // Searching from the start of the key finds the end of this cookie, not the end of an
        // earlier one.
        int indexOfCookieEnd = cookieString.indexOf(";", indexOfTrackerKey);
        // the tracker may be the last cookie, without a trailing separator
        if(indexOfCookieEnd < 0){
            indexOfCookieEnd = cookieString.length();
        }
        String trackerValue = cookieString.substring(indexOfTrackerValue, indexOfCookieEnd);
        LogHelper.d(logTag, "Save tracker value: '"+trackerValue+"'");

        // The import runs only when the tracker key was found.
        importCookiesFromWebView(url);
    }



    public WebViewClient buildTrackerUpdateClient(CaptchaClientListener listener){
        LogHelper.d(logTag, "Create new client for WebView");
        return new TrackerConfirmClient(listener);
    }

    /**
     * Non-static, so notifyTrackerUpdated can reach the outer controller's cookie methods.
     */
    private class TrackerConfirmClient extends WebViewClient{
        
        private final String logTag = TrackerConfirmClient.class.getSimpleName();
        private CaptchaClientListener listener;

        public TrackerConfirmClient(CaptchaClientListener listener){
            this.listener = listener;
        }

        private boolean isSuccessUrl(String url){
            final String successActionTag = "action=success";
            // Matches the tag anywhere in the URL, including the query.
            return url.contains(successActionTag);
        }

        protected void notifyTrackerUpdated(String url){
            LogHelper.v(logTag, "On tracker updated");
            // Cookies are copied before the listener runs, so the listener already finds the
            // tracker in the app store.
            saveTracker(TrackerController.this, url);

            if(listener != null){
                listener.onTrackerUpdated(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogHelper.v(logTag, "On page finished : " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogHelper.v(logTag, "On page started : " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.v(logTag, "Should overrode url?: " + url);
            boolean result = isSuccessUrl(url);
            LogHelper.v(logTag, result ? "Yes!" : "No.");

            if(result){
                // The method returns false for every URL, so the WebView always goes on loading;
                // the success check only triggers the cookie copy and the listener.
                result = false;
                notifyTrackerUpdated(url);
            }
            return result;
        }
    }

    /**
     * Called each time the WebView is about to load a success URL, and receives that URL.
     */
    public interface CaptchaClientListener{
        void onTrackerUpdated(String url);
    }
}
