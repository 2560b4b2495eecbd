/*
 * Hosts the profile editor: a ViewPager of edit pages with tabs, a toolbar with back and save
 * actions, and progress, error and content states. The mediator is built from the profile id in
 * the launch intent and receives save, retry, back and per-page state calls. The pager adapter is
 * created once, when setAdapter receives the profile. targetPage first picks the opening page and
 * then tracks the selected page, so each swipe knows which page to deactivate. Activity results
 * are forwarded to the pages, and the photo upload helper is saved and restored with the instance
 * state.
 */
package ru.lorrevio.client.v2.view.profile.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.photoalbum.PhotoUploader;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;

public class ProfileEditActivity extends BaseActivity<ProfileEditActivityMediator> implements IPageStateSaver, OnPageCreateListener, PhotoUploader {

    public static final int REQUEST_CODE = 10008;

    public static final String LOG_TAG = "ProfileEditActivity";

    /**
     * Each key is the class's simple name plus a suffix, for example
     * "ProfileEditActivity_anketa_id". getIntent writes the keys and onCreate reads them.
     */
    public static final String EXTRA_PROFILE_ID = ProfileEditActivity.class.getSimpleName() + "_anketa_id";

    public static final String EXTRA_TARGET_PAGE = ProfileEditActivity.class.getSimpleName() + "_target_page";

    public EditFragmentsAdapter adapter;

    public ViewPager pager;
    public TabLayout tabs;

    public View progressView;
    public View errorView;

    public PhotoUploadHelper photoUploadHelper;

    /**
     * onCreate overwrites this with the intent extra, which defaults to 0 when absent, so -1 holds
     * only before then.
     */
    public int profileId = -1;

    /**
     * Holds the page to open first, then the currently selected page; onPageSelected updates it on
     * every page change.
     */
    public int targetPage;

    public static Intent getIntent(Context context, int profileId, int targetPage) {
        LogHelper.v(ProfileEditActivity.LOG_TAG, "ScreenOpen edit screen for profile: " + profileId);
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        intent.putExtra(EXTRA_TARGET_PAGE, targetPage);
        return intent;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Toolbar navigation calls the mediator's onBackPressed and then finishes directly. The
        // system back key instead goes through onNativeBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProfileEditActivityMediator) mediatorForBack(ProfileEditActivity.this)).onBackPressed();
                finish();
            }
        });

        mToolbar.setTitle(R.string.profile_material_edit_page_title);

        // discard previous options, if had any
        mToolbar.getMenu().clear();

        mToolbar.inflateMenu(R.menu.menu_save);
        mToolbar.setOnMenuItemClickListener(menuItemClickListener);


    }

    /**
     * Only the save item is handled. Other ids return false, reporting the click as not consumed.
     */
    public Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.save_action:
                    ((ProfileEditActivityMediator) mediatorForSave(ProfileEditActivity.this)).saveChanges();
                    return true;
            }
            return false;
        }
    };

    public final void initView() {
        setContentView(R.layout.activity_v2_editor);

        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one, so their views and unsaved input
        // are not destroyed while swiping.
        pager.setOffscreenPageLimit(4);

        pager.setAnimation(null);
        // Clearing first leaves exactly one page-change listener.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                LogHelper.v(getLogTag(), "Pager scrolled to position: " + page);
                // Example: with targetPage 0 and a swipe to page 2, page 2 becomes active, page 0
                // becomes inactive and targetPage becomes 2. Pages for which the adapter returns
                // null are skipped.
                OnPageActiveListener curFragment = adapterOf(ProfileEditActivity.this).getFragment(page);
                OnPageActiveListener prevFragment = adapterOf(ProfileEditActivity.this).getFragment(targetPageOf(ProfileEditActivity.this));
                if (curFragment != null) {
                    curFragment.onPageActive(page);
                }

                if (null != prevFragment) {
                    prevFragment.onPageInactive(targetPageOf(ProfileEditActivity.this));
                }
                setTargetPage(ProfileEditActivity.this, page);
            }
        });

        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);

        // set progress and error states
        progressView = findViewById(com.wamba.client.R.id.page_progress);

        errorView = findViewById(com.wamba.client.R.id.page_error);
        final Button retry = (Button) errorView.findViewById(com.wamba.client.R.id.error_retry_button);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProfileEditActivityMediator) mediatorForError(ProfileEditActivity.this)).onUnknownErrorRetry();
            }
        });
    }

    /**
     * The pager is made invisible rather than gone, so it keeps its layout space. Each of the
     * three state methods shows exactly one of pager, progress and error.
     */
    public void showErrorState() {
        pager.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        pager.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showProgress() {
        pager.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    // cancelled results are not forwarded to the pages
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before setAdapter has run are dropped.
        if (Activity.RESULT_CANCELED !=resultCode && adapter != null) {
            adapter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The mediator is told before super.onBackPressed, which may finish the activity.
        mMediator.onNativeBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so profileId is already set if createMediator is
        // called from there.
        Intent launchIntent = getIntent();
        profileId = launchIntent.getIntExtra(EXTRA_PROFILE_ID, 0);
        targetPage = launchIntent.getIntExtra(EXTRA_TARGET_PAGE, 0);

        LogHelper.i(getLogTag(), "ScreenOpen edit screen for profile: " + profileId);

        super.onCreate(savedInstanceState);

        // A recreated activity restores the helper that onSaveInstanceState wrote; a fresh launch
        // gets a new one.
        if (null != savedInstanceState) {
            photoUploadHelper = PhotoUploadHelper.fromBundle(this, savedInstanceState);
        } else {
            photoUploadHelper = new PhotoUploadHelper(this);
        }

        initView();
        initToolbar();
    }

    @Override
    public void onPageCreate(int pos) {
        // Pages call this from their first onResume. Only the page matching targetPage is
        // activated here, so the page the editor opened on becomes active; other pages wait for
        // onPageSelected.
        if (targetPage == pos) {
            if (null != adapter) {
                OnPageActiveListener fragment = adapter.getFragment(pos);
                if (fragment != null) {
                    fragment.onPageActive(pos);
                }
            }
        }
    }

    // the pages adapter is created only once
    public void setAdapter(Profile anketa) {
        // Later calls, even with another Profile, leave the existing adapter and current page
        // untouched.
        if (null == adapter) {
            adapter = new EditFragmentsAdapter(getBaseContext(), getSupportFragmentManager(), anketa);
            pager.setAdapter(adapter);
            pager.setCurrentItem(targetPage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        photoUploadHelper.toBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public ProfileEditActivityMediator createMediator() {
        return new ProfileEditActivityMediator(profileId);
    }

    public static EditFragmentsAdapter adapterOf(ProfileEditActivity instance) {
        return instance.adapter;
    }

    public static int targetPageOf(ProfileEditActivity instance) {
        return instance.targetPage;
    }

    public static void setTargetPage(ProfileEditActivity instance, int value) {
        instance.targetPage = value;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static ActivityMediator mediatorForError(ProfileEditActivity instance) {
        return instance.mMediator;
    }

    public static ActivityMediator mediatorForBack(ProfileEditActivity instance) {
        return instance.mMediator;
    }

    public static ActivityMediator mediatorForSave(ProfileEditActivity instance) {
        return instance.mMediator;
    }

    @Override
    public PhotoUploadHelper getPhotoUploadHelper() {
        return photoUploadHelper;
    }

    public EditFragmentsAdapter getFragmentsAdapter() {
        return adapter;
    }

    @Override
    public void savePageState(int page, @Nullable EditFragmentMediator.DataState data) {
        mMediator.setPageState(page, data);
    }

}
