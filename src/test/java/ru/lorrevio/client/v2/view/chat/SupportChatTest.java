/*
 * Covers the support chat's ticket flow from start to end. The chat is opened through the account
 * tab's settings menu and shows a greeting. Typing brings up an offer to open a ticket; tapping it
 * clears the contact's block key in the store and makes the app reload the chat, after which a
 * question is sent. The test then marks the ticket as needing a rating, adds Support's answer,
 * sends the chat's update broadcast and taps the good rating. Finally it checks the stored rating,
 * the returned input panel, and that after one more reload the prompt is gone and every message
 * stays. Reloads are counted in the store's request log, and the fragment's mediator is read by
 * reflection to see the block the app itself holds.
 */
package ru.lorrevio.client.v2.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static ru.lorrevio.client.v2.view.chat.MessengerApp.findShown;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.ChatBlockType;
import ru.lorrevio.client.stubs.ChatEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.settings.SettingsApp;

/**
 * Job 5 of the contacts and chat issue: the support chat, reached from the account menu's
 * "Support", its greeting, its ticket and the ticket's rating.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp")
public class SupportChatTest {

    /**
     * The Support account's id, which keys both the chat records and the logged request paths.
     */
    private static final int SUPPORT = StandInStore.SUPPORT_ID;
    private MessengerApp app;

    @Before
    public void setUp() throws IOException {
        app = MessengerApp.start();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    private int chatLoads() {
        // Each chat load adds one "GET 5:users/<id>/chat" entry to the log, so a rise in the count
        // shows a reload. For example, 2 before the ticket tap and 3 after.
        return java.util.Collections.frequency(app.store.requests(), "GET 5:users/" + SUPPORT + "/chat");
    }

    private static ChatFragmentMediator mediator(ChatActivity chat) {
        Fragment fragment = chat.getSupportFragmentManager().findFragmentByTag(ChatFragment.TAG);
        try {
            // mMediator is looked up on BaseFragment because getDeclaredField finds only fields
            // declared in that exact class, not inherited ones.
            Field field = BaseFragment.class.getDeclaredField("mMediator");
            field.setAccessible(true);
            return (ChatFragmentMediator) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            // A missing field or failed access fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** From the app's start: the account tab's settings menu, then its "Support" item. */
    private ChatActivity openSupportChat() {
        MainActivity main = app.openMain();
        main.findViewById(R.id.app_menu_profile).performClick();
        waitUntil("the account screen", () -> main.findViewById(R.id.account_info_recycler) != null);
        // The settings action is taken from the toolbar of the fragment now in the container,
        // which is the account screen.
        Toolbar toolbar = main.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.toolbar);
        // Runs the menu item's action as if it were chosen, with no menu shown.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        SettingsApp.chooseInDialog("Support");
        ChatActivity chat = (ChatActivity) MessengerApp.follow(main);
        // The greeting is what the support chat shows first, so seeing it means the chat has
        // loaded.
        waitUntil("the greeting", () -> findText(chat.findViewById(R.id.list),
                "Hello! Write to us if something goes wrong.") != null);
        return chat;
    }

    @Test
    public void aTicketIsOpenedAnsweredAndRated() {
        ChatActivity chat = openSupportChat();
        // The contact record for Anna and Support is held here; the test later reads and writes
        // its block fields directly.
        ChatEndpoints.Contact ticket = app.chats().findContact(app.me.id, SUPPORT);
        EditText input = chat.findViewById(R.id.message_edit_text);
        View blocked = chat.findViewById(R.id.stub_chat_blocked);

        input.setText("My photo");
        // Typing into a chat whose ticket is not open shows the blocked stub with the ticket
        // offer.
        waitUntil("the ticket offer", () -> blocked.getVisibility() == View.VISIBLE);
        // The count is taken before the tap, so the reload wait below can only be met by a load
        // that comes after it.
        int loads = chatLoads();
        findText(blocked, chat.getString(R.string.action_create_ticket)).performClick();
        // Opening the ticket clears the contact's block key in the store.
        waitUntil("the open ticket", () -> ticket.blockedKey == null);
        waitUntil("the chat reloaded", () -> chatLoads() > loads);
        // Until the reloaded chat arrives the app still holds the old block, and typing brings the offer back.
        waitUntil("the open ticket in the app", () -> mediator(chat).getRecipient().getChatBlockedKey()
                != ChatBlockType.TICKET_OPENING_REQUIRED);

        input.setText("My photo was rejected");
        chat.findViewById(R.id.send_button).performClick();
        // get(0) is the newest message in Anna's conversation with Support.
        waitUntil("the question", () -> "My photo was rejected".equals(
                app.chats().conversation(app.me.id, SUPPORT).get(0).text));

        // Support answers and asks for a rating; the app hears of it by the chat's push broadcast.
        ticket.blockedKey = ChatEndpoints.TICKET_RATING_REQUIRED;
        // The prompt text set here must be gone from the list at the end.
        ticket.blockedReason = "Please rate our answer";
        ChatEndpoints.Message answer = app.chats().send(SUPPORT, app.me.id, "We checked it, it is fine now.");
        // The broadcast carries the new message's id and Support's id, both as strings.
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent(ChatFragmentMediator.ACTION_UPDATE_CHAT)
                .putExtra("messageId", String.valueOf(answer.id))
                .putExtra("userId", String.valueOf(SUPPORT)));
        RecyclerView list = chat.findViewById(R.id.list);
        // The rating button appears inside a list row, so findShown searches the list's visible
        // views for it.
        waitUntil("the rating offer", () -> findShown(list, R.id.button_good) != null);
        // While the rating is pending, the block panel is shown.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.block_message_panel_container).getVisibility());

        // Counted before the rating tap, for the same reason as before the ticket tap.
        int beforeRating = chatLoads();
        findShown(list, R.id.button_good).performClick();

        waitUntil("the rating", () -> app.chats().ticketRatings.containsKey(app.me.id));
        // The good button records a rating of 3 for Anna.
        assertEquals(3, (int) app.chats().ticketRatings.get(app.me.id));
        waitUntil("the panel", () -> chat.findViewById(R.id.message_panel).getVisibility() == View.VISIBLE);
        // The prompt goes and every message stays, also once the chat has reloaded.
        waitUntil("the chat reloaded after the rating", () -> chatLoads() > beforeRating);
        // The app settles before the absence check; a check run before the reloaded list was drawn
        // would prove nothing about that list.
        AppRun.settle();
        assertNull(findText(list, "Please rate our answer"));
        assertNotNull(findText(list, "Hello! Write to us if something goes wrong."));
        assertNotNull(findText(list, "My photo was rejected"));
        assertNotNull(findText(list, "We checked it, it is fine now."));
    }
}
