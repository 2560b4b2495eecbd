package ru.lorrevio.client.v2.network.api.data;

/**
 * State of the phone confirmation call.
 */
public interface IPhoneConfirmation extends IFormBuilder {

    int getStatus();
    boolean isFailed();
    boolean isSucceed();
    boolean isUnknown();
    boolean isValid();
    boolean isWaitingForCall();
}
