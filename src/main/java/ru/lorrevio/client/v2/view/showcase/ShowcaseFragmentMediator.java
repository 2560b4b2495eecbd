/*
 * Mediator for the purchase screen: it asks the billing controller for payment types, stores them
 * in onDataReceived, and turns its own five-value state into fragment states through showResult.
 * showResult does nothing while mView is null. onMediatorStart runs it again, so a state set
 * before the view exists is applied once it does. It also reacts to fragment callbacks by passing
 * the chosen payment type's tariffs to updatePurchaseFlow and starting doPurchase on buy, sends
 * analytics events and finishes the host activity on close. Subclasses supply the promo types.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.billing.controllers.BillingController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.event.EventListener;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PaymentType;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.Tariff;
import ru.lorrevio.client.v2.tracker.AppsFlyerEvent;

/**
 * Страница выбора набора функций
 */
public abstract class ShowcaseFragmentMediator<ShowcaseFragmentClass extends ShowcaseFragment>
        extends ShowcaseBaseMediator<ShowcaseFragmentClass, List<PaymentType>> implements EventListener {

    /**
     * Values 0 to 3 match the fragment's, but these constants are separate. STATE_UNAVAILABLE has
     * no fragment state of its own and is shown as an error with the purchase-method message.
     */
    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR, STATE_DISABLE, STATE_UNAVAILABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;
    protected static final int STATE_DISABLE = 3;
    protected static final int STATE_UNAVAILABLE = 4;
    @State
    public int state = STATE_LOADING;
    /**
     * The last list from onDataReceived; it is null before that, and it is handed to the view each
     * time the idle state is shown.
     */
    public List<PaymentType> paymentTypes;


    /**
     * An ordered list of promo ids; each becomes one carousel page.
     */
    public abstract List<Integer> getPromoTypes();

    @Override
    public List<Integer> defineSourceCategories() {
        return Arrays.asList(EventConfig.SHOWCASE);
    }

    /**
     * Posts to the PAYMENTS event category with code 32 and the showcase type in the bundle.
     */
    public void dispatchPurchaseEvent(int showCase) {
        Bundle data = new Bundle();
        data.putInt("extra_showcase_type", showCase);
        notifyDataUpdate(EventConfig.PAYMENTS, 32, data);
    }

    public void closeShowcase() {
        // A fragment without an activity has nothing to finish, so no analytics event is sent
        // either.
        if (mView.getActivity() != null) {
            if (getProductType() == "inapp") {
                AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_Coins_Button", "back");
            } else {
                AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_VIP_Button", "back");
            }
            mView.getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED && shouldAutoDismiss()) {
            mView.dismiss();
        }
    }

    @Override
    public boolean shouldAutoDismiss() {
        return false;
    }

    /**
     * Returns quietly when no tile is selected or the tile has no tariff. Otherwise it sends the
     * analytics event, covers the screen with the purchase overlay and starts the purchase with
     * the button title as its name.
     */
    public void onBuyButtonClick(String purchaseName) {

        if (mView.getSelectedTariff() == null || mView.getSelectedTariff().getTariff() == null) {
            return;
        }
        if (getProductType() == "inapp") {
            AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_Coins_Button", "buy");
        } else {
            AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_VIP_Button", "buy");
        }

        mView.showPurchaseLoading();

        Tariff tariff = mView.getSelectedTariff().getTariff();
        doPurchase(purchaseName, getProductService(), tariff);

    }

    @CallSuper
    @Override
    public void onError(int errorCode) {
        // Error code 7 maps to the unavailable state and every other code to the plain error
        // state; @CallSuper keeps this mapping in subclasses.
        if (errorCode == 7) {
            setState(STATE_UNAVAILABLE);
        } else {
            setState(STATE_ERROR);
        }
    }

    @Override
    public void onMediatorStart() {
        super.onMediatorStart();
        // Applies the current state to the view that now exists, then builds the carousel.
        showResult();
        loadPromoBlocks();
    }

    @CallSuper
    @Override
    public void onTariffsUpdated(List<Tariff> tariffs) {
        // Tags each tariff with the product type before the view binds it; trackPurchase later
        // reads that type back.
        for (Tariff tariff : tariffs) {
            tariff.setType(getProductType());
        }
        mView.updateTariffs(tariffs);
    }

    /**
     * A missing argument gives -1, which leaves position 0; getArguments must not be null.
     * Example: promo types [5, 8, 3] with 8 requested opens page 1. With duplicates, indexOf
     * returns the first occurrence.
     */
    public final void loadPromoBlocks() {
        final int promoType = mView.getArguments()
                .getInt(ShowcaseFragment.EXTRA_PROMO_TYPE, -1);

        List<Integer> allPromoType = getPromoTypes();
        List<ShowcasePromo> promoList = new ArrayList<>(allPromoType.size());

        int position = 0;

        for (Integer promotype : allPromoType) {
            promoList.add(ShowcasePromo.create(promotype));
            if (promoType == promotype) {
                position =  allPromoType.indexOf(promotype);
            }
        }

        mView.initPromoBlock(promoList, position);
    }

    public final void showPaymentTypeState() {
        // The view goes idle first, and then updatePaymentTypes selects the first type, which
        // calls showData again.
        mView.setState(ShowcaseFragment.STATE_IDLE);
        passPaymentTypes(paymentTypes);
    }

    public final void showErrorState() {
        // The error case is set first because setState calls showError at once, and showError
        // reads it.
        mView.setError(ShowcaseFragment.ERROR_CASE_DATA_UNAVAILABLE);
        mView.setState(ShowcaseFragment.STATE_ERROR);
    }

    /**
     * Stores the state and renders it at once, so a state set before the view exists is applied
     * later by showResult from onMediatorStart.
     */
    public void setState(@State int state) {
        this.state = state;
        showResult();
    }

    public void showResult() {
        if (mView == null) {
            return;
        }

        switch (state) {
            case STATE_LOADING:
                onDataLoading();
                break;
            case STATE_IDLE:
                showPaymentTypeState();
                break;
            case STATE_ERROR:
                showErrorState();
                break;
            case STATE_DISABLE:
                showDisabledState();
                break;
            case STATE_UNAVAILABLE:
                showUnavailableState();
                break;
        }
    }

    public final void showDisabledState() {
        mView.setState(ShowcaseFragment.STATE_DISABLE);
        // Only the "vip" service hides the payment and tariff blocks; other services keep them
        // visible but with buy disabled.
        if (getProductService().equals("vip")) {
            mView.hidePaymentBlocks();
        }
    }

    /**
     * Maps a payment type name to its analytics label; a name not listed leaves the label null,
     * and the event is still sent.
     */
    public void trackPaymentSelect(String type) {
        String paymentType = null;

        switch (type) {
            case "QiwiWallet": {
                paymentType = "pmQiwi";
                break;
            }
            case "PaymentWall": {
                paymentType = "pmPW";
                break;
            }
            case "BankCards": {
                paymentType = "pmCards";
                break;
            }
            case "Mobile": {
                paymentType = "pmMobile";
                break;
            }
            case "UnionPay": {
                paymentType = "pmUnion";
                break;
            }
            case "Boleto": {
                paymentType = "pmBoleto";
                break;
            }
            case "AliPay": {
                paymentType = "pmAli";
                break;
            }
            case "PromoCode": {
                paymentType = "promo_code";
                break;
            }
            case "GooglePlay": {
                paymentType = "pmGP";
                break;
            }
        }

        if (getProductType() == "inapp") {
            AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_Coins_Button", paymentType);
        } else {
            AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_VIP_Button", paymentType);
        }
    }

    /**
     * Chooses between coins and VIP by the tariff's own type, which onTariffsUpdated set, then
     * builds an event with the price, the currency and the matching content type.
     */
    public void trackPurchase(Tariff tariff) {
        if ("inapp".equals(tariff.getType())) {
            AnalyticManager.sendShowcasePurchaseEvent("coins", tariff.getProductId(), tariff.getPrice(), tariff.getCurrency());
        } else {
            AnalyticManager.sendShowcasePurchaseEvent("VIP", tariff.getProductId(), tariff.getPrice(), tariff.getCurrency());
        }

        // AF event
        new AppsFlyerEvent.Builder("af_purchase")
                .addBrand(Constants.BRAND.WAMBA)
                .addParameter("af_price", tariff.getPrice())
                .addParameter("af_currency", tariff.getCurrency())
                .addParameter("af_content_type", "inapp".equals(tariff.getType()) ? "coin" : "vip")
                .create();

    }

    /**
     * Coin products report the price followed by " coins", and others report the product id
     * followed by " days".
     */
    public void trackTariffSelect(Tariff tariff) {
        if (getProductType() == "inapp") {
            AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_Coins_Button", tariff.getPrice() + " coins");
        } else {
            AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_VIP_Button", tariff.getProductId() + " days");
        }
    }

    public final void showUnavailableState() {
        mView.setError(ShowcaseFragment.ERROR_CASE_PURCHASE_METHOD_UNAVAILABLE);
        mView.setState(ShowcaseFragment.STATE_ERROR);
    }

    public void onPaymentTypeSelected(@NonNull PaymentType paymentType) {
        // Passes the type string and that type's tariffs to the base class's updatePurchaseFlow.
        updatePurchaseFlow(paymentType.getType(), paymentType.getTariffs());
    }

    @Override
    public void onDataReceived(List<PaymentType> data) {
        // Stores the list, then the idle state pushes it to the view.
        paymentTypes = data;
        setState(STATE_IDLE);
    }

    private void onDataLoading() {
        mView.setState(ShowcaseFragment.STATE_LOADING);
    }

    @Override
    public void onDataUpdate(int event, int networkState, @Nullable Bundle data) {
    }

    @Override
    public void onCanceled() {
        // Hides the purchase overlay that onBuyButtonClick showed.
        mView.showShowcaseContent();
    }

    @Override
    public void onPurchaseMade(Tariff tariff, boolean isBySubscription) {
        // Hides the overlay after a purchase; the view's state is left as it was.
        mView.showShowcaseContent();
    }

    @Override
    public void doShowcaseRequest(@NonNull BillingController controller, @NonNull Callbacks.PaymentTypeCallback callback) {
        // Requests payment types for this screen's product service, passing this mediator as the
        // owner and forwarding the callback.
        controller.getPaymentTypes(this, getProductService(), callback);
    }

    @Override
    public void onNavigationUpdate(int event, int data) {
        // CLOSE - запрос на закрытие витрины
        if (data == EventConfig.CLOSE) {
            requestClose();
        }
    }

    public final void passPaymentTypes(List<PaymentType> types) {
        // The list must be non-empty, because updatePaymentTypes reads its first item.
        mView.updatePaymentTypes(types);
    }

    public final void requestClose() {
        closeShowcase();
    }
}
