/*
 * Handles this exception by opening the registration screen through MambaNavigationUtils, passing
 * it the "Screen_SingUp" event name, and then reports the exception as handled.
 */
package ru.lorrevio.client.model.response.exception.app;

import android.app.Activity;

import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.registration.RegistrationActivity;

public class FinishRegistrationException extends AbstractMambaAPIException {

    private static final long serialVersionUID = 4674950570112279672L;

    @Override
    public boolean handleException(Activity context) {
        MambaNavigationUtils.openActivityWithSendEvent(context,
                RegistrationActivity.getIntent(context),
                "Screen_SingUp");
        return true;
    }
}
