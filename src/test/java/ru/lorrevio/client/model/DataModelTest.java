/*
 * Checks three model rules with the plain Robolectric runner and a bare Application, so the app's
 * own application class never runs its onCreate. A Gifts object read from JSON must survive a
 * Parcel round trip field by field. ApiExceptionFactory must map error names to exception types,
 * with unknown names falling back to the common type. MambaContentProvider, registered by hand,
 * must insert, query and delete SerpProvider rows by their filter column.
 */
package ru.lorrevio.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.db.MambaContentProvider;
import ru.lorrevio.client.db.SerpProvider;
import ru.lorrevio.client.model.response.exception.ApiExceptionFactory;
import ru.lorrevio.client.model.response.exception.CommonApiException;
import ru.lorrevio.client.model.response.exception.app.UserBlockedException;

/**
 * Rules of the data model that the screens rely on: models survive being passed in a Parcel, API
 * exception types map to their handlers, and the content provider keeps its rows by table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataModelTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The bare Application does not set the static MambaApplication.context, so each test sets
        // it here for the model and provider code that reads it.
        MambaApplication.context = app;
    }

    @Test
    public void modelReadFromJsonSurvivesParcel() throws Exception {
        Gifts gifts = new Gifts();
        // The second gift carries only an id, so a sparsely filled entry must also survive the
        // round trip.
        gifts.extract(new JSONObject("{\"totalCount\":3,\"gifts\":[{\"id\":7,\"comment\":\"hi\",\"imageName\":\"rose\","
                + "\"user\":{\"id\":12,\"name\":\"Anna\",\"location\":{\"name\":\"Tver\"},\"onlineStatus\":{\"online\":true}}},"
                + "{\"id\":8}],\"urlFormats\":[{\"size\":\"small\",\"format\":\"s_%d\"}]}"));

        Parcel parcel = Parcel.obtain();
        gifts.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0 before reading; otherwise
        // createFromParcel would read nothing.
        parcel.setDataPosition(0);
        Gifts copy = Gifts.CREATOR.createFromParcel(parcel);
        // The copy was already built from the parcel, so recycling the parcel here does not affect
        // the assertions.
        parcel.recycle();

        assertEquals(3, copy.totalCount);
        assertEquals(2, copy.gifts.size());
        assertEquals(7, copy.gifts.get(0).id);
        assertEquals("hi", copy.gifts.get(0).comment);
        assertEquals("Anna", copy.gifts.get(0).user.getName());
        assertEquals(8, copy.gifts.get(1).id);
        assertEquals("small", copy.urlFormats.get(0).size);
    }

    @Test
    public void apiExceptionTypesMapToTheirHandlers() {
        assertTrue(ApiExceptionFactory.getException("UserBlocked") instanceof UserBlockedException);
        // A known name without its own class, and an unknown name, both fall back to
        // CommonApiException.
        assertTrue(ApiExceptionFactory.getException("VipOnly") instanceof CommonApiException);
        assertTrue(ApiExceptionFactory.getException("NoSuchType") instanceof CommonApiException);
    }

    @Test
    public void contentProviderKeepsSearchRowsByFilter() {
        // Registers the provider under the app's authority, so that resolver calls on the
        // SerpProvider URI reach it.
        Robolectric.buildContentProvider(MambaContentProvider.class)
                .create(app.getString(R.string.content_provider_authority));
        ContentResolver resolver = app.getContentResolver();
        Uri users = SerpProvider.getUri(app);

        // bulkInsert returns the number of rows stored: 3 here.
        assertEquals(3, resolver.bulkInsert(users, new ContentValues[]{
                row("Anna", "all"), row("Boris", "online"), row("Vera", "all")}));
        // Two of the three rows have filter "all".
        assertEquals(2, count(resolver.query(users, null, "filter = ?", new String[]{"all"}, null)));

        // insert returns the URI of the new row, and querying that URI must yield exactly this one
        // row.
        Uri one = resolver.insert(users, row("Gleb", "online"));
        Cursor cursor = resolver.query(one, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Gleb", cursor.getString(cursor.getColumnIndex("name")));
        assertEquals(1, cursor.getCount());
        cursor.close();

        // Deleting "all" removes 2 rows, which leaves the 2 "online" rows (one from the bulk
        // insert, one from the single insert).
        assertEquals(2, resolver.delete(users, "filter=?", new String[]{"all"}));
        assertEquals(2, count(resolver.query(users, null, null, null, null)));
    }

    private static ContentValues row(String name, String filter) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("filter", filter);
        return values;
    }

    /**
     * Closes the cursor after reading its count, so each query in the test releases its cursor.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
