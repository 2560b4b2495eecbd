/*
 * Hosts the email confirmation screen. onCreate sets the layout and toolbar, and the mediator's
 * start hook calls showData to put the confirmation fragment into the container. The back button
 * and toolbar navigation both go to the mediator's onQuitClick, which calls showQuitDialog, so
 * neither one finishes the activity directly.
 */
package ru.lorrevio.client.v2.view.email.confirmation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class EmailConfirmationActivity extends BaseActivity<EmailConfirmationActivityMediator> {

    @Override
    public EmailConfirmationActivityMediator createMediator() {
        return new EmailConfirmationActivityMediator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A touch outside the window does not finish the activity, so the screen can't be closed
        // without passing through the quit dialog.
        setFinishOnTouchOutside(false);
        initView();
        initToolbar();
    }

    public void showData() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final EmailConfirmationFragment fragment = (EmailConfirmationFragment) getSupportFragmentManager()
                .findFragmentByTag(EmailConfirmationFragment.TAG);
        // showData runs on every mediator start, so a fragment already registered under the tag is
        // put back instead of a second one being created.
        if (fragment == null) {
            transaction.replace(R.id.fragment_container,
                    EmailConfirmationFragment.newInstance(),
                    EmailConfirmationFragment.TAG);
        } else {
            transaction.replace(R.id.fragment_container,
                    fragment,
                    EmailConfirmationFragment.TAG);
        }
        transaction.commit();
    }

    public void showQuitDialog() {
        EmailConfirmationQuitDialog dialog = (EmailConfirmationQuitDialog) getSupportFragmentManager()
                .findFragmentByTag(EmailConfirmationQuitDialog.TAG);
        if (dialog == null) {
            dialog = EmailConfirmationQuitDialog.newInstance();

        }
        // The isAdded check keeps repeated quit taps from showing the same dialog twice.
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), EmailConfirmationQuitDialog.TAG);
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onQuitClick();
            }
        });
    }

    public final void initView() {
        setContentView(R.layout.activity_v2_email_confirmation);
    }

    /**
     * super is not called, so back never finishes the activity; it only asks for the quit dialog.
     */
    @Override
    public void onBackPressed() {
        mMediator.onQuitClick();
    }
}
