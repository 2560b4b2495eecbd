/*
 * Screen that hosts the gift showcase: it reads the recipient data from its launch intent, sets up
 * the buy button and header image, and embeds a GiftShowcaseFragment. Buy clicks and the
 * fragment's selection and parameter events go to the mediator. The mediator in turn drives the
 * fragment's loading, error and idle states through setState. onCreate runs initView before
 * initToolbar, and the fragment is added under its class simple name because setState looks it up
 * by that tag.
 */
package ru.lorrevio.client.v2.view.products.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.activities.BaseCollapsingActivity;

public class GiftShowcaseActivity extends BaseCollapsingActivity<GiftShowcaseActivityMediator> {

    public static final String TAG = GiftShowcaseActivity.class.getSimpleName();

    public static final String EXTRA_ANKETA_ID = TAG + "_recipient_anketa_id";

    public static final String EXTRA_ANKETA_IS_ONLINE = TAG + "_recipient_anketa_is_online";

    public static final String EXTRA_ANKETA_IS_MY_CONTACT = TAG + "_recipient_anketa_is_my_contact";

    public int anketaId;

    public boolean anketaIsOnline;

    public boolean anketaIsMyContact;

    public View fabButton;

    /**
     * Builds the launch intent. The extras it sets are read back by onCreate and again by the
     * mediator's onMediatorStart.
     */
    public static Intent getIntent(Context context, int anketaId, boolean anketaIsOnline, boolean anketaIsMyContact) {
        Intent intent = new Intent(context, GiftShowcaseActivity.class);
        intent.putExtra(EXTRA_ANKETA_ID, anketaId);
        intent.putExtra(EXTRA_ANKETA_IS_ONLINE, anketaIsOnline);
        intent.putExtra(EXTRA_ANKETA_IS_MY_CONTACT, anketaIsMyContact);
        return intent;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        // Back navigation is reported to analytics before the screen closes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticManager.sendScreenShowcaseButtonEvent("Screen_Showcase_Gift_Button", "back");
                finish();
            }
        });

        setTitle(R.string.title_activity_gifts);
    }

    public final void initView() {
        setContentView(R.layout.gifts_activity);

        // Fab- кнопка покупки подарка
        fabButton = findViewById(R.id.fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediator.onGiftButtonClick();
            }
        });

        ImageView imageView = findViewById(R.id.image);

        Glide.with(this).load(R.drawable.gift_bg).into(imageView);
        final FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found under the tag. This keeps two copies from stacking in the
        // container.
        GiftShowcaseFragment giftFragment = (GiftShowcaseFragment) fm.findFragmentByTag(GiftShowcaseFragment.class.getSimpleName());
        if (giftFragment == null) {
            giftFragment = GiftShowcaseFragment.newInstance(anketaId);
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.scrollable_content, giftFragment, GiftShowcaseFragment.class.getSimpleName());
            transaction.commit();
        }
        // Set on every call, including for a restored fragment, because its listener is a plain
        // field that a recreated fragment instance does not have.
        giftFragment.setOnGiftSelectedListener(mMediator);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the fallback recipient id when the intent lacks the extra, and it is passed on to
        // the fragment unchanged.
        this.anketaId = getIntent().getIntExtra(EXTRA_ANKETA_ID, -1);
        this.anketaIsOnline = getIntent().getBooleanExtra(EXTRA_ANKETA_IS_ONLINE, false);
        this.anketaIsMyContact = getIntent().getBooleanExtra(EXTRA_ANKETA_IS_MY_CONTACT, false);

        initView();
        initToolbar();
    }

    /**
     * Does nothing if the fragment has not been added yet.
     */
    public void setState(int state) {
        GiftShowcaseFragment fragment = (GiftShowcaseFragment) getSupportFragmentManager()
                .findFragmentByTag(GiftShowcaseFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setState(state);
        }
    }

    @Override
    public GiftShowcaseActivityMediator createMediator() {
        return new GiftShowcaseActivityMediator();
    }
}
