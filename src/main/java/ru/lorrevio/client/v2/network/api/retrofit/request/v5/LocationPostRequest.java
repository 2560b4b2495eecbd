package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * Класс описывает запрос на работу с геолокацией
 */
public class LocationPostRequest extends RetrofitRequestApi5{
    /**
     * The body carries only the base fields: lat, lng, lang_id and dateType.
     */
    public LocationPostRequest() {
    }
}
