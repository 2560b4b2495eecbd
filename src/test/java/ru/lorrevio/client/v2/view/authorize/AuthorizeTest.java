/*
 * Checks what a new user sees on the sign-in screen: the OAuth vendors the service returns fill
 * the three social slots and the "other methods" dialog lists further choices, and a link to
 * another site from the terms page is passed to a browser instead of the in-app WebView. Each test
 * gets its own SignInApp from setUp, which tearDown stops, so store edits made in one test do not
 * reach the next.
 */
package ru.lorrevio.client.v2.view.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.socialButton;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.url.WebActivity;

/**
 * Job 1 of the sign-in issue: a new user chooses how to sign in.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AuthorizeTest {

    private SignInApp app;

    @Before
    public void setUp() throws IOException {
        app = SignInApp.start();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void showsPagerTheVendorsTheServiceAllowsAndTheOtherMethods() {
        // Must run before openAuthorize, because the screen fetches the vendor list as it opens
        // and only then fills its slots.
        app.store.oauthVendors.removeIf(vendor -> vendor.name.equals("google"));

        // openAuthorize returns only once slot 1 has a child view, so the slot icons read below
        // are already set.
        AuthorizeActivity authorize = app.openAuthorize();

        // The request log proves the slots came from the vendors call rather than from a fixed
        // list.
        assertTrue(app.store.requests().contains("GET 5:oauth/vendors"));
        assertTrue(((ViewPager) authorize.findViewById(R.id.view_pager)).getAdapter().getCount() > 0);
        // Google is not offered, so VK, OK and Mail.ru take the three slots.
        assertEquals(R.drawable.vk_button, iconOf(R.id.social_button_1, authorize));
        assertEquals(R.drawable.odn_button, iconOf(R.id.social_button_2, authorize));
        assertEquals(R.drawable.mail_button, iconOf(R.id.social_button_3, authorize));

        // openOtherMethods taps btn_other and waits until the dialog fragment is found by its tag,
        // so getDialog() is already built here.
        ChooseAuthTypeDialog dialog = SignInApp.openOtherMethods(authorize);
        assertTrue(dialog.getDialog().isShowing());
        RecyclerView vendors = dialog.getDialog().findViewById(R.id.social_network_recyclerView);
        // The count is exact, so any change to the vendors in the store or to the rows the dialog
        // adds changes it.
        assertEquals(4, vendors.getAdapter().getItemCount());
    }

    @Test
    public void aLinkToAnotherSiteOnTheTermsPageOpensOutsideTheApp() {
        AuthorizeActivity authorize = app.openAuthorize();
        // findText searches only visible views, depth first, and returns the first TextView whose
        // text contains the phrase; the first clickable span in it is then tapped.
        TextView terms = SignInApp.findText(authorize.getWindow().getDecorView(), "terms of use");
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // follow waits for the intent the sign-in screen starts and builds that activity up to
        // resumed, because Robolectric does not start it on its own.
        WebActivity page = (WebActivity) SignInApp.follow(authorize);

        WebView web = page.webView;
        String link = "https://www.example.org/share?url=https://dating.example/";
        // A true return means the WebView did not load the link itself. The link is on another
        // host, even though its query names the service's site.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        // The browser intent is read from the WebActivity's shadow, since the page started it and
        // not the sign-in screen.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    /**
     * Reads the drawable resource id of the first child in a slot. The cast fails if that child is
     * not an ImageView, and an empty slot gives null and then a NullPointerException on
     * getDrawable.
     */
    private static int iconOf(int slotId, AuthorizeActivity authorize) {
        ImageView icon = (ImageView) socialButton(authorize, slotId);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
