/*
 * Fetches pages of gift products and buys gifts with account coins, both through the same pattern.
 * Each request gets a new ControllerApiResponse, and the caller's listener is passed to
 * bindAndExecute together with the network request that carries that response object. When a
 * response or error arrives, the response object gets the listener back through unbindCallback,
 * using itself and the expected callback class as the key. A purchase result also writes the new
 * account balance into the shared SettingsManager before the listener hears of it. All four static
 * unbind helpers forward to the controller's unbindCallback and differ only by name.
 */
package ru.lorrevio.client.v2.controlles.products;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.purchase.ProductGift;
import ru.lorrevio.client.model.purchase.PurchaseMethod;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IGiftProducts;
import ru.lorrevio.client.v2.network.api.data.IPurchase;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Контроллер для обработки всего что связано с подарками.
 */
public class GiftsController extends BaseController {
    /**
     * Загружает список подарков
     *
     * @param mediator медиатор вида, к которому привязывается колбек
     * @param page     страница внутри списка подарков
     * @param listener колбек для получения результатов обрабатывающий ошибки
     */
    public void getGifts(ViewMediator mediator, int page, Callbacks.GiftsCallback listener) {
        // Anonymous subclass, so its methods can reach GiftsController.this. The object itself is
        // the key for looking the listener up again, so this same instance must be the one passed
        // to getGiftProducts below.
        ApiResponseCallback<IGiftProducts> callback = new ControllerApiResponse<IGiftProducts>(mediator) {
            @Override
            public void onApiResponse(IGiftProducts response) {
                // The listener is looked up at response time rather than captured from the
                // parameter, so a null result from the lookup means nobody is told.
                Callbacks.GiftsCallback listener = (Callbacks.GiftsCallback) unbindGiftsCallback(GiftsController.this,
                        this, Callbacks.GiftsCallback.class);
                if (listener != null) {
                    listener.onGiftsLoaded(response);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // A resolvable error returns before any lookup, so the listener is neither unbound
                // nor told. Only errors that cannot be resolved reach onError.
                if (errorInfo.isResolvable()) {
                    return;
                }
                // Cast to GiftsCallback but held as ControllerCallback, because only onError is
                // needed here.
                Callbacks.ControllerCallback listener = (Callbacks.GiftsCallback) unbindGiftsCallbackOnError(
                        GiftsController.this, this, Callbacks.GiftsCallback.class);
                if (listener != null) {
                    listener.onError(errorInfo);
                }
            }
        };

        // The page number goes to the request along with the literal category "gift". The request,
        // built with callback, is then handed to bindAndExecute with the listener and mediator.
        bindAndExecute(mediator, listener, MambaNetworkManager.getInstance().getGiftProducts(page,
                "gift", callback));
    }

    /**
     * Производит покупку подарка за монеты со счёта пользователя
     *
     * @param mediator      медиатор вида, к которому привязывается колбек
     * @param product       продукт подарка
     * @param listener      колбек для получения результатов обрабатывающий ошибки
     */
    public void purchaseGift(ViewMediator mediator,
                             ProductGift product,
                             int giftDesignId,
                             boolean isAnonym,
                             boolean accountPayment,
                             Callbacks.PurchaseCallback listener) {
        // Unlike the gifts callback, this one gives the base class no error handler and reports
        // errors without checking whether they are resolvable.
        ApiResponseCallback<IPurchase> callback = new ControllerApiResponse<IPurchase>(mediator) {
            @Override
            public void onApiResponse(IPurchase response) {

                // A null response skips the balance update but still reaches the listener below,
                // which then gets onPurchase(null).
                if (response != null) {
                    // обновляем баланс
                    SettingsManager settings = MambaApplication.getSettings();
                    // The new balance is taken from the mini profile inside the purchase response.
                    // commitUpdates applies it before the listener is called, so the listener
                    // already sees the post-purchase amount in settings.
                    settings.setUserBalance(response.getMiniProfile().getAccountBalance());
                    settings.commitUpdates();
                }

                Callbacks.PurchaseCallback listener = (Callbacks.PurchaseCallback) unbindPurchaseCallback(
                        GiftsController.this, this, Callbacks.PurchaseCallback.class);
                if (listener != null) {
                    listener.onPurchase(response);
                }

                if (response != null) {
                    //todo: отследить покупку
                    response.getProduct();
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // There is no isResolvable check here, so every error unbinds the listener and is
                // passed to onError.
                Callbacks.ControllerCallback listener = (Callbacks.PurchaseCallback) unbindPurchaseCallbackOnError(
                        GiftsController.this, this, Callbacks.PurchaseCallback.class);
                if (listener != null) {
                    listener.onError(errorInfo);
                }
            }
        };

        // The method type is always "account", so the gift is paid from the coin balance. product,
        // method and giftDesignId all go to purchaseGiftByCoins.
        PurchaseMethod method = new PurchaseMethod();
        method.setType("account");

        bindAndExecute(mediator, listener, MambaNetworkManager.getInstance().purchaseGiftByCoins(
                product, method, giftDesignId, callback));
    }

    /**
     * The four helpers have identical bodies. Each takes the controller explicitly, and the
     * anonymous callbacks call them with GiftsController.this.
     */
    public static Callbacks.Callback unbindGiftsCallbackOnError(GiftsController controller,
                                                                ApiResponseCallback callback, Class callbackClass) {
        return controller.unbindCallback(callback, callbackClass);
    }

    public static Callbacks.Callback unbindGiftsCallback(GiftsController controller,
                                                         ApiResponseCallback callback, Class callbackClass) {
        return controller.unbindCallback(callback, callbackClass);
    }

    public static Callbacks.Callback unbindPurchaseCallbackOnError(GiftsController controller,
                                                                   ApiResponseCallback callback, Class callbackClass) {
        return controller.unbindCallback(callback, callbackClass);
    }

    public static Callbacks.Callback unbindPurchaseCallback(GiftsController controller,
                                                            ApiResponseCallback callback, Class callbackClass) {
        return controller.unbindCallback(callback, callbackClass);
    }
}
