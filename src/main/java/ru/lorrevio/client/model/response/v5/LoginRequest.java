/*
 * Holds a login and a password as two public string fields.
 */
package ru.lorrevio.client.model.response.v5;

public class LoginRequest {
    public String login;
    public String password;
}
