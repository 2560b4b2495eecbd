package ru.lorrevio.client.model.response.exception.app;

import android.app.Activity;

import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.util.LoginUtils;

public class InvalidSecretException extends AbstractMambaAPIException {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean handleException(Activity activity) {
        // The stored auth secret no longer works, so the user logs in again.
        LoginUtils.doManualLogin(activity);
        return true;
    }
}
