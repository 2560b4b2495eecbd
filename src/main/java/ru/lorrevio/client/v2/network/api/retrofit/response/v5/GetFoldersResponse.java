/*
 * Holds the message folders parsed from the folders key; getFolders returns that list itself, so
 * changes made by callers alter this response.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.v2.network.api.data.holder.IFoldersHolder;

public class GetFoldersResponse extends RetrofitResponseApi5 implements IFoldersHolder {

    @SerializedName("folders")
    private List<MessageFolder> mFolders;

    @Override
    public List<MessageFolder> getFolders() {
        return mFolders;
    }
}
