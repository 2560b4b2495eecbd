/*
 * Tests the contacts tab from the app's start. setUp gives Anna one incoming conversation (from
 * Olga), one outgoing conversation (to Irina) and a match with Pavel through mutual votes. The
 * first test checks the folder spinner, the match bar, both contacts, and that the avatar and
 * promo icon are not clipped. The second uses long-press edit mode and the toolbar's actions to
 * move Olga to favourites, ignore Irina, and then delete Olga after confirming in a dialog. Each
 * of these steps is checked both in the store's contact records and in the list.
 */
package ru.lorrevio.client.v2.view.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.chat.MessengerApp.assertImageInside;
import static ru.lorrevio.client.v2.view.chat.MessengerApp.contactsList;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ChatEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.chat.MessengerApp;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Job 1 of the contacts and chat issue: the contacts tab from the app's start.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp")
public class ContactsTabTest {

    private MessengerApp app;
    private StandInStore.Account olga;
    private StandInStore.Account irina;

    @Before
    public void setUp() throws IOException {
        app = MessengerApp.start();
        olga = app.member("olga@example.org", "Olga", "F");
        irina = app.member("irina@example.org", "Irina", "F");
        app.chats().send(olga.id, app.me.id, "Hi Anna");
        // A message sent by Anna counts too: the test expects Irina in the list.
        app.chats().send(app.me.id, irina.id, "Hello Irina");
        // Anna and Pavel liked each other's photos: a match.
        StandInStore.Account pavel = app.member("pavel@example.org", "Pavel", "M");
        // Each vote targets the other member's first photo, which member() and
        // MessengerApp.start() each added.
        app.store.vote(app.me, pavel.photos.get(0).id, true);
        app.store.vote(pavel, app.me.photos.get(0).id, true);
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void foldersContactsAndMatchBarLoad() {
        MainActivity main = app.openMain();
        app.openContacts(main);

        Spinner folders = main.findViewById(R.id.spinner_toolbar);
        // Three folders, with "All" first.
        assertEquals(3, folders.getCount());
        assertEquals("All", folders.getItemAtPosition(0));
        RecyclerView list = contactsList(main);
        // The match bar and the folder's contacts come in separate replies.
        waitUntil("the match", () -> findText(list, "Pavel") != null);
        waitUntil("the contacts", () -> findText(list, "Olga") != null && findText(list, "Irina") != null);
        // A member's avatar and the promo row's icon show whole.
        View olgaRow = findText(list, "Olga");
        // Climbs from the name's text view to the row that is a direct child of the list.
        while (olgaRow.getParent() != list) {
            olgaRow = (View) olgaRow.getParent();
        }
        assertImageInside(olgaRow.findViewById(R.id.photo));
        assertImageInside(MessengerApp.findShown(list, R.id.image));
    }

    @Test
    public void contactsAreMovedIgnoredAndDeleted() {
        MainActivity main = app.openMain();
        app.openContacts(main);
        RecyclerView list = contactsList(main);
        Toolbar toolbar = main.findViewById(R.id.toolbar);

        longPressRow(list, "Olga");
        clickMenu(main, toolbar, R.id.favorite_action);
        // The move is a request the app sends, so the test waits on the store's record.
        waitUntil("the move", () -> app.chats().findContact(app.me.id, olga.id).folderId == ChatEndpoints.FOLDER_FAVORITE);

        longPressRow(list, "Irina");
        clickMenu(main, toolbar, R.id.ignore_action);
        waitUntil("the ignore", () -> app.chats().findContact(app.me.id, irina.id).folderId == ChatEndpoints.FOLDER_IGNORED);
        // An ignored contact leaves the "All" list shown.
        waitUntil("Irina leaving the list", () -> findText(list, "Irina") == null);

        // Olga is still listed after her move to favourites, because the tab shows the "All"
        // folder.
        longPressRow(list, "Olga");
        clickMenu(main, toolbar, R.id.delete_action);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Deleting needs the dialog's yes button, found by its text.
        findText(dialog.getWindow().getDecorView(), main.getString(R.string.vote_button_yes_2)).performClick();
        // The contact record is gone once findContact returns null.
        waitUntil("the delete", () -> app.chats().findContact(app.me.id, olga.id) == null);
        waitUntil("Olga leaving the list", () -> findText(list, "Olga") == null);
        // Deletion also empties the conversation, and its last message no longer shows in the
        // list.
        assertTrue(app.chats().conversation(app.me.id, olga.id).isEmpty());
        assertNull(findText(list, "Hi Anna"));
    }

    private static void longPressRow(RecyclerView list, String name) {
        // scrollTo returns null when no row shows the name, which fails this assertion.
        View row = MessengerApp.scrollTo(list, name);
        assertNotNull("no row of " + name, row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The condition is already true; the call only lets the app enter edit mode before a menu
        // action runs.
        waitUntil("edit mode", () -> true);
    }

    private static void clickMenu(MainActivity main, Toolbar toolbar, int id) {
        // A false result means the toolbar ran no item for the id, so the test fails here rather
        // than timing out in a later wait.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        waitUntil("the menu action", () -> true);
    }
}
