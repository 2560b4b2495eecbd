/*
 * Hosts one of two migration screens, chosen by an int extra, by replacing the activity's content
 * with either the offer fragment or the welcome fragment. onCreate reads the screen id, asks the
 * mediator to run the matching migration step, and then builds the fragment and the toolbar.
 * Backing out always reports RESULT_OK to the caller.
 */
package ru.lorrevio.client.v2.view.migration;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.fragments.ToolbarBaseFragment;

/**
 * Greetup to wamba migration screens container.
 */

public class Greetup2WambaActivity extends BaseActivity<Greetup2WambaActivityMediator> {

    /**
     * Request code offered to callers that start this screen for a result.
     */
    public static int REQUEST_CODE = 10025;
    public static final String EXTRA_SCREEN_ID = Greetup2WambaActivity.class.getSimpleName() + "_screen_id";

    @IntDef({SCREEN_OFFER, SCREEN_WELCOME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Screens{}
    public static final int SCREEN_OFFER = 1;
    public static final int SCREEN_WELCOME = 2;

    public int screenId;

    /**
     * Builds the launch intent; screenId is expected to be one of the Screens constants.
     */
    public static Intent getIntent(Context context, @Screens int screenId) {
        Intent intent = new Intent(context, Greetup2WambaActivity.class);
        intent.putExtra(EXTRA_SCREEN_ID, screenId);
        return intent;
    }

    public final void initView() {

        if (!MambaApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ToolbarBaseFragment fragment;
        // Any id other than SCREEN_WELCOME, an unknown one included, shows the offer screen.
        if (screenId == SCREEN_WELCOME) {
            fragment = WelcomeFragment.newInstance();
        } else {
            fragment = OfferFragment.newInstance();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so that it is delivered when the activity finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra falls back to the offer screen.
        this.screenId = intent.getIntExtra(EXTRA_SCREEN_ID, SCREEN_OFFER);
        // The mediator's migration step runs before the view is built.
        mMediator.runMigrationStep(screenId);

        initView();
        initToolbar();
    }

    @Override
    public Greetup2WambaActivityMediator createMediator() {
        return new Greetup2WambaActivityMediator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
