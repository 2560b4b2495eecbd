/*
 * Hosts a WebView for the tracker update page and leaves all loading to TrackerUpdateMediator. The
 * mediator gets the view through getWebView and ends the activity with a result. onCreate sets the
 * layout and binds the views, with phones locked to portrait.
 */
package ru.lorrevio.client.v2.view.captcha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wamba.client.R;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class TrackerUpdateActivity extends BaseActivity<TrackerUpdateMediator> {

    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ru.lorrevio.client.R.layout.tracker_update_activity);

        if(!MambaApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ButterKnife.bind(this);
    }

    @Override
    public TrackerUpdateMediator createMediator() {
        return new TrackerUpdateMediator();
    }

    public static Intent getIntent(final Context context) {
        return new Intent(context, TrackerUpdateActivity.class);
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onBackPressed() {
        mMediator.onBackRequest();
    }

}
