/*
 * Base for replies that may carry a form builder parsed from the formBuilder key;
 * AddToPhotolineResponse, LoginResponse and PhoneConfirmResponse extend it.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;

public class FormBuilderResponse extends RetrofitResponseApi5 implements IFormBuilder {

    @SerializedName("formBuilder")
    public FormBuilder mFormBuilder;

    @Override
    public FormBuilder getFormBuilder() {
        return mFormBuilder;
    }
}
