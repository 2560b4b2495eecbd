package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.EmailConfirmationStatus;

/**
 * State of the e-mail confirmation with a tip for the user.
 */
public interface IEmailConfirmation extends IApiData {

    String getTip();
    EmailConfirmationStatus getStatus();
}
