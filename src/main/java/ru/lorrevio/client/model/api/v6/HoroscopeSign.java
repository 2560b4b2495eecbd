/*
 * Gson-filled IHoroscopeSign holding the "code" JSON string, returned unchanged by getCode; null
 * when absent.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IHoroscopeSign;

public class HoroscopeSign implements IHoroscopeSign {

    @SerializedName("code")
    private String mCode;

    @Override
    public String getCode() {
        return mCode;
    }
}
