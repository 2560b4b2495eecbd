/*
 * Helpers for building JSON request bodies with org.json. They copy a Bundle into a JSONObject,
 * add the common language and date-type fields, and read a nested object with an empty fallback.
 * JSON errors are logged and never thrown to the caller.
 */
package ru.lorrevio.client.util;

import android.os.Bundle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String logTag = JsonUtils.class.getSimpleName();

    /**
     * Changes the given object in place. If a put fails partway, langId may be set while dateType
     * is not.
     */
    public static void addJsonParamCommonFields(JSONObject jsonObject) {
        try {
            jsonObject.put("langId", LocaleUtils.getLanguageCode());
            jsonObject.put("dateType", "timestamp");
        } catch (JSONException e) {
            LogHelper.e(logTag, "addJsonParamCommonFields", e);
        }
    }

    /**
     * Extract inner JSONObject from parentNode
     */
    public static JSONObject getJSONObject(JSONObject parentNode, String innerNodeName) {
        // A missing key and a non-object value both produce a new empty JSONObject, so callers
        // cannot tell either case from a real empty object.
        JSONObject embeded;
        try {
            embeded = parentNode.getJSONObject(innerNodeName);
        } catch (JSONException e) {
            LogHelper.e(logTag, "getJSONObject", e);
            embeded = new JSONObject();
        }

        return embeded;

    }

    public static JSONObject getJsonPostParam(Bundle params) {
        JSONObject json = new JSONObject();
        try {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Lists become a JSONArray element by element; any other value, including arrays
                // and nested Bundles, is put unchanged.
                if (value instanceof List) {
                    JSONArray jsonArray = new JSONArray();
                    for (Object item : (List)value) {
                        jsonArray.put(item);
                    }
                    json.put(key, jsonArray);
                } else {
                    json.put(key, value);
                }

            }
            // Added last, so these fields overwrite any Bundle keys with the same names.
            addJsonParamCommonFields(json);
        } catch (JSONException e) {
            LogHelper.e(logTag, "getJsonPostParam", e);
            // Any JSONException throws away everything gathered so far, the common fields
            // included.
            json = new JSONObject();
        }

        return json;

    }
}
