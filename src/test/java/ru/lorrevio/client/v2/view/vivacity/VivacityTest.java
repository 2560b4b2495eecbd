package ru.lorrevio.client.v2.view.vivacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.waitUntil;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.chat.MessengerApp;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.rating.EncountersApp;

/** Issue 7, job 3: the activity tab (VivacityFragment) loads the photoline and the recent visitors. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VivacityTest {

    private EncountersApp enc;

    @Before
    public void startApi() throws Exception {
        enc = EncountersApp.start();
    }

    @After
    public void stopApi() throws Exception {
        enc.stop();
    }

    @Test
    public void thePhotolineAndTheRecentVisitorsLoad() {
        StandInStore.Account pavel = enc.app.member("pavel@example.org", "Pavel", "M");
        StandInStore.Account sergey = enc.app.member("sergey@example.org", "Sergey", "M");
        // The post is made on Pavel's main photo, with the text the wait looks for.
        enc.data().post(pavel, pavel.mainPhoto().id, "Hello from Pavel");
        enc.data().addVisit(sergey, enc.app.me, "search");

        MainActivity main = enc.openMain();
        main.findViewById(R.id.app_menu_vivacity).performClick();
        waitUntil("the activity tab", () -> main.findViewById(R.id.recyclerView) != null);
        waitUntil("the photoline post", () -> AppRun.findText(main.findViewById(R.id.recyclerView), "Hello from Pavel") != null);
        // The author label joins name and age from the store, for example "Pavel, 30".
        assertNotNull(AppRun.findText(main.findViewById(R.id.recyclerView), "Pavel, " + pavel.age()));

        // One visitor, then the cell that leads to all visitors.
        waitUntil("the visitors", () -> visitors(main) != null && visitors(main).getAdapter().getItemCount() == 2);
        assertEquals(2, visitors(main).getAdapter().getItemCount());
    }

    /**
     * Finds the shown visitors RecyclerView inside the tab's list; the wait checks it for null
     * before reading its adapter.
     */
    private static RecyclerView visitors(MainActivity main) {
        return (RecyclerView) MessengerApp.findShown(main.findViewById(R.id.recyclerView), R.id.rv_visitors);
    }
}
