/*
 * Base Retrofit callback that turns each reply into ViewError calls. For API v5 bodies that carry
 * a profile, it also copies the user's profile into SettingsManager. After cancel is called, both
 * onResponse and onFailure return at once. A subclass that overrides them keeps that behaviour
 * only by calling super or checking isCanceled.
 */
package ru.lorrevio.client.api.retrofit;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.api.ApiErrorCode;
import ru.lorrevio.client.model.api.v5.ProfileMini;
import ru.lorrevio.client.model.response.MambaResponseApi5;
import ru.lorrevio.client.ui.ViewError;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6;

public abstract class MambaCallback<T> implements Callback<T>, CancelCallback {

    protected final String TAG = getClass().getSimpleName();

    public ViewError viewError;

    public boolean canceled = false;

    /**
     * When no ViewError is given, a no-op one is used, so the calls below never need a null check.
     */
    public MambaCallback() {
        this(new ViewError() {
            @Override
            public void showViewRetry() {

            }

            @Override
            public void showDateView() {

            }
        });
    }

    public MambaCallback(ViewError viewError) {
        this.viewError = viewError;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (isCanceled()) {
            return;
        }
        // Every failure shows the date view; the retry view is added only when the device reports
        // a connection.
        viewError.showDateView();
        if (MambaUtils.isOnline(MambaApplication.getContext())) {
            viewError.showViewRetry();
        }
    }

    @Override
    public void onResponse(final Call<T> call, Response<T> response) {
        if (isCanceled()){
            return;
        }
        // This runs before the view update. A null body, which Retrofit returns for unsuccessful
        // HTTP codes, is ignored.
        updateUserSettings(response.body());
        viewError.showDateView();
    }

    public final void updateUserSettings(T t) {
        if (t == null) {
            return;
        }
        if (t instanceof MambaResponseApi5) {
            MambaResponseApi5 responseApi5 = ((MambaResponseApi5) t);

            // Only a v5 body with a non-null profile changes settings; other body types pass
            // through untouched.
            ProfileMini profile = responseApi5.getProfileMini();
            if (profile != null) {
                SettingsManager settings = MambaApplication.getSettings();

                settings.setUserID(profile.getId());
                settings.setUserIsVIP(profile.isVip());
                settings.setUserBalance(profile.getAccountBalance());
                settings.setCurrentUserAge(profile.getAge());
                settings.setCurrentUserAvatar(profile.getSquarePhotoUrl());
                settings.setHasUserAvatar(profile.hasDefaultPhoto());
                settings.commitUpdates();
                LogHelper.i(TAG, "Setting updated just after response received");
            }
        }
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    public boolean checkErrorCode(MambaResponseApi5 response5) {
        // True when errorCode differs from the code of ApiErrorCode.NONE; response5 must not be
        // null.
        return response5.errorCode != ApiErrorCode.NONE.getCode();
    }

    public boolean hasErrorCode(RetrofitResponseApi6 response6) {
        // A null response or an empty string code both count as no error.
        return response6 != null && !TextUtils.isEmpty(response6.getStringCode());
    }
}
