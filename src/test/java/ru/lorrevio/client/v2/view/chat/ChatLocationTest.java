/*
 * Checks that a place shared from a chat is stored as a location message. The test puts a fixed
 * location into the app's settings and opens Olga's chat from the contacts tab. It taps the
 * location button and builds the picker activity from the intent the chat started for a result.
 * The picker's send tap must end with RESULT_OK, which the test then hands back to the chat with
 * receiveResult. The conversation's newest stored message must carry the same coordinates, and its
 * text must appear in the chat list.
 */
package ru.lorrevio.client.v2.view.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ChatEndpoints;
import ru.lorrevio.client.stubs.StandInStore;

/**
 * Job 4 of the contacts and chat issue: sharing one's place from a chat.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp")
public class ChatLocationTest {

    private MessengerApp app;
    private StandInStore.Account olga;

    @Before
    public void setUp() throws IOException {
        app = MessengerApp.start();
        olga = app.member("olga@example.org", "Olga", "F");
        // Olga's message gives Anna a conversation with Olga, so openChat can find a row with
        // Olga's name in the contacts list.
        app.chats().send(olga.id, app.me.id, "Where are you?");
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void theChosenPlaceIsSentAsALocationMessage() {
        Location here = new Location("gps");
        here.setLatitude(59.93);
        here.setLongitude(30.33);
        here.setAccuracy(12.6f);
        // The application is fetched before MambaApplication's static settings are read, because
        // these test classes load the application lazily.
        AppRun.application();
        // This is the location the sent message must carry; the coordinates are compared at the
        // end with a tolerance of 0.001.
        MambaApplication.getSettings().setLocation(here);
        ChatActivity chat = app.openChat("Olga");

        chat.findViewById(R.id.location_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatLocationActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker is built from the same intent the chat started, so any extras the chat put
        // into it reach the picker.
        ChatLocationActivity picker = Robolectric.buildActivity(ChatLocationActivity.class, request.intent).setup().get();
        picker.findViewById(R.id.send_location_container).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Only the OK code comes back, with an empty data Intent; the coordinates are then checked
        // against the location set above.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, new Intent());

        // Sending is asynchronous, so the test waits. Index 0 is the newest message: in ChatTest,
        // after two earlier messages, get(0) holds the text just sent.
        waitUntil("the location message", () -> "LocationMessage".equals(
                app.chats().conversation(app.me.id, olga.id).get(0).type));
        ChatEndpoints.Message sent = app.chats().conversation(app.me.id, olga.id).get(0);
        assertEquals(59.93, sent.options.get("lat").getAsDouble(), 0.001);
        assertEquals(30.33, sent.options.get("lng").getAsDouble(), 0.001);
        RecyclerView list = chat.findViewById(R.id.list);
        // The list must show the stored message's own text, so the screen is compared with what
        // was saved.
        waitUntil("the place in the chat", () -> findText(list, sent.text) != null);
    }
}
