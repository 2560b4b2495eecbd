/*
 * Verification API data holding one IVerificationMethod for each of four verification channels,
 * among them photo and phone.
 */
package ru.lorrevio.client.v2.network.api.data.verification;

import ru.lorrevio.client.v2.network.api.data.IApiData;

public interface IVerificationInfo extends IApiData{

    IVerificationMethod getTelegramVerification();

    IVerificationMethod getFacebookVerification();

    IVerificationMethod getPhotoVerification();

    IVerificationMethod getPhoneVerification();

}
