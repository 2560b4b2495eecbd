/*
 * Exercises what a member does inside an open chat, with MessengerApp serving the API and one
 * message from Olga seeded before each test. It covers stickers with and without VIP, attaching an
 * own photo, approving an incognito request, moving the contact in and out of favourites, a
 * complaint, clearing and deleting, and two blocked chats that lead to the gift showcase or to
 * verification. Server effects are read back from app.chats(), where index 0 of a conversation is
 * the message just sent. The screen size qualifier fixes the layout for every test.
 */
package ru.lorrevio.client.v2.view.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.v2.view.chat.MessengerApp.findShown;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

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
import ru.lorrevio.client.v2.view.adapters.chat.sticker.ChatStickersRecyclerViewAdapter;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.products.gift.GiftShowcaseActivity;
import ru.lorrevio.client.v2.view.verification.VerificationActivity;

/**
 * Job 3 of the contacts and chat issue: what a member does in an open chat.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp")
public class ChatActionsTest {

    private MessengerApp app;
    /**
     * Olga is created per test and is the only other member the tests talk to.
     */
    private StandInStore.Account olga;

    @Before
    public void setUp() throws IOException {
        app = MessengerApp.start();
        olga = app.member("olga@example.org", "Olga", "F");
        // The seeded incoming message gives the conversation a start: the sticker offer test
        // counts it as the only message and the clearing test looks for its text.
        app.chats().send(olga.id, app.me.id, "Hi Anna");
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void aStickerIsSentByAVipMember() {
        // VIP is set on the member before the chat opens, so the screen gets that state when it
        // loads.
        app.me.vip = true;
        ChatActivity chat = app.openChat("Olga");

        tapFirstSticker(chat);

        // The first entry changes to a sticker only once the send reached the server, so the
        // condition is polled.
        waitUntil("the sticker", () -> "Sticker".equals(app.chats().conversation(app.me.id, olga.id).get(0).type));
    }

    @Test
    public void aStickerOfAMemberWithoutVipOffersVipInstead() {
        ChatActivity chat = app.openChat("Olga");

        tapFirstSticker(chat);

        // Without VIP the tap shows an offer dialog instead of sending; the count of 1 shows only
        // the seeded message is there.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNotNull(findText(offer.getWindow().getDecorView(), chat.getString(R.string.sticker_vip_dialog_get_vip)));
        assertEquals(1, app.chats().conversation(app.me.id, olga.id).size());
    }

    @Test
    public void ownPhotosAreAttachedAndSent() {
        ChatActivity chat = app.openChat("Olga");
        chat.findViewById(R.id.attach_image_button).performClick();
        // Both the list and its item count are checked in one poll, since the list view exists
        // only after the panel opens.
        waitUntil("the photos", () -> chat.findViewById(R.id.attach_photo_list) != null
                && ((RecyclerView) chat.findViewById(R.id.attach_photo_list)).getAdapter().getItemCount() == 3);
        RecyclerView photos = chat.findViewById(R.id.attach_photo_list);
        // Row 2 must be bound before it can be clicked, which happens after layout, so its holder
        // is polled too.
        waitUntil("the photo row", () -> photos.findViewHolderForAdapterPosition(2) != null);

        photos.findViewHolderForAdapterPosition(2).itemView.performClick();
        chat.findViewById(R.id.send_photo_button).performClick();

        waitUntil("the photo message", () -> "AttachPhoto".equals(app.chats().conversation(app.me.id, olga.id).get(0).type));
        // The assertion ties the tapped third row to the member's first own photo, read from the
        // photos array in the message options.
        assertEquals(app.me.photos.get(0).id,
                app.chats().conversation(app.me.id, olga.id).get(0).options.getAsJsonArray("photos")
                        .get(0).getAsJsonObject().get("id").getAsLong());
    }

    @Test
    public void anIncognitoRequestIsApproved() {
        JsonObject options = new JsonObject();
        // needApprove in the request options is what makes the accept button appear in the chat.
        options.addProperty("needApprove", true);
        app.chats().send(olga.id, app.me.id, "IncognitoRequest", "Olga asks to see your photos", options);
        ChatActivity chat = app.openChat("Olga");
        RecyclerView list = chat.findViewById(R.id.list);
        waitUntil("the request", () -> findShown(list, R.id.button_accept) != null);

        findShown(list, R.id.button_accept).performClick();

        waitUntil("the answer", () -> "IncognitoResponse".equals(app.chats().conversation(app.me.id, olga.id).get(0).type));
        assertTrue(app.chats().conversation(app.me.id, olga.id).get(0).options.get("isApproved").getAsBoolean());
        // Waiting for the buttons to go shows the list redrew the request as answered.
        waitUntil("the buttons to go", () -> findShown(list, R.id.button_accept) == null);
    }

    @Test
    public void favouritesAddsAndMovingBackTakesTheContactToAll() {
        ChatActivity chat = app.openChat("Olga");
        Toolbar toolbar = chat.findViewById(R.id.toolbar);

        // The same menu action toggles: the first call puts Olga in favourites, and once the title
        // reads as already added, the second call moves her back to all contacts.
        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        waitUntil("favourites", () -> app.chats().findContact(app.me.id, olga.id).folderId == ChatEndpoints.FOLDER_FAVORITE);
        // The title is a CharSequence, so contentEquals compares its text rather than its type.
        waitUntil("the menu", () -> chat.getString(R.string.action_favorite_already)
                .contentEquals(toolbar.getMenu().findItem(R.id.action_favorite).getTitle()));

        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        waitUntil("the move", () -> app.chats().findContact(app.me.id, olga.id).folderId == ChatEndpoints.FOLDER_ALL);
    }

    @Test
    public void aComplaintIgnoresTheMember() {
        ChatActivity chat = app.openChat("Olga");
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        // The complaint item is invoked only after it becomes visible, once the chat has loaded
        // its state.
        waitUntil("the complaint state", () -> toolbar.getMenu().findItem(R.id.action_complaint).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.action_complaint, 0);
        // One poll checks both the dialog and its cause list, as no dialog may exist yet and
        // reading its window would then fail.
        waitUntil("the causes", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Spam") != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A cause is chosen first and then the complain button is pressed, both inside the same
        // dialog.
        findText(dialog, "Spam").performClick();
        findText(dialog, chat.getString(R.string.button_complain)).performClick();

        waitUntil("the complaint", () -> app.chats().complaints.size() == 1);
        // A complaint also moves Olga into the ignored folder.
        assertEquals(ChatEndpoints.FOLDER_IGNORED, app.chats().findContact(app.me.id, olga.id).folderId);
        assertEquals(olga.id, app.chats().complaints.get(0).aboutId);
    }

    @Test
    public void theConversationIsClearedAndTheContactDeleted() {
        ChatActivity chat = app.openChat("Olga");
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        RecyclerView list = chat.findViewById(R.id.list);
        waitUntil("the message", () -> findText(list, "Hi Anna") != null);

        toolbar.getMenu().performIdentifierAction(R.id.action_clear, 0);
        // The clear is checked first on the server and then in the list, as the list redraws only
        // after the reply.
        waitUntil("the clearing", () -> app.chats().conversation(app.me.id, olga.id).isEmpty());
        waitUntil("an empty list", () -> findText(list, "Hi Anna") == null);

        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        waitUntil("the delete dialog", () -> ShadowDialog.getLatestDialog() != null && findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.button_delete)) != null);
        // Pressing the delete button in the confirmation dialog is what sends the delete.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.button_delete)).performClick();

        waitUntil("the delete", () -> app.chats().findContact(app.me.id, olga.id) == null);
        // The chat closes itself after deleting and reports RESULT_OK to whoever opened it.
        waitUntil("the chat to close", chat::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
    }

    @Test
    public void aChatOutsideHerFilterOffersAGiftThatUnblocksIt() {
        MainActivity main = app.openMain();
        app.openContacts(main);
        ChatEndpoints.Contact contact = app.chats().contact(app.me.id, olga.id);
        // The block is set after the contacts tab has loaded but before the chat opens, so the
        // chat reads the blocked state when it loads.
        contact.blockedKey = "not_in_filter";
        contact.blockedReason = "Olga only talks to members from her city";
        ChatActivity chat = app.openChatFromContacts(main, "Olga");
        View blocked = chat.findViewById(R.id.stub_chat_blocked);
        assertEquals(View.VISIBLE, blocked.getVisibility());
        assertNotNull(findText(blocked, "Olga only talks to members from her city"));

        findText(blocked, chat.getString(R.string.action_make_a_gift)).performClick();
        // The showcase is started for a result, so the chat can reload when it answers.
        Intent showcase = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GiftShowcaseActivity.class.getName(), showcase.getComponent().getClassName());
        // The showcase receives Olga's id as the profile the gift is for; -1 would mean the extra
        // is missing.
        assertEquals(olga.id, showcase.getIntExtra(GiftShowcaseActivity.EXTRA_ANKETA_ID, -1));

        // A bought gift lifts the block; the showcase answers OK and the chat reloads.
        contact.blockedKey = null;
        shadowOf(chat).receiveResult(showcase, Activity.RESULT_OK, null);
        // The block view must be gone and the message panel shown together for the chat to count
        // as open again.
        waitUntil("the open chat", () -> blocked.getVisibility() == View.GONE
                && chat.findViewById(R.id.message_panel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChatNeedingPhotoVerificationLeadsToVerification() {
        MainActivity main = app.openMain();
        app.openContacts(main);
        ChatEndpoints.Contact contact = app.chats().contact(app.me.id, olga.id);
        // With this block key the block view offers verification instead of a gift.
        contact.blockedKey = "photo-verification-for-message-required";
        contact.blockedReason = "Verify your photo to write to Olga";
        ChatActivity chat = app.openChatFromContacts(main, "Olga");
        View blocked = chat.findViewById(R.id.stub_chat_blocked);

        findText(blocked, chat.getString(R.string.action_go_to_verification)).performClick();
        Intent verification = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(VerificationActivity.class.getName(), verification.getComponent().getClassName());
    }

    /** Opens the emotions panel, turns to the stickers page and taps its first sticker. */
    private static void tapFirstSticker(ChatActivity chat) {
        chat.findViewById(R.id.sticker_button).performClick();
        // The sticker grid is polled until it exists and has at least one child, since the panel
        // and its pages fill in asynchronously.
        waitUntil("the stickers", () -> stickerGrid(chat.findViewById(R.id.message_panel_container)) != null
                && stickerGrid(chat.findViewById(R.id.message_panel_container)).getChildCount() > 0);
        stickerGrid(chat.findViewById(R.id.message_panel_container)).getChildAt(0).performClick();
        waitUntil("the app to settle", () -> true);
    }

    /**
     * Depth-first search that returns the first RecyclerView using the sticker adapter. Unlike
     * findText it does not check visibility, so a hidden grid still matches.
     */
    private static RecyclerView stickerGrid(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof ChatStickersRecyclerViewAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = stickerGrid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
