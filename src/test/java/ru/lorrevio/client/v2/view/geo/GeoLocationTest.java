package ru.lorrevio.client.v2.view.geo;

import static org.junit.Assert.assertEquals;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.chooseInDialog;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.follow;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.text;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.v2.view.geo.geolist.GeoSelectFragment;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.settings.SettingsApp;

/**
 * Job 5: the location screen shows the member's place, and the city picker loads the places level
 * by level (country, region, city) and hands back the city chosen with its full name.
 */
@RunWith(AppTestRunner.class)
public class GeoLocationTest {

    private SettingsApp app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void aCityIsPickedLevelByLevel() {
        MainActivity main = app.openMain();
        main.startActivityForResult(new Intent(main, GeoLocationActivity.class), GeoLocationActivity.REQUEST_CODE);
        GeoLocationActivity geo = follow(main);
        waitUntil("the member's place", () -> "Moscow, Moscow, Russia".equals(text(geo, R.id.location)));

        // The form field a profile form shows for the place: its "other" variant opens the list.
        Field field = new Field();
        field.name = "Place";
        Variant other = new Variant();
        other.key = "other";
        other.name = "Other place";
        field.variants.add(other);
        List<Variant> chosen = new ArrayList<>();
        GeoSelectFragment picker = GeoSelectFragment.newInstance(field);
        picker.setOnVariantClickListener(chosen::add);
        picker.show(geo.getSupportFragmentManager(), "place");

        chooseInDialog("Other place");
        chooseInDialog("Russia");
        chooseInDialog("Tatarstan");
        chooseInDialog("Kazan");

        waitUntil("the city handed back", () -> chosen.size() == 1);
        assertEquals("3159_5020_5106", chosen.get(0).key);
        assertEquals("Russia, Tatarstan, Kazan", chosen.get(0).name);
    }

    @Test
    public void aPlaceThatCannotBeLoadedShowsTheRetryButton() throws Exception {
        MainActivity main = app.openMain();
        // The connection is lost before the screen asks for the member's place.
        app.stop();
        main.startActivityForResult(new Intent(main, GeoLocationActivity.class), GeoLocationActivity.REQUEST_CODE);
        GeoLocationActivity geo = follow(main);
        waitUntil("the retry button", () -> geo.findViewById(com.wamba.client.R.id.error_retry_button).isShown());
    }
}
