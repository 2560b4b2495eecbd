/*
 * Hosts either the visitors list fragment or the visitor statistics fragment in one container and
 * switches between them. Which screen is showing is kept in a Memento, which is saved and restored
 * with the instance state, and onStart re-shows that screen. The toolbar menu item opens
 * statistics. Back, from either the system or the toolbar arrow, returns from statistics to the
 * list, and from the list it closes the activity. The activity also serves as the LCE view by
 * toggling the toolbar shadow, and as the photo uploader by passing activity results to a
 * PhotoUploadHelper restored from the bundle.
 */
package ru.lorrevio.client.v2.view.visitors;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.support.content.LceView;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;
import ru.lorrevio.client.v2.view.support.utility.WindowUtility;

public class VisitorsActivity extends BaseActivity<VisitorsActivityMediator> implements LceView, PhotoUploader {
    /**
     * Records whether the statistics screen is showing; written out in onSaveInstanceState so it
     * survives recreation.
     */
    public Memento memento;
    public PhotoUploadHelper photoUploadHelper;
    public View toolbarShadow;
    public ViewGroup rootContainer;

    public final void initView() {
        setContentView(R.layout.visitors_activity);
        WindowUtility.logDisplayMetrics(this);
        // Phones are locked to portrait, while tablets keep their requested orientation.
        if (!MambaApplication.isTablet()) {
            // Phone
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        rootContainer = (ViewGroup)findViewById(R.id.root_container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the helper without filtering on the request code here.
        getPhotoUploadHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        final Fragment statisticsFragment =
                getSupportFragmentManager().findFragmentByTag(VisitorStatisticsFragment.TAG);
        if (statisticsFragment != null) {
            AnalyticManager.sendScreenVisitorsStatEvent("back");
            showVisitorsFragment();
        } else {
            AnalyticManager.sendVisitorsButtonEvent("back");
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the screen flag and upload helper after recreation; otherwise starts on the
        // visitors list with a fresh helper.
        if (savedInstanceState != null) {
            memento = Memento.fromBundle(savedInstanceState);
            photoUploadHelper = PhotoUploadHelper.fromBundle(this, savedInstanceState);
        } else {
            memento = new Memento();
            photoUploadHelper = new PhotoUploadHelper(this);
        }
        // initView must run before initToolbar, because initToolbar looks up toolbar_shadow in the
        // content view that initView sets.
        initView();
        initToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag and helper are written before super, so they are in the same bundle that
        // onCreate later reads.
        memento.toBundle(outState);
        photoUploadHelper.toBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; an existing fragment with the matching tag is reused, not replaced.
        showInitialScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public VisitorsActivityMediator createMediator() {
        return new VisitorsActivityMediator();
    }

    public final void showInitialScreen() {
        if (isInStatistics(memento)) {
            showStatisticsFragment();
        } else {
            showVisitorsFragment();
        }
    }

    public final void showStatisticsFragment() {
        // The flag is set first, so the toolbar back listener and saved state treat the screen as
        // statistics right away.
        setInStatistics(memento, true);
        setupToolbar(R.string.statistics_header, true);
        // Replaces the finish-only navigation listener that initToolbar installed.
        applyBackListener();
        setVisibilityOfStatisticMenuItem(false);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment statisticsFragment = supportFragmentManager.findFragmentByTag(VisitorStatisticsFragment.TAG);
        // A new fragment is made only when none is tagged; replace swaps out whatever fragment the
        // container held.
        if (statisticsFragment == null) {
            Fragment fragment = VisitorStatisticsFragment.newInstance(new Bundle());
            supportFragmentManager.beginTransaction().replace(com.wamba.client.R.id.container, fragment, VisitorStatisticsFragment.TAG).commit();
        }
    }

    public void showVisitorsFragment() {
        setInStatistics(memento, false);
        setupToolbar(R.string.app_menu_visitors, false);
        applyBackListener();
        setVisibilityOfStatisticMenuItem(true);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Looks up the list fragment by the visitors tag, despite the variable name.
        Fragment statisticsFragment = supportFragmentManager.findFragmentByTag(VisitorsFragment.FRAGMENT_TAG);
        if (statisticsFragment == null) {
            Fragment fragment = VisitorsFragment.newInstance();
            supportFragmentManager.beginTransaction().replace(com.wamba.client.R.id.container, fragment, VisitorsFragment.FRAGMENT_TAG).commit();
        }
    }

    public final void setupToolbar(int titleId, boolean hasBackButton) {
        // Both screens get the back arrow, and only the title differs.
        mToolbar.setNavigationIcon(R.drawable.universal_arrow_back);
        setActionBarTitle(getString(titleId));
    }

    public final void applyBackListener() {
        mToolbar.setNavigationOnClickListener(backClickListener);
    }

    public void setVisibilityOfStatisticMenuItem(boolean visible) {
        // Depends on initToolbar having inflated menu_visitors, which contains action_statistics.
        if (mToolbar != null) {
            MenuItem statisticMenuItem = mToolbar.getMenu().findItem(R.id.action_statistics);
            if(statisticMenuItem.isVisible() != visible) {
                statisticMenuItem.setVisible(visible);
            }
        }
    }

    /**
     * Toolbar back, driven by the memento flag: from statistics it returns to the list, and
     * otherwise it finishes.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInStatistics(memento)) {
                AnalyticManager.sendScreenVisitorsStatEvent("back");
                showVisitorsFragment();
            } else {
                AnalyticManager.sendVisitorsButtonEvent("back");
                finish();
            }

        }
    };

    public static class Memento {
        private static final String KEY_BUNDLE = "bundle_key_is_in_stat";
        public boolean inStatistics;

        private Memento() {
        }

        public static Memento fromBundle(@NonNull Bundle bundle) {
            Memento memento = new Memento();
            // A missing key reads as false, so the list screen is shown.
            memento.inStatistics = bundle.getBoolean(KEY_BUNDLE);
            return memento;
        }

        public void toBundle(@NonNull Bundle bundle) {
            bundle.putBoolean(KEY_BUNDLE, inStatistics);
        }
    }

    private static boolean isInStatistics(Memento memento) {
        return memento.inStatistics;
    }

    private static void setInStatistics(Memento memento, boolean isInStatistics) {
        memento.inStatistics = isInStatistics;
    }

    // StartActivity methods
    ////////////////////////////////////////////////////////////////////

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, VisitorsActivity.class);
        return intent;
    }
    // Public methods
    //////////////////////////////////////////////////////////////

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Clearing first keeps the menu items from being added twice if initToolbar runs again.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.menu_visitors);
        // Plain finish until a show method installs backClickListener through applyBackListener.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_statistics) {
                    AnalyticManager.sendVisitorsButtonEvent("hitlistStat");
                    openStatistics();
                    return true;
                }
                return false;
            }
        });
        mToolbar.setTitleTextColor(getResources().getColor(R.color.MambaWhite));
        toolbarShadow = findViewById(R.id.toolbar_shadow);
    }


    private void openStatistics() {
        showStatisticsFragment();
    }

    @Override
    public void showContent() {
        // LCE hooks: the toolbar shadow is visible only in the error state.
        toolbarShadow.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        toolbarShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        toolbarShadow.setVisibility(View.GONE);
    }

}
