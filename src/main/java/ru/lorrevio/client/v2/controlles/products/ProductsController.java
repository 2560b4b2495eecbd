/*
 * Buys a product with account coins and reports the outcome to a bound listener.
 * purchaseAccountProduct gets its response handler from createPurchaseProductListener with a
 * simple post-error handler, sets the purchase method to the account type and hands listener and
 * request to bindAndExecute. The handler is a PurchaseProductListener: its onApiResponse updates
 * the stored user balance and then delivers either the product or an error. The anonymous override
 * adds error routing, sending error type 136 to listeners that implement ProductCallbackEx and any
 * other error to onError. Listeners are found again through unbindCallback, keyed by the handler
 * object.
 */
package ru.lorrevio.client.v2.controlles.products;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.purchase.Product;
import ru.lorrevio.client.model.purchase.PurchaseMethod;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IPurchase;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Контроллер для покупки продуктов.
 */
public class ProductsController extends BaseController {
    /**
     * Покупает продукт за монеты со счёта пользователя
     *
     * @param mediator      медиатор вида, к которому привязывается колбек
     * @param product       продукт, который пользователь будет покупать
     * @param listener      колбек для получения результатов обрабатывающий ошибки
     */
    public void purchaseAccountProduct(ViewMediator mediator, Product product,
                                      Callbacks.ProductCallback listener) {
        // The simple handler from PostErrorHandlerFactory becomes the base class's resolve-error
        // callback. Any other ResolveErrorCallback can be passed to createPurchaseProductListener
        // for the same routing.
        ApiResponseCallback<IPurchase> callback = createPurchaseProductListener(mediator, PostErrorHandlerFactory.createSimpleHandler());

        PurchaseMethod method = new PurchaseMethod();
        method.setType("account");

        bindAndExecute(mediator, listener, MambaNetworkManager
                .getInstance()
                .purchaseProductByCoins(product, method, callback));
    }

    public final ApiResponseCallback<IPurchase> createPurchaseProductListener(ViewMediator mediator,
                                                                              ResolveErrorCallback callback) {
        // onApiResponse is inherited unchanged from PurchaseProductListener; only the empty error
        // hook is replaced.
        return new PurchaseProductListener(mediator, callback) {
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // сообщаем об ошибке слушателю
                Callbacks.ControllerCallback listener = (Callbacks.ProductCallback) unbindProductCallbackOnError(
                        ProductsController.this, this, Callbacks.ProductCallback.class);

                // 136 - не хватает монет, об этом слушатель узнаёт отдельно, если умеет это обработать
                if (listener instanceof Callbacks.ProductCallbackEx && getErrorType() == 136) {
                    ((Callbacks.ProductCallbackEx) listener).onNotEnoughCoins();
                } else if (listener != null) {
                    // A plain ProductCallback, or a ProductCallbackEx whose error type is not 136,
                    // gets the generic error. A null listener gets nothing.
                    listener.onError(errorInfo);
                }
            }

        };
    }

    /**
     * Both helpers forward unchanged to unbindCallback. They take the controller explicitly so
     * inner classes can pass ProductsController.this.
     */
    public static Callbacks.Callback unbindProductCallbackOnError(ProductsController controller,
                                                                  ApiResponseCallback callback, Class callbackClass) {
        return controller.unbindCallback(callback, callbackClass);
    }

    public static Callbacks.Callback unbindProductCallback(ProductsController controller,
                                                           ApiResponseCallback callback, Class callbackClass) {
        return controller.unbindCallback(callback, callbackClass);
    }

    /**
     * Обработчик ответа на покупку продукта
     */
    public class PurchaseProductListener extends ControllerApiResponse<IPurchase> {

        /**
         * errorHandler is passed straight to the base constructor.
         */
        public PurchaseProductListener(ViewMediator mediator, ResolveErrorCallback errorHandler) {
            super(mediator, errorHandler);
        }

        @Override
        public void onApiResponse(IPurchase response) {
            // The listener is retrieved before the response is checked, so a null response still
            // ends in onError(null) for a bound listener.
            Callbacks.ProductCallback listener = (Callbacks.ProductCallback) unbindProductCallback(
                    ProductsController.this, this, Callbacks.ProductCallback.class);

            if (response != null) {
                // обновляем баланс
                SettingsManager settings = MambaApplication.getSettings();
                // The balance comes from the response's mini profile and is committed even when no
                // listener is bound.
                settings.setUserBalance(response.getMiniProfile().getAccountBalance());
                settings.commitUpdates();
            }

            if (listener != null) {
                // Example: a response that has a mini profile but no product still updates the
                // balance above, then reports onError(null), because there is no product to
                // deliver.
                if (response == null || response.getProduct() == null) {
                    listener.onError(null);
                } else {
                    listener.onProductAvailable(response.getProduct(), response.getMessage());
                }
            }
        }

        /**
         * Empty here, so a bare PurchaseProductListener tells no listener about errors; the
         * subclass in createPurchaseProductListener overrides it.
         */
        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
        }
    }
}
