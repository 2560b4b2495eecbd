/*
 * Response carrying a single message folder from the "folder" JSON key, exposed through a nullable
 * getter and a plain setter.
 */
package ru.lorrevio.client.model.response.v5;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class MessageFolderResponse extends MambaResponseApi5 {

    @SerializedName("folder")
    private MessageFolder mFolder;

    @Nullable
    public MessageFolder getFolder() {
        return mFolder;
    }

    public void setFolder(MessageFolder folder) {
        mFolder = folder;
    }
}
