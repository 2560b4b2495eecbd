/*
 * Login screen that shows a swipeable, auto-scrolling promo pager, an authorization fragment and a
 * support button. onCreate builds the views, the pager and the fragment; onStart runs a startup
 * initializer; onResume and onPause start and stop the automatic scrolling. Swipe analytics need
 * two parts: the pager's touch listener flags user movement, and the indicator's scroll callback
 * reports that flag and clears it. Activity results are passed on to the fragment found under the
 * authorization tag when it is a BaseFragment.
 */
package ru.lorrevio.client.v2.view.authorize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.utils.BrandUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.domain.initialization.InitializerFactory;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.adapters.auth.AuthPromo;
import ru.lorrevio.client.v2.view.adapters.auth.PromoBlocksAdapter;
import ru.lorrevio.client.v2.view.component.CirclePageIndicator;
import ru.lorrevio.client.v2.view.component.CircularPagerScroller;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class AuthorizeActivity extends BaseActivity<AuthorizeActivityMediator> {

    public static final String LOG_TAG = AuthorizeActivity.class.getSimpleName();

    @BindView(R.id.view_pager)
    ViewPager mPager;
    @BindView(R.id.page_indicator)
    CirclePageIndicator mCirclePageIndicator;
    @BindView(R.id.btn_support)
    View mSupportBtn;

    public CircularPagerScroller pagerScroller;
    /**
     * Set by a touch move on the pager and cleared on the next indicator scroll callback, so
     * scrolls with no touch move before them, such as automatic ones, send no event.
     */
    public boolean userScrolling;

    @Override
    public AuthorizeActivityMediator createMediator() {
        // The flag comes from the extra written by getIntent; when the extra is missing it is
        // false.
        boolean isReminderJump = getIntent().getBooleanExtra("extra_is_reminder_jump", false);
        AuthorizeActivityMediator authorizeActivityMediator = new AuthorizeActivityMediator(isReminderJump);
        return authorizeActivityMediator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * Init views here
     */
    public final void initView() {
        setContentView(R.layout.authorize_activity);
        // Binding must follow setContentView, because it finds the pager, indicator and support
        // button in the layout that was just set.
        ButterKnife.bind(this);

        setupPager();
        mSupportBtn.setOnClickListener(this::openSupport);

        // After recreation the fragment manager restores the fragment under this tag, so a new one
        // is added only on first creation and no duplicate appears.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("authorize.fragment");
        if (fragment == null) {
            fragment = ConcreteAuthorizeFragment.createInstance(false);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(com.wamba.client.R.id.container, fragment, "authorize.fragment");
            ft.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        InitializerFactory.onStartAuthorizeActivity().execute(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerScroller != null) {
            pagerScroller.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pagerScroller != null) {
            pagerScroller.stopScroll();
        }
    }

    public final void setupPager() {
        final List<AuthPromo> authPromos = BrandUtils.getAuthPromos();

        // Every promo page stays alive off screen; for example, five promos give a limit of 5.
        mPager.setOffscreenPageLimit(authPromos.size());

        PromoBlocksAdapter promoJournal = new PromoBlocksAdapter(this);
        promoJournal.addAll(authPromos);
        mPager.setAdapter(promoJournal);

        mCirclePageIndicator.setViewPager(mPager);
        mCirclePageIndicator.setPageScrolledListener(new CirclePageIndicator.IPageScrolledListener() {
            @Override
            public void onPageScrolled() {
                if (userScrolling) {
                    AnalyticManager.sendOnboardingScreenSwipeEvent();
                }
                // Reset on every callback, so another event needs a fresh touch move first.
                userScrolling = false;
            }
        });

        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case (MotionEvent.ACTION_MOVE):
                        userScrolling = true;
                        break;
                    case (MotionEvent.ACTION_DOWN):
                        break;
                    case (MotionEvent.ACTION_UP):
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });

        // Only one scroller is made per activity instance; onResume starts it and onPause stops
        // it.
        if (pagerScroller == null) {
            pagerScroller = new CircularPagerScroller(mPager);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("authorize.fragment");
        // isInstance is false for null, so a missing fragment is skipped.
        if (BaseFragment.class.isInstance(currentFragment)) {
            LogHelper.i(LOG_TAG, "Delegate activity result to fragment");
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openSupport(View v) {
        // The analytics event goes through the mediator before the support form opens.
        mMediator.onSupportRequest();

        MambaNavigationUtils.openSupportFormScreen(this);
    }

    /**
     * Shorthand for a normal launch that is not a reminder jump.
     */
    public static Intent getIntent(Context context) {
        return getIntent(context, false);
    }

    public static Intent getIntent(Context context, boolean isReminderJump) {
        Intent intent = new Intent(context, AuthorizeActivity.class);
        intent.putExtra("extra_is_reminder_jump", isReminderJump);
        return intent;
    }
}
