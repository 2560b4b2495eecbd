/*
 * API 5 response that Gson fills from the anketa key, and getAnketaMini returns it as the concrete
 * ProfileMini, narrowing IMiniProfileHolder's IProfileMini type.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v5.ProfileMini;
import ru.lorrevio.client.v2.network.api.data.holder.IMiniProfileHolder;

/**
 * The mini profile of the user.
 */
public class MiniProfileResponse extends RetrofitResponseApi5 implements IMiniProfileHolder {

    @SerializedName("anketa")
    private ProfileMini mAnketaMini;

    @Override
    public ProfileMini getAnketaMini() {
        return mAnketaMini;
    }
}
