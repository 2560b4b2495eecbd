/*
 * Hosts one reject-content fragment, picked by an integer content type read from the launching
 * Intent, and switches between progress, error and content views. The logic lives in a
 * RejectContentActivityMediator built with that type. The activity forwards back presses, toolbar
 * navigation and previous/next menu clicks to the mediator, and the mediator calls back into
 * showLoading, showForm, closeView and the logout dialog. onCreate reads the type and the
 * navigation settings first, because the mediator and the toolbar depend on them. Caller results
 * are set for types 2, 3 and 6.
 */
package ru.lorrevio.client.v2.view.reject;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.profile.NavigationEssence;

/**
 * Universal activity for showing rejected content.
 */
public class RejectContentActivity extends BaseActivity<RejectContentActivityMediator> {

    protected static final String TAG = RejectContentActivity.class.getSimpleName();
    /**
     * Use this key in order to pass what type of content Activity have to show
     */
    public static final String IN_BUNDLE_KEY_REJECT_CONTENT_TYPE = "in_bundleKey_rejectContentType";
    /**
     * This boolean extra is put in the result Intent only by setProfileResult, for content type 2.
     */
    public static final String OUT_BUNDLE_KEY_REJECT_CONTENT_TYPE_PROFILE = "out_bundleKey_rejectContentType_profile";

    /**
     * Request code for launching this activity for a result, see
     * {@link #OUT_BUNDLE_KEY_REJECT_CONTENT_TYPE_PROFILE}.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * Receives back presses in place of the default activity handling; the mediator registers
     * itself in onStart.
     */
    public interface NavigateFromActivityListener {
        public void onBackPressed();
    }

    public View progressView;
    public View errorView;
    public ViewGroup fragmentContainer;

    /**
     * Null when the settings hold no block-screen navigation; then no previous/next menu is
     * inflated and the mediator's open methods do nothing.
     */
    public NavigationEssence navigationEssence;
    /**
     * Assigned only when the navigation menu is inflated; otherwise both items stay null, which
     * setMenuItemEnabled accepts.
     */
    public MenuItem nextItem;
    public MenuItem previousItem;

    public NavigateFromActivityListener navigateListener;
    public RefreshListener refreshListener;

    /**
     * Kept so it can be closed from onDestroy and from its negative button.
     */
    public AlertDialog logoutDialog;

    /**
     * Holds -1 when the launching Intent or its extra is missing.
     */
    public int contentType;

