/*
 * Checks actions on another member's profile, each opened through app.openProfile from the main
 * screen of a fresh ProfileApp. The tests click the profile's star, complaint button and main
 * photo page, answer the dialogs that follow, and read the results from the chat store through
 * ChatEndpoints.data. folderOf reports the own contact folder for a member, and mainPage finds the
 * main photo page by its album page tag.
 */
package ru.lorrevio.client.v2.view.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import com.github.clans.fab.FloatingActionButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ChatEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.profile.album.AlbumFragment;

/**
 * Job 2 of the profile issue: on another member's profile, favourites on and off, a complaint
 * with its cause (which also ignores the member), asking for a photo and asking an incognito
 * member to show the profile.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OtherProfileTest {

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
    public void theStarAddsToFavouritesAndRemovesAgain() {
        StandInStore.Account olga = app.member("olga@example.org", "Olga", "F", true);
        ProfileActivityStub profile = app.openProfile(app.openMain(), olga);

        FloatingActionButton star = profile.findViewById(R.id.fab_favorite);
        star.performClick();
        // The app knows she is a favourite only once the reply lands and the star says so.
        ProfileApp.waitUntil("Olga in favourites", () -> folderOf(olga) == ChatEndpoints.FOLDER_FAVORITE
                && profile.getString(R.string.action_in_my_favourites).contentEquals(star.getLabelText()));
        // A second tap on the same star removes her again.
        star.performClick();
        // folderOf returns FOLDER_ALL whether the contact is moved back or removed.
        ProfileApp.waitUntil("Olga out of favourites", () -> folderOf(olga) == ChatEndpoints.FOLDER_ALL);
    }

    @Test
    public void aComplaintWithItsCauseIgnoresAndReportsTheMember() {
        StandInStore.Account olga = app.member("olga@example.org", "Olga", "F", true);
        ProfileActivityStub profile = app.openProfile(app.openMain(), olga);

        profile.findViewById(R.id.complain_button).performClick();
        ProfileApp.waitUntil("the causes", () -> ProfileApp.dialog(profile) != null);
        View dialog = ProfileApp.dialog(profile).getView();
        // Picks the cause, then the left button sends the complaint.
        AppRun.findText(dialog, "Fake profile").performClick();
        dialog.findViewById(R.id.left_button).performClick();

        ProfileApp.waitUntil("the complaint", () -> !ChatEndpoints.data(app.store).complaints.isEmpty());
        ChatEndpoints.Complaint complaint = ChatEndpoints.data(app.store).complaints.get(0);
        assertEquals(olga.id, complaint.aboutId);
        assertEquals(3, complaint.cause);
        // Besides being stored, the complaint moves Olga into the ignored folder.
        assertEquals(ChatEndpoints.FOLDER_IGNORED, folderOf(olga));
    }

    @Test
    public void aMemberWithoutPhotoIsAskedForOne() {
        StandInStore.Account olga = app.member("olga@example.org", "Olga", "F", false);
        ProfileActivityStub profile = app.openProfile(app.openMain(), olga);

        mainPage(profile).performClick();
        ProfileApp.waitUntil("the ask dialog", () -> ProfileApp.dialog(profile) != null);
        // The right button of the dialog sends the request as a chat message.
        ProfileApp.dialog(profile).getView().findViewById(R.id.right_button).performClick();

        ProfileApp.waitUntil("the request in the chat", () -> !ChatEndpoints.data(app.store)
                .conversation(app.me.id, olga.id).isEmpty());
        // The message must equal the app's string resource exactly.
        assertEquals(profile.getString(R.string.profile_material_main_photo_ask_message),
                ChatEndpoints.data(app.store).conversation(app.me.id, olga.id).get(0).text);
    }

    /** The page of the photo pager that shows the main photo (here its stub). */
    private static View mainPage(ProfileActivityStub profile) {
        // Fails the test with an AssertionError if no laid-out page carries the main album page
        // tag.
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

    /**
     * Looks up the own contact entry for the other member; no entry counts as FOLDER_ALL, so a
     * member never added and one removed read the same.
     */
    private int folderOf(StandInStore.Account other) {
        ChatEndpoints.Contact contact = ChatEndpoints.data(app.store).findContact(app.me.id, other.id);
        return contact == null ? ChatEndpoints.FOLDER_ALL : contact.folderId;
    }
}
