package ru.lorrevio.client.v2.view.chat;

import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;


import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.ChatEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.contacts.ContactsFragment;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Test helper: the API stand-in with a signed-in member, the app started as Android starts it
 * (AppRun: the launcher activity, then the screens it opens), and ways to wait for replies and
 * find views. Test classes use @LazyApplication(ON), so the stand-in starts before the app.
 */
public final class MessengerApp {

    public final ApiStandIn api;
    public final StandInStore store;
    public final StandInStore.Account me;

    private MessengerApp(ApiStandIn api, StandInStore.Account me) {
        this.api = api;
        this.store = api.store();
        this.me = me;
    }

    /** A stand-in with "Anna" (one photo) whose saved sign-in the app finds on start. */
    public static MessengerApp start() throws IOException {
        // Retrofit delivers replies on the main thread, as on a device, only on a "Dalvik" VM.
        System.setProperty("java.vm.name", "Dalvik");
        ApiStandIn api = ApiStandIn.start();
        StandInStore.Account me = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        api.store().addPhoto(me);
        return new MessengerApp(api, me);
    }

    public void stop() throws IOException {
        api.stop();
    }

    public ChatEndpoints.ChatData chats() {
        return ChatEndpoints.data(store);
    }

    public StandInStore.Account member(String email, String name, String gender) {
        StandInStore.Account account = store.addAccount(email, "secret2", name, gender, "1993-06-15");
        store.addPhoto(account);
        return account;
    }

    /** Starts the app as a returning member (AppRun: launcher activity, then what it opens). */
    public MainActivity openMain() {
        try {
            AppRun.storeSignedInUser(store, me);
            return (MainActivity) AppRun.launch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the contacts tab of the bottom bar and waits for its first page. */
    public ContactsFragment openContacts(MainActivity main) {
        main.findViewById(R.id.app_menu_message).performClick();
        waitUntil(() -> "the contacts list; " + state(main), () -> contactsList(main) != null
                && contactsList(main).getAdapter() != null && contactsList(main).getAdapter().getItemCount() > 1);
        return (ContactsFragment) main.getSupportFragmentManager().findFragmentByTag(ContactsFragment.TAG);
    }

    public static RecyclerView contactsList(Activity activity) {
        View pager = activity.findViewById(R.id.pager);
        return pager == null ? null : (RecyclerView) findShown(pager, R.id.rv_contacts);
    }

    /** Taps the contact row showing the name and opens the chat the tap starts. */
    public ChatActivity openChatFromContacts(MainActivity main, String name) {
        RecyclerView list = contactsList(main);
        View row = scrollTo(list, name);
        if (row == null) {
            fail("No row of " + name + "; " + state(main));
        }
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        ChatActivity chat = (ChatActivity) follow(main);
        waitUntil(() -> "the chat; " + state(chat), () -> chat.findViewById(R.id.content) != null
                && chat.findViewById(R.id.content).getVisibility() == View.VISIBLE
                || chat.findViewById(R.id.stub_chat_blocked) != null
                && chat.findViewById(R.id.stub_chat_blocked).getVisibility() == View.VISIBLE);
        return chat;
    }

    /** From the app's start: the main screen, its contacts tab, then the chat with the named contact. */
    public ChatActivity openChat(String name) {
        MainActivity main = openMain();
        openContacts(main);
        return openChatFromContacts(main, name);
    }

    /** Builds the activity the given one started last. */
    public static Activity follow(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen started by " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        try {
            return AppRun.start(next[0]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the screen shows and which requests the stand-in answered, for failure messages. */
    public String state(Activity activity) {
        return AppRun.describe(activity) + "requests: " + store.requests();
    }



    /** Scrolls the list until a row shows the text, waiting for replies; that text view, or null. */
    public static View scrollTo(RecyclerView list, String text) {
        final View[] found = new View[1];
        try {
            waitUntil("a row with " + text, () -> {
                for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
                    found[0] = findText(list, text);
                    if (found[0] != null) {
                        return true;
                    }
                    list.scrollToPosition(position);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                found[0] = findText(list, text);
                return found[0] != null;
            });
        } catch (AssertionError e) {
            return null;
        }
        return found[0];
    }


    /** The icon view's image lies within the icon's bounds, so none of it is cut off. */
    public static void assertImageInside(View icon) {
        assertNotNull("no icon shown", icon);
        View image = icon.findViewById(R.id.icon_item_image);
        int[] imageAt = new int[2];
        int[] iconAt = new int[2];
        image.getLocationInWindow(imageAt);
        icon.getLocationInWindow(iconAt);
        String where = "image " + image.getWidth() + "x" + image.getHeight() + " at " + imageAt[0] + ", " + imageAt[1]
                + "; icon " + icon.getWidth() + "x" + icon.getHeight() + " at " + iconAt[0] + ", " + iconAt[1];
        assertTrue(where, imageAt[0] >= iconAt[0] && imageAt[0] + image.getWidth() <= iconAt[0] + icon.getWidth());
        assertTrue(where, imageAt[1] >= iconAt[1] && imageAt[1] + image.getHeight() <= iconAt[1] + icon.getHeight());
    }

    /** The first shown view below root with this id, or null. */
    public static View findShown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
