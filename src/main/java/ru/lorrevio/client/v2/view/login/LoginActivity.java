/*
 * Hosts the login fragment beneath an auto-scrolling promo pager. initView sets the layout, binds
 * the views, fills the pager from the brand's promo list and places the login fragment wired to
 * the mediator, which receives the login outcomes. A swipe analytics event is sent only for page
 * scrolls that follow a finger move, so automatic scrolling is not counted. The scroller pauses in
 * onPause and resumes in onResume, and a message in a new intent appears as a snackbar in the
 * fragment.
 */
package ru.lorrevio.client.v2.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.utils.BrandUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.adapters.BasePagerAdapter;
import ru.lorrevio.client.v2.view.adapters.auth.AuthPromo;
import ru.lorrevio.client.v2.view.adapters.auth.PromoBlocksAdapter;
import ru.lorrevio.client.v2.view.component.CirclePageIndicator;
import ru.lorrevio.client.v2.view.component.CircularPagerScroller;

public class LoginActivity extends BaseActivity<LoginActivityMediator> {

    public static final String TAG = "LoginActivity";
    /**
     * Extra key for text shown when the activity receives a new intent; getMessageIntent sets it.
     */
    public static final String EXTRA_MESSAGE = LoginActivity.class.getSimpleName() + "_message";

    @BindView(com.wamba.client.R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.view_pager)
    ViewPager mPager;

    @BindView(R.id.page_indicator)
    CirclePageIndicator mCirclePageIndicator;

    public CircularPagerScroller pagerScroller;
    public boolean userSwiping;

    public static Intent getMessageIntent(Context context, String message) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_MESSAGE, message);
        return intent;
    }

    public final void setupPromoPager() {
        List<AuthPromo> authPromos = BrandUtils.getAuthPromos();

        // Keeps every promo page attached at once. ViewPager treats a limit below one as one, so
        // an empty list does not fail here.
        mPager.setOffscreenPageLimit(authPromos.size());
        BasePagerAdapter<AuthPromo> adapter = new PromoBlocksAdapter(LoginActivity.this);
        adapter.addAll(authPromos);

        mPager.setAdapter(adapter);
        mCirclePageIndicator.setViewPager(mPager);
        mCirclePageIndicator.setPageScrolledListener(new CirclePageIndicator.IPageScrolledListener() {
            @Override
            public void onPageScrolled() {
                // The flag is cleared on each scroll callback, so a swipe is reported at most once
                // and scrolls with no preceding move are ignored.
                if (userSwiping) {
                    AnalyticManager.sendOnboardingScreenSwipeEvent();
                }

                userSwiping = false;
            }
        });
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        userSwiping = true;
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });

        // The scroller is created only once per activity instance, so a repeat call does not stack
        // scrollers on the same pager.
        if (pagerScroller == null) {
            pagerScroller = new CircularPagerScroller(mPager);
        }
    }

    public final void showLoginFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);

        // Reuses the fragment the manager still holds, for example after recreation, instead of
        // creating a second one.
        if (null == fragment) {
            fragment = LoginFragment.newInstance();
        }

        // The listener is set every time because it is a plain field and is not restored with the
        // fragment.
        fragment.setOnLoginFragmentEventsListener(mMediator);

        transaction.replace(com.wamba.client.R.id.container, fragment, LoginFragment.TAG);
        transaction.commit();
    }

    @Override
    public LoginActivityMediator createMediator() {
        return new LoginActivityMediator();
    }

    public static Intent getIntent(final Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public final void initView() {
        // The layout must be set before ButterKnife.bind, and views must be bound before the pager
        // and fragment setup use them.
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        setupPromoPager();
        showLoginFragment();
    }

    @Override
    public void onBackPressed() {
        AnalyticManager.sendScreenStartButtonSignInEvent("back");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView hands mMediator to the fragment, so it must already exist when this runs.
        initView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String message = intent.getStringExtra(EXTRA_MESSAGE);

        // A null or empty message shows nothing.
        if(!TextUtils.isEmpty(message)) {
            showFragmentSnackBar(message);
        }

        // Later getIntent calls return this newest intent rather than the one that created the
        // activity.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pagerScroller != null) {
            pagerScroller.stopScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerScroller != null) {
            pagerScroller.startScroll();
        }
    }

    public final void showFragmentSnackBar(String message) {
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
        // With no fragment under the tag, the message is dropped.
        if (null != fragment) {
            fragment.showSnackBar(message);
        }
    }
}
