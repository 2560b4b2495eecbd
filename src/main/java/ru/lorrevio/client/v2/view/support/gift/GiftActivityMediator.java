/*
 * Loads a profile's gifts in pages of 10 through GiftController and drives GiftActivity's
 * progress, error and list states. initData clears the counters and the list and requests the
 * first page. giftsCallback stores each response. On the first load it hands off to the
 * DataPresentAdapter, and representInitData appends the gifts. Later pages, requested by
 * onMoreLoad, are appended in the callback itself. Every change goes through changeState into
 * showResult, which does nothing while no view is attached. The gift list is the same object the
 * activity's adapter displays.
 */
package ru.lorrevio.client.v2.view.support.gift;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.model.Gift;
import ru.lorrevio.client.ui.adapter.MambaBaseAdapter;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.support.gift.GiftController;
import ru.lorrevio.client.v2.network.api.data.IGifts;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.products.gift.GiftShowcaseActivity;
import ru.lorrevio.client.v2.view.profile.ProfileUtils;

class GiftActivityMediator extends ActivityMediator<GiftActivity>
                           implements MambaBaseAdapter.OnMoreLoadListener, ViewMediator.Representer {
    private static final String TAG = GiftActivityMediator.class.getSimpleName();

    /**
     * The only three states that showResult maps to a screen.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_ERROR = -1;

    private final int profileId;
    private final boolean isOnline;
    private final boolean isMyContact;
    private final boolean isSelf;

    private GiftController controller;

    /**
     * Starts as loading, so the first onMediatorStart shows progress until data or an error
     * arrives.
     */
    private int state = STATE_LOADING;

    private int placeCode;
    private int totalCount;
    private int offset;
    private IGifts giftsResponse;
    private List<Gift> gifts;
    private ViewMediator.DataPresentAdapter dataAdapter;

    public GiftActivityMediator(int profileId, boolean isOnline, boolean isMyContact) {
        this.profileId = profileId;
        this.isOnline = isOnline;
        this.isMyContact = isMyContact;
        gifts = new ArrayList<>();
        // Computed once, since the profile id is final.
        isSelf = ProfileUtils.isSelfProfile(profileId);
    }

    /**
     * Открывает витрину подарков для этого профиля
     */
    public void openShowcase() {
        final Intent intent = GiftShowcaseActivity.getIntent(mView, profileId, isOnline, isMyContact);
        // GiftActivity.onActivityResult checks for this request code.
        MambaNavigationUtils.openActivityForResultWithSendEvent(mView, intent, "Screen_Showcase_Gift", Constants.Activity.NEW_GIFT_ACTIVITY);
    }

    /**
     * Устанавливаем состояние mediator-а и показываем результат
     *
     * @param stateTo - новое состояние
     */
    private void changeState(int stateTo) {
        state = stateTo;
        // Shows the new state right away whenever a view is attached.
        showResult();
    }

    @Override
    public void onMediatorCreate() {
        controller = ControllersProvider.getInstance().getController(GiftController.class);
    }

    @Override
    public void onMediatorStart() {
        showResult();
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void onMediatorDestroy() {
        // Clears the list shared with the adapter and stops controller deliveries to this
        // mediator.
        gifts.clear();
        if (null != controller) {
            controller.unsubscribe(this);
        }
        controller = null;
        dataAdapter = null;
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter adapter) {
        LogHelper.d(TAG, "Loading" + " gifts, offset = " + offset);
        // Counters, offset and the list are reset here, so a reinit requests the first page.
        placeCode = 0;
        totalCount = 0;
        offset = 0;
        gifts.clear();
        dataAdapter = adapter;
        // The page size of 10 is also used by onMoreLoad and hasMoreGifts, so change all three
        // together.
        controller.getGifts(this, profileId, 10, offset, giftsCallback);
    }

    public void onUnknownErrorRetry() {
        // Goes through the data adapter instead of calling initData directly.
        dataAdapter.invalidateInitData();
    }

    @Override
    public void onMoreLoad() {
        // The offset moves on before the request, giving 0, 10, 20 for the first, second and third
        // pages.
        offset += 10;
        controller.getGifts(this, profileId, 10, offset, giftsCallback);
    }

    @Override
    public void representInitData() {
        LogHelper.d(TAG, "Represent gifts");
        // placeCode is only taken from the first page's response.
        placeCode = giftsResponse.getPlaceCode();
        totalCount = giftsResponse.getGifts().totalCount;
        gifts.addAll(giftsResponse.getGifts().gifts);
        logGifts(giftsResponse.getGifts().gifts);
        changeState(STATE_SUCCESS);
    }

    @Override
    public void representInitError(int errorCode) {
        changeState(STATE_ERROR);
    }

    /**
     * Отображает текущее состояние
     */
    private void showResult() {
        if (null != mView) {
            switch (state) {
                case STATE_ERROR:
                    mView.showError();
                    break;
                case STATE_LOADING:
                    mView.showProgress();
                    break;
                case STATE_SUCCESS:
                    mView.refreshList();
                    // setLoadMore runs after the refresh and before the list is shown, so the
                    // adapter knows whether to ask for more.
                    hasMoreGifts();
                    mView.showList();
                    break;
            }
        }
    }

    private Callbacks.ObjectCallback<IGifts> giftsCallback = new Callbacks.ObjectCallback<IGifts>() {
        @Override
        public void onObjectReceived(IGifts object) {

            // Получение подарков сервер возвращает объект IGifts
            giftsResponse = object;

            // Если мы в данный момент не в первой инициализации, то добавляем в список
            if (dataAdapter.isWaitingForDataInit()) {
                // The first page isn't appended here; representInitData appends it after the data
                // adapter completes init.
                dataAdapter.onDataInitComplete();
            } else {
                totalCount = giftsResponse.getGifts().totalCount;
                gifts.addAll(giftsResponse.getGifts().gifts);
                logGifts(giftsResponse.getGifts().gifts);
                changeState(STATE_SUCCESS);
            }
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            // ошибку не различаем
            dataAdapter.onDataInitError(0);
        }
    };

    private void logGifts(List<Gift> gifts) {
        for (Gift gift : gifts) {
            LogHelper.v(TAG, gift.toString());
        }
    }

    /**
     * Устанавливает признак возможности подгрузить ещё подарков:
     * сравнивает offset следующей страницы с totalCount
     */
    private void hasMoreGifts() {
        // With totalCount 25, offset 10 gives 20 < 25, so more can load; offset 20 gives 30 < 25,
        // false, so paging stops.
        mView.setLoadMore(offset + 10 < totalCount);
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public boolean isSelfProfile() {
        return isSelf;
    }

    public void openSenderProfile(Gift item) {
        // Opens the profile of the gift's user, taken from item.user.
        MambaNavigationUtils.openProfile(mView, item.user.getId(), false);
    }
}
