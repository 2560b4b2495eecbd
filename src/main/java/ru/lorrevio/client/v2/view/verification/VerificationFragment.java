/*
 * Shows the list of verification methods together with a progress page and an error page. Layout
 * inflation binds the views and connects the error page's retry button to the mediator. The three
 * show methods each leave exactly one of the list, error and progress views visible; the mediator
 * chooses among them from its state. showVerificationMethods fills the list.
 */
package ru.lorrevio.client.v2.view.verification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wamba.client.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class VerificationFragment extends BaseFragment<VerificationFragmentMediator> {

    public static final String TAG = VerificationFragment.class.getSimpleName();

    /**
     * Argument key the mediator reads as a boolean; when absent it defaults to false.
     */
    public static final String ARG_IS_BLOCKED = "verification_block_user";

    /**
     * The mediator's state switch compares against these values, and the State annotation
     * restricts ints to them.
     */
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;

    @BindView(R.id.page_error)
    View mErrorView;

    @BindView(R.id.page_progress)
    View mProgressView;

    @BindView(ru.lorrevio.client.R.id.rv_methods)
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    public static VerificationFragment newInstance(Bundle args){
        VerificationFragment fragment = new VerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(ru.lorrevio.client.R.layout.verification_fragment, container, false);
        // Binding must come before any use of mErrorView below, or that field would still be null.
        ButterKnife.bind(this, view);

        // The retry button sits inside the error page's layout, so it is looked up within
        // mErrorView rather than the whole view.
        mErrorView.findViewById(R.id.error_retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMediator.onRetryRequest();
            }
        });

        return view;
    }

    public void showContent(){
        mRecyclerView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    public void showError(){
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    public void showLoading(){
        mProgressView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Each call creates a new layout manager and replaces the adapter, so repeated calls rebuild
     * the list.
     */
    public void showVerificationMethods(VerificationMethodAdapter methodAdapter){
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(methodAdapter);
    }

    @Override
    public VerificationFragmentMediator createMediator() {
        return new VerificationFragmentMediator();
    }

    /**
     * Source-retained, so it is only checked by lint and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR})
    public @interface State {}
}
