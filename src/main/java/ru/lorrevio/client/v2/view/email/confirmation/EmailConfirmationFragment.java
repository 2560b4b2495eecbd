/*
 * Shows the waiting-for-confirmation text and closes the screen once the email is confirmed. The
 * mediator calls setState. The waiting state fills the description with the stored account email,
 * set bold and tinted. The confirmed state returns RESULT_OK to the host activity and finishes it.
 * descriptionView is assigned in onCreateView, so setState only works after the view exists.
 */
package ru.lorrevio.client.v2.view.email.confirmation;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class EmailConfirmationFragment extends BaseFragment<EmailConfirmationFragmentMediator> {

    public static final String TAG = EmailConfirmationFragment.class.getSimpleName();
    public TextView descriptionView;

    /**
     * Restricts setState arguments to the mediator's two state constants for lint checks; with
     * SOURCE retention the annotation is not kept in the compiled class.
     */
    @IntDef({
            EmailConfirmationFragmentMediator.STATE_WAITING_CONFIRMATION,
            EmailConfirmationFragmentMediator.STATE_EMAIL_CONFIRMED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public static EmailConfirmationFragment newInstance() {
        return new EmailConfirmationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_v2_email_confirmation, container, false);
        descriptionView = root.findViewById(R.id.tv_description);
        return root;
    }

    @Override
    public EmailConfirmationFragmentMediator createMediator() {
        return new EmailConfirmationFragmentMediator();
    }

    public void setState(@State int state) {
        switch (state) {
            case EmailConfirmationFragmentMediator.STATE_WAITING_CONFIRMATION:
                showAccountEmail();
                break;
            case EmailConfirmationFragmentMediator.STATE_EMAIL_CONFIRMED:
                finishWithResult();
                break;
            // Any other value leaves the screen unchanged.
            default:
                break;
        }
    }

    public final void showAccountEmail() {
        String email = MambaApplication.getSettings().getAccountEmail();
        // With no stored email the template is filled with an empty string, and no span is added.
        if (email == null) {
            descriptionView.setText(getString(R.string.email_confirmation_description, ""));
        } else {
            final String stringFormat = getString(R.string.email_confirmation_description, email);
            // The spans cover the first occurrence of the email in the formatted text; for
            // example, if the email were abc and the text "Sent to abc", start is 8 and finish is
            // 11.
            final int start = stringFormat.indexOf(email);
            final int finish = start + email.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(stringFormat);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(MambaUiUtils.getAttributeColor(getActivity(),
                            R.attr.refControlActivatedColor)),
                    start, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionView.setText(builder);
        }
    }

    /**
     * The result is set before finish so that the launching activity receives RESULT_OK.
     */
    public final void finishWithResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}
