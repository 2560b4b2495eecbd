/*
 * Lists photo gestures, each mapped by Gson to the JSON name on its constant.
 */
package ru.lorrevio.client.v2.domain.verificatoin;

import com.google.gson.annotations.SerializedName;

public enum PhotoGesture {

    @SerializedName("thumps_up")
    THUMPS_UP,

    @SerializedName("horns")
    HORNS,

    @SerializedName("index_finder_near_face")
    INDEX_FINGER,

    @SerializedName("five_fingers")
    FIVE_FINGERS,

    @SerializedName("v")
    VICTORY,

    @SerializedName("little_finger_near_face")
    LITTLE_FINGER,

    @SerializedName("fuck")
    FUCK,

    @SerializedName("ear")
    EAR,

    @SerializedName("fist")
    FIST,

    @SerializedName("ok")
    OK;

    /**
     * Builds a new array on each call, in declaration order, so a caller may change it without
     * affecting other callers.
     */
    public static PhotoGesture[] getAll() {
        return new PhotoGesture[] {THUMPS_UP, HORNS, INDEX_FINGER, FIVE_FINGERS, VICTORY,
                LITTLE_FINGER, FUCK, EAR, FIST, OK};
    }
}
