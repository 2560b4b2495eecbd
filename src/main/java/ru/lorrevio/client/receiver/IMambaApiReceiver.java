package ru.lorrevio.client.receiver;

import ru.lorrevio.client.model.response.TipsMessage;
import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;

/**
 * A screen that gets the results of the api methods that {@link AbstractMambaAPIReceiver} hands on.
 */
public interface IMambaApiReceiver {

    void onApiExceptionReceive(AbstractMambaAPIException exception);

    void onBlockingExceptionReceive(AbstractMambaAPIException exception);

    void onTipsMessagesReceive(TipsMessage tipsMessage);
}
