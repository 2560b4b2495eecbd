package ru.lorrevio.client.v2.network.api.retrofit.request.statistic;

/**
 * Body of a mail statistic: the token of the mail the user followed.
 */
public class MailStatRequest {
    public String token;
}
