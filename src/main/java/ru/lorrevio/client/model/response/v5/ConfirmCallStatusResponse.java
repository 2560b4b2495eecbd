package ru.lorrevio.client.model.response.v5;

/**
 * Status of the confirmation call, with the form to show next.
 */
public class ConfirmCallStatusResponse extends FormBuilderResponse {

    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
