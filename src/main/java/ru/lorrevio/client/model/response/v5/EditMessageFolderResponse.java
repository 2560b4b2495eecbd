/*
 * Gson-mapped response holding a message folder and a form definition, read from the "folder" and
 * "formBuilder" JSON keys. Either key may be absent, which leaves the field null, so both getters
 * are nullable.
 */
package ru.lorrevio.client.model.response.v5;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class EditMessageFolderResponse extends MambaResponseApi5 {

    @SerializedName("folder")
    private MessageFolder mFolder;

    @SerializedName("formBuilder")
    private FormBuilder mForm;

    @Nullable
    public MessageFolder getFolder() {
        return mFolder;
    }

    @Nullable
    public FormBuilder getForm() {
        return mForm;
    }

    public void setFolder(MessageFolder folder) {
        mFolder = folder;
    }

    public void setForm(FormBuilder form) {
        mForm = form;
    }
}
