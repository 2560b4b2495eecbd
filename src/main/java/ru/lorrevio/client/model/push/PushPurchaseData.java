package ru.lorrevio.client.model.push;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.util.LogHelper;

/**
 * The data of a purchase push: which service was paid ("service") and its amount ("amount", coins
 * for coins, days for VIP).
 */
public class PushPurchaseData {

    public static final String TAG = PushPurchaseData.class.getSimpleName();

    /** Null when the push names an unknown service or its data can't be read. */
    public PushPurchaseServiceType service;
    public double amount;

    public PushPurchaseData(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            service = PushPurchaseServiceType.fromServiceType(json.optString("service"));
            amount = json.optDouble("amount", 0);
        } catch (JSONException e) {
            LogHelper.e(TAG, e);
        }
    }
}
