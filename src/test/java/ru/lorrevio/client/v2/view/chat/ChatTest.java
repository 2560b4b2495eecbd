/*
 * Drives the chat screen opened from the contacts tab, with Olga having sent two messages before
 * the app starts. One test checks that messages load, that a typed message is sent and the input
 * cleared, and that each message's text lies horizontally within its bubble. Another checks that
 * the send button is still visible after the photo picker is closed with back. A third checks that
 * whitespace-only text hides the send button and sends nothing, and that the toolbar's back button
 * finishes the chat. Each test gets fresh account data in setUp, which is stopped in tearDown.
 */
package ru.lorrevio.client.v2.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.navigationButton;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.StandInStore;

/**
 * Job 2 of the contacts and chat issue: a chat opened from the contacts tab.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp")
public class ChatTest {

    private MessengerApp app;
    private StandInStore.Account olga;
    private ChatActivity chat;

    @Before
    public void setUp() throws IOException {
        app = MessengerApp.start();
        olga = app.member("olga@example.org", "Olga", "F");
        app.chats().send(olga.id, app.me.id, "Hi Anna");
        app.chats().send(olga.id, app.me.id, "How are you?");
        // setUp ends with the chat built and waited on, so each test begins on a chat whose
        // content or blocked stub is visible.
        chat = app.openChat("Olga");
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void messagesLoadAndATypedMessageIsSent() {
        RecyclerView list = chat.findViewById(R.id.list);
        // Only the later message is waited for; the earlier one is then expected to be shown
        // already.
        waitUntil("the messages", () -> findText(list, "How are you?") != null);
        assertNotNull(findText(list, "Hi Anna"));
        // The avatar beside Olga's messages shows whole.
        MessengerApp.assertImageInside(MessengerApp.findShown(list, R.id.chat_avatar));

        EditText input = chat.findViewById(R.id.message_edit_text);
        input.setText("Fine, thanks");
        View send = chat.findViewById(R.id.send_button);
        // Typed text makes the send button visible; anEmptyMessageIsNotSent checks the GONE case
        // for blank text.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();

        waitUntil("the sent message in the list", () -> findText(list, "Fine, thanks") != null);
        // get(0) is the newest message, so the latest message in Anna's conversation with Olga
        // must be the typed text.
        assertEquals("Fine, thanks", app.chats().conversation(app.me.id, olga.id).get(0).text);
        // A successful send leaves the input empty.
        assertEquals("", input.getText().toString());
        for (String text : new String[]{"Hi Anna", "How are you?", "Fine, thanks"}) {
            assertInsideBubble(findText(list, text));
        }
    }

    @Test
    public void typedTextCanBeSentAfterThePhotoPickerIsClosed() {
        EditText input = chat.findViewById(R.id.message_edit_text);
        input.setText("See you");
        chat.findViewById(R.id.attach_image_button).performClick();

        // Back closes the photo picker and returns to the chat; only the send button's visibility
        // is checked, not the input's text.
        chat.onBackPressed();

        assertEquals(View.VISIBLE, chat.findViewById(R.id.send_button).getVisibility());
    }

    /** The text's left and right edges lie within its bubble's. */
    private static void assertInsideBubble(View text) {
        View bubble = text;
        // The walk climbs parents until it reaches the view with id chat_message_container. A text
        // outside any such container makes the walk reach the view root, so the test ends with an
        // exception rather than an assertion.
        while (bubble.getId() != R.id.chat_message_container) {
            bubble = (View) bubble.getParent();
        }
        int[] textAt = new int[2];
        int[] bubbleAt = new int[2];
        text.getLocationInWindow(textAt);
        bubble.getLocationInWindow(bubbleAt);
        String where = text + " at " + textAt[0] + ", bubble at " + bubbleAt[0];
        // Only x positions are compared. For example, text at x=40 and 200 wide inside a bubble at
        // x=32 and 216 wide passes, since 40 ≥ 32 and 240 ≤ 248.
        assertTrue(where, textAt[0] >= bubbleAt[0]);
        assertTrue(where, textAt[0] + text.getWidth() <= bubbleAt[0] + bubble.getWidth());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        EditText input = chat.findViewById(R.id.message_edit_text);
        // Spaces and a newline with no visible characters count as an empty message.
        input.setText("  \n ");
        assertEquals(View.GONE, chat.findViewById(R.id.send_button).getVisibility());

        // The keyboard's send action is tried as well, since it does not go through the hidden
        // button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The condition is already true; the call only gives queued work the chance to run, as its
        // message says.
        waitUntil("the app to settle", () -> true);

        // Still only the two messages from setUp.
        assertEquals(2, app.chats().conversation(app.me.id, olga.id).size());
        // The request log must hold no post to Olga, so the app did not even try to send.
        assertFalse(app.store.requests().contains("POST 5:users/" + olga.id + "/post"));

        // The bar's back button closes the chat.
        navigationButton(chat.findViewById(R.id.toolbar)).performClick();
        assertTrue(chat.isFinishing());
    }
}
