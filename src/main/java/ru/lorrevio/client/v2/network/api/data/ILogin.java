/*
 * Login response that adds a login, vendor, settings, string-keyed errors and a new-account flag
 * to form-builder and authorization data.
 */
package ru.lorrevio.client.v2.network.api.data;

import java.util.Map;

import ru.lorrevio.client.model.LoginSettings;

public interface ILogin extends IFormBuilder, IAuthorization {

    Map<String, String> getErrors();

    String getLogin();

    String getVendor();

    LoginSettings getLoginSettings();

    boolean isNew();

}
