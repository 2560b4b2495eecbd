package ru.lorrevio.client.v2.domain.social.vkontakte.interactor;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

/**
 * Unchecked, so it passes through doAction without a throws clause; callers must catch it
 * explicitly.
 */
public class VkUseCaseException extends RuntimeException {

    //region Variables
    public final Exception cause;
    //endregion

    //region Constructor
    public VkUseCaseException(Exception original) {
        super(original);
        // Kept as an Exception so getErrorCode can test the wrapped type directly.
        cause = original;
    }
    //endregion

    //region Public methods

    /**
     * Obtains an error code of the request.
     *
     * <p>
     * If the wrapped exception is a {@link VKApiExecutionException},
     * its code is returned. Otherwise {@code 1} is returned; in this case
     * use {@link #getCause()} to determine what has happened.
     * To check whether it was an API error, use {@link #isApiError()}.
     * </p>
     * @return Error code of the Vkontakte API, or {@code 1} if the error
     * was not an API error
     */
    public int getErrorCode() {
        // 1 marks a failure that was not an API error. An API error whose own code is 1 therefore
        // also reports isApiError() as false.
        int errorCode = 1;
        if (cause instanceof VKApiExecutionException) {
            VKApiExecutionException apiException = (VKApiExecutionException)cause;
            errorCode = apiException.getCode();
        }
        return errorCode;
    }

    /**
     * Shows if an error was an error from API.
     * @return {@code true} if {@link #getErrorCode()} != {@code 1},
     * otherwise {@code false}
     */
    public boolean isApiError() {
        return getErrorCode() != 1;
    }
    //endregion
}
