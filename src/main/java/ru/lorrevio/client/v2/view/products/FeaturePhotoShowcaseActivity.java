/*
 * Hosts the photo showcase screen. onCreate inflates the layout and wires the floating button and
 * toolbar, and the mediator's onMediatorStart calls showShowcaseFragment to place the showcase
 * fragment in the scrollable content area. The fragment reaches the button through getFab. A
 * button press goes to the mediator, which asks that fragment to submit its selection. Toolbar
 * back sends an analytics event and closes the screen, and so does an OK result for request code
 * 1000.
 */
package ru.lorrevio.client.v2.view.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.activities.BaseCollapsingActivity;
import ru.lorrevio.client.v2.view.support.content.IFabHolder;

/**
 * Активити витрины покупки гарантированных показов фото
 */
public class FeaturePhotoShowcaseActivity extends BaseCollapsingActivity<FeaturePhotoShowcaseActivityMediator> implements IFabHolder{

    /**
     * Shared with the mediator, which looks the fragment up by this tag to forward button presses.
     */
    protected static final String SHOWCASE_TAG = FeaturePhotoShowcaseActivity.class.getSimpleName() + "_showcase";

    public static final int REQUEST_CODE = 10021;

    public FloatingActionButton mFab;

    /**
     * The no-animation flag makes the screen appear without the usual transition.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, FeaturePhotoShowcaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    public void showShowcaseFragment() {
        loadHeaderImage(true);

        final String title = getResources().getString(R.string.title_activity_feature_photos);
        setTitle(title);

        mFab.setImageResource(R.drawable.purse_white_out_purse);

        FragmentManager fm = getSupportFragmentManager();
        FeaturePhotoShowcaseFragment showcaseFragment = (FeaturePhotoShowcaseFragment) fm.findFragmentByTag(SHOWCASE_TAG);
        // A fragment is added only when none with this tag exists. Repeated calls, or a fragment
        // the manager already restored after recreation, therefore do not stack duplicates.
        if (showcaseFragment == null) {
            showcaseFragment = FeaturePhotoShowcaseFragment.newInstance();
            fm.beginTransaction().replace(R.id.scrollable_content, showcaseFragment, SHOWCASE_TAG).commit();
        }
    }

    public final void loadHeaderImage(boolean isDebugVoting) {
        final ImageView backdrop = (ImageView)findViewById(R.id.image);
        // The flag picks between two header drawables; both calls here pass true, so the voting
        // image is the one shown.
        int backdropResourceId = isDebugVoting ? R.drawable.voting : R.drawable.photo;
        if (backdropResourceId > -1) {
            Glide.with(this)
                    .load(backdropResourceId)
                    .into(backdrop);
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        mToolbar.setBackgroundColor(Color.TRANSPARENT);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticManager.sendScreenGuarantiedShowsShowcaseButtonEvent("back");

                finish();
            }
        });

    }

    public final void initView() {
        setContentView(R.layout.feature_showcase_activity);

        mFab = (FloatingActionButton)findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onFabClicked();
            }
        });

        loadHeaderImage(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes this screen when the activity started with request code 1000 returns success.
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /*
     * Inherit
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView comes before initToolbar so the layout is set before the toolbar is configured.
        super.onCreate(savedInstanceState);

        initView();
        initToolbar();
    }

    @Override
    public FeaturePhotoShowcaseActivityMediator createMediator() {
        return new FeaturePhotoShowcaseActivityMediator();
    }

    @Override
    public FloatingActionButton getFab() {
        return mFab;
    }
}
