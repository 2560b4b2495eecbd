/*
 * Keeps push token state in one PushTokenStateModel, loaded through the application settings at
 * construction and written back after each change. Each mutator changes the model and then calls
 * saveModel, and the getters read the model directly. Subclasses supply how a token is checked for
 * and obtained.
 */
package ru.lorrevio.client.gcm;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.push.IPushManager;

/**
 * @see {@link IPushManager}
 */
public abstract class BasePushManager implements IPushManager {

    protected PushTokenStateModel mPushTokenStateModel;

    public BasePushManager() {
        super();

        this.mPushTokenStateModel = MambaApplication.getSettings().loadPushStateModel();
    }

    /**
     * set isTokenRegistered = true and save model
     *
     * @see {@link IPushManager#onTokenRegistered()}
     */
    @Override
    public void onTokenRegistered() {
        mPushTokenStateModel.setTokenRegistered(true);

        saveModel();
    }

    @Override
    public void resetToken() {
        // Clears both fields, so isTokenAvailable and isTokenRegistered both return false before
        // saving.
        mPushTokenStateModel.setToken(null);
        mPushTokenStateModel.setTokenRegistered(false);

        saveModel();
    }

    @Override
    public void setToken(String deviceToken) {
        // Leaves the registered flag as it is, so a new token keeps the old registered state until
        // resetToken or onTokenRegistered is called.
        mPushTokenStateModel.setToken(deviceToken);

        saveModel();
    }

    public final void saveModel() {
        // The registered flag passed here is read from the same model that is being saved.
        MambaApplication.getSettings().saveGcmModelWithActualData(mPushTokenStateModel, isTokenRegistered());
    }

    @Override
    public String getAvailableToken() {
        return mPushTokenStateModel.getToken();
    }

    @Override
    public Boolean isTokenAvailable() {
        return mPushTokenStateModel.isTokenAvailable();
    }

    @Override
    public Boolean isTokenRegistered() {
        return mPushTokenStateModel.isTokenRegistered();
    }

    @Override
    public Boolean isTokenValid() {
        return mPushTokenStateModel.isValid();
    }
}
