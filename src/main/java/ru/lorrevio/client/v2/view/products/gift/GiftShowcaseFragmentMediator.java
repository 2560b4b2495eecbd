/*
 * Loads the gift list for the fragment and hands it over. On the first start the recipient id
 * comes from the fragment arguments, and every start requests the list again. The loading view
 * stays up until the callback switches to the list or to the error state. onMediatorCreate has to
 * run before onMediatorStart, since loading uses the controller it sets.
 */
package ru.lorrevio.client.v2.view.products.gift;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.products.GiftsController;
import ru.lorrevio.client.v2.network.api.data.IGiftProducts;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class GiftShowcaseFragmentMediator extends FragmentMediator<GiftShowcaseFragment> {

    public static final String TAG = GiftShowcaseFragmentMediator.class.getSimpleName();

    public GiftsController giftsController;

    /**
     * Integer.MIN_VALUE marks that the arguments have not been read yet. A missing argument
     * becomes -1.
     */
    public int recipientId = Integer.MIN_VALUE;

    @Override
    public void onMediatorStart() {
        if (recipientId == Integer.MIN_VALUE) {
            recipientId = mView.getArguments().getInt(GiftShowcaseFragment.EXTRA_RECIPIENT_ID, -1);
            mView.setState(GiftShowcaseFragment.STATE_IDLE);
        }
        loadGifts(recipientId);
    }

    public final void loadGifts(int recipientId) {
        LogHelper.i(TAG, "Start load gifts");

        mView.setState(GiftShowcaseFragment.STATE_LOADING);

        giftsController.getGifts(this, recipientId, giftsCallback);
    }

    public Callbacks.GiftsCallback giftsCallback = new Callbacks.GiftsCallback() {
        @Override
        public void onGiftsLoaded(IGiftProducts gifts) {
            LogHelper.i(TAG, "Gifts are loaded. Size = " + gifts.getGiftProducts().size());
            // Switching to idle first makes the strip visible while it is filled.
            mView.setState(GiftShowcaseFragment.STATE_IDLE);
            mView.initByGifts(gifts);
        }

        @Override
        public void onError(ProcessErrorInfo error) {
            mView.setState(GiftShowcaseFragment.STATE_ERROR);
        }
    };

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorCreate() {
        giftsController = ControllersProvider.getInstance().getController(GiftsController.class);
    }

    /**
     * The controller is cleared after unsubscribing, so loadGifts needs onMediatorCreate to run
     * again before it is called.
     */
    @Override
    public void onMediatorDestroy() {
        if (giftsController != null) {
            giftsController.unsubscribe(this);
        }
        giftsController = null;
    }


}
