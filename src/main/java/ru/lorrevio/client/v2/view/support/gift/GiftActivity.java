/*
 * Screen that shows the gifts of one profile, with a GiftActivityMediator behind it. The profile
 * id and the online and contact flags arrive as intent extras and are passed into the mediator.
 * The mediator switches the screen between progress, error and list by calling showProgress,
 * showError and showList. It also calls refreshList and setLoadMore when pages arrive. The list
 * adapter is built on the mediator's gift list and reports paging requests back to the mediator.
 * The floating button opens the gift showcase and is never shown on the viewer's own profile.
 */
package ru.lorrevio.client.v2.view.support.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gift;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.support.view.ScrollDetectListView;

public class GiftActivity extends BaseActivity<GiftActivityMediator> {
    private static final String TAG = GiftActivity.class.getSimpleName();

    /**
     * Each key is prefixed with the class's simple name, and getIntent and onCreate must use the
     * same constants.
     */
    private static final String EXTRA_PROFILE_ID = GiftActivity.class.getSimpleName() + "_anketa_id";
    private static final String EXTRA_IS_ONLINE = GiftActivity.class.getSimpleName() + "_anketa_is_online";
    private static final String EXTRA_IS_MY_CONTACT = GiftActivity.class.getSimpleName() + "_anketa_is_my_contact";

    private int profileId;
    private boolean isOnline;
    private boolean isMyContact;

    private View progressView;
    private View errorView;
    private ScrollDetectListView listView;
    private FloatingActionButton fab;

    private GiftListAdapter adapter;

    /**
     * Packs the three values under the keys that onCreate reads back.
     */
    public static Intent getIntent(Context context, int profileId, boolean isOnline, boolean isMyContact) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        intent.putExtra(EXTRA_IS_ONLINE, isOnline);
        intent.putExtra(EXTRA_IS_MY_CONTACT, isMyContact);
        return intent;
    }

    @Override
    public GiftActivityMediator createMediator() {
        return new GiftActivityMediator(profileId, isOnline, isMyContact);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setTitle(R.string.profile_material_gifts_title);
    }

    /**
     * Needs mMediator to exist, because the adapter is built from its gift list, so this runs only
     * after super.onCreate.
     */
    private void initView() {
        setContentView(R.layout.gift_activity);

        progressView = findViewById(com.wamba.client.R.id.page_progress);
        errorView = findViewById(com.wamba.client.R.id.page_error);
        listView = (ScrollDetectListView) findViewById(R.id.gift_list);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.openShowcase();
            }
        });

        // The spacer goes in as header and as footer, one view each: a view has one place only
        View layout = getLayoutInflater().inflate(R.layout.profile_gift_list_space, null);

        // The adapter gets the mediator's own list object; the mediator appends pages to it and
        // then calls refreshList, which only notifies the adapter.
        adapter = new GiftListAdapter(getBaseContext(), mMediator.getGifts(), mMediator.isSelfProfile());
        // Paging requests go straight to the mediator, and each one moves its offset on by 10.
        adapter.setOnMoreLoadListener(mMediator);
        listView.addHeaderView(layout);
        listView.addFooterView(getLayoutInflater().inflate(R.layout.profile_gift_list_space, null));
        listView.setAdapter(adapter);
        listView.setOnBottomReachedListener(bottomReachedListener);
        adapter.setBubbleClickListener(itemClickListener);

        Button errorRetry = (Button) errorView.findViewById(com.wamba.client.R.id.error_retry_button);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onUnknownErrorRetry();
            }
        });
        // The showcase button sends a gift, so it is hidden on the viewer's own profile.
        if (mMediator.isSelfProfile()) {
            fab.hide();
        } else {
            fab.show();
        }
    }

    /**
     * Moves the button with scrolling on other users' profiles. At the bottom it hides only if the
     * list can scroll, so a list too short to scroll keeps the button visible.
     */
    private ScrollDetectListView.OnBottomReachedListener bottomReachedListener = new ScrollDetectListView.OnBottomReachedListener() {
        @Override
        public void onBottomReached() {
            if (!mMediator.isSelfProfile()) {
                if (listView.isScrollable()) {
                    fab.hide();
                }
            }
        }

        @Override
        public void onTopBackScroll() {
            if (!mMediator.isSelfProfile()) {
                fab.show();
            }
        }
    };

    /**
     * True when the last visible position is the list's final one and the checked child ends
     * within the list's height. getCount includes the header and the footer, so with 5 gifts it is
     * 7 and last must be 6.
     */
    private boolean isLastItemVisible() {
        final int last = listView.getLastVisiblePosition();
        return last == listView.getCount() - 1 &&
               listView.getChildAt(last) != null &&
               listView.getChildAt(last).getBottom() <= listView.getHeight();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The three show methods keep exactly one of progress, error and list visible. INVISIBLE keeps
     * the hidden views' space in the layout.
     */
    public void showList() {
        progressView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);

        // Checked after 500 ms, once the refreshed rows have had time to lay out. If the list
        // fits, the button comes back on another user's profile.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLastItemVisible()) {
                    if (!mMediator.isSelfProfile()) {
                        fab.show();
                    }
                }
            }
        }, 500);
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    public void showError() {
        progressView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    /**
     * Устанавливаем флаг loadMore в положение соответствующее возможности подгрузить еще данных
     */
    public void setLoadMore(boolean isLoadMore) {
        adapter.setIsLoadMore(isLoadMore);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init data
        final Intent intent = getIntent();
        // A missing extra gives 0 for the id and false for the flags.
        profileId = intent.getIntExtra(EXTRA_PROFILE_ID, 0);
        isOnline = intent.getBooleanExtra(EXTRA_IS_ONLINE, false);
        isMyContact = intent.getBooleanExtra(EXTRA_IS_MY_CONTACT, false);
        LogHelper.v(TAG, "Received profile Id: " + profileId);

        // The fields are set before the base class's onCreate runs, because createMediator reads
        // them.
        super.onCreate(savedInstanceState);
        initView();
        initToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that aren't OK are logged and ignored. An OK result from the gift showcase is
        // also only logged, and the list is not reloaded.
        if (resultCode != Activity.RESULT_OK) {
            LogHelper.i(TAG, "Result to GiftActivity is not OK");
            return;
        }
        switch (requestCode) {
            case Constants.Activity.NEW_GIFT_ACTIVITY:
                LogHelper.i(TAG, "Result from NewGiftActivity has been received");
                break;
        }
    }

    public interface OnItemClickListener {
        /**
         * If user press th bubble with gift
         */
        void onClick(Gift item);
    }

    /**
     * The adapter calls this when a row's photo is tapped; it opens the sender's profile.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(Gift item) {
            mMediator.openSenderProfile(item);
        }
    };
}
