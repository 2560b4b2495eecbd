/*
 * Wraps the single url string from the reply and returns it through IElectionsUrl; it is null when
 * the reply has no url key.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IElectionsUrl;

/**
 * Ответ на запрос ссылки на конкурс красоты
 */
public class ElectionsUrlResponse extends RetrofitResponseApi6 implements IElectionsUrl {

    @SerializedName("url")
    private String mUrl;

    @Override
    public String getUrl() {
        return mUrl;
    }
}
