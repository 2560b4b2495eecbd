/*
 * Gson-mapped response that adds a list of OAuth vendors to the shared base fields.
 */
package ru.lorrevio.client.model.response;

import java.util.List;

import ru.lorrevio.client.model.OauthVendor;

public class OauthVendorsResponse extends MambaResponseApi5{
    public List<OauthVendor> vendors;
}
