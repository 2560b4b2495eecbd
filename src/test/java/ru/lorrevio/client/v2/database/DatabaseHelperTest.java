/*
 * Runs against a plain Application instead of the full app class. Before each test, setUp sets the
 * static context that MambaApplication.onCreate would set and clears the cached DatabaseProvider,
 * so the database is opened anew for that context. The first test checks through sqlite_master
 * that each of the six tables exists, and that each repository reads back a row it added. The
 * second checks that writing the same key again keeps a single row, and that a lambda
 * specification removes nothing. The third covers interest prefix search, selection updates and
 * timestamp-based undo.
 */
package ru.lorrevio.client.v2.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.database.model.ApplicationStatistics;
import ru.lorrevio.client.v2.database.model.PromoStatistics;
import ru.lorrevio.client.v2.database.model.RegistrationStatistics;
import ru.lorrevio.client.v2.database.model.SearchStatistics;
import ru.lorrevio.client.v2.database.model.TrialPurchasesStatistics;
import ru.lorrevio.client.v2.database.model.UserInterest;
import ru.lorrevio.client.v2.database.repository.IRepository;
import ru.lorrevio.client.v2.database.repository.InterestsRepository;
import ru.lorrevio.client.v2.database.repository.RepositoryProvider;
import ru.lorrevio.client.v2.database.repository.specification.AnketaStatisticsSpecification;
import ru.lorrevio.client.v2.database.repository.specification.PromoSpecification;
import ru.lorrevio.client.v2.database.repository.specification.RegistrationStatisticsSpecification;
import ru.lorrevio.client.v2.database.repository.specification.TrialPurchasesStatisticsSpecification;
import ru.lorrevio.client.v2.database.repository.specification.UserInterestAllForUndoSpecification;
import ru.lorrevio.client.v2.database.repository.specification.UserInterestByIdSpecification;
import ru.lorrevio.client.v2.database.repository.specification.UserInterestLastForUndoSpecification;
import ru.lorrevio.client.v2.database.repository.specification.UserInterestSelectedSpecification;
import ru.lorrevio.client.v2.database.repository.specification.UserInterestTextSearchSpecification;
import ru.lorrevio.client.v2.database.repository.specification.search.ByAnketaIdSearchStatisticsSpecification;

