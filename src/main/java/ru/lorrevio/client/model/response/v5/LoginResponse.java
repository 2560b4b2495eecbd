/*
 * Plain holder of login result data with public fields and no logic; whatever deserializes the
 * response sets the values, and errors is a string-to-string map.
 */
package ru.lorrevio.client.model.response.v5;

import java.util.Map;

import ru.lorrevio.client.model.LoginSettings;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class LoginResponse extends MambaResponseApi5 {
    public LoginSettings settings;

    public boolean isNew;
    public String vendor;
    public String authSecret;
    public String login;
    public FormBuilder formBuilder;
    public Map<String, String> errors;

}
