/*
 * Handles the purchase side of the gift showcase. It remembers the gift and the message and
 * incognito settings that the fragment reports through IGiftsShowcaseListener. When the buy button
 * is pressed it compares the gift price with the stored user balance. Too little money opens a
 * dialog offering the coin showcase, and enough money starts a purchase through GiftsController.
 * Purchase progress is shown by switching the fragment state, and a success closes the screen with
 * RESULT_OK.
 */
package ru.lorrevio.client.v2.view.products.gift;

import android.app.Activity;
import android.view.View;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.purchase.ProductGift;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.products.GiftsController;
import ru.lorrevio.client.v2.network.api.data.IPurchase;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.products.OnCoinsPurchasedListener;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;

/**
 * Медиатор Activity, отображающей витринные подарков
 */
public class GiftShowcaseActivityMediator extends ActivityMediator<GiftShowcaseActivity> implements IGiftsShowcaseListener, OnCoinsPurchasedListener {

    public static final String TAG = GiftShowcaseActivityMediator.class.getSimpleName();

    /**
     * Текущий выбранный подарок
     */
    public ProductGift gift;

    public GiftParameters giftParameters;

    public int anketaId;

    public boolean anketaIsOnline;

    public boolean anketaIsMyContact;

    /**
     * Контроллер для работы с покупками подарков
     */
    public GiftsController giftsController;

    /**
     * The controller is taken in the constructor, so it exists before any purchase. onMediatorStop
     * unsubscribes from it but does not clear it.
     */
    public GiftShowcaseActivityMediator() {
        giftsController = ControllersProvider.getInstance().getController(GiftsController.class);
    }

    /**
     * Слушаем на нажатие кнопки покупки подарка
     */
    public void onGiftButtonClick() {
        // No gift is selected until the fragment has loaded its list, so clicks before that are
        // ignored.
        if (gift == null) {
            return;
        }

        AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_Gift_Button", "buy");

        // The balance is cut to an int. For example, a balance of 50 with a price of 80 opens the
        // dialog, while a price of 50 goes straight to purchaseGift.
        int currentBalance = (int) MambaApplication.getSettings().getUserBalance();
        if (gift.coins > currentBalance) {
            showInsufficientFundsDialog(currentBalance, gift.coins);
        } else {
            purchaseGift();
        }
    }

    @Override
    public void onMediatorCreate() {
    }

    @Override
    public void onMediatorStart() {
        // Recipient data is read from the intent again on each start, with the same defaults the
        // activity uses.
        anketaId = mView.getIntent().getIntExtra(GiftShowcaseActivity.EXTRA_ANKETA_ID, -1);
        anketaIsOnline = mView.getIntent().getBooleanExtra(GiftShowcaseActivity.EXTRA_ANKETA_IS_ONLINE, false);
        anketaIsMyContact = mView.getIntent().getBooleanExtra(GiftShowcaseActivity.EXTRA_ANKETA_IS_MY_CONTACT, false);
    }

    @Override
    public void onMediatorStop() {
        if (giftsController != null) {
            giftsController.unsubscribe(this);
        }
    }

    @Override
    public void onMediatorDestroy() {
    }

    /**
     * Диалог позволяет перейти на экран покупки монет
     */
    public final void showInsufficientFundsDialog(int currentBalance, int giftPrice) {
        new AlertDialog.Builder(mView, 0)
            .setTitle(R.string.activity_gift_insufficient_funds_title)
            .setDescription(R.string.activity_gift_insufficient_funds_description)
            .setRightButton(R.string.get_coins, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCoinsShowcase();
                }
            })
            .setLeftButton(R.string.get_up_button_accept, null)
            .build()
            .show(mView.getSupportFragmentManager(), "insufficient-funds-dialog");
    }

    public final void purchaseGift() {
        if (gift == null) {
            return;
        }

        mView.setState(GiftShowcaseFragment.STATE_LOADING);

        // Parameters stay null until the user first edits the message or toggles incognito, and in
        // that case the gift keeps whatever comment and hide values it already had. They are
        // written into the selected gift object itself, so they stay on it for any later purchase
        // of that object.
        if (giftParameters != null) {
            gift.comment = giftParameters.getMessage();
            gift.hide = giftParameters.isIncognito();
        }
        // This mediator is passed as the first argument, which matches the unsubscribe call in
        // onMediatorStop.
        giftsController.purchaseGift(this, gift, anketaId, anketaIsOnline, anketaIsMyContact, new Callbacks.PurchaseCallback() {
            @Override
            public void onPurchase(IPurchase purchase) {
                LogHelper.d(TAG, purchase.toString());
                mView.setState(GiftShowcaseFragment.STATE_IDLE);
                // setResult has to come before finish for the calling screen to receive RESULT_OK.
                mView.setResult(Activity.RESULT_OK);
                mView.finish();

                AnalyticManager.sendCoinsPurchaseEvent("gift",
                    purchase.getProduct().type, String.valueOf(purchase.getProduct().coins));
            }

            @Override
            public void onError(ProcessErrorInfo error) {
                // The error state shows the content again with a short network error message, so
                // the user can press buy once more.
                mView.setState(GiftShowcaseFragment.STATE_ERROR);
            }
        });

    }

    public final void openCoinsShowcase() {
        MambaNavigationUtils.openCoinsShowcase(mView, 2, true);
    }

    @Override
    public void onGiftSelected(ProductGift gift) {
        this.gift = gift;
    }

    @Override
    public void onCoinsPurchased() {
    }

    @Override
    public void onGiftParametersChanged(GiftParameters parameters) {
        this.giftParameters = parameters;
    }
}
