/*
 * Hosts the registration screen. onCreate locks phones to portrait and then builds the view.
 * initView inflates the layout and places a RegistrationFragment in fragment_container.
 * createMediator attaches a RegistrationActivityMediator, which takes over once registration
 * finishes.
 */
package ru.lorrevio.client.v2.view.registration;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class RegistrationActivity extends BaseActivity<RegistrationActivityMediator> {

    protected static final String TAG = RegistrationActivity.class.getSimpleName();

    public void initView() {
        setContentView(R.layout.registration_activity);

        //configuring fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The lookup by TAG lets the activity reuse a fragment that the fragment manager already
        // holds, such as one restored after recreation, instead of creating a second one.
        RegistrationFragment fragment = (RegistrationFragment) getSupportFragmentManager().findFragmentByTag(RegistrationFragment.TAG);
        if (fragment == null) {
            fragment = RegistrationFragment.newInstance();
        }
        fragmentTransaction.replace(R.id.fragment_container, fragment, RegistrationFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MambaApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initView();
    }

    @Override
    public RegistrationActivityMediator createMediator() {
        return new RegistrationActivityMediator();
    }

    /**
     * Builds an explicit intent for this activity with no extras; the fragment gets its form
     * without any arguments.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, RegistrationActivity.class);
    }

}
