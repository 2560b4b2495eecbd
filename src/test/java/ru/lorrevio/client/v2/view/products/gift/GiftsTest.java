/*
 * Covers received gifts and sending a gift, on a ProfileApp started per test with Olga as the
 * other member. The first test stores two gifts from Olga and opens them from the account tab's
 * gifts row. It then builds GiftActivity by hand from the intent that main started and checks the
 * comments on screen, the toolbar title and the back navigation. The second test opens Olga's gift
 * showcase twice through openShowcase: without coins the fab only brings up a dialog and no gift
 * is stored, while with 100 coins a gift to Olga is stored and 10 coins are taken.
 */
package ru.lorrevio.client.v2.view.products.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.profile.ProfileApp;
import ru.lorrevio.client.v2.view.support.gift.GiftActivity;

/**
 * Job 7 of the profile issue: the received gifts (GiftActivity, from the account tab) and sending
 * a gift from a profile (GiftShowcaseActivity), paid in coins.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GiftsTest {

    private ProfileApp app;
    /**
     * Created in setUp; she gives the gifts in one test and receives one in the other.
     */
    private StandInStore.Account olga;

    @Before
    public void setUp() throws IOException {
        app = ProfileApp.start();
        olga = app.member("olga@example.org", "Olga", "F", true);
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void theReceivedGiftsOpenFromTheAccountTab() {
        app.data().addGift(olga.id, app.me.id, 2, "For you");
        app.data().addGift(olga.id, app.me.id, 3, "And this");
        MainActivity main = app.openMain();
        main.findViewById(R.id.app_menu_profile).performClick();
        // The lambda both scrolls and checks, so every poll retries the scroll until the gifts row
        // is laid out.
        ProfileApp.waitUntil("the gifts row", () -> {
            // The gifts row (after the statuses and the profile) is scrolled into view.
            RecyclerView account = main.findViewById(R.id.account_info_recycler);
            // The scroll to position 2 happens only once there are at least three items; before
            // that the poll just checks.
            if (account != null && account.getAdapter() != null && account.getAdapter().getItemCount() > 2) {
                account.scrollToPosition(2);
            }
            return main.findViewById(R.id.gifts_scroll_container) != null
                    && ((RecyclerView) main.findViewById(R.id.gifts_scroll_container)).getChildCount() > 0;
        });

        // A finger's tap leaves touch mode on; the gifts arrive before the list's first layout.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ((RecyclerView) main.findViewById(R.id.gifts_scroll_container)).getChildAt(0).performClick();

        // Turns the started intent into a GiftActivity and drives it up to resume, not yet
        // visible.
        ActivityController<GiftActivity> opened = Robolectric.buildActivity(GiftActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().postCreate(null).resume();
        GiftActivity gifts = opened.get();
        // Waits for more than two list rows before the window is shown.
        ProfileApp.waitUntil("the gift list", () -> ((ListView) gifts.findViewById(R.id.gift_list)).getCount() > 2);
        // The window is made visible only after the rows are in, then settled so its layout runs
        // before visibility is checked.
        opened.visible();
        AppRun.settle();
        for (String comment : Arrays.asList("For you", "And this")) {
            // Each comment's view must be at least partly on screen; the comment itself is the
            // failure message.
            assertTrue(comment, AppRun.findText(gifts.findViewById(R.id.gift_list), comment).getGlobalVisibleRect(new Rect()));
        }
        assertEquals(Collections.singletonList("Gifts"), AppRun.visibleTexts(gifts.findViewById(R.id.toolbar)));
        // The toolbar's navigation button finishes the activity.
        AppRun.navigationButton(gifts.findViewById(R.id.toolbar)).performClick();
        assertTrue(gifts.isFinishing());
    }

    @Test
    public void aGiftIsPaidInCoinsAndWithoutThemOnlyCoinsAreOffered() {
        GiftShowcaseActivity showcase = openShowcase();
        showcase.findViewById(R.id.fab).performClick();
        ProfileApp.waitUntil("the offer of coins", () -> ProfileApp.dialog(showcase) != null);
        // With the starting balance the tap ends in a dialog and stores no gift.
        assertTrue(app.data().gifts.isEmpty());

        // Set before reopening, so the new showcase sees the coins.
        app.me.balance = 100;
        GiftShowcaseActivity paid = openShowcase();
        paid.findViewById(R.id.fab).performClick();
        ProfileApp.waitUntil("the gift", () -> !app.data().gifts.isEmpty());
        assertEquals(olga.id, app.data().gifts.get(0).toId);
        // 100 coins less the gift's 10 leaves 90.
        assertEquals(90, app.me.balance);
    }

    /** From the app's start: Olga's profile, then its gift button. */
    private GiftShowcaseActivity openShowcase() {
        ProfileActivityStub profile = app.openProfile(app.openMain(), olga);
        profile.findViewById(R.id.fab_gift).performClick();
        GiftShowcaseActivity showcase = (GiftShowcaseActivity) ProfileApp.follow(profile);
        // Returns only once at least one gift on sale is in the strip.
        ProfileApp.waitUntil("the gifts on sale", () ->
                ((android.view.ViewGroup) showcase.findViewById(R.id.gifts_strip)).getChildCount() > 0);
        return showcase;
    }
}
