/*
 * Models one API response as three parts: a meta block with the status code and error details, a
 * list of data items of a chosen InstagramData subtype, and a pagination block with the next
 * page's URL and max id. Callers parse with fromJson, passing the item class so the list is filled
 * with that type. They can then check getMeta().isInErrorState() before reading getData().
 */
package ru.lorrevio.client.v2.domain.social.instagram.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;

import ru.lorrevio.client.v2.domain.social.instagram.model.media.InstagramData;

public class InstagramEnvelope<Model extends InstagramData> {
    public static class Meta {
        @SerializedName("code")
        int code;
        @SerializedName("error_type")
        String errorType;
        @SerializedName("error_message")
        String errorMessage;

        public int getCode() {
            return code;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getErrorType() {
            return errorType;
        }

        /**
         * Any code other than 200 counts as an error. A meta with code 400 gives true, and a meta
         * without a code key keeps the default 0 and also gives true.
         */
        public boolean isInErrorState(){
            return code != 200;
        }

        @Override
        public String toString() {
            return "Meta{" +
                    "code=" + code +
                    ", errorType='" + errorType + '\'' +
                    ", errorMessage='" + errorMessage + '\'' +
                    '}';
        }
    }
    public static class Pagination {
        @SerializedName("next_url")
        String nextUrl;
        @SerializedName("next_max_id")
        String nextMaxId;

        public String getNextMaxId() {
            return nextMaxId;
        }

        public String getNextUrl() {
            return nextUrl;
        }
    }

    public static <Model extends InstagramData> InstagramEnvelope<Model> fromJson(String json, Class<Model> modelClass) {
        Gson gson = new Gson();
        JsonReader in = new JsonReader(new StringReader(json));
        in.setLenient(true);

        // Builds the runtime type InstagramEnvelope<modelClass>, because the generic Model is
        // erased; without it Gson would not know which class to create for each entry of data.
        return gson.fromJson(in, TypeToken.getParameterized(InstagramEnvelope.class, modelClass).getType());
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @SerializedName("meta")
    Meta meta;
    @SerializedName("data")
    List<Model> data;
    @SerializedName("pagination")
    Pagination pagination;

    public List<Model> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
