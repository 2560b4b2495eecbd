/*
 * Holds a push payload: a type, a new-item count, a header, a photo URL and a list of PushMessage
 * entries. It is filled either from JSON by extract or directly through the four-argument
 * constructor. extract reads the scalar fields with optional getters, so a missing key gives an
 * empty string or 0. It then parses each element of the optional array into the same list.
 */
package ru.lorrevio.client.model.push;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.JsonExtractable;

public class PushMessageArray implements JsonExtractable {
    public String type;
    public int newCount;
    public String header;
    public String photoUrl;
    public List<PushMessage> messageList;

    {
        messageList = new ArrayList<>();
    }

    public PushMessageArray() {
    }

    @Override
    public void extract(final JSONObject json) throws JSONException {
        type = json.optString("Type");
        newCount = json.optInt("N_new");
        header = json.optString("Header");
        photoUrl = json.optString("Photo");
        JSONArray list = null;
        if (json.has("array")) {
            list = json.getJSONArray("array");
            // Each element must be a JSON object, or getJSONObject throws. Parsed messages are
            // appended, so a second extract call adds to the earlier entries.
            for (int i = 0; i < list.length(); i++) {
                PushMessage message = new PushMessage();
                message.extract(list.getJSONObject(i));
                messageList.add(message);
            }
        }
    }

    public PushMessageArray(String type, int newCount, String photoUrl, List<PushMessage> push) {
        messageList = new ArrayList<>();
        this.type = type;
        this.newCount = newCount;
        this.photoUrl = photoUrl;
        this.messageList = push;
    }
}
