package ru.lorrevio.client.model.push;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.JsonExtractable;

/**
 * One message of a grouped push: who sent it and its text.
 */
public class PushMessage implements JsonExtractable {
    public String name;
    public String text;

    public PushMessage() {
    }

    @Override
    public void extract(final JSONObject json) throws JSONException {
        name = json.optString("Name");
        text = json.optString("Text");
    }
}
