package ru.lorrevio.client.receiver;

import android.content.Intent;

import ru.lorrevio.client.model.response.TipsMessage;
import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;

/**
 * A screen that gets the results of the api methods that {@link AbstractMambaAPIReceiver} hands on.
 */
public interface IMambaApiReceiver {

    void onApiExceptionReceive(AbstractMambaAPIException exception);

    void onBlockingExceptionReceive(AbstractMambaAPIException exception);

    void onTipsMessagesReceive(TipsMessage tipsMessage);

    void onResponseReceive(Intent intent);

    void hideProgress();
}
