/*
 * Hosts the restore-password screen: it shows a progress view, then places RestorePasswordFragment
 * in its container. Callers build the launch intent with getIntent, and its login and logout-flag
 * extras are later passed on to the fragment as arguments. The mediator calls setState(IDLE) on
 * start, which hides the progress and commits the fragment. setState skips a request for the state
 * already shown.
 */
package ru.lorrevio.client.v2.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class RestorePasswordActivity extends BaseActivity<RestorePasswordActivityMediator> {

    protected static final String TAG = "RestorePasswordActivity";

    /**
     * Extra keys are prefixed with the class's simple name, giving for example
     * "RestorePasswordActivity_extras_login".
     */
    public static final String EXTRA_LOGIN = RestorePasswordActivity.class.getSimpleName() + "_extras_login";
    public static final String EXTRA_NEED_LOGOUT = RestorePasswordActivity.class.getSimpleName() + "_extras_need_logout";

    private View progressView;

    // Last shown state of the view
    protected STATE mCurrState = null;

    public enum STATE {
        LOADING, IDLE
    }

    /**
     * Same as the three-argument form with needLogout false, so the fragment later takes the path
     * that does not log out.
     */
    public static Intent getIntent(Context context, String login) {
        return getIntent(context, login, false);
    }

    public static Intent getIntent(Context context, String login, boolean needLogout) {
        Intent intent = new Intent(context, RestorePasswordActivity.class);
        intent.putExtra(EXTRA_LOGIN, login);
        intent.putExtra(EXTRA_NEED_LOGOUT, needLogout);
        return intent;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On tablets the back arrow just closes this activity; elsewhere NavUtils
                // navigates up to the parent activity declared for it.
                if (MambaApplication.isTablet()) {
                    finish();
                } else {
                    NavUtils.navigateUpFromSameTask(RestorePasswordActivity.this);
                }
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_v2_restore_password);
        progressView = findViewById(com.wamba.client.R.id.page_progress);
    }

    /*
     * Activity lifecycle methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view is set before initToolbar runs.
        initView();
        initToolbar();
    }

    @Override
    public RestorePasswordActivityMediator createMediator() {
        return new RestorePasswordActivityMediator();
    }

    public void setState(STATE newState) {
        // mCurrState starts null, so the first call always acts; for example, two IDLE calls in a
        // row commit the fragment only once.
        if (newState.equals(mCurrState)) {
            return; // NOTHING TO DO!
        }

        switch (newState) {
            case LOADING:
                showLoading();
                break;
            case IDLE:
                showData();
                break;
        }

        mCurrState = newState;
    }

    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void showData() {
        progressView.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The tag lookup finds a fragment the FragmentManager already holds, for example one
        // restored after recreation, so that one is put back with its own arguments instead of a
        // fresh instance built from the extras.
        RestorePasswordFragment restoreFragment = (RestorePasswordFragment) fragmentManager.findFragmentByTag(RestorePasswordFragment.TAG);
        if (restoreFragment == null) {
            String login = getIntent().getStringExtra(EXTRA_LOGIN);
            // A missing logout extra defaults to false.
            boolean needLogout = getIntent().getBooleanExtra(EXTRA_NEED_LOGOUT, false);
            transaction.replace(R.id.fragment_container, RestorePasswordFragment.newInstance(login, needLogout), RestorePasswordFragment.TAG);
        } else {
            transaction.replace(R.id.fragment_container, restoreFragment, RestorePasswordFragment.TAG);
        }

        transaction.commit();
    }
}
