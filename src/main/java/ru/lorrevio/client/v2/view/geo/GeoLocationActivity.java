/*
 * Hosts the geo-location screen. onCreate sets the layout and places the location fragment in its
 * container, then sets up the toolbar. The toolbar's navigation click goes to the mediator, which
 * calls closeView to finish the activity. The result keys and the request code are public
 * constants for other classes; this class only declares them.
 */
package ru.lorrevio.client.v2.view.geo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class GeoLocationActivity extends BaseActivity
        <GeoLocationActivityMediator> {

    protected static final String TAG = GeoLocationActivity.class.getSimpleName();

    public static final String OUT_BUNDLE_LOCATION_NAME = "out_bundle_location_name";
    public static final String OUT_BUNDLE_LOCATION_KEY = "out_bundle_location_key";

    public static final int REQUEST_CODE = 10003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view and fragment are set up before the toolbar is configured.
        initView();
        initToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void closeView() {
        LogHelper.v(TAG, "Requested to close activity");

        finish();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        // The mediator is the navigation click listener, and its onClick calls closeView, so the
        // back arrow finishes this activity.
        mToolbar.setNavigationOnClickListener(mMediator);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.MambaWhite));
        setTitle(R.string.app_menu_geo_location);
    }

    public void initView() {
        setContentView(R.layout.activity_v2_geo_location);
        showContent();
    }

    public final void showContent() {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Reuses a fragment already registered under the tag, such as one the fragment manager
        // restored after recreation, so that replace does not stack a second instance. Otherwise a
        // new one is created.
        GeoLocationFragment fragment = (GeoLocationFragment) getSupportFragmentManager().findFragmentByTag(GeoLocationFragment.TAG);
        if (fragment == null) {
            fragment = GeoLocationFragment.newInstance();
        }

        // replace removes whatever sits in fragment_container and adds this fragment under
        // GeoLocationFragment.TAG, which is the tag the lookup above searches for.
        fragmentTransaction.replace(R.id.fragment_container, fragment, GeoLocationFragment.TAG);

        fragmentTransaction.commit();
    }

    @Override
    public GeoLocationActivityMediator createMediator() {
        return new GeoLocationActivityMediator();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
