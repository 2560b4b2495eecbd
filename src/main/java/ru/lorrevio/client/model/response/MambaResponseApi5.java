/*
 * Shared base for responses mapped by Gson: the JSON key profile fills mProfileMini, and
 * subclasses inherit the error, auth and message fields.
 */
package ru.lorrevio.client.model.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.api.ApiErrorCode;
import ru.lorrevio.client.model.api.v5.ProfileMini;

public class MambaResponseApi5 {

    @SerializedName("profile")
    protected ProfileMini mProfileMini;

    public String errorMessage;
    /**
     * Starts at the NONE code, so isApiError stays false unless parsing stores a different code.
     */
    public int errorCode = ApiErrorCode.NONE.getCode();
    public boolean isAuth;
    public String message;

    /**
     * Возвращает информацию пользователя
     * @return Информация профиля или null
     */
    @Nullable
    public ProfileMini getProfileMini() {
        return mProfileMini;
    }

    public boolean isApiError () {
        return errorCode != ApiErrorCode.NONE.getCode();
    }

    public void setProfileMini(ProfileMini profileMini) {
        mProfileMini = profileMini;
    }
}
