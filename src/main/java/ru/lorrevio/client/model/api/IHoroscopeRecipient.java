/*
 * Exposes a horoscope recipient's name, gender, age, e-mail, photo and sign; only the birth date
 * and sign getters are marked possibly null.
 */
package ru.lorrevio.client.model.api;

import androidx.annotation.Nullable;

import java.util.Date;

/**
 * The person a horoscope is made for.
 */
public interface IHoroscopeRecipient {
    @Nullable
    Date getBirthDate();

    boolean isMale();

    int getAge();

    String getEmail();

    String getGender();

    String getName();

    String getPhotoUrl();

    @Nullable
    IHoroscopeSign getSign();

    boolean isKnownUser();
}
