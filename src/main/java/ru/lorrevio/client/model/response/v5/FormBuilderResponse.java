/*
 * Response whose only own field is the form definition read from the "formBuilder" JSON key.
 */
package ru.lorrevio.client.model.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class FormBuilderResponse extends MambaResponseApi5 {

    @SerializedName("formBuilder")
    public FormBuilder formBuilder;

}
