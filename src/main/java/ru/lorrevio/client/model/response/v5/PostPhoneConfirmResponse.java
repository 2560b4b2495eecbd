package ru.lorrevio.client.model.response.v5;

/**
 * Reply to a posted phone confirmation form: the call status and the form to show next.
 */
public class PostPhoneConfirmResponse extends FormBuilderResponse {

    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
