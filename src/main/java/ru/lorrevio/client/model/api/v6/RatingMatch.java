/*
 * Gson model of a match between two rating participants. It holds the initiator's owner data, the
 * raw "elections" string, and the photo id and PhotoUrls for both the initiator's and the
 * matcher's photo. Getters return the parsed fields unchanged; ids stay 0 and objects null when
 * their keys are missing.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IRatingMatch;

public class RatingMatch implements IRatingMatch {
    @SerializedName("initiator")
    private EncountersPhotoOwner mInitiator;

    /**
     * Kept as the raw server string, which nothing in this class parses.
     */
    @SerializedName("elections")
    private String mElections;

    @SerializedName("initiatorPhotoId")
    private long mInitiatorPhotoId;

    @SerializedName("matcherPhotoId")
    private long mMatcherPhotoId;

    @SerializedName("initiatorPhotoUrls")
    private PhotoUrls mInitiatorPhotoUrls;

    @SerializedName("matcherPhotoUrls")
    private PhotoUrls mMatcherPhotoUrls;

    @Override
    public String getElections() {
        return mElections;
    }

    @Override
    public EncountersPhotoOwner getInitiator() {
        return mInitiator;
    }

    @Override
    public long getInitiatorPhotoId() {
        return mInitiatorPhotoId;
    }

    @Override
    public PhotoUrls getInitiatorPhotoUrls() {
        return mInitiatorPhotoUrls;
    }

    @Override
    public long getMatcherPhotoId() {
        return mMatcherPhotoId;
    }

    @Override
    public PhotoUrls getMatcherPhotoUrls() {
        return mMatcherPhotoUrls;
    }
}
