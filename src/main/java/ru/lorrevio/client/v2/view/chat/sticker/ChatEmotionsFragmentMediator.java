/*
 * Loads the sticker list through the chat controller and tells the fragment what to show. initData
 * keeps the data adapter and starts the request. Both the success and failure callbacks report
 * back through that adapter, and success first stores the list. representInitData hands the stored
 * list to the fragment and switches to idle, representInitError switches to error, and showResult
 * pushes the current state to the view.
 */
package ru.lorrevio.client.v2.view.chat.sticker;

import java.util.List;

import ru.lorrevio.client.model.api.ISticker;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.chat.ChatController;
import ru.lorrevio.client.v2.network.api.data.IStickers;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class ChatEmotionsFragmentMediator
        extends FragmentMediator<ChatEmotionsFragment>
        implements ViewMediator.Representer {

    public List<ISticker> stickers;

    public ViewMediator.DataPresentAdapter dataAdapter;

    public ChatController chatController;

    public final int loadingState = ChatEmotionsFragment.STATE_LOADING;

    /**
     * The state starts at loading, so onMediatorStart shows the progress view until a result or an
     * error arrives.
     */
    public int state = ChatEmotionsFragment.STATE_LOADING;

    @Override
    public void onMediatorCreate() {
        chatController = ControllersProvider.getInstance().getController(ChatController.class);
    }

    @Override
    public void onMediatorDestroy() {
        if (null != chatController) {
            chatController.unsubscribe(this);
        }
    }

    @Override
    public void onMediatorStart() {
        showResult();
    }

    @Override
    public void onMediatorStop() {
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        loadStickers();
    }

    @Override
    public void representInitData() {
        // Uses the list stored by the success callback; the fragment's pager and tab views must
        // already exist.
        mView.onStickersLoaded(stickers);
        state = ChatEmotionsFragment.STATE_IDLE;
        showResult();
    }

    @Override
    public void representInitError(int errorId) {
        state = ChatEmotionsFragment.STATE_ERROR;
        showResult();
    }

    public final void loadStickers() {
        chatController.getStickers(this, new Callbacks.StickersCallback() {
            @Override
            public void onStickersLoaded(IStickers s) {
                // The list is stored before the adapter is notified, so it is already in place
                // when representInitData reads it.
                stickers = s.getStickers();
                dataAdapter.onDataInitComplete();
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                dataAdapter.onDataInitError(1);
            }
        });
    }

    public final void showResult() {
        mView.setCurrentState(state);
    }
}
