/*
 * Maps an API error code string to a new exception object. Codes listed in the static table get
 * their registered class created by reflection. Any other code, or a class that cannot be created,
 * falls back to a plain CommonApiException. Each call returns a fresh instance that the caller
 * owns, and every mapped class needs an accessible no-argument constructor because newInstance is
 * how it is built.
 */
package ru.lorrevio.client.model.response.exception;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.model.response.exception.app.NotRealRejectException;
import ru.lorrevio.client.model.response.exception.app.UserBlockedException;
import ru.lorrevio.client.model.response.exception.app.UserBlockedOtherException;
import ru.lorrevio.client.model.response.exception.app.UserDeletedException;
import ru.lorrevio.client.util.LogHelper;

public class ApiExceptionFactory {
    private static final String LOG_TAG = ApiExceptionFactory.class.getSimpleName();

    /**
     * The table is built once, in a double-brace initializer that creates an anonymous HashMap
     * subclass. Only four codes get a dedicated class; the rest map to CommonApiException, which
     * gives the same result as an unknown code.
     */
    private static final Map<String, Class<? extends AbstractMambaAPIException>> apiExceptions = new HashMap<String, Class<? extends AbstractMambaAPIException>>() {
        {
            put("CreateContactLimit", CommonApiException.class);
            put("RegistrationNotAllowed", CommonApiException.class);
            put("ChangeEmailActivity", CommonApiException.class);
            put("ChangePasswordActivity", CommonApiException.class);
            put("Https", CommonApiException.class);
            put("FailedStartSession", CommonApiException.class);
            put("UserNotFound", CommonApiException.class);
            put("DoubleLogin", CommonApiException.class);
            put("ConfirmDelete", CommonApiException.class);
            put("UncheckedEmail", CommonApiException.class);
            put("VipOnly", CommonApiException.class);
            put("AuthIpBlocked", CommonApiException.class);
            put("UserCoordsSaveFailed", CommonApiException.class);
            put("UserCoordsNoRes", CommonApiException.class);
            put("AWarn", CommonApiException.class);
            put("PhotoNotFound", CommonApiException.class);
            put("MaxViewLimit", CommonApiException.class);
            put("TotalMaxViewLimit", CommonApiException.class);
            put("TotalCreateContactLimit", CommonApiException.class);
            put("UserBlocked", UserBlockedException.class);
            put("UserBlockedOther", UserBlockedOtherException.class);
            put("NotRealReject", NotRealRejectException.class);
            put("UserDeleted", UserDeletedException.class);
        }
    };

    public static AbstractMambaAPIException getException(String exceptionCode) {

        // A null or unlisted code yields null here and so a CommonApiException below. For example,
        // "UserBlocked" yields a new UserBlockedException.
        Class<? extends AbstractMambaAPIException> exceptionClass = apiExceptions.get(exceptionCode);
        AbstractMambaAPIException exception;

        if (exceptionClass == null) {
            exception = new CommonApiException();
        } else {
            try {
                // Reflective creation uses the no-argument constructor. If it fails with either
                // caught exception, the error is logged and the common exception is returned
                // instead of the failure being passed on.
                exception = exceptionClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                LogHelper.e(LOG_TAG, "getException()", e);
                exception = new CommonApiException();
            }
        }

        return exception;
    }
}
