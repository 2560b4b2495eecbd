/*
 * Gson TypeAdapter that maps a promo banner JSON object to PromoMambaBanner and back by hand. read
 * takes "url", "title" and "launchKey" as strings, plus only the "96x96" entry of the nested
 * "icons" object, and skips every other key. write emits the same layout that read expects.
 */
package ru.lorrevio.client.api.retrofit;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ru.lorrevio.client.model.promo.PromoMambaBanner;

public class PromoMambaBannerTypeAdapter extends TypeAdapter<PromoMambaBanner> {

    public PromoMambaBannerTypeAdapter() {
        super();
    }

    @Override
    public PromoMambaBanner read(JsonReader reader) throws IOException {

        PromoMambaBanner promoMambaBanner = new PromoMambaBanner();

        String champName;

        reader.beginObject();
        while (reader.hasNext()) {
            champName = reader.nextName();
            switch (champName) {
                case "url":
                    // nextString returns numbers as text, but a null, boolean or object value
                    // makes it throw and fails the whole read.
                    promoMambaBanner.urlClick = reader.nextString();
                    break;
                case "title":
                    promoMambaBanner.title = reader.nextString();
                    break;
                case "launchKey":
                    promoMambaBanner.launchKey = reader.nextString();
                    break;
                case "icons":
                    reader.beginObject();
                    while (reader.hasNext()) {
                        // If "96x96" is missing, urlBanner stays unset.
                        if (reader.nextName().equals("96x96")) {
                            promoMambaBanner.urlBanner = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return promoMambaBanner;
    }

    @Override
    public void write(JsonWriter out, PromoMambaBanner value) throws IOException {
        out.beginObject()
            .name("title").value(value.title)
            .name("launchKey").value(value.launchKey)
            .name("url").value(value.urlClick)
            .name("icons").beginObject().name("96x96").value(value.urlBanner).endObject()
            .endObject();
    }
}