// MambaApplication.onCreate needs the whole app; the test sets the context it would set.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    @Before
    public void setUp() {
        // Repositories reach the database through this static context, so it must be set before
        // any of them is used.
        MambaApplication.context = RuntimeEnvironment.getApplication();
        // Clearing the cached provider makes getInstance build one for this test's application
        // instead of reusing the previous test's.
        DatabaseProvider.instance = null;
    }

    @Test
    public void tablesAreCreatedAndEachRepositoryWritesAndReadsItsRows() {
        // Opening the database here runs table creation before sqlite_master is queried.
        SQLiteDatabase db = DatabaseProvider.getInstance().openDatabase();
        for (String table : new String[]{DatabaseContract.ApplicationStatistics.TABLE_NAME,
                DatabaseContract.RegistrationStatistics.TABLE_NAME, DatabaseContract.TrialPurchasesStatistics.TABLE_NAME,
                DatabaseContract.PromoStatistics.TABLE_NAME, DatabaseContract.SearchStatistics.TABLE_NAME,
                DatabaseContract.UserInterests.TABLE_NAME}) {
            // The table name is bound as a parameter; each name must match exactly one table
            // entry, and the name is the assertion's message.
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
                assertEquals(table, 1, c.getCount());
            }
        }
        // closeDatabase pairs with the openDatabase above.
        DatabaseProvider.getInstance().closeDatabase();

        RepositoryProvider.getApplicationStatisticsRepository().add(new ApplicationStatistics(42, 1, 3));
        assertEquals(3, RepositoryProvider.getApplicationStatisticsRepository()
                .get(new AnketaStatisticsSpecification(42, 1)).get(0).getCounter());

        RepositoryProvider.getPromoStatisticsRepository().add(new PromoStatistics(42, PromoStatistics.PROMO_TYPE_GET_UP, "7.1"));
        assertEquals("7.1", RepositoryProvider.getPromoStatisticsRepository()
                .get(new PromoSpecification(42, PromoStatistics.PROMO_TYPE_GET_UP)).get(0).getVersion());

        RepositoryProvider.getRegistrationStatisticsRepository().add(new RegistrationStatistics(42, 1000L, true));
        RegistrationStatistics registration = RepositoryProvider.getRegistrationStatisticsRepository()
                .get(new RegistrationStatisticsSpecification(42)).get(0);
        assertEquals(1000L, registration.getDate());
        assertTrue(registration.getEventFlag());

        RepositoryProvider.getSearchStatisticsRepository().add(new SearchStatistics.Builder()
                .setAnketaId(42).setUserName("Anna").setUserAge(25).setUserIsVip(true).build());
        SearchStatistics search = RepositoryProvider.getSearchStatisticsRepository()
                .get(new ByAnketaIdSearchStatisticsSpecification(42)).get(0);
        assertEquals("Anna", search.getUserName());
        assertTrue(search.isUserVip());

        RepositoryProvider.getTrialPurchasesStatisticsRepository().add(new TrialPurchasesStatistics(42, "7.1"));
        // The row was added without a limit, yet it reads back a one-coin dialog limit of 4, which
        // the model supplies by default.
        assertEquals(4, RepositoryProvider.getTrialPurchasesStatisticsRepository()
                .get(new TrialPurchasesStatisticsSpecification(42, "7.1")).get(0).getOneCoinDialogLimit());

        InterestsRepository interests = new InterestsRepository();
        interests.addAll(Arrays.asList(new UserInterest(5, "skiing", "sport", true, false, 100L)));
        assertEquals("skiing", interests.get(new UserInterestByIdSpecification(5)).get(0).getInterestTitle());
    }

    @Test
    public void writingOneProfileAgainKeepsOneRowAndNonSqlRemoveDeletesNothing() {
        IRepository<ApplicationStatistics> app = RepositoryProvider.getApplicationStatisticsRepository();
        // The second add uses the same profile and key (42, 1) with counter 4.
        app.add(new ApplicationStatistics(42, 1, 3));
        app.add(new ApplicationStatistics(42, 1, 4));
        // update reports exactly one affected row, and the read shows a single row holding counter
        // 5, so the repeated add did not create a duplicate.
        assertEquals(1, app.update(new ApplicationStatistics(42, 1, 5)));
        List<ApplicationStatistics> rows = app.get(new AnketaStatisticsSpecification(42, 1));
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getCounter());

        IRepository<TrialPurchasesStatistics> trial = RepositoryProvider.getTrialPurchasesStatisticsRepository();
        trial.add(new TrialPurchasesStatistics(42, "7.1"));
        // After the update the single row holds a one-coin dialog limit of 1 instead of the
        // default 4.
        trial.update(new TrialPurchasesStatistics(42, "7.1", 1, 0, 0));
        List<TrialPurchasesStatistics> limits = trial.get(new TrialPurchasesStatisticsSpecification(42, "7.1"));
        assertEquals(1, limits.size());
        assertEquals(1, limits.get(0).getOneCoinDialogLimit());

        IRepository<PromoStatistics> promo = RepositoryProvider.getPromoStatisticsRepository();
        promo.add(new PromoStatistics(42, PromoStatistics.PROMO_TYPE_VIP, "1"));
        // A lambda specification matches every item but removes 0 rows; only the SQL specification
        // deletes, and it removes exactly one.
        assertEquals(0, promo.remove(item -> true));
        assertEquals(1, promo.remove(new PromoSpecification(42, PromoStatistics.PROMO_TYPE_VIP)));
        assertTrue(promo.get(new PromoSpecification(42, PromoStatistics.PROMO_TYPE_VIP)).isEmpty());
    }

    @Test
    public void userInterestsAreSearchedByPrefixAndUndoneByTime() {
        InterestsRepository repository = new InterestsRepository();
        // Timestamps 100, 200 and 300 give the undo specifications distinct points to split on.
        repository.addAll(Arrays.asList(
                new UserInterest(1, "skiing", "sport", false, false, 100L),
                new UserInterest(2, "skating", "sport", false, false, 200L),
                new UserInterest(3, "chess", "games", false, false, 300L)));

        // Prefix "sk" matches skiing and skating; "ch" matches only chess.
        assertEquals(2, repository.get(new UserInterestTextSearchSpecification("sk")).size());
        assertEquals("chess", repository.get(new UserInterestTextSearchSpecification("ch")).get(0).getInterestTitle());

        // At this point the first row for undo after 200 is chess, stamped 300.
        assertEquals(3, repository.get(new UserInterestAllForUndoSpecification(200L)).get(0).getId());
        // The bounds 100 and 200 select two of the three rows.
        assertEquals(2, repository.get(new UserInterestLastForUndoSpecification(100L, 200L)).size());

        // The update passes "ignored" as title and category, yet the row keeps "skating" and takes
        // the new selection and timestamp 400, so only those fields are written.
        assertEquals(1, repository.update(new UserInterest(2, "ignored", "ignored", false, true, 400L)));
        List<UserInterest> selected = repository.get(new UserInterestSelectedSpecification());
        assertEquals(1, selected.size());
        assertEquals("skating", selected.get(0).getInterestTitle());
        assertEquals(400L, selected.get(0).getTimeStamp());
        assertEquals(1, repository.countSelected());

        // Skating, now stamped 400, and chess at 300 both match undo after 200, so two rows go and
        // only skiing (100) remains.
        assertEquals(2, repository.remove(new UserInterestAllForUndoSpecification(200L)));
        List<Integer> left = new ArrayList<>();
        // An empty prefix lists every remaining interest.
        for (UserInterest interest : repository.get(new UserInterestTextSearchSpecification(""))) {
            left.add(interest.getId());
        }
        assertEquals(Arrays.asList(1), left);
        assertFalse(repository.get(new UserInterestByIdSpecification(1)).get(0).isCurrentIsSelectedValue());
    }
}
