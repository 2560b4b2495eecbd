/*
 * Base for the v5 request bodies shown here. Each instance reads the stored location and the
 * language at construction, and Gson writes them as lat, lng and lang_id, with dateType always
 * "timestamp".
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LocaleUtils;

public class RetrofitRequestApi5 {

    @SerializedName("lang_id")
    protected String mLanguageId;

    @SerializedName("lng")
    protected float mLongitude;

    @SerializedName("lat")
    protected float mLatitude;

    @SerializedName("dateType")
    protected String mDateType = "timestamp";

    public RetrofitRequestApi5() {
        // Without a settings object, lat and lng stay 0 and lang_id stays null.
        if (MambaApplication.getSettings() != null) {
            Location location = MambaApplication.getSettings().getLocation();
            if (location != null) {
                // The double-to-float cast keeps about seven significant digits, so 55.755826
                // becomes roughly 55.75583.
                mLatitude = (float) location.getLatitude();
                mLongitude = (float) location.getLongitude();
            }
            mLanguageId = LocaleUtils.getLanguageCode();
        }
    }
}
