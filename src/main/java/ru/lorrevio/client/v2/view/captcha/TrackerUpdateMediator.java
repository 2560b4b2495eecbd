/*
 * Runs the tracker update page inside TrackerUpdateActivity's WebView. initData prepares the
 * WebView cookies through TrackerController and reports completion at once. representInitData then
 * enables JavaScript, installs a client built around captchaListener and loads the controller's
 * URL. When the client reports the tracker updated, the activity finishes with RESULT_OK; an init
 * error finishes it with RESULT_CANCELED.
 */
package ru.lorrevio.client.v2.view.captcha;

import android.app.Activity;
import android.webkit.WebView;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.login.TrackerController;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class TrackerUpdateMediator extends ActivityMediator<TrackerUpdateActivity> implements ViewMediator.Representer {

    public static final String TAG = TrackerUpdateMediator.class.getSimpleName();

    public ViewMediator.DataPresentAdapter dataPresentAdapter;

    public TrackerController trackerController;

    @Override
    public void onMediatorCreate() {
        trackerController = ControllersProvider.getInstance().getController(TrackerController.class);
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

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        this.dataPresentAdapter = dataPresentAdapter;
        // Cookie preparation runs before completion is signalled, and so before representInitData
        // loads the page.
        trackerController.prepareWebViewCookies(mView);
        this.dataPresentAdapter.onDataInitComplete();
    }

    @Override
    public void representInitData() {
        LogHelper.i(TAG, "Represent Data. Load page in WebView");
        WebView webView = mView.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so that the listener sees the page from its first load.
        webView.setWebViewClient(trackerController.buildTrackerUpdateClient(captchaListener));
        webView.loadUrl(trackerController.getTrackerUpdateUrl());
    }

    @Override
    public void representInitError(int errorCode) {
        LogHelper.i(TAG, "RepresentError");
        getView().setResult(Activity.RESULT_CANCELED);
        getView().finish();
    }

    public TrackerController.CaptchaClientListener captchaListener = new TrackerController.CaptchaClientListener() {

        @Override
        public void onTrackerUpdated(String trackerKey) {
            LogHelper.d(TAG, "Tracker was updated. Complete");
            // The activity may already be gone when the page reports back; in that case nothing is
            // done.
            if(getView() == null) {
                return;
            }
            getView().setResult(Activity.RESULT_OK);
            getView().finish();
        }
    };

    public void onBackRequest() {

    }

}
