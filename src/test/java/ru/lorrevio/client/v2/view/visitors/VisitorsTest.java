package ru.lorrevio.client.v2.view.visitors;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.settle;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.waitUntil;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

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

/**
 * Issue 7, job 6: the visitors (VisitorsActivity), opened from the activity tab: the list of the
 * month (a visit older than a week with its date) and its statistics; who liked one's photo only for VIP users.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VisitorsTest {

    private EncountersApp enc;
    private String oldVisitDate;

    @Before
    public void startApi() throws Exception {
        enc = EncountersApp.start();
        StandInStore.Account pavel = enc.app.member("pavel@example.org", "Pavel", "M");
        StandInStore.Account sergey = enc.app.member("sergey@example.org", "Sergey", "M");
        enc.data().addVisit(sergey, enc.app.me, "search");
        // Visit times are in seconds; 10 * 24 * 3600 = 864000 seconds are taken off, and the
        // compound assignment yields the new time for the date below.
        long tenDaysAgo = (enc.data().addVisit(pavel, enc.app.me, "photolike").time -= 10 * 24 * 3600L);
        // Converted to milliseconds for Date and formatted as day and short month in the default
        // locale and time zone, for example "5 Mar".
        oldVisitDate = new SimpleDateFormat("d MMM").format(new Date(tenDaysAgo * 1000));
    }

    @After
    public void stopApi() throws Exception {
        enc.stop();
    }

    @Test
    public void theVisitorsAndTheirStatisticsShowAndLikesStayHiddenWithoutVip() {
        VisitorsActivity visitors = openVisitors();
        View list = visitors.findViewById(R.id.rv_visitors);
        waitUntil("the visitors", () -> AppRun.findText(list, "Sergey") != null);
        assertNotNull(AppRun.findText(list, "Came from search"));
        assertNotNull(AppRun.findText(list, "Someone liked your photo"));
        // That visit is older than a week and shows its date.
        assertNotNull(oldVisitDate, AppRun.findText(list, oldVisitDate));
        // Without VIP the photo like is shown without Pavel's name.
        assertNull(AppRun.findText(list, "Pavel"));

        AppRun.findText(visitors.getToolbar(), "Statistics").performClick();
        waitUntil("the statistics", () -> AppRun.findText(visitors.findViewById(R.id.pager), "From search") != null);
        // The row is the label's parent; its count of 1 is Sergey's visit from search.
        View searchRow = (View) AppRun.findText(visitors.findViewById(R.id.pager), "From search").getParent();
        assertNotNull(AppRun.findText(searchRow, "1"));
    }

    @Test
    public void aVipUserSeesWhoLikedTheirPhoto() {
        // VIP is set on the account before the screen loads.
        enc.app.me.vip = true;
        VisitorsActivity visitors = openVisitors();
        View list = visitors.findViewById(R.id.rv_visitors);
        waitUntil("the visitors", () -> AppRun.findText(list, "Pavel") != null);
        assertNotNull(AppRun.findText(list, "Sergey"));
    }

    /** From the app's start: the activity tab, then its visitors header. */
    private VisitorsActivity openVisitors() {
        MainActivity main = enc.openMain();
        main.findViewById(R.id.app_menu_vivacity).performClick();
        waitUntil("the activity tab", () -> main.findViewById(R.id.recyclerView) != null);
        View tab = main.findViewById(R.id.recyclerView);
        waitUntil("the visitors header", () -> AppRun.findText(tab, "Visitors") != null);
        settle();
        View header = AppRun.findText(tab, "Visitors");
        // Climbs from the text to the nearest ancestor with a click listener, which is the view
        // that opens the visitors.
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        header.performClick();
        return (VisitorsActivity) MessengerApp.follow(main);
    }
}
