/*
 * Fetches the Telegram confirmation link from VerificationController and keeps it in
 * confirmationUrl. The callback reports the outcome to the DataPresentAdapter, and the represent
 * methods then drive the view. onMediatorCreate must run before initData, because initData uses
 * the controller. representInitData shows the content and opens the link at once, and the open
 * button reopens the same stored link.
 */
package ru.lorrevio.client.v2.view.verification;

import androidx.annotation.Nullable;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Loads the Telegram confirmation link and has the view open it.
 */
public class VerificationTelegramFragmentMediator extends FragmentMediator<VerificationTelegramFragment>
        implements ViewMediator.Representer {

    private static final String TAG = VerificationTelegramFragmentMediator.class.getSimpleName();

    /**
     * Set in onMediatorCreate; initData dereferences it, so creation must come first.
     */
    private VerificationController controller;
    private ViewMediator.DataPresentAdapter dataAdapter;
    /**
     * Written only by a successful callback; read by representInitData and onOpenRequest.
     */
    private String confirmationUrl;

    /**
     * A single callback instance is kept in a field, so every request and the later unbind refer
     * to the same objects.
     */
    private final Callbacks.ConfirmationUrl confirmationUrlCallback = new Callbacks.ConfirmationUrl() {
        @Override
        public void onConfirmationUrlReceived(String url) {
            LogHelper.i(TAG, "Telegram confirmation url received");
            confirmationUrl = url;
            // Success does not touch the view directly; the adapter decides when representInitData
            // runs.
            dataAdapter.onDataInitComplete();
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo errorInfo) {
            LogHelper.e(TAG, "Telegram confirmation url error: " + errorInfo);
            // representInitError ignores the type, so every failure leads to the same error page.
            dataAdapter.onDataInitError(-1);
        }
    };

    @Override
    public void onMediatorCreate() {
        controller = ControllersProvider.getInstance().getController(VerificationController.class);
    }

    @Override
    public void onMediatorDestroy() {
        // Guards the case where onMediatorCreate never assigned the controller.
        if (controller != null) {
            // Unbinds with this, the same object passed as the owner in
            // getTelegramConfirmationUrl.
            controller.unbind(this);
        }
    }

    @Override
    public void onMediatorStart() {
        // On a restart while the load is still pending, the progress state is shown again.
        // dataAdapter is null until initData runs, hence the check.
        if (dataAdapter != null && dataAdapter.isWaitingForDataInit()) {
            mView.showLoading();
        }
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        this.dataAdapter = dataPresentAdapter;
        // The adapter is stored first, because the callback uses it as soon as the reply arrives.
        controller.getTelegramConfirmationUrl(this, confirmationUrlCallback);
    }

    @Override
    public void representInitData() {
        mView.showContent();
        // Opening is part of representing, so each time the data is represented the link is
        // launched again.
        mView.openConfirmationUrl(confirmationUrl);
    }

    @Override
    public void representInitError(int errorType) {
        mView.showError();
    }

    public void onOpenRequest() {
        mView.openConfirmationUrl(confirmationUrl);
    }

    public void onRetryRequest() {
        // Retry does not call the controller itself; it only marks the adapter's init data as
        // invalid.
        dataAdapter.invalidateInitData();
    }
}
