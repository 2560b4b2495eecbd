package ru.lorrevio.client.model.response.exception.app;

import android.app.Activity;

import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.util.LoginUtils;

public class UserDeletedException extends AbstractMambaAPIException {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean handleException(Activity activity) {
        // The profile is gone: its account is dropped and the start screen opens.
        LoginUtils.doManualLogin(activity);
        return true;
    }
}
