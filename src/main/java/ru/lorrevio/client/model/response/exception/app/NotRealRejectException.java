/*
 * Handles this exception by launching the verification screen for a result and reporting it as
 * handled; the calling activity receives the outcome through its own result callback.
 */
package ru.lorrevio.client.model.response.exception.app;

import android.app.Activity;
import android.content.Intent;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.v2.view.verification.VerificationActivity;

public class NotRealRejectException extends AbstractMambaAPIException {

    private static final long serialVersionUID = 809600341886285903L;

    @Override
    public boolean handleException(Activity context) {
        Intent verificationIntent = VerificationActivity.getIntent(context, true);
        // With CLEAR_TOP, if a verification activity already exists in the task it is brought
        // forward and the activities above it are cleared, instead of a second copy being stacked.
        verificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The result comes back to this activity's onActivityResult as REQUEST_VERIFICATION.
        context.startActivityForResult(verificationIntent, Constants.Activity.REQUEST_VERIFICATION);
        return true;
    }
}
