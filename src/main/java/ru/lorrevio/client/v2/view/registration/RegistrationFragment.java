/*
 * Shows the registration form in a toolbar fragment and passes user actions to
 * RegistrationFragmentMediator. onCreateView inflates and binds the views, then styles the
 * toolbar. The mediator then decides which of the progress, error and content layouts is visible
 * and puts the inflated form into the form container. Back, register and retry clicks each call a
 * mediator method straight away, and back and register are also reported to analytics.
 */
package ru.lorrevio.client.v2.view.registration;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.fragments.ToolbarBaseFragment;

public class RegistrationFragment extends ToolbarBaseFragment<RegistrationFragmentMediator> {

    protected static final String TAG = RegistrationFragment.class.getSimpleName();

    /**
     * The only values the State annotation allows; the mediator passes them to its changeState.
     */
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;

    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    @BindView(R.id.progress_layout)
    View mProgressView;

    @BindView(R.id.error_layout)
    View mErrorView;

    @BindView(R.id.data_container)
    View mContainer;

    @BindView(R.id.form_container)
    ViewGroup mFormContainer;

    @BindView(R.id.register_button)
    Button mRegisterButton;

    @BindView(com.wamba.client.R.id.error_retry_button)
    Button mRetryButton;

    protected @State
    int mCurrentState = STATE_LOADING;

    public ViewGroup rootView;

    public static RegistrationFragment newInstance() {
        Bundle args = new Bundle();
        RegistrationFragment fragment = new RegistrationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initToolbar(View rootView) {
        super.initToolbar(rootView);

        mToolbar.setBackgroundColor(Color.TRANSPARENT);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticManager.sendSignUpScreenEvent("back");
                // Back closes the whole host activity through the mediator, not only this
                // fragment.
                mMediator.closeFragment();
            }
        });

        // The icon is wrapped before tinting, so the tint applies to the wrapper, which is then
        // set back on the toolbar. With no navigation icon, nothing is tinted.
        Drawable navDrawable = mToolbar.getNavigationIcon();
        if (navDrawable != null) {
            navDrawable = DrawableCompat.wrap(navDrawable);
            DrawableCompat.setTint(navDrawable, ContextCompat.getColor(getActivity(), R.color.universal_button_pink_normal));
            mToolbar.setNavigationIcon(navDrawable);
        }

    }

    public void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = (ViewGroup) inflater.inflate(R.layout.registration_fragment, container, false);
        // Binding has to follow inflation so the annotated fields are set before the click
        // listeners below use them.
        ButterKnife.bind(this, rootView);

        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticManager.sendSignUpScreenEvent("sing_up");

                mMediator.onRegisterButtonClick();
            }
        });

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onRetryButtonClick();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView runs first because it assigns rootView, which initToolbar receives and
        // onCreateView returns.
        initView(inflater, container);
        initToolbar(rootView);
        return rootView;
    }

    @Override
    public RegistrationFragmentMediator createMediator() {
        return new RegistrationFragmentMediator();
    }

    /**
     * Loading keeps the content container visible under the progress view, so the form stays on
     * screen during a request. The error state hides it instead.
     */
    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);

    }

    public void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    public void showContent() {
        mContainer.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Earlier children are removed first, so a repeated call, for example after a rejected
     * submission, replaces the form instead of stacking a second copy.
     */
    public void showForm(View formView) {
        mFormContainer.removeAllViews();
        mFormContainer.addView(formView);
    }

    /**
     * Called from the mediator's value-change listener after every field edit.
     */
    public void setRegisterButtonEnabled(boolean enabled){
        mRegisterButton.setEnabled(enabled);
    }

}
