/*
 * Shows the screen for verifying the account through a social network, with only an error page and
 * a progress page to toggle. The mediator built in createMediator drives it by calling
 * showLoading, showError or showContent for the current state. The two pages are bound by
 * ButterKnife when the view is inflated.
 */
package ru.lorrevio.client.v2.view.verification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wamba.client.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class VerificationBySocialFragment extends BaseFragment<VerificationBySocialFragmentMediator> {

    /**
     * Both views stay null until onCreateView binds them.
     */
    @BindView(R.id.page_error)
    View mErrorView;
    @BindView(R.id.page_progress)
    View mProgressView;

    protected static final String TAG = VerificationBySocialFragmentMediator.class.getSimpleName();

    /**
     * Source-only marker for the three screen states; the mediator keeps the current value and
     * maps it to one of the show methods.
     */
    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;

    public static VerificationBySocialFragment newInstance() {
        return new VerificationBySocialFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is ignored; the layout inflated below is the view actually returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(ru.lorrevio.client.R.layout.verification_by_social_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Idle state: both overlay pages are hidden, leaving the rest of the layout visible.
     */
    public void showContent() {
        mErrorView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    public void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
    }

    public void showLoading() {
        mErrorView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public VerificationBySocialFragmentMediator createMediator() {
        return new VerificationBySocialFragmentMediator();
    }
}
