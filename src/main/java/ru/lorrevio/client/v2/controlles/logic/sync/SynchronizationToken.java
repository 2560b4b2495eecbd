/*
 * Holds a user id, a display language and a timestamp in seconds. isFreshAndEquals compares a
 * saved token with a new one. Gson converts tokens to and from JSON, so they can be stored as
 * strings.
 */
package ru.lorrevio.client.v2.controlles.logic.sync;

import com.google.gson.Gson;

import java.util.Calendar;

import ru.lorrevio.client.util.LocaleUtils;

public class SynchronizationToken {

    private long timestamp;
    private int userId; //А нужно ли держать id? юзер ид есть же в настойках.
    private String language; //Нужно ли?

    public SynchronizationToken(long timestamp, int userId, String language) {
        this.timestamp = timestamp;
        this.userId = userId;
        this.language = language;
    }

    public static SynchronizationToken generate(int userId) {
        Calendar rightNow = Calendar.getInstance();
        // Milliseconds divided by 1000, so timestamps are in whole seconds.
        long timestamp = rightNow.getTimeInMillis() / 1000;
        return new SynchronizationToken(timestamp, userId, LocaleUtils.getDisplayLanguage());
    }

    public boolean isFreshAndEquals(SynchronizationToken other) {
        // Fresh means less than two hours (7200 s) apart. A token saved at 1000 compared with a
        // new one at 8199 gives true, and at 8200 gives false; the user id and language must also
        // match.
        return this.userId == other.userId && this.language.equals(other.language)
                && ((this.timestamp + 60 * 60 * 2) > other.timestamp);
    }

    public static SynchronizationToken deserializeToken(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, SynchronizationToken.class);
    }

    public static String serializeToken(SynchronizationToken token) {
        Gson gson = new Gson();
        return gson.toJson(token);
    }

}
