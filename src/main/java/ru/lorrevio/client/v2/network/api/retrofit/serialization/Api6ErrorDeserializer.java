/*
 * Custom Gson deserializer for API error bodies. The common error fields are parsed first with a
 * plain Gson. The "data" element is then parsed a second time into an error-data type chosen by
 * the error's string code, and attached to the result.
 */
package ru.lorrevio.client.v2.network.api.retrofit.serialization;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.lorrevio.client.v2.network.api.error.data.BaseErrorData;
import ru.lorrevio.client.v2.network.api.error.data.SupportFormInvalidData;
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitErrorResponse;

public class Api6ErrorDeserializer implements JsonDeserializer<RetrofitErrorResponse> {

    private static final String JSON_ELEMENT_DATA = "data";

    @Override
    public RetrofitErrorResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson without this deserializer registered is used, so parsing
        // RetrofitErrorResponse here does not call back into deserialize.
        Gson gson = new Gson();
        RetrofitErrorResponse result = gson.fromJson(json, RetrofitErrorResponse.class);
        // getAsJsonObject throws if the body is not a JSON object.
        JsonElement jsonElementData = json.getAsJsonObject().get(JSON_ELEMENT_DATA);
        result.setData(deserializeErrorData(result.getStringCode(), jsonElementData));
        return result;
    }

    /**
     * An empty code or a missing "data" gives a bare BaseErrorData. A primitive "data" value is
     * kept as its string, whatever the code. Only an object under code "request_invalid" becomes
     * SupportFormInvalidData. For example, code "request_invalid" with data "x" gives a
     * BaseErrorData holding "x".
     */
    private BaseErrorData deserializeErrorData(String errorCode, JsonElement jsonElement) {
        if (TextUtils.isEmpty(errorCode) || jsonElement == null) {
            return new BaseErrorData();
        }
        if (jsonElement.isJsonPrimitive()) {
            final BaseErrorData baseErrorData = new BaseErrorData();
            baseErrorData.setData(jsonElement.getAsString());
            return baseErrorData;
        }
        switch (errorCode) {
            case "request_invalid":
                return new Gson().fromJson(jsonElement, SupportFormInvalidData.class);
            default:
                return new BaseErrorData();
        }
    }
}
