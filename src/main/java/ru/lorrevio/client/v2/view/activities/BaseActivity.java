/*
 * Shared base for the app's activities that forwards each lifecycle callback, activity result,
 * permission result and new intent to a mediator built by the subclass in createMediator. It keeps
 * started, resumed, state-saved and destroyed flags so other code can ask where the activity is in
 * its lifecycle, and it passes every incoming intent to the notification controller. Activities
 * that also implement IHasBottomBar get their layout set and a navigation menu presenter built in
 * onCreate; that presenter checks notifications on resume and is released on destroy. Subclasses
 * call initToolbar once their layout holds the toolbar views.
 */
package ru.lorrevio.client.v2.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.wamba.client.R;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;
import ru.lorrevio.client.v2.view.menu.IHasBottomBar;
import ru.lorrevio.client.v2.view.menu.NavigationMenuPresenter;
import ru.lorrevio.client.v2.view.support.content.IToolbarProvider;

/**
 * Base class for each activity instance
 */
public abstract class BaseActivity<MediatorClass extends ActivityMediator> extends AppCompatActivity implements IToolbarProvider {

    /**
     * Set only in onCreate, and only for IHasBottomBar activities, so it may stay null; every use
     * below checks for null.
     */
    public NavigationMenuPresenter menuPresenter;

    /**
     * createMediator must return a non-null mediator, since onCreate and the later callbacks call
     * it directly.
     */
    protected MediatorClass mMediator;

    protected final String TAG = getClass().getSimpleName();

    protected Toolbar mToolbar;
    protected TextView mTitleView;

    /**
     * mStarted spans onStart to onStop and mResumed spans onResume to onPause; mStateSaved is true
     * from onSaveInstanceState until the next create, restore or resume; mIsDestroyed becomes true
     * for good in onDestroy.
     */
    protected boolean mStarted = false;
    protected boolean mResumed = false;
    protected boolean mStateSaved = false;
    protected boolean mIsDestroyed = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMediator.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Without a mediator the default back handling runs; otherwise the mediator can block it
        // by returning false from canGoBack.
        if (mMediator == null || mMediator.canGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.i(TAG, "+++ onCreate +++");

        // Runs before the mediator exists, so overrides must not rely on mMediator; the base
        // version only clears the state-saved flag.
        onPostprocessCreate();

        // The mediator is created and told about the creation before resolveAnnotations and
        // notification handling run.
        mMediator = createMediator();
        mMediator.onActivityCreate(this, savedInstanceState);

        resolveAnnotations();

        // The launching intent is checked here and later intents in onNewIntent, so a notification
        // tap is seen whether it starts the activity or reaches one that already exists.
        handleNotificationIntent(getIntent());

        if (this instanceof IHasBottomBar) {
            IHasBottomBar menuHolderActivity = (IHasBottomBar) this;

            int layoutId = menuHolderActivity.getLayoutResId();

            // A zero id means no layout was supplied, so only a warning is logged and no content
            // view is set.
            if (layoutId != 0) {
                setContentView(layoutId);
            } else {
                LogHelper.w(TAG, "If Activity implements IHasBottomBar you should return id of layout");
            }

            menuPresenter = menuHolderActivity.initMenuPresenter();
            if (menuPresenter == null) {
                LogHelper.w(TAG, "If Activity implements IHasBottomBar you should return NOTNULL BottomBarPresenter");
            }

        }

    }

    @Override
    public void onDestroy() {
        LogHelper.i(TAG, "+++ onDestroy +++");
        // Set before the mediator is notified, so isDestroyPerformed already reports true during
        // the mediator's teardown.
        mIsDestroyed = true;
        mMediator.onActivityDestroy();

        if (menuPresenter != null)
            menuPresenter.release();

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mMediator.onNewIntent(intent);
        LogHelper.i(TAG, "+++ onNewIntent +++");

        handleNotificationIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home item closes this activity with finish, while the toolbar
            // navigation click set in initToolbar navigates up instead.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        LogHelper.i(TAG, "+++ onPause +++");
        mMediator.onActivityPause();
    }

    public void onPostprocessCreate() {
        LogHelper.v(TAG, "+++ onPostprocessCreate() +++");
        mStateSaved = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.i(TAG, "onRequestPermissionsResult()");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mMediator.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogHelper.i(TAG, "+++ onRestart +++");
        mMediator.onActivityRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogHelper.i(TAG, "+++ onRestoreInstanceState +++");
        mStateSaved = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        mStateSaved = false;
        LogHelper.i(TAG, "+++ onResume +++");

        if (menuPresenter != null) {
            menuPresenter.checkNotifications();
        }
        mMediator.onActivityResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.i(TAG, "+++ onSaveInstanceState +++");
        mStateSaved = true;
        mMediator.onSaveViewState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        LogHelper.i(TAG, "+++ onStart +++");
        mMediator.onActivityStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mStarted = false;
        LogHelper.i(TAG, "+++ onStop +++");
        mMediator.onActivityStop();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes to the toolbar_title view when the toolbar has one, otherwise to the
        // toolbar itself, and to the framework title only when there is no toolbar.
        if (mToolbar != null) {
            if (mTitleView != null) {
                mTitleView.setText(title);
            } else {
                mToolbar.setTitle(title);
            }
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Must be called after the content view is set, since the toolbar is looked up by id; with no
     * toolbar in the layout it only reapplies the title.
     */
    public void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (mToolbar != null) {
            mTitleView = (TextView) mToolbar.findViewById(R.id.toolbar_title);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtils.navigateUpFromSameTask(BaseActivity.this);
                }
            });
        }
        setTitle(getTitle());
    }

    @Nullable
    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    public boolean isOnResumed() {
        return mResumed;
    }

    public boolean isOnStarted(){
        return mStarted;
    }

    public boolean isOnStateSaved() {
        return mStateSaved;
    }

    public boolean isDestroyPerformed() {
        return mIsDestroyed;
    }

    public void resolveAnnotations() {}

    /**
     * Final, so subclasses cannot change how intents reach the notification controller's
     * checkNotificationTap.
     */
    public final void handleNotificationIntent(Intent intent) {
        Injector.getAppComponent().getNotificationController().checkNotificationTap(intent);
    }

    public abstract MediatorClass createMediator();
}
