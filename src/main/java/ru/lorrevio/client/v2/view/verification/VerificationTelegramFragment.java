/*
 * Displays a Telegram confirmation page in three exclusive states (progress, content, error), all
 * chosen by its mediator. onCreateView binds the views and routes both buttons to the mediator,
 * which holds the link and the load state. The mediator calls the show methods and
 * openConfirmationUrl, so the fragment keeps no data of its own.
 */
package ru.lorrevio.client.v2.view.verification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

/**
 * Verification through Telegram: the confirmation link is loaded from the server and opened in
 * Telegram (or the browser); the button opens it again.
 */
public class VerificationTelegramFragment extends BaseFragment<VerificationTelegramFragmentMediator> {

    /**
     * All four views are assigned in onCreateView, so the show methods and the button handlers
     * work only after it has run.
     */
    private View mContainer;
    private View mProgressView;
    private View mErrorView;
    private Button mOpenButton;

    public static VerificationTelegramFragment newInstance() {
        return new VerificationTelegramFragment();
    }

    @Override
    public VerificationTelegramFragmentMediator createMediator() {
        return new VerificationTelegramFragmentMediator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.verification_telegram_fragment, container, false);
        mContainer = view.findViewById(R.id.container);
        mProgressView = view.findViewById(R.id.page_progress);
        mErrorView = view.findViewById(R.id.page_error);
        mOpenButton = view.findViewById(R.id.method_button);
        // The handlers only forward to the mediator; which link is opened, and when a reload
        // starts, is decided there.
        mOpenButton.setOnClickListener(v -> mMediator.onOpenRequest());
        // The retry button sits inside the error layout, so it is found under mErrorView rather
        // than under the root view.
        mErrorView.findViewById(R.id.error_retry_button).setOnClickListener(v -> mMediator.onRetryRequest());
        return view;
    }

    /**
     * Each show method makes exactly one panel VISIBLE and the other two GONE, so hidden panels
     * take no layout space.
     */
    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showContent() {
        mContainer.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * If no installed app handles ACTION_VIEW for this link, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    public void openConfirmationUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