    @Override
    public RejectContentActivityMediator createMediator() {
        // The content type becomes the mediator's initial state, so contentType has to be read
        // before this runs.
        return new RejectContentActivityMediator(contentType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Its important to get content's type before initalization fragments
        contentType = readContentType(getIntent());

        // Loaded before initToolbar, which decides from navigationEssence whether to inflate the
        // navigation menu.
        loadNavigationSettings();

        super.onCreate(savedInstanceState);
        mMediator.onMediatorCreate();

        // closeView sets no result for type 2, so the result set here is what the caller receives
        // in that case.
        setProfileResult(contentType);
        initView();
        initToolbar();
        // initView must run first: it sets the content view that holds fragment_container and
        // looks up the three views that showForm toggles.
        showFragment(contentType);
        showForm();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Only logs the new type; contentType, the mediator and the fragment keep the type from
        // the first launch.
        LogHelper.i(TAG, "onNewIntent, type: " + readContentType(newIntent));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both listeners are the mediator itself and are set again on every start.
        setOnRefreshListener(mMediator);
        setNavigateFromActivityListener(mMediator);
    }

    @Override
    public void onDestroy() {
        // A logout dialog that is still showing is closed before the activity is torn down.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        super.setTitle(getResources().getString(titleId));
    }

    public Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return handleMenuItem(item);
        }
    };

    /**
     * Returns false for any other item id, so the toolbar can pass it on to other handling.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_previous_profile:
                mMediator.openPreviousProfile();
                return true;
            case R.id.action_next_profile:
                mMediator.openNextProfile();
                return true;
        }
        return false;
    }

    public final void loadNavigationSettings() {
        navigationEssence = MambaApplication.getSettings().getBlockScreenWithNavigation();
    }

    public void refreshFragment() {
        // The fragment is looked up by tag, so the instance held by the fragment manager is found
        // even after recreation; nothing happens if none is attached.
        RejectContentFragment fragment = (RejectContentFragment) getSupportFragmentManager()
                .findFragmentByTag(RejectContentFragment.TAG);
        if (fragment != null) {
            fragment.refresh();
        }
    }

    public void closeView() {
        LogHelper.v(TAG, "Requested for close current Activity");

        // Types 6 and 3 return RESULT_OK; any other type finishes with whatever result was set
        // earlier, such as the one setProfileResult sets for type 2.
        switch (contentType) {
            case 6:
                setResult(RESULT_OK);
                break;
            case 3:
                setResult(RESULT_OK);
                break;
        }
        finish();
    }

    public void openLogOutDialog() {
        LogHelper.v(TAG, "Build logout dialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        logoutDialog = builder
                .setTitle(getString(R.string.logout_confirm_dialog_title))
                .setMessage(getString(R.string.logout_confirm_dialog_message))
                .setPositiveButton(getString(R.string.logout_confirm_positive_dialog_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout goes through the mediator, which unregisters push before logging
                        // the account out.
                        mMediator.onLogoutRequest();
                    }
                })
                .setNegativeButton(R.string.logout_confirm_negative_dialog_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                })
                .setCancelable(true)
                .create();

        logoutDialog.show();
    }

    /**
     * Read content's type to shown from an Intent
     */
    public final int readContentType(Intent incomingIntent) {
        // -1 stands for a missing intent or extra; it matches no case in closeView, and the
        // mediator's back handling logs it as an unknown state.
        int type = -1;
        if (incomingIntent != null) {
            type = incomingIntent.getIntExtra(IN_BUNDLE_KEY_REJECT_CONTENT_TYPE, -1);
            LogHelper.d(TAG, "Reject content type: " + type);
        } else {
            LogHelper.w(TAG, "Incoming intent is null");
        }

        return type;
    }

    /**
     * For content type 2, sets a result flagged with
     * {@link #OUT_BUNDLE_KEY_REJECT_CONTENT_TYPE_PROFILE}.
     */
    public final void setProfileResult(int type) {
        if (type == 2) {
            Intent intent = new Intent();
            intent.putExtra(OUT_BUNDLE_KEY_REJECT_CONTENT_TYPE_PROFILE, true);
            setResult(RESULT_OK, intent);
        }
    }

    public final void dismissDialog() {
        // Only a dialog that is showing is dismissed and its reference cleared.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While no listener is set, as before onStart, back does nothing at all: the activity is
        // not finished.
        if (navigateListener != null) {
            navigateListener.onBackPressed();
        }
    }

    public final void showFragment(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final String FRAGMENT_TAG = RejectContentFragment.TAG;
        // A fragment already held under the tag, for example after recreation, is reused so it
        // keeps its state; only a new fragment is built from type.
        RejectContentFragment fragment = (RejectContentFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        if (fragment == null) {
            fragment = RejectContentFragment.newInstance(type);
        }

        // The listener is set on reused fragments too, so the fragment always reports to this
        // activity's current mediator.
        fragment.setListener(mMediator);

        transaction.replace(R.id.fragment_container, fragment, FRAGMENT_TAG);
        transaction.commit();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolbar.setNavigationOnClickListener(mMediator);
        // Clearing first keeps a repeated initToolbar call from inflating the menu twice.
        mToolbar.getMenu().clear();
        if (navigationEssence != null) {
            mToolbar.inflateMenu(R.menu.menu_profile_alien);
            mToolbar.setOnMenuItemClickListener(menuItemClickListener);
            Menu menu = mToolbar.getMenu();
            nextItem = menu.findItem(R.id.action_next_profile);
            previousItem = menu.findItem(R.id.action_previous_profile);
            // The items must be looked up before this call, because the mediator enables or
            // disables them through nextItem and previousItem.
            mMediator.updateNavigationButtons();
        }
    }

    public void initView() {
        setContentView(R.layout.activity_v2_reject_content);
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        progressView = findViewById(com.wamba.client.R.id.page_progress);
        errorView = findViewById(com.wamba.client.R.id.page_error);
    }

    /**
     * In each of these three states exactly one of progress, error and fragment container is
     * visible.
     */
    public void showLoadingError() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
    }

    public void showForm() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.GONE);
    }

    public void setNextEnabled(boolean enable) {
        setMenuItemEnabled(nextItem, enable);
    }

    public void setPreviousEnabled(boolean enable) {
        setMenuItemEnabled(previousItem, enable);
    }

    /**
     * Tints the icon white when enabled and half-transparent white when disabled, so the state
     * shows on the toolbar; the icon is wrapped so DrawableCompat can apply the tint.
     */
    public final void setMenuItemEnabled(@Nullable MenuItem item, boolean enable) {
        if (item != null) {
            item.setEnabled(enable);
            int enableColor = getResources().getColor(R.color.MambaWhite);
            int disableColor = getResources().getColor(R.color.MambaWhiteTransparent50);
            Drawable drawable = DrawableCompat.wrap(item.getIcon());
            DrawableCompat.setTint(drawable, enable ? enableColor : disableColor);
            item.setIcon(drawable);
        }
    }

    public NavigationEssence getNavigationEssence() {
        return navigationEssence;
    }

    public void setNavigateFromActivityListener(NavigateFromActivityListener listener) {
        this.navigateListener = listener;
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
