/*
 * Shows the page whose URL arrives in the launching intent, after checking for a network
 * connection and finishing at once if there is none. Before loading, the URL is compared with
 * three localized legal-page links to pick an open-screen analytics event. The same classification
 * picks the back event sent on destroy. Every navigation inside the WebView goes to
 * WebActivityMediator.handleUrlLoading, which keeps the page or hands it to another app. The back
 * key steps through web history before closing.
 */
package ru.lorrevio.client.v2.view.url;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class WebActivity extends BaseActivity<WebActivityMediator> {

    /**
     * Extra keys are prefixed with the class name, giving "WebActivity_title" and
     * "WebActivity_url".
     */
    public static final String EXTRA_TITLE = WebActivity.class.getSimpleName() + "_title";
    public static final String EXTRA_URL = WebActivity.class.getSimpleName() + "_url";
    public WebView webView;
    public String url;

    /**
     * Values returned by getUrlType. The value -1 lies outside this set and means the URL matched
     * none of them.
     */
    @IntDef(value = {Link.Term, Link.GDPR, Link.GDPR_DOWNLOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Link {

        int Term = 0;
        int GDPR = 2;
        int GDPR_DOWNLOAD = 3;
    }

    public static Intent getIntent(final Context context,
                                   final String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public static Intent getIntent(final Context context,
                                   final String url,
                                   @StringRes final int titleResId) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // The title is a string resource id. initToolbar resolves it and ignores values not above
        // 0.
        intent.putExtra(EXTRA_TITLE, titleResId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection neither initView nor initToolbar runs, so webView and url stay
        // null. The activity shows the connection-lost screen and finishes.
        if (MambaUtils.isNetworkConnected(MambaApplication.getContext())) {
            initView();
            initToolbar();
        } else {
            MambaNavigationUtils.openNetworkConnectionLost(this, true);
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initView() {
        setContentView(R.layout.activity_v2_web);
        url = getIntent().getStringExtra(EXTRA_URL);
        // No open event is sent for Link.Term or for unmatched URLs.
        switch (getUrlType()) {
            case Link.GDPR:
                AnalyticManager.sendOpenScreenEvent("Screen_PrivacyPolicy");
                break;
            case Link.GDPR_DOWNLOAD:
                AnalyticManager.sendOpenScreenEvent("Screen_GDPRDownloadInstruction");
                break;
            default:
                break;
        }
        webView = (WebView) findViewById(com.wamba.client.R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Both overloads forward to the mediator. The WebResourceRequest one is called on newer
        // platform versions and the String one on older ones. Returning true stops the WebView
        // from loading the URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return mMediator.handleUrlLoading(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mMediator.handleUrlLoading(url);
            }
        });
        webView.loadUrl(url);
    }

    public final int getUrlType() {
        if (url == null) {
            return -1;
        }
        // Matching is exact string equality against each resource formatted with the current
        // language code. A URL with extra query parameters or another language code therefore
        // gives -1.
        if (url.equals(getResources().getString(R.string.term_url, LocaleUtils.getLanguageCode()))) {
            return Link.Term;
        } else if (url.equals(getResources().getString(R.string.gdpr_link, LocaleUtils.getLanguageCode()))) {
            return Link.GDPR;
        } else if (url.equals(getResources().getString(R.string.gdpr_download_link, LocaleUtils.getLanguageCode()))) {
            return Link.GDPR_DOWNLOAD;
        } else {
            return -1;
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        // The default of -1 and the check for values above 0 leave the toolbar title unchanged
        // when no title extra was passed.
        int title = getIntent().getIntExtra(EXTRA_TITLE, -1);
        if (title > 0) {
            setTitle(getResources().getString(title));
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tintNavigationIcon();
    }

    public final void tintNavigationIcon() {
        int white = getResources().getColor(android.R.color.white);
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // mutate keeps the white tint from changing other users of the same drawable. wrap
            // lets DrawableCompat tint it on older platform versions.
            navigationIcon = DrawableCompat.wrap(navigationIcon.mutate());
            DrawableCompat.setTint(navigationIcon, white);
            mToolbar.setNavigationIcon(navigationIcon);
        }
    }

    @Override
    public WebActivityMediator createMediator() {
        return new WebActivityMediator();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the WebView history first and closes the activity only at its start. Both
            // branches consume the event.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onDestroy() {
        // Sends the back event for any destruction of the activity, whatever ended it.
        switch (getUrlType()) {
            case Link.Term:
                AnalyticManager.sendAgreementScreenButtonEvent("back");
                break;
            case Link.GDPR:
                AnalyticManager.sendPolicyScreenButtonEvent("back");
                break;
            case Link.GDPR_DOWNLOAD:
                AnalyticManager.sendGDPRDownloadButtonEvent("back");
                break;
            default:
                break;
        }
        super.onDestroy();
    }
}
