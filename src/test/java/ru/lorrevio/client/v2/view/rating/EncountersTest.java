package ru.lorrevio.client.v2.view.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.encounters;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.nextStarted;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.tapInDialog;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.tapOnTopCard;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.topCardShows;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.waitUntil;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersRegistry;
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem;
import ru.lorrevio.client.v2.view.chat.ChatActivity;
import ru.lorrevio.client.v2.view.chat.ChatFragment;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.showcase.ShowcaseActivity;

/** Issue 7, job 1: browsing encounters, the main screen's first tab. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EncountersTest {

    private EncountersApp enc;
    private StandInStore store;
    private StandInStore.Account pavel;
    private StandInStore.Account sergey;

    @Before
    public void startApi() throws Exception {
        enc = EncountersApp.start();
        store = enc.app.store;
        // Added after Anna, in this order: the tests expect Pavel's card on top and Sergey's next.
        pavel = enc.app.member("pavel@example.org", "Pavel", "M");
        sergey = enc.app.member("sergey@example.org", "Sergey", "M");
    }

    @After
    public void stopApi() throws Exception {
        enc.stop();
    }

    @Test
    public void aLikeIsSentTheNextCardShowsAndAMutualLikeOpensTheChat() {
        // Pavel's like of Anna's main photo is stored before the app opens, so Anna's like below
        // makes it mutual.
        store.vote(pavel, enc.app.me.mainPhoto().id, true);
        MainActivity main = enc.openMain();
        RatingFragment encounters = encounters(main);
        assertTrue(topCardShows(encounters, "Pavel"));

        tapOnTopCard(encounters, R.id.like);
        // The first vote asks once whether the user means it.
        tapInDialog(main, "OK");
        // voteOf gives a Boolean that is null until the vote reaches the store; TRUE.equals copes
        // with that null.
        waitUntil("the like", () -> Boolean.TRUE.equals(store.voteOf(enc.app.me, pavel.mainPhoto().id)));

        // Pavel liked Anna before: the mutual like offers to write to him.
        tapInDialog(main, "Write a message");
        // nextStartedOf empties the started-activity queue and keeps the last ChatActivity intent
        // it finds.
        Intent chat = nextStartedOf(main, ChatActivity.class);
        // The recipient id sits inside a bundle extra named extra_bundle, so it is read two levels
        // down.
        assertEquals(pavel.id, chat.getBundleExtra("extra_bundle").getInt(ChatFragment.EXTRA_RECIPIENT_ID));
        // After the match dialog, the deck moves on to the next member.
        waitUntil("Sergey's card", () -> topCardShows(encounters, "Sergey"));
    }

    @Test
    public void aDislikeIsSentAndGoingBackIsForVipUsersOnly() {
        MainActivity main = enc.openMain();
        RatingFragment encounters = encounters(main);
        tapOnTopCard(encounters, R.id.nope);
        tapInDialog(main, "OK");
        // A dislike is stored as FALSE, which differs from null, the value before any vote.
        waitUntil("the dislike", () -> Boolean.FALSE.equals(store.voteOf(enc.app.me, pavel.mainPhoto().id)));
        waitUntil("Sergey's card", () -> topCardShows(encounters, "Sergey"));

        // Anna is not VIP here, so back starts ShowcaseActivity and leaves Sergey's card on top.
        tapOnTopCard(encounters, R.id.back);
        assertNotNull(nextStartedOf(main, ShowcaseActivity.class));
        assertTrue(topCardShows(encounters, "Sergey"));
    }

    @Test
    public void aVipUserGoesBackToThePreviousCard() {
        // Set on the store's account before openMain, so the flag is in place before the app's
        // first request.
        enc.app.me.vip = true;
        MainActivity main = enc.openMain();
        RatingFragment encounters = encounters(main);
        tapOnTopCard(encounters, R.id.like);
        tapInDialog(main, "OK");
        waitUntil("Sergey's card", () -> topCardShows(encounters, "Sergey"));

        tapOnTopCard(encounters, R.id.back);
        // For a VIP user back returns to Pavel, and ShowcaseActivity is not started.
        waitUntil("Pavel's card again", () -> topCardShows(encounters, "Pavel"));
        assertNull(nextStartedOf(main, ShowcaseActivity.class));
    }

    @Test
    public void theCardsLoadAfterASilentRelogin() throws Exception {
        // A returning member whose session the server no longer knows: stored id and secret only.
        AppRun.storeSignedInUser(enc.app.me.id, enc.app.me.authSecret);
        // Launched straight from the stored id and secret, without openMain. The login/secret
        // request in the log shows that the app signed in again before the cards came.
        RatingFragment encounters = encounters((MainActivity) AppRun.launch());
        assertTrue(topCardShows(encounters, "Pavel"));
        assertTrue(store.requests().contains("POST 5:login/secret"));
    }

    @Test
    public void theNextCardsLoadWhenTheSessionEndsWhileVoting() {
        // Six extra members give the deck enough cards for the loop below to swipe down to seven.
        for (int i = 1; i <= 6; i++) {
            enc.app.member("member" + i + "@example.org", "Member" + i, "M");
        }
        MainActivity main = enc.openMain();
        RatingFragment encounters = encounters(main);
        tapOnTopCard(encounters, R.id.nope);
        tapInDialog(main, "OK");
        // The swipes go one at a time, each waiting for the registry count to drop, so the loop
        // stops at exactly seven and the next swipe leaves six.
        while (EncountersRegistry.getCardsCount() > 7) {
            int before = EncountersRegistry.getCardsCount();
            encounters.swipeLeft();
            waitUntil("the swipe", () -> EncountersRegistry.getCardsCount() < before);
        }

        // The session ends just before the swipe that leaves six cards and asks for the next ones.
        StandInStore.Account oleg = enc.app.member("oleg@example.org", "Oleg", "M");
        // Signing out every session in the store ends Anna's session on the server side while the
        // app still holds it.
        store.sessions().forEach(store::signOut);
        encounters.swipeLeft();
        // Oleg was added after the first cards loaded, so his card can only come from the next
        // load, made after the app signs in again.
        waitUntil("Oleg's card after the silent relogin", () -> EncountersRegistry.getCards().stream()
                .anyMatch(card -> card instanceof PhotoCardItem
                        && Integer.valueOf(oleg.id).equals(((PhotoCardItem) card).getPhotoOwnerId())));
    }

    /** The last started activity of this class, or null. */
    private static Intent nextStartedOf(MainActivity main, Class<?> type) {
        Intent found = null;
        // Each nextStarted call takes one intent off the queue, so the loop empties it. The last
        // match wins, and intents for other classes are dropped too, so a second call finds
        // nothing.
        for (Intent next = nextStarted(main); next != null; next = nextStarted(main)) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }
}
