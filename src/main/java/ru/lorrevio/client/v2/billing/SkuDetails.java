/*
 * Holds one store listing parsed from its raw JSON. The constructor keeps the given source text
 * and then reads each field with optString. Absent keys therefore become empty strings, and only
 * malformed JSON throws JSONException. The @SerializedName annotations also let Gson create or
 * write the object directly, bypassing that parsing.
 */
package ru.lorrevio.client.v2.billing;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    @SerializedName("type")
    private String type;

    @SerializedName("jsonSource")
    private String sourceJson;

    @SerializedName("productId")
    private String sku;

    @SerializedName("price")
    private String price;

    @SerializedName("price_amount_micros")
    private String priceMicros;

    @SerializedName("price_currency_code")
    private String currencyId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public SkuDetails(String type, String sourceJson) throws JSONException {
        this.type = type;
        this.sourceJson = sourceJson;

        final JSONObject o = new JSONObject(sourceJson);
        sku = o.optString("productId");
        // The JSON "type" overwrites the constructor's type argument, so JSON without a type
        // leaves the field empty rather than keeping the argument.
        this.type = o.optString("type");
        price = o.optString("price");
        priceMicros = o.optString("price_amount_micros");
        currencyId = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public float getPriceAmount() {
        // Converts micro-units to units, for example "1990000" gives 1.99, possibly inexactly as a
        // float. An empty or non-numeric string throws NumberFormatException, and a null one
        // throws NullPointerException.
        return Float.valueOf(priceMicros) / 1000000.0f;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getSourceJson() {
        return sourceJson;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Shows only the type and the raw JSON, not the parsed fields.
        return "SkuDetails(type= '" + type + "'): " + sourceJson;
    }
}
