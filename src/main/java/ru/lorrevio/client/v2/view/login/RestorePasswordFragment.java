/*
 * Displays the restore-password screen as three layers from its layout: progress, data container
 * and error page, toggled by setState. The mediator decides the state, hands over each inflated
 * form through showForm and receives both button clicks, which the fragment only forwards. The
 * login and the need-to-logout flag travel as arguments set in newInstance. A successful captcha
 * result makes the mediator fetch the form again.
 */
package ru.lorrevio.client.v2.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class RestorePasswordFragment extends BaseFragment<RestorePasswordFragmentMediator> {

    public static final String TAG = "RestorePasswordFragment";

    public static final String EXTRA_LOGIN = RestorePasswordFragment.class.getSimpleName() + "_extras_login";
    public static final String EXTRA_NEED_TO_LOGOUT = RestorePasswordFragment.class.getSimpleName() + "_extras_need_to_logout";

    /**
     * These views are assigned in onCreateView, and setState and showForm rely on them being set.
     */
    private View rootView;
    private View progressView;
    private View dataContainer;
    private ViewGroup dataView;
    private View errorView;

    public enum STATE {
        LOADING, IDLE, ERROR
    }

    /**
     * The values go into fragment arguments, which the FragmentManager keeps when it recreates the
     * fragment, unlike constructor fields.
     */
    public static RestorePasswordFragment newInstance(String login, boolean needToLogout) {
        Bundle args = new Bundle();
        args.putString(EXTRA_LOGIN, login);
        args.putBoolean(EXTRA_NEED_TO_LOGOUT, needToLogout);

        RestorePasswordFragment fragment = new RestorePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed child activity changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            LogHelper.i(TAG, "Result is not OK");
            return;
        }

        switch (requestCode) {
            // Only the captcha confirmation is handled; any other request code is ignored.
            case Constants.Activity.REQUEST_CAPTCHA_CONFIRM:
                mMediator.getForm();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle(R.string.restore_password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment system itself adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_v2_restore_password, container, false);

        progressView = rootView.findViewById(com.wamba.client.R.id.page_progress);
        dataContainer = rootView.findViewById(R.id.page_data_container);
        dataView = (ViewGroup) rootView.findViewById(R.id.page_data);
        errorView = rootView.findViewById(com.wamba.client.R.id.page_error);

        ((Button) rootView.findViewById(R.id.btn_get_password)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onClick(v);
            }
        });
        // The retry button is looked up inside the error page, not in the whole root.
        errorView.findViewById(com.wamba.client.R.id.error_retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onClick(v);
            }
        });

        return rootView;
    }

    @Override
    public RestorePasswordFragmentMediator createMediator() {
        return new RestorePasswordFragmentMediator();
    }

    /**
     * Each state makes one layer visible and hides the others with INVISIBLE, so the hidden layers
     * keep their size in the layout.
     */
    public void setState(STATE state) {
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case IDLE:
                showData();
                break;

            case ERROR:
                showError();
                break;
        }
    }

    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        // Once a form has been inflated it stays visible during loading. For example, while a
        // filled form is posted, dataView has one child and only the progress view is added; on
        // first load dataView has no children and the empty container is hidden.
        if (dataView.getChildCount() == 0) {
            dataContainer.setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
    }

    private void showData() {
        dataContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        dataContainer.setVisibility(View.INVISIBLE);
    }

    public void showForm(View inflatedForm) {

        // A focused field in the new form opens the soft keyboard; otherwise the keyboard is
        // closed.
        final View focusedField = inflatedForm.findFocus();
        if(focusedField != null) {
            MambaUiUtils.showSoftKeyboard(rootView);
        } else {
            MambaUiUtils.hideSoftKeyboard(getActivity());
        }

        // Removing the old children first keeps at most one form in dataView.
        dataView.removeAllViews();
        dataView.addView(inflatedForm);
    }

    /**
     * Both getters read the arguments written by newInstance; isNeedToLogout gives false when the
     * flag is absent.
     */
    public boolean isNeedToLogout() {
        return getArguments().getBoolean(EXTRA_NEED_TO_LOGOUT);
    }

    public String getSavedLogin() {
        String login = getArguments().getString(EXTRA_LOGIN);
        return login;
    }

    /**
     * The keyboard is closed first; phones get a snackbar on the root view, tablets a centered
     * toast.
     */
    public void showSnackBar(String message) {
        MambaUiUtils.hideSoftKeyboard(getActivity());
        if (!MambaApplication.isTablet()) {
            MambaUiUtils.createSnackBar(rootView, message).show();
        } else {
            showToast(message);
        }
    }

    public void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Entry point for the sent-result actions, which live in the mediator.
     */
    public void onFormSent() {
        mMediator.onFormSent();
    }
}
