/*
 * Builds an HTML page that shows a payment URL in a full-size iframe, plus a script that passes
 * each postMessage from that URL's origin to a JavaScript object named android.
 * eventMessageReceived receives those messages as JSON and reports a billing success or error to
 * the listener.
 */
package ru.lorrevio.client.v2.billing.forms.webView;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Locale;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.utils.ScreenUtils;

/**
 * This class represents JavaScript interface for web view events notification
 */
class JavaScriptBillingInterface {

    public final OnPaymentDone paymentDoneListener;

    public final Gson gson = new Gson();

    public JavaScriptBillingInterface(@NonNull OnPaymentDone paymentDoneListener) {
        this.paymentDoneListener = paymentDoneListener;
    }

    public static String buildPageHtml(Context context, Uri url) {
        // Top padding of the page, currently zero
        final float margin = 0;
        // The script drops any message whose origin differs from the iframe's; the origin is
        // encoded by Gson, so it becomes a quoted JavaScript string.
        return "<body style=\"margin:0px;padding:0px;padding-top:" + ScreenUtils.dpToPixel(context, margin) + "px;\">" +
                "<iframe src=\"" + url + "\"" +
                "frameborder=\"0\" height=\"100%\" width=\"100%\"></iframe>\n" +
                "</body>\n" +
                "<script type=\"text/javascript\">\n" +
                "    var expectedOrigin = " + new Gson().toJson(originOf(url)) + ";\n" +
                "    window.addEventListener(\"message\", onReceivedPostMessage, false);\n" +
                "    function onReceivedPostMessage(event) {\n" +
                "        if (event.origin !== expectedOrigin) return;\n" +
                "        android.eventMessageReceived(event.data);\n" +
                "    }\n" +
                "</script>\n";
    }

    private static String originOf(Uri url) {
        final String scheme = url.getScheme() == null ? "" : url.getScheme().toLowerCase(Locale.ROOT);
        final String host = url.getHost() == null ? "" : url.getHost().toLowerCase(Locale.ROOT);
        final int port = url.getPort();
        final boolean defaultPort = port == -1
                || ("http".equals(scheme) && port == 80)
                || ("https".equals(scheme) && port == 443);
        return scheme + "://" + host + (defaultPort ? "" : ":" + port);
    }

    public interface OnPaymentDone {

        void onPaymentResult(boolean isSuccess);
    }

    @JavascriptInterface
    public void eventMessageReceived(String event){
        // Gson returns null for null or empty input, which the next check ignores; malformed JSON
        // throws instead.
        final PostMessageEventData eventData = gson.fromJson(event, PostMessageEventData.class);
        LogHelper.d("JSAction", event);
        if(eventData == null) return;
        // ignore all events with different types
        if(!"billing".equals(eventData.type)) return;
        // Any other action is ignored, so the listener is called only for these two values.
        if("paySuccess".equals(eventData.action)) {
            // successful payment case
            paymentDoneListener.onPaymentResult(true);
        } else if("payError".equals(eventData.action)) {
            // payment error case
            paymentDoneListener.onPaymentResult(false);
        }
    }

    /**
     * Gson fills these fields by reflection, so their names must match the JSON keys.
     */
    public static class PostMessageEventData {
        String type;
        String action;

        private PostMessageEventData() {}
    }

}
