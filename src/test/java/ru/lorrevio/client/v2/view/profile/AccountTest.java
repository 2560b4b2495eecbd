/*
 * Opens the main screen's account tab on a ProfileApp with one gift from Olga and waits until its
 * list is bound to AccountInfoAdapter. It then checks the row count, the own name and age, the
 * toolbar's upload action and the settings menu. Picking the menu's first entry must start
 * ProfileActivityStub for the own account id.
 */
package ru.lorrevio.client.v2.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.adapters.account.AccountInfoAdapter;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Job 1 of the profile issue: the account tab loads the own profile and its gifts, and its
 * settings menu links out.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest {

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
    public void theAccountTabShowsTheProfileAndGiftsAndItsMenuOpensTheOwnProfile() {
        StandInStore.Account olga = app.member("olga@example.org", "Olga", "F", true);
        app.data().addGift(olga.id, app.me.id, 1, "Hello");
        MainActivity main = app.openMain();

        main.findViewById(R.id.app_menu_profile).performClick();
        // Checking the adapter's type makes sure the row count below is read from
        // AccountInfoAdapter.
        ProfileApp.waitUntil("the account list", () -> main.findViewById(R.id.account_info_recycler) != null
                && ((RecyclerView) main.findViewById(R.id.account_info_recycler)).getAdapter() instanceof AccountInfoAdapter);
        RecyclerView list = main.findViewById(R.id.account_info_recycler);

        // statuses, profile, gifts, common info, about me, logout
        assertEquals(6, list.getAdapter().getItemCount());
        // The profile row shows name and age, e.g. "Anna, 30" for an age of 30.
        assertTrue(ProfileApp.texts(main).contains("Anna, " + app.me.age()));

        // The toolbar belongs to the fragment in the container, so it is looked up in that
        // fragment's view.
        Toolbar toolbar = main.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.toolbar);
        assertNotNull(AppRun.findText(toolbar, "Upload photo"));
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        // The settings action shows its entries as an AlertDialog list, the latest dialog shown.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        // The entry at index 4 must be the GDPR settings text.
        assertEquals(main.getString(R.string.pre_settings_gdpr), items.getAdapter().getItem(4));
        // Clicking entry 0 must start the own profile.
        items.performItemClick(items, 0, 0);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivityStub.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(app.me.id, opened.getIntExtra(ProfileFragment.EXTRA_ANKETA_ID, -1));
    }
}
