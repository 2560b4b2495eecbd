/*
 * Drives Instagram sign-in through the app's login page and checks where it leads. The first test
 * covers a photo import that closes when its media request fails. The second covers a sign-in that
 * is saved after an earlier login page was dismissed. Each test opens the main activity from the
 * ProfileApp started in setUp. signIn plays Instagram's side: it hands the page's WebView client
 * the redirect_uri of the last loaded URL, with an access_token fragment added. loginDialog waits
 * for the dialog fragment and its view, so signIn only works once something has opened the login
 * page.
 */
package ru.lorrevio.client.v2.domain.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.ui.fragment.dialog.SocialNetworkChooseDialog;
import ru.lorrevio.client.v2.domain.social.instagram.session.InstagramAccessHelper;
import ru.lorrevio.client.v2.domain.social.instagram.session.InstagramLoginDialog;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.photoalbum.social.PhotoSocialLoadActivity;
import ru.lorrevio.client.v2.view.profile.ProfileApp;

/**
 * Photos from Instagram: the login page in InstagramLoginDialog, then the media request of
 * IngGetPhotosUseCase. The stand-in does not answer Instagram's host, so that request fails.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InstagramPhotosTest {

    private ProfileApp app;

    @Before
    public void setUp() throws IOException {
        app = ProfileApp.start();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void aFailedMediaRequestClosesThePhotoImport() {
        MainActivity main = app.openMain();
        main.photoUploadHelper.openSocialAlbums();
        // The chooser fragment is added asynchronously, so without this wait the lookup below
        // could return null.
        ProfileApp.waitUntil("the networks", () -> main.getSupportFragmentManager()
                .findFragmentByTag(SocialNetworkChooseDialog.TAG) != null);
        // The DialogFragment's dialog is an AlertDialog whose list holds the offered networks; the
        // click below picks position 0 with id 0.
        ListView networks = ((AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(SocialNetworkChooseDialog.TAG)).getDialog()).getListView();
        // Instagram is the first network offered.
        networks.performItemClick(null, 0, 0);
        // follow returns the activity started from the main screen, which here is the social photo
        // import.
        PhotoSocialLoadActivity social = (PhotoSocialLoadActivity) ProfileApp.follow(main);

        // The token is handed over through the import's own login page; the media request that
        // follows it is the one expected to fail.
        signIn(social, "token1");

        // The test passes only once the import activity finishes.
        ProfileApp.waitUntil("the import to close", social::isFinishing);
    }

    @Test
    public void aLoginAfterAnAbandonedOneIsSaved() {
        MainActivity main = app.openMain();
        // As a sign-in through Instagram leaves it.
        MambaApplication.getSettings().setLastSocialNetwork(SocialUtils.VENDOR_INSTAGRAM);
        MambaApplication.getSettings().commitUpdates();
        // The extra is set to false, and this intent goes with both verification results below.
        Intent verified = new Intent().putExtra("need_to_show_email_dialog", false);

        // This RESULT_OK verification result, with the last network set to Instagram, is what the
        // test expects to open the Instagram login page that loginDialog waits for.
        main.onActivityResult(Constants.Activity.REQUEST_VERIFICATION, Activity.RESULT_OK, verified);
        // The page is dismissed without any redirect, so no token comes from it.
        loginDialog(main).dismiss();
        // Waiting for the removal keeps the second page apart from this dismissed one, which
        // loginDialog could otherwise still find by tag.
        ProfileApp.waitUntil("the login page to close", () -> main.getSupportFragmentManager()
                .findFragmentByTag(InstagramLoginDialog.TAG) == null);

        main.onActivityResult(Constants.Activity.REQUEST_VERIFICATION, Activity.RESULT_OK, verified);
        signIn(main, "token2");

        // Only the second login reached the redirect, so its token must be the one stored.
        assertEquals("token2", InstagramAccessHelper.getAccessToken());
    }

    /** The shown Instagram login page of the activity, once it is there. */
    private static InstagramLoginDialog loginDialog(FragmentActivity activity) {
        ProfileApp.waitUntil("the Instagram login page", () -> {
            InstagramLoginDialog dialog = (InstagramLoginDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag(InstagramLoginDialog.TAG);
            // The view is required as well, because signIn looks up the WebView inside it.
            return dialog != null && dialog.getView() != null;
        });
        return (InstagramLoginDialog) activity.getSupportFragmentManager().findFragmentByTag(InstagramLoginDialog.TAG);
    }

    /** What Instagram's page does once the user has signed in there: redirect with a token. */
    private static void signIn(FragmentActivity activity, String token) {
        WebView page = loginDialog(activity).getView().findViewById(com.wamba.client.R.id.webview);
        // The redirect target is read from the URL the page last loaded, so signIn must come after
        // the login page has loaded it.
        String redirect = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("redirect_uri");
        // For token2 the URL passed is the redirect followed by #access_token=token2, so the token
        // travels in the URL fragment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect + "#access_token=" + token);
        // The page closing is the sign that the redirect was handled.
        ProfileApp.waitUntil("the login page to close", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(InstagramLoginDialog.TAG) == null);
    }
}
