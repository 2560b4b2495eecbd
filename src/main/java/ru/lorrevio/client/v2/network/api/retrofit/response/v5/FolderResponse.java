/*
 * Adds a message folder and a form builder to PlaceCodeResponse; the formBuilder field here is its
 * own, because this class does not extend FormBuilderResponse. ContactsResponse builds on it.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.v2.network.api.data.holder.IFolderHolder;

public class FolderResponse extends PlaceCodeResponse implements IFolderHolder {

    @SerializedName("folder")
    private MessageFolder mFolder;

    @SerializedName("formBuilder")
    private FormBuilder mFormBuilder;

    @Override
    public MessageFolder getFolder() {
        return mFolder;
    }

    @Override
    public FormBuilder getFormBuilder() {
        return mFormBuilder;
    }
}
