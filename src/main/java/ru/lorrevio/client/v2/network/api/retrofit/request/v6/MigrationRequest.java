package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

/**
 * Names the move of the account to another brand.
 */
public class MigrationRequest extends RetrofitRequestApi6 {
    public String migrationId;
}
