/*
 * Entry screen that shows the launch layout and runs the launch-time initializers. On a fresh
 * start it first passes the starting intent to its mediator for deep-link handling. All navigation
 * decisions stay in the mediator.
 */
package ru.lorrevio.client.v2.view.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.initialization.InitializerFactory;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class LaunchActivity extends BaseActivity<LaunchActivityMediator> {

    public final void handleEntryPoint() {
        LogHelper.i(TAG, "OnEntryPoint");
        mMediator.onApplicationStart(getIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);

        // Skipped on recreation, so a deep link is not redirected a second time.
        if (savedInstanceState == null) {
            handleEntryPoint();
        }

        InitializerFactory.onCreateLaunchActivity()
                .execute(this);

        // Replaces the launch intent with a bare one, so later getIntent calls no longer carry the
        // deep-link data.
        setIntent(new Intent(this, getClass()));
    }

    @Override
    public LaunchActivityMediator createMediator() {
        return new LaunchActivityMediator();
    }

    public static Intent getIntent(final Context context) {
        return new Intent(context, LaunchActivity.class);
    }

}
