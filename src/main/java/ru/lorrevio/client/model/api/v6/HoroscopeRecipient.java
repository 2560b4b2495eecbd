/*
 * Holds a horoscope recipient's age, contact, name, gender, photo URL and sign, read by Gson. Most
 * getters return fields as parsed; getBirthDate turns the yyyy-MM-dd string into a Date, and
 * isMale and isKnownUser reduce a string and a boxed value to plain booleans without failing on
 * null.
 */
package ru.lorrevio.client.model.api.v6;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.lorrevio.client.model.api.IHoroscopeRecipient;
import ru.lorrevio.client.model.api.IHoroscopeSign;

/**
 * Реализация {@link IHoroscopeRecipient}
 */
public class HoroscopeRecipient implements IHoroscopeRecipient {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @SerializedName("age")
    private int mAge = 0;

    @SerializedName("birthDate")
    private String mBirthDate;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("name")
    private String mName;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("photoUrl")
    private String mPhotoUrl;

    @SerializedName("sign")
    private HoroscopeSign mSign;

    /**
     * Boxed, so it can be null; isKnownUser treats null the same as FALSE.
     */
    @SerializedName("isKnownUser")
    private Boolean mKnownUser = Boolean.FALSE;

    @Nullable
    @Override
    public Date getBirthDate() {
        if (mBirthDate == null) {
            return null;
        }
        try {
            // Creating a formatter per call avoids sharing one SimpleDateFormat, which is not
            // thread-safe; "1990-05-17" parses to midnight of that day in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            return sdf.parse(mBirthDate);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public boolean isMale() {
        // Only the exact code "M" counts as male; null, "F" or a lowercase "m" all give false.
        return "M".equals(mGender);
    }

    @Override
    public int getAge() {
        return mAge;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public String getGender() {
        return mGender;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    @Nullable
    @Override
    public IHoroscopeSign getSign() {
        return mSign;
    }

    @Override
    public boolean isKnownUser() {
        return Boolean.TRUE.equals(mKnownUser);
    }
}
