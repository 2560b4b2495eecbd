/*
 * Maps the path strings found in navigation data to enum constants through a static lookup table
 * built once from each constant's text.
 */
package ru.lorrevio.client.model.push;

import java.util.HashMap;
import java.util.Map;

public enum PushNavigationType {
    NAVIGATION_VISITORS("visitors"),
    NAVIGATION_CONTACTS("contacts"),
    NAVIGATION_TOP100("top100"),
    NAVIGATION_ANKETA("anketa"),
    NAVIGATION_SYSTEM_MESSAGES("systemMessages"),
    NAVIGATION_CHAT("chat"),
    NAVIGATION_INDEFINITE("indefinite");

    private static final Map<String, PushNavigationType> textToNavigation;

    static {
        // Sized to the number of constants. Every text is distinct, so no entry is overwritten.
        textToNavigation = new HashMap<>(PushNavigationType.values().length);
        for (final PushNavigationType type : PushNavigationType.values()) {
            textToNavigation.put(type.getNavigationType(), type);
        }
    }

    private final String navigationType;

    PushNavigationType(final String navigationType) {
        this.navigationType = navigationType;
    }

    /**
     * Exact, case-sensitive lookup that returns null for any text not listed, including an empty
     * string.
     */
    public static PushNavigationType getPushNavigationType(final String type) {
        return textToNavigation.get(type);
    }

    public String getNavigationType() {
        return navigationType;
    }
}
