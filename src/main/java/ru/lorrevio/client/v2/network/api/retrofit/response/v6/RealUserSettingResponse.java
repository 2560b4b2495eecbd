package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import ru.lorrevio.client.v2.network.api.data.IRealUserSetting;

/**
 * Settings of the real user confirmation.
 */
public class RealUserSettingResponse extends RetrofitResponseApi6 implements IRealUserSetting {
}
