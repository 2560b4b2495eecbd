package ru.lorrevio.client.v2.network.api.data.holder;

import java.util.List;

import ru.lorrevio.client.model.OauthVendor;

/**
 * Social networks the user can sign in with.
 */
public interface IOauthVendorsHolder {

    List<OauthVendor> getVendors();
}
