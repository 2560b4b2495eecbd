/*
 * Hosts the rating settings fragment under a toolbar and turns toolbar taps into save and cancel
 * requests on its mediator. The mediator posts these as RATING_SETTINGS navigation events, and the
 * fragment's mediator acts on them. onCreate sets the layout, then sets up the toolbar, then adds
 * the fragment. The fragment is looked up by tag first, so a recreated activity reuses the
 * retained instance instead of stacking a second one. Each resume re-tints the status bar with the
 * theme's dark primary color.
 */
package ru.lorrevio.client.v2.view.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

/**
 * Host of RatingSettingsFragment. Simple container, most of work is done by fragment.
 */
public class RatingSettingsActivity extends BaseActivity<RatingSettingsActivityMediator> {

    /**
     * Handles clicks on toolbar menu items
     */
    public Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the save item is consumed. Returning false for any other id reports the click
            // as unhandled, so the toolbar can pass it on.
            switch (item.getItemId()) {
                case R.id.save_action:
                    mMediator.onSaveRequest();
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * Creates fragment and add it to view. Does nothing if the fragment is already added.
     */
    public final void addRatingFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(RatingSettingsFragment.TAG);
        // A fragment found under the tag is a surviving instance, because the fragment retains
        // itself across recreation. Adding another one here would put two forms in the container.
        if (fragment == null) {
            fragment = RatingSettingsFragment.newInstance();
            fragmentManager.beginTransaction().replace(com.wamba.client.R.id.container, fragment, RatingSettingsFragment.TAG).commit();
        }
    }

    /**
     * Does status bar toning for Activity.
     */
    public final void tintStatusBar() {
        int primaryDarkColor = MambaUiUtils.getAttributeColor(this, R.attr.refPrimaryDarkColor);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(primaryDarkColor);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        // Clearing first means repeated calls leave exactly one copy of the save item in the menu.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.menu_save);
        // The navigation button counts as cancel rather than a plain finish, so the fragment's
        // mediator decides how to close.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onCancelRequest();
            }
        });
        mToolbar.setOnMenuItemClickListener(menuItemListener);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.MambaWhite));
        setTitle(R.string.top100_settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before the toolbar is set up and before the fragment is put
        // into its container.
        initView();
        initToolbar();
        addRatingFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tinting is applied on every resume, not only on create, so the color is reapplied each
        // time the activity comes back to the foreground.
        tintStatusBar();
    }

    @Override
    public RatingSettingsActivityMediator createMediator() {
        return new RatingSettingsActivityMediator();
    }

    public final void initView() {
        setContentView(R.layout.rating_settings_activity);
    }

    public void closeView(){
        RatingSettingsActivity.this.finish();
    }

    /**
     * Starts this screen with no extras; the fragment loads everything it shows from the server.
     */
    public static Intent getIntent(Context ctx) {
        Intent intent = new Intent(ctx, RatingSettingsActivity.class);
        return intent;
    }
}
