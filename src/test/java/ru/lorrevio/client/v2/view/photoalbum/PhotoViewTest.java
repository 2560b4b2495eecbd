/*
 * Drives the photo viewer end to end on a ProfileApp that is started before each test and stopped
 * after it. Each test first sets up members, photos or albums in the store. It then reaches
 * PhotoViewActivity through the main screen and a profile, acts on the viewer's views or toolbar
 * menu, and polls with ProfileApp.waitUntil until the store or the screen shows the result.
 * openViewer opens the viewer from the profile's main photo page, which mainPage finds by its
 * album page tag. The last test instead starts the viewer from an intent for one photo among all
 * albums.
 */
package ru.lorrevio.client.v2.view.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import ru.lorrevio.client.AppTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ProfileEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.ui.widget.SlidingDrawer;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.profile.ProfileApp;
import ru.lorrevio.client.v2.view.profile.album.AlbumFragment;
import ru.lorrevio.client.v2.view.support.text.TextActivity;

/**
 * Job 3 of the profile issue: the photo viewer, opened from a profile's main photo: comments,
 * the photo's text, making a photo the main one and deleting it, and asking an incognito member
 * to show the profile (job 2).
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhotoViewTest {

    /**
     * Created fresh for each test; gives the store, the own account app.me and the helpers that
     * open screens.
     */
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
    public void aCommentIsSentAndShown() {
        StandInStore.Account olga = app.member("olga@example.org", "Olga", "F", true);
        PhotoViewActivity viewer = openViewer(olga);
        // The comment is expected on the owner's first photo, the one reached from the main photo
        // page.
        long photoId = olga.photos.get(0).id;

        ((SlidingDrawer) viewer.findViewById(R.id.root_sliding_drawer)).open();
        // The empty-list prompt shows the comments have loaded before anything is sent; with none
        // there, the sent comment is the first, which index 0 below relies on.
        ProfileApp.waitUntil("the empty comments", () -> ProfileApp.texts(viewer)
                .contains(viewer.getString(R.string.write_fist_comment)));
        ((EditText) viewer.findViewById(R.id.et_message)).setText("Nice photo");
        viewer.findViewById(R.id.btn_send).performClick();

        ProfileApp.waitUntil("the comment", () -> ProfileApp.texts(viewer).contains("Nice photo"));
        // Besides appearing on screen, the text must be stored as the photo's first comment.
        assertEquals("Nice photo", app.data().commentsOf(photoId).get(0).text);
    }

    @Test
    public void theOwnPhotoGetsATextBecomesTheMainOneAndIsDeleted() {
        // A second photo gives the viewer two pages, so the photo changed and deleted below is
        // never the owner's only one.
        StandInStore.Photo second = app.store.addPhoto(app.me);
        PhotoViewActivity viewer = openViewer(app.me);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // Index 1 is the second photo; simple_from formatted with 2 and 2 is the page counter for
        // page two of two.
        viewer.setCurrentPhoto(1);
        ProfileApp.waitUntil("the second photo", () -> ProfileApp.texts(viewer).contains(viewer.getString(R.string.simple_from, 2, 2)));

        Intent text = new Intent().putExtra(TextActivity.OUTPUT_TEXT_PAYLOAD, "At the sea");
        // Feeds the text screen's result straight into the viewer instead of opening TextActivity;
        // the text must then be stored as the current photo's name, keyed by its id.
        viewer.onActivityResult(10005, Activity.RESULT_OK, text);
        ProfileApp.waitUntil("the photo's text", () -> "At the sea".equals(app.data().photoNames.get(second.id)));

        toolbar.getMenu().performIdentifierAction(R.id.action_make_as_avatar, 0);
        // Becoming the main photo moves it to the front of the owner's list; == checks it is the
        // same Photo object.
        ProfileApp.waitUntil("the main photo", () -> app.me.photos.get(0) == second);

        toolbar.getMenu().performIdentifierAction(R.id.action_delete_photo, 0);
        ProfileApp.waitUntil("the confirmation", () -> ProfileApp.dialog(viewer) != null);
        // The deletion waits for a confirmation; here the dialog's left button confirms it.
        ProfileApp.dialog(viewer).getView().findViewById(R.id.left_button).performClick();
        ProfileApp.waitUntil("the deletion", () -> !app.me.photos.contains(second));
        // Two photos less the deleted one leaves one.
        assertEquals(1, app.me.photos.size());
    }

    @Test
    public void anIncognitoMemberIsAskedToShowTheProfile() {
        StandInStore.Account olga = app.member("olga@example.org", "Olga", "F", true);
        // Set before opening, so the viewer loads her as incognito.
        olga.incognito = true;
        PhotoViewActivity viewer = openViewer(olga);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // The item is tapped only once it is visible, that is after the owner's state has loaded.
        ProfileApp.waitUntil("the incognito item", () -> toolbar.getMenu().findItem(R.id.action_incognito).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.action_incognito, 0);

        // Requests are recorded as "requesterId:ownerId" strings.
        ProfileApp.waitUntil("the request", () -> app.data().incognitoRequests.contains(app.me.id + ":" + olga.id));
        assertFalse(ProfileEndpoints.data(app.store).incognitoRequests.isEmpty());
    }

    @Test
    public void aPhotoOpenedAmongAllAlbumsIsTheOneShown() {
        // Anna's two photos are in two albums she made; her default album is left empty.
        StandInStore.Photo second = app.store.addPhoto(app.me);
        // The first photo goes into Sea and the added one into Hills, so each album holds exactly
        // one.
        app.data().addAlbum(app.me.id, "Sea").photoIds.add(app.me.photos.get(0).id);
        app.data().addAlbum(app.me.id, "Hills").photoIds.add(second.id);
        MainActivity main = app.openMain();

        // A link to one photo opens it among all her albums, as ProfileFragment.openRedirectedPhoto does.
        main.startActivity(PhotoViewActivity.getIntent(main, app.me.id, 1L, second.id));
        // The activity that main just started is taken as the running viewer.
        PhotoViewActivity viewer = (PhotoViewActivity) ProfileApp.follow(main);

        // Page two of two means the linked second photo is shown and both photos are loaded,
        // although the default album holds none.
        ProfileApp.waitUntil("the linked photo", () -> ProfileApp.texts(viewer).contains(viewer.getString(R.string.simple_from, 2, 2)));
        // No "album is empty" dialog, whose button would close the viewer.
        assertNull(ProfileApp.dialog(viewer));
    }

    /** From the app's start: the member's profile, then its main photo. */
    private PhotoViewActivity openViewer(StandInStore.Account owner) {
        ProfileActivityStub profile = app.openProfile(app.openMain(), owner);
        mainPage(profile).performClick();
        PhotoViewActivity viewer = (PhotoViewActivity) ProfileApp.follow(profile);
        // Both conditions are needed: the pager can be visible before its adapter has any pages.
        ProfileApp.waitUntil("the photos", () -> viewer.findViewById(R.id.pager).getVisibility() == View.VISIBLE
                && viewer.getPhotoPagerAdapter().getCount() > 0);
        // Requires at least as many pages as the owner has photos.
        assertTrue(viewer.getPhotoPagerAdapter().getCount() >= owner.photos.size());
        return viewer;
    }

    /**
     * Scans the profile's photo pager children for the one tagged as the main album page, and
     * fails the test with an AssertionError if none is laid out.
     */
    private static View mainPage(ProfileActivityStub profile) {
        ViewGroup pager = profile.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object tag = pager.getChildAt(i).getTag();
            if (tag instanceof AlbumFragment.AlbumPageTag && ((AlbumFragment.AlbumPageTag) tag).getAlbumPageType()
                    == AlbumFragment.ALBUM_PAGE_TYPE_MAIN) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("No main photo page");
    }
}
