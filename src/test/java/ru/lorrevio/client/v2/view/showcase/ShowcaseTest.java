/*
 * Opens the coins or VIP showcase from the main screen and drives its purchase paths against the
 * service. Each path chooses a payment type and a tariff, presses buy, and then inspects the
 * fragment the showcase shows for that path. Results are checked on the service's stored member
 * values and requests, and on the balance the app keeps in its own settings. The fragment helper
 * finds an attached fragment of a type, and buy chains the taps the paths share. The last test
 * recreates the activity to check that the promo pager keeps turning.
 */
package ru.lorrevio.client.v2.view.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.findOnScreen;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.follow;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tap;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tapText;
import static ru.lorrevio.client.AppRun.settle;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.SettingsEndpoints;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.billing.flow.code.PromoCodeDialogFragment;
import ru.lorrevio.client.v2.billing.forms.webView.WebViewPaymentDialogFragment;
import ru.lorrevio.client.v2.view.billing.flow.MobilePaymentFragment;
import ru.lorrevio.client.v2.view.component.CircularPagerScroller;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.settings.SettingsApp;

/**
 * Job 6: the coins and VIP showcases load their payment types and tariffs from the service;
 * Google Play can't be reached under Robolectric and the purchase ends unpaid; the web and mobile
 * payment forms open with the service's form; a promo code adds its coins; the promo pages turn
 * by themselves, also after the screen is recreated.
 */
@RunWith(AppTestRunner.class)
public class ShowcaseTest {

    private SettingsApp app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Both showcases are opened with the same two arguments. Waiting for the Bank card entry
     * ensures the payment types have loaded before any tap.
     */
    private ShowcaseActivity openShowcase(boolean vip) {
        MainActivity main = app.openMain();
        if (vip) {
            MambaNavigationUtils.openVipShowcase(main, 6, false);
        } else {
            MambaNavigationUtils.openCoinsShowcase(main, 6, false);
        }
        ShowcaseActivity showcase = follow(main);
        waitUntil("the payment types", () -> findOnScreen(showcase, "Bank card") != null);
        return showcase;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(ShowcaseActivity showcase, Class<T> type) {
        for (Fragment fragment : showcase.getSupportFragmentManager().getFragments()) {
            // A fragment without a view, not yet created or already torn down, is skipped. The
            // first match in the manager's order is returned.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** Chooses a payment type and a tariff, then taps the showcase's buy button. */
    private static void buy(ShowcaseActivity showcase, String paymentType, String tariff) {
        tapText(showcase, paymentType);
        tapText(showcase, tariff);
        View buy = fragment(showcase, ShowcaseFragment.class).getView().findViewById(R.id.buy_button);
        // Waits because the buy button becomes enabled only after both choices have taken effect.
        waitUntil("the buy button enabled", buy::isEnabled);
        tap(buy);
    }

    @Test
    public void googlePlayCantBeReachedAndThePurchaseEndsUnpaid() {
        ShowcaseActivity showcase = openShowcase(false);

        // Google Play is the first payment type and is chosen at once; its store doesn't answer.
        waitUntil("the store error", () -> {
            TextView error = showcase.findViewById(R.id.error_tv);
            return error != null && error.isShown();
        });
        // With the store unreachable, buy stays disabled and both balances stay at 0: the one on
        // the service and the one the app keeps.
        assertFalse(showcase.findViewById(R.id.buy_button).isEnabled());
        assertEquals(0, app.me.balance);
        assertEquals(0f, MambaApplication.getSettings().getUserBalance(), 0f);
    }

    @Test
    public void theWebPaymentFormOpensWithTheServicesPage() {
        ShowcaseActivity showcase = openShowcase(true);

        buy(showcase, "Bank card", "7 days");

        waitUntil("the web payment form", () -> fragment(showcase, WebViewPaymentDialogFragment.class) != null);
        WebView page = fragment(showcase, WebViewPaymentDialogFragment.class).getView().findViewById(R.id.webview);
        // The web view records its last loadData call, so the form's page is checked as loaded
        // data rather than as a loaded URL.
        waitUntil("the page loaded", () -> shadowOf(page).getLastLoadData() != null);
        String html = shadowOf(page).getLastLoadData().data;
        // The html is passed as the assertion message, so a failure prints the whole page.
        assertTrue(html, html.contains("/stand-in/pay/vip/BankCards/7"));
    }

    @Test
    public void theMobilePaymentFormRequestsPaymentFromThePhone() {
        ShowcaseActivity showcase = openShowcase(false);

        buy(showcase, "Mobile phone", "300 coins");

        waitUntil("the mobile payment form", () -> fragment(showcase, MobilePaymentFragment.class) != null);
        View form = fragment(showcase, MobilePaymentFragment.class).getView();
        waitUntil("the phone shown", () -> ((TextView) form.findViewById(R.id.description)).getText().toString()
                .startsWith("A payment request will be sent to"));
        tap(form.findViewById(R.id.buy_button));

        waitUntil("the payment requested", () -> !app.mine().paymentRequests.isEmpty());
        // The recorded request joins the operation, payment type, amount and phone number, so one
        // comparison checks all four.
        assertEquals("topup Mobile 300 79001234567", app.mine().paymentRequests.get(0));
        waitUntil("the text message noted", () -> ((TextView) form.findViewById(R.id.description)).getText().toString()
                .startsWith("A text message was sent to"));
    }

    @Test
    public void aPromoCodeAddsItsCoins() {
        // Registers a 25-coin code. The code is typed in lower case below, so the test also
        // expects the service to match it regardless of case.
        SettingsEndpoints.data(app.store).addPromoCode("SPRING25", 25);
        ShowcaseActivity showcase = openShowcase(false);

        buy(showcase, "Promo code", "300 coins");

        waitUntil("the promo code form", () -> fragment(showcase, PromoCodeDialogFragment.class) != null);
        View form = fragment(showcase, PromoCodeDialogFragment.class).getView();
        ((EditText) form.findViewById(R.id.promo_code)).setText("spring25");
        tap(form.findViewById(R.id.success_button));

        // Three separate waits: the service credits 25 coins, the app shows its dialog, and the
        // app's own stored balance catches up to 25.
        waitUntil("the coins added", () -> app.me.balance == 25);
        waitUntil("the payment done dialog", () -> findOnScreen(showcase, "Payment done") != null);
        waitUntil("the balance shown to the app", () -> MambaApplication.getSettings().getUserBalance() == 25);
    }

    @Test
    public void thePromoPagesStillTurnAfterTheScreenIsRecreated() {
        ShowcaseActivity showcase = openShowcase(false);
        // The instance is kept across recreate, so the pager after recreation is read from this
        // same fragment's new view.
        ShowcaseFragment<?> showcaseFragment = fragment(showcase, ShowcaseFragment.class);

        // A configuration change recreates the screen; the retained showcase makes a new view.
        showcase.recreate();
        settle();
        ViewPager pager = showcaseFragment.getView().findViewById(R.id.view_pager);
        int page = pager.getCurrentItem();
        // Advancing the main looper by exactly one scroll interval must move the pager by one
        // page, for example from item 0 to item 1. This shows the scroller drives the pager in the
        // new view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CircularPagerScroller.SCROLL_INTERVAL_MS));

        assertEquals(page + 1, pager.getCurrentItem());
    }
}
