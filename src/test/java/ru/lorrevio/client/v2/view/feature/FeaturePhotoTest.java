/*
 * Tests featured photos, reached from the encounters toolbar's feature-photo item. In the first
 * test Anna has no featured photos, and the tap opens the showcase, where buying the preselected
 * pack takes coins and records a featured photo. In the second she has two, and the tap opens the
 * list. The second test also checks that opening encounters archives the used-up photo but not the
 * running one, and that only the running one is listed. EncountersApp wraps a MessengerApp,
 * reached as enc.app, whose follow builds each screen a tap opens.
 */
package ru.lorrevio.client.v2.view.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.waitUntil;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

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
import ru.lorrevio.client.v2.view.products.FeaturePhotoShowcaseActivity;
import ru.lorrevio.client.v2.view.rating.EncountersApp;
import ru.lorrevio.client.v2.view.rating.RatingFragment;

/**
 * Issue 7, job 5: featured photos, opened from the encounters toolbar: buying showings
 * (FeaturePhotoShowcaseActivity), listing them (FeaturePhotoListActivity) and archiving used-up ones.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeaturePhotoTest {

    private EncountersApp enc;
    private StandInStore.Account me;

    @Before
    public void startApi() throws Exception {
        enc = EncountersApp.start();
        me = enc.app.me;
        enc.app.member("pavel@example.org", "Pavel", "M");
    }

    @After
    public void stopApi() throws Exception {
        enc.stop();
    }

    @Test
    public void showingsAreBoughtWithCoins() {
        // 50 coins; after the 25-coin pack, 50 − 25 = 25 must remain.
        me.balance = 50;
        MainActivity main = enc.openMain();
        tapFeaturedPhoto(EncountersApp.encounters(main));

        FeaturePhotoShowcaseActivity showcase = (FeaturePhotoShowcaseActivity) MessengerApp.follow(main);
        waitUntil("the showings on sale", () -> showcase.findViewById(R.id.txt_counts_spinner) != null
                && showcase.findViewById(R.id.txt_counts_spinner).isShown());
        // The showcase preselects the middle pack: of the stand-in's two, 300 showings for 25 coins.
        Spinner packs = showcase.findViewById(R.id.txt_counts_spinner);
        // The spinner's shown text is trimmed before comparing.
        assertEquals("300 showings for 25 coins", ((TextView) packs.getSelectedView()).getText().toString().trim());
        showcase.findViewById(R.id.fab).performClick();
        // me is the store's account object, so the wait sees the purchase as soon as it is
        // recorded.
        waitUntil("the bought showings", () -> !me.featuredPhotos.isEmpty());

        StandInStore.FeaturedPhoto featured = me.featuredPhotos.get(0);
        // The bought showings go to Anna's main photo.
        assertEquals(me.mainPhoto().id, featured.photoId);
        assertEquals(300, featured.impressionsTotal);
        assertEquals(25, me.balance);
    }

    @Test
    public void theListShowsTheRunningPhotoAndUsedUpOnesAreArchived() {
        StandInStore.Photo second = enc.app.store.addPhoto(me);
        // Running: 10 of 100 showings done.
        StandInStore.FeaturedPhoto running = new StandInStore.FeaturedPhoto(me.mainPhoto().id, 100);
        running.impressionsDone = 10;
        // Used up: 10 of 10 done, so nothing is left to show.
        StandInStore.FeaturedPhoto usedUp = new StandInStore.FeaturedPhoto(second.id, 10);
        usedUp.impressionsDone = 10;
        me.featuredPhotos.add(running);
        me.featuredPhotos.add(usedUp);

        MainActivity main = enc.openMain();
        RatingFragment encounters = EncountersApp.encounters(main);
        // Archiving happens just from opening encounters, with no tap.
        waitUntil("the used-up photo archived", () -> usedUp.archived);
        assertFalse(running.archived);

        tapFeaturedPhoto(encounters);
        FeaturePhotoListActivity list = (FeaturePhotoListActivity) MessengerApp.follow(main);
        assertNotNull(AppRun.findText(list.getToolbar(), "Featured photos"));
        // The text comes from the running photo: 10 done of 100.
        waitUntil("the featured photos", () -> AppRun.findText(list.getRecyclerView(), "Shown 10 of 100 times") != null);
        assertNotNull(AppRun.findText(list.getRecyclerView(), "Showing"));
        // One item: the archived photo is not listed.
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());

        // The toolbar's back button (its only image button) closes the list.
        View back = AppRun.navigationButton(list.getToolbar());
        assertTrue(back != null && back.isShown());
        back.performClick();
        assertTrue(list.isFinishing());
    }

    private static void tapFeaturedPhoto(RatingFragment encounters) {
        View item = encounters.getToolbar().getMenu().findItem(R.id.feature_photo).getActionView();
        assertTrue(item.isShown());
        // The item has an action view, so the test clicks that view rather than the menu item,
        // after checking it is shown.
        item.performClick();
    }
}
