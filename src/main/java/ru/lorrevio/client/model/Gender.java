/*
 * Maps the server's gender codes to enum values: a static map, built once from each constant's
 * code, does the lookup, and any code not in it, null included, falls back to UNKNOWN.
 */
package ru.lorrevio.client.model;

import java.util.HashMap;
import java.util.Map;

public enum Gender {
    UNKNOWN(""), MALE("boy"), FEMALE("girl");

    private String code;

    Gender(String code) {
        this.code = code;
    }

    private static final Map<String, Gender> codeToGender;

    static {
        codeToGender = new HashMap<String, Gender>();
        for (Gender gender : values()) {
            codeToGender.put(gender.code, gender);
        }
    }

    /**
     * Example: "girl" gives FEMALE, while "x" or null finds nothing in the map and gives UNKNOWN.
     */
    public static Gender getGender(String code) {
        Gender result = codeToGender.get(code);
        return result == null ? UNKNOWN : result;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        switch (this) {
            case MALE:
                return "M";
            case FEMALE:
                return "F";
            case UNKNOWN:
            default:
                return "U";
        }
    }
}
