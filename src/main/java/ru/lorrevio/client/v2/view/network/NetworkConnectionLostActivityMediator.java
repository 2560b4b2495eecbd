/*
 * Watches connectivity while the error screen is started and closes it with RESULT_OK as soon as
 * the network reports available. The broadcast receiver is registered in onMediatorStart and
 * unregistered in onMediatorStop, so the two calls must stay paired. Retry and back both check the
 * network at once, then show the progress view for three seconds before checking again. A negative
 * check does nothing and leaves the screen open.
 */
package ru.lorrevio.client.v2.view.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import ru.lorrevio.client.service.NetManagerService;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class NetworkConnectionLostActivityMediator extends ActivityMediator<NetworkConnectionLostActivity> {

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetManagerService netManagerService = new NetManagerService(context);
            boolean networkAvailable = netManagerService.isNetworkAvailable();
            onNetworkChanged(networkAvailable);
        }
    };


    /**
     * Delayed checks run on the looper of the thread that built the mediator. onMediatorDestroy
     * removes them so none fire after teardown.
     */
    public final Handler handler = new Handler(Looper.myLooper());


    public final void onNetworkChanged(boolean networkAvailable) {
        if (networkAvailable) {
            onNetworkAvailable();
        }
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {
        mView.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onMediatorStop() {
        mView.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onMediatorDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onBackPressed() {
        checkNetwork();
        onRetry();
    }

    public void onRetryPressed() {
        checkNetwork();
        onRetry();
    }

    public final void checkNetwork() {
        onNetworkChanged(checkInternetState());
    }

    private boolean checkInternetState(){
        NetManagerService netService = new NetManagerService(mView);
        return netService.isNetworkAvailable();
    }

    private void onNetworkAvailable() {
        mView.setLoadingVisibility(false);
        mView.setResult(Activity.RESULT_OK);
        mView.finish();
    }

    public final void onRetry() {
        mView.setLoadingVisibility(true);
        // Each press queues another 3000 ms callback, so repeated presses lead to repeated checks.
        // onDelayElapsed skips its work once mView is null.
        handler.postDelayed(this::onDelayElapsed, 3000);

    }

    private void onDelayElapsed() {
        if (mView != null) {
            mView.setLoadingVisibility(false);
            checkNetwork();
        }
    }

}
