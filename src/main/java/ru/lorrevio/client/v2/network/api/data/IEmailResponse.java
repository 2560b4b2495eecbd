/*
 * Exposes an email address and a separate domain string from a response.
 */
package ru.lorrevio.client.v2.network.api.data;

public interface IEmailResponse {
    String getDomain();
    String getEmail();
}
