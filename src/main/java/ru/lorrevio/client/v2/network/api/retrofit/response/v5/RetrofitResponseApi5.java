/*
 * Base for version 5 replies: Gson fills the shared error, profile, auth and message fields that
 * each subclass inherits, and preprocess copies the signed-in profile into the app settings as
 * soon as a reply arrives. The getters return the decoded values as they are.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.model.api.v5.ProfileMini;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitResponse;

public class RetrofitResponseApi5 implements IApiData, RetrofitResponse {

    @SerializedName("errorCode")
    private int mErrorCode = -1;

    @SerializedName("errorMessage")
    private String mErrorMessage;

    @SerializedName("errors")
    private Map<String,String> mErrors;

    @SerializedName("exception")
    private ServerException mException;

    @SerializedName("profile")
    private ProfileMini mProfile;

    @SerializedName("isAuth")
    private boolean mIsAuthorized;

    @SerializedName("message")
    private String mMessage;

    /**
     * Uses the runtime class, so log lines name the concrete subclass, for example
     * "SearchResponse" for a search reply.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Holds only the raw "result" value of a server exception; the private constructor leaves
     * creating it to Gson, which builds objects by reflection.
     */
    public static class ServerException {
        @SerializedName("result")
        private Object mResult;

        private ServerException() {}
    }

    @Override
    public boolean isAuthorized() {
        return mIsAuthorized;
    }

    @Override
    public IProfileMini getMiniProfile() {
        return mProfile;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Nullable
    public Map<String, String> getErrors() {
        return mErrors;
    }

    @Nullable
    public ServerException getException() {
        return mException;
    }

    /**
     * Обновляем нужные данные в настройках сразу после получения ответа
     */
    @Override
    public void preprocess() {
        // Reads through getMiniProfile, so an override in a subclass decides which profile is
        // stored; a reply without a "profile" key writes nothing to the settings.
        IProfileMini profile = getMiniProfile();
        if (profile != null) {
            SettingsManager settings = MambaApplication.getSettings();
            settings.setUserID(profile.getId());
            settings.setUserIsVIP(profile.isVip());
            settings.setUserBalance(profile.getAccountBalance());
            settings.setCurrentUserAge(profile.getAge());
            settings.setCurrentUserAvatar(profile.getSquarePhotoUrl());
            settings.setHasUserAvatar(profile.hasDefaultPhoto());
            settings.commitUpdates();
            LogHelper.v(TAG, "Setting updated just after response received");
        }
    }

}
