/*
 * Holds one user profile as public fields with no setters or checks, plus a few derived helpers.
 * Fields are read and written directly by callers. Identity for equals and hashCode rests on only
 * three fields: userId, name and age. hasLastVisit tests one text field, and toString dumps all of
 * the fields for logging.
 */
package ru.lorrevio.client.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.question.ProfileQuestionGroup;

public class RetrofitMProfileResponse {

    public int userId;

    public String name;

    public int age;

    public String sexIcon;

    public String zodiacName;

    public String zodiacIcon;

    public String city;

    public String region;

    public String country;

    /**
     * Starts as an empty list, so callers can iterate without a null check unless something later
     * assigns null.
     */
    public List<String> lookFor = new ArrayList<>();

    public boolean isVip;

    public int vipDaysLeft;

    public boolean isReal;

    public float accountBalance;

    public String place;

    public String placeHint;

    public boolean placeOn;

    public String viewsPerWeek;

    public String viewsPerMonth;

    public int photosCount;

    public int eroticPhotosCount;

    public int ratingPhotosCount;

    public String smallPhotoUrl;

    public String mediumPhotoUrl;

    public String hugePhotoUrl;

    public String squarePhotoUrl;

    public boolean erotic;

    public int totalGiftCount;

    /**
     * Same empty-list default as lookFor, so an unfilled profile yields an empty group list rather
     * than null.
     */
    public List<ProfileQuestionGroup> questionGroups = new ArrayList<>();

    public String aboutMe;

    public String lookForWithAge;

    public int updated;

    public boolean isInFavorite;

    public boolean isInIgnored;

    public int totalGiftsCount;

    public int contactId;

    public String distance;

    public String metro;

    public boolean isErotic;

    public boolean isOnline;

    public String isOnlineString;

    public long lastHit;

    public LastHitSource lastHitSource;

    public String lastVisit;

    public boolean isDeleted;

    public boolean isBot;

    public String iconName;

    public boolean isInvisible;

    /**
     * Starts as a fresh instance, so the field is non-null until something assigns over it.
     */
    public InterestsSection interestsSection = new InterestsSection();

    public int anketaId;

    public boolean incognitoIsOn;

    public boolean incognitoCanView;


    /**
     * Only age, userId and name are compared, so two profiles with the same id, name and age are
     * equal even when every other field differs. Name comparison treats two null names as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RetrofitMProfileResponse that = (RetrofitMProfileResponse) o;

        if (age != that.age) return false;
        if (userId != that.userId) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    /**
     * Uses the same three fields as equals, so equal objects hash alike. For userId 5, name null
     * and age 30, result is 5, then 31*5+0=155, then 31*155+30=4835.
     */
    @Override
    public int hashCode() {
        int result = userId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + age;
        return result;
    }

    /**
     * TextUtils.isEmpty treats null and the zero-length string as empty, so this is true only for
     * a non-empty lastVisit. A string of spaces still counts as present.
     */
    public boolean hasLastVisit(){
        return !TextUtils.isEmpty(this.lastVisit);
    }

    /**
     * Prints every field, with anketaId placed right after userId. String fields are wrapped in
     * single quotes, so a null prints as 'null'. Lists and nested objects print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "RetrofitMProfileResponse{" +
                "userId=" + userId +
                ", anketaId=" + anketaId +
                ", name='" + name + '\'' +
                ", age=" + age +
                ", sexIcon='" + sexIcon + '\'' +
                ", zodiacName='" + zodiacName + '\'' +
                ", zodiacIcon='" + zodiacIcon + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", country='" + country + '\'' +
                ", lookFor=" + lookFor +
                ", isVip=" + isVip +
                ", vipDaysLeft=" + vipDaysLeft +
                ", isReal=" + isReal +
                ", accountBalance=" + accountBalance +
                ", place='" + place + '\'' +
                ", placeHint='" + placeHint + '\'' +
                ", placeOn=" + placeOn +
                ", viewsPerWeek='" + viewsPerWeek + '\'' +
                ", viewsPerMonth='" + viewsPerMonth + '\'' +
                ", photosCount=" + photosCount +
                ", eroticPhotosCount=" + eroticPhotosCount +
                ", ratingPhotosCount=" + ratingPhotosCount +
                ", smallPhotoUrl='" + smallPhotoUrl + '\'' +
                ", mediumPhotoUrl='" + mediumPhotoUrl + '\'' +
                ", hugePhotoUrl='" + hugePhotoUrl + '\'' +
                ", squarePhotoUrl='" + squarePhotoUrl + '\'' +
                ", erotic=" + erotic +
                ", totalGiftCount=" + totalGiftCount +
                ", questionGroups=" + questionGroups +
                ", aboutMe='" + aboutMe + '\'' +
                ", lookForWithAge='" + lookForWithAge + '\'' +
                ", updated=" + updated +
                ", isInFavorite=" + isInFavorite +
                ", isInIgnored=" + isInIgnored +
                ", totalGiftsCount=" + totalGiftsCount +
                ", contactId=" + contactId +
                ", distance='" + distance + '\'' +
                ", metro='" + metro + '\'' +
                ", isErotic=" + isErotic +
                ", isOnline=" + isOnline +
                ", isOnlineString='" + isOnlineString + '\'' +
                ", lastHit=" + lastHit +
                ", lastHitSource=" + lastHitSource +
                ", lastVisit='" + lastVisit + '\'' +
                ", isDeleted=" + isDeleted +
                ", isBot=" + isBot +
                ", iconName='" + iconName + '\'' +
                ", isInvisible=" + isInvisible +
                ", interestsSection=" + interestsSection +
                ", incognitoIsOn=" + incognitoIsOn +
                ", incognitoCanView=" + incognitoCanView +
                '}';
    }
}
