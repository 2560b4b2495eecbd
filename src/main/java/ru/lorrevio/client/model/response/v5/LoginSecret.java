/*
 * Holds one authSecret string in a public field.
 */
package ru.lorrevio.client.model.response.v5;

public class LoginSecret {
    public String authSecret;
}
