/*
 * Shows a sign-up screen whose only button hands off to the mediator, which opens a separate app
 * or its store page. onCreate locks phones to portrait and builds the view; initView sets the
 * layout, binds views with ButterKnife, sets up the toolbar and wires the button. The mediator
 * switches between loading, idle and error by calling the three show methods, which toggle the
 * progress view and the content container.
 */
package ru.lorrevio.client.v2.view.migration;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wamba.client.R;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

/**
 * Greetup to wamba registration screen.
 */

public class Greetup2WambaRegistrationActivity extends BaseActivity<Greetup2WambaRegistrationActivityMediator> {

    //<editor-fold desc="Props">

    @BindView(R.id.page_progress)
    View mProgressView;

    /**
     * Hidden in the loading and error states and visible when idle.
     */
    @BindView(R.id.container)
    View mContainer;

    @BindView(ru.lorrevio.client.R.id.btn_signup)
    Button mSignUpButton;

    //</editor-fold>

    //<editor-fold desc="Lifecycle">

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait orientation
        if (!MambaApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initView();
    }

    /**
     * Sets the sign-up title and replaces the navigation action: on tablets it hides the keyboard
     * and finishes, and on phones it navigates up to the parent activity declared for this one.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();

        final String title = getResources().getString(ru.lorrevio.client.R.string.splash_sign_up);
        mTitleView.setText(title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MambaApplication.isTablet()) {
                    MambaUiUtils.hideSoftKeyboard(Greetup2WambaRegistrationActivity.this);
                    finish();
                } else {
                    NavUtils.navigateUpFromSameTask(Greetup2WambaRegistrationActivity.this);
                }
            }
        });
    }


    //</editor-fold>

    //<editor-fold desc="State management">

    public final void initView() {
        setContentView(ru.lorrevio.client.R.layout.activity_v2_greetup_to_wamba_registration);

        // Binding needs the content view set just above, and the button is used right after it.
        ButterKnife.bind(this);

        initToolbar();

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediator.onSignInButtonClick();
            }
        });
    }

    public void showAsLoading() {
        mProgressView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
    }

    public void showAsIdle() {
        mProgressView.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the progress view and the container.
     */
    public void showAsError() {
        mProgressView.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
    }

    //</editor-fold>

    //<editor-fold desc="Implementation">

    @Override
    public Greetup2WambaRegistrationActivityMediator createMediator() {
        return new Greetup2WambaRegistrationActivityMediator();
    }

    /**
     * A plain explicit intent with no extras.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, Greetup2WambaRegistrationActivity.class);
        return intent;
    }

    //</editor-fold>

}
