/*
 * Adapts activity lifecycle callbacks to the generic ViewMediator steps, so each onActivityX call
 * runs the matching onViewX, which sets the state flags and calls the subclass hook. Resume also
 * releases this mediator in ApiErrorHandlingLocker. A local broadcast receiver for payment updates
 * is registered when an activity result arrives and unregistered at destroy. When the receiver
 * fires, it may show a snackbar and it publishes a PAYMENTS data update.
 */
package ru.lorrevio.client.v2.view.mediators;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.lorrevio.client.model.push.PushPurchaseServiceType;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.network.api.error.ApiErrorHandlingLocker;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.support.utility.ViewUtility;

/**
 * Каркас посредника активити
 *
 */
public abstract class ActivityMediator<ViewClass extends BaseActivity> extends ViewMediator<ViewClass> {
    public static final String ACTION_UPDATE_PAYMENT_INFO = "api.method.payment.update.action";
    /**
     * Matches only broadcasts whose action is ACTION_UPDATE_PAYMENT_INFO.
     */
    public static final IntentFilter PAYMENT_UPDATE_FILTER = new IntentFilter(ACTION_UPDATE_PAYMENT_INFO);

    /**
     * This method call when creates activity which bind to this mediator
     *
     * @param baseActivity      view which bind this mediator
     * @param savedInstanceState last view state
     */
    public void onActivityCreate(ViewClass baseActivity, Bundle savedInstanceState) {
        // Stored before onViewCreated so that onMediatorCreate can already read the saved state.
        mSavedInstanceState = savedInstanceState;
        this.onViewCreated(baseActivity);
    }

    public void onActivityDestroy() {
        // Must come before onViewDestroyed, which sets mView to null, because mView is the Context
        // used here.
        LocalBroadcastManager.getInstance((Context) mView).unregisterReceiver(paymentUpdateReceiver);
        this.onViewDestroyed();
    }

    public void onActivityStart() {
        this.onViewStarted();
    }

    public void onActivityResume() {
        this.onViewResumed();

        // Unlocking runs after onMediatorResume, once the subclass has handled the resume.
        ApiErrorHandlingLocker.getInstance().unlock(this);
    }

    public void onActivityPause() {
        this.onViewPaused();
    }

    public void onActivityStop() {
        this.onViewStopped();
    }

    public void onActivityRestart() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        notifyProxiesOnActivityResult(requestCode, resultCode, data);

        // This is the only place the payment receiver is registered, and it happens after the
        // proxies have seen the result.
        LocalBroadcastManager.getInstance((Context) mView).registerReceiver(paymentUpdateReceiver, PAYMENT_UPDATE_FILTER);
    }

    public boolean canGoBack() {
        return true;
    }

    public BroadcastReceiver paymentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) return;

            final boolean isShowMessage = intent.getBooleanExtra("show_message", false);
            final String message = intent.getStringExtra("message");
            final String paymentService = intent.getStringExtra("payment_service");

            LogHelper.i(getLogTag(), String.format("On payment info update. Service: %s, message: %s", paymentService, message));

            // A snackbar appears only when show_message is true and the message is non-empty; the
            // data update below is sent either way.
            if (isShowMessage && !TextUtils.isEmpty(message)) {
                ViewUtility.showSnackbar((Activity) mView, message);
            }

            Bundle data = new Bundle();

            if (!TextUtils.isEmpty(paymentService)) {
                // The service type is added only when payment_service is non-empty, mapped through
                // PushPurchaseServiceType.
                data.putString("extra_payment_service_type", PushPurchaseServiceType.getProductService(paymentService));
            }

            notifyDataUpdate(EventConfig.PAYMENTS, 32, data);

        }
    };
}
