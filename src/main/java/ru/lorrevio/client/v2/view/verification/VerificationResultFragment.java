/*
 * Shows a one-screen verification result whose text depends on how the user was verified, which is
 * passed in as an int argument. newInstance stores that value in the arguments. onCreateView
 * inflates the layout, binds the button and text view, and picks the message from the value. OK
 * clicks go to the mediator, which the fragment creates itself.
 */
package ru.lorrevio.client.v2.view.verification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wamba.client.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class VerificationResultFragment extends BaseFragment<VerificationResultFragmentMediator> {
    protected static final String TAG = "VerificationResultFragment";

    /**
     * Restricts the from argument at compile time to FROM_PHONE (0) or FROM_FACEBOOK (1).
     */
    @IntDef({FROM_PHONE, FROM_FACEBOOK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {}
    protected static final int FROM_PHONE = 0;
    protected static final int FROM_FACEBOOK = 1;

    public static final String ARGS_KEY = VerificationResultFragment.class.getSimpleName() + "_args_from_state";

    @BindView(ru.lorrevio.client.R.id.btn_ok)
    Button mOkButton;

    @BindView(R.id.description)
    TextView mDescription;

    public static VerificationResultFragment newInstance(@From int from) {
        VerificationResultFragment resultFragment = new VerificationResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_KEY, from);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup rootView = (ViewGroup) inflater.inflate(ru.lorrevio.client.R.layout.verification_result_fragment, container, false);

        ButterKnife.bind(this, rootView);
        // Requires creation through newInstance; without arguments getArguments returns null here.
        int from = getArguments().getInt(ARGS_KEY);
        // A value other than 0 or 1 matches no case, so the description keeps whatever text the
        // layout gives it; for example FROM_FACEBOOK (1) selects the social success string.
        switch (from){
            case FROM_PHONE:
                mDescription.setText(ru.lorrevio.client.R.string.verification_result_success);
                break;
            case FROM_FACEBOOK:
                mDescription.setText(ru.lorrevio.client.R.string.verification_result_success_social);
                break;
        }
        // The handler only forwards to the mediator, which sends the close navigation event.
        mOkButton.setOnClickListener(this::onOkClick);

        return rootView;
    }

    @Override
    public VerificationResultFragmentMediator createMediator() {
        return new VerificationResultFragmentMediator();
    }

    private void onOkClick(View view) {
        mMediator.onOkButtonClick();
    }

}
