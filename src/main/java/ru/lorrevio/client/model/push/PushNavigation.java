/*
 * Parses a JSON string into a navigation target: a PushNavigationType looked up from the path
 * text, plus an optional anketaId. The string constructor runs extract and, when parsing fails,
 * falls back to id -1 and NAVIGATION_INDEFINITE.
 */
package ru.lorrevio.client.model.push;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.JsonExtractable;

public class PushNavigation implements JsonExtractable {

    private PushNavigationType mPushNavigationType;
    private int mAnketaId;

    public PushNavigation(final String jsonString) {
        try {
            final JSONObject jsonObject = new JSONObject(jsonString);
            this.extract(jsonObject);
        } catch (JSONException e) {
            mAnketaId = -1;
            mPushNavigationType = PushNavigationType.NAVIGATION_INDEFINITE;
        }
    }

    @Override
    public void extract(final JSONObject json) throws JSONException {
        // Without the key the id keeps its current value, which is 0 on a fresh object. A value
        // that is not a number gives -1.
        if (json.has("anketaId")) {
            mAnketaId = json.optInt("anketaId", -1);
        }
        // An unknown or missing path yields null here, not NAVIGATION_INDEFINITE.
        mPushNavigationType = PushNavigationType.getPushNavigationType(json.optString("path"));
    }

    public PushNavigationType getPushNavigationType() {
        return mPushNavigationType;
    }

    public int getAnketaId() {
        return mAnketaId;
    }

    public void setAnketaId(final int anketaId) {
        mAnketaId = anketaId;
    }
}
