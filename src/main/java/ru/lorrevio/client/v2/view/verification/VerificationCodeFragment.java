/*
 * Shows the verification code-entry step. It inflates the layout and binds its views with
 * ButterKnife. Button presses and code entry are forwarded to the mediator. It exposes methods
 * that switch between content, error and loading, and updateConfirmBtnState turns the button into
 * either an enabled resend action or a disabled countdown.
 */
package ru.lorrevio.client.v2.view.verification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.utils.Utility;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class VerificationCodeFragment extends BaseFragment<VerificationCodeFragmentMediator> {

    public static final String TAG = VerificationCodeFragment.class.getSimpleName();

    protected static final int STATE_LOADING = 0;

    protected static final int STATE_IDLE = 1;

    protected static final int STATE_ERROR = 2;

    @IntDef({
            STATE_LOADING,
            STATE_IDLE,
            STATE_ERROR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Becomes true on any updateConfirmBtnState call. From then on, each button press also sends
     * the resend analytics event.
     */
    protected boolean mTryAgain;

    private Unbinder mUnbinder;

    @BindView(R.id.real_code)
    RealCodeView mRealCodeView;
    @BindView(R.id.method_button)
    Button mButton;
    @BindView(com.wamba.client.R.id.container)
    View mContainer;
    @BindView(com.wamba.client.R.id.page_error)
    View mErrorView;
    @BindView(com.wamba.client.R.id.page_progress)
    View mProgressView;

    public static VerificationCodeFragment newInstance() {
        return new VerificationCodeFragment();
    }

    @Override
    public VerificationCodeFragmentMediator createMediator() {
        VerificationCodeFragmentMediator mediator = new VerificationCodeFragmentMediator();
        return mediator;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        final View root = inflater.inflate(R.layout.verification_code_fragment, parent, false);
        mUnbinder = ButterKnife.bind(this, root);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTryAgain) {
                    AnalyticManager.sendEnterPinButtonEvent("resend_number");
                }
                // The mediator is called on every press, whether or not the analytics event was
                // sent.
                mMediator.onContinue();
            }
        });

        // The mediator itself listens for a completed code, so code entry goes straight to it.
        mRealCodeView.setRealCodeEnteredListener(mMediator);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views. The null check and reset keep a repeated onDestroyView
        // from unbinding twice, which the Unbinder would reject.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void showContent() {
        mContainer.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    public void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Unlike showError, loading keeps the container visible alongside the progress view instead of
     * hiding it.
     */
    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
    }

    public void updateConfirmBtnState(boolean isEnable, int timerSeconds) {
        mTryAgain = true;

        // Example: isEnable false with timerSeconds 30 puts "30" into the timer title, colors the
        // button with the secondary color and disables it. isEnable true shows the resend text in
        // the activated color and enables the button.
        if (isEnable) {
            mButton.setText(R.string.realstatus_btn_resend_code);
            mButton.setTextColor(
                    Utility.getAttributeColor(getActivity(), R.attr.refControlActivatedColor));
        } else {
            String text = String.format(
                    getString(R.string.resend_code_timer_title),
                    String.valueOf(timerSeconds)
            );
            mButton.setText(text);
            mButton.setTextColor(
                    Utility.getAttributeColor(getActivity(), R.attr.refControlSecondaryColor));
        }
        mButton.setEnabled(isEnable);
    }

}
