package ru.lorrevio.client.v2.network.api.data.holder;

import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.v2.network.api.data.IApiDataEx;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;

/**
 * A folder of contacts with its form.
 */
public interface IFolderHolder extends IFormBuilder, IApiDataEx {

    MessageFolder getFolder();
}
