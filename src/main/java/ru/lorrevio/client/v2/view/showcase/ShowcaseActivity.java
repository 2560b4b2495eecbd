/*
 * Hosts one showcase screen, either coins or VIP, chosen by an int type that the launching intent
 * carries together with a promo type. getIntent builds that intent. onCreate reads both values,
 * from saved state when restoring, and sets the layout. The mediator calls initShowcaseFragment to
 * place the matching fragment in the container under a per-type tag, and activity results are
 * forwarded to that same tagged fragment.
 */
package ru.lorrevio.client.v2.view.showcase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.wamba.client.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.view.activities.BaseActivity;

public class ShowcaseActivity extends BaseActivity<ShowcaseActivityMediator> {

    public static final int REQUEST_CODE_COINS = 10_001;
    public static final int REQUEST_CODE_VIP = 10_002;

    public static final String EXTRA_SHOWCASE_TYPE = "extra_showcase_type";
    public static final String EXTRA_PROMO_TYPE = "extra_promo_type";

    public static final int SHOWCASE_TYPE_COINS = 0;
    public static final int SHOWCASE_TYPE_VIP = 1;

    /**
     * Filled by readExtras during onCreate.
     */
    public int showcaseType;
    public int promoType;

    public static Intent getIntent(Context packageContext, int showcaseType, int promoType) {
        Intent i = new Intent(packageContext, ShowcaseActivity.class);
        i.putExtra(EXTRA_SHOWCASE_TYPE, showcaseType);
        i.putExtra(EXTRA_PROMO_TYPE, promoType);
        return i;
    }

    @Override
    public ShowcaseActivityMediator createMediator() {
        return new ShowcaseActivityMediator();
    }


    /**
     * Maps a showcase type to a new fragment that carries bundle as its arguments. Any value other
     * than the two constants throws, and getFragmentTag must accept the same set of types.
     */
    public final ShowcaseFragment createFragment(@ShowcaseType int type, Bundle bundle) {
        switch (type) {
            case SHOWCASE_TYPE_COINS:
                return CoinsShowcaseFragment.newInstance(bundle);
            case SHOWCASE_TYPE_VIP:
                return VipShowcaseFragment.newInstance(bundle);
            default:
                throw new IllegalStateException("Unknown showcase type: " + type);
        }
    }

    public final String getFragmentTag(@ShowcaseType int type) {
        switch (type) {
            case SHOWCASE_TYPE_COINS:
                return CoinsShowcaseFragment.TAG;
            case SHOWCASE_TYPE_VIP:
                return VipShowcaseFragment.TAG;
            default:
                throw new IllegalStateException("Unknown showcase type: " + type);
        }
    }

    public final void readExtras(Bundle savedInstanceState) {
        // On restore the values come from the saved bundle. On first creation they come from the
        // intent extras, where getInt returns 0, the coins type, for a missing key.
        if (savedInstanceState != null) {
            showcaseType = savedInstanceState.getInt(EXTRA_SHOWCASE_TYPE);
            promoType = savedInstanceState.getInt(EXTRA_PROMO_TYPE);
        } else {
            Bundle extras = getIntent().getExtras();
            showcaseType = extras.getInt(EXTRA_SHOWCASE_TYPE);
            promoType = extras.getInt(EXTRA_PROMO_TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readExtras(savedInstanceState);

        setContentView(ru.lorrevio.client.R.layout.universal_activity_showcase);
        // Phones are locked to portrait, while tablets keep the default orientation.
        if (!MambaApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void initShowcaseFragment(@ShowcaseType int type, int promoType) {
        String tag = getFragmentTag(type);
        FragmentManager fm = getSupportFragmentManager();
        // Creation is skipped when a fragment with this tag already exists, so a fragment the
        // manager restored after recreation is kept and no duplicate is added.
        if (fm.findFragmentByTag(tag) == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_PROMO_TYPE, promoType);
            ShowcaseFragment fragment = createFragment(type, bundle);
            fm.beginTransaction()
                    .replace(R.id.container, fragment, tag)
                    .commit();
            // executePendingTransactions applies the replace immediately, so the fragment can be
            // found by its tag right after this call.
            fm.executePendingTransactions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The type is read from the intent, defaulting to coins, and the result goes to the
        // fragment whose tag matches that launch type.
        int type = getIntent().getIntExtra(EXTRA_SHOWCASE_TYPE, SHOWCASE_TYPE_COINS);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(type));
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Source-only annotation that lint uses to restrict the int parameters marked with it to the
     * two showcase type constants.
     */
    @IntDef({SHOWCASE_TYPE_COINS, SHOWCASE_TYPE_VIP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowcaseType {
    }
}
