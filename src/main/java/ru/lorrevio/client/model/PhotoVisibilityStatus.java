package ru.lorrevio.client.model;

/**
 * Who may see an album: everybody, favorites only, or nobody. The tag is the server's value.
 */
public enum PhotoVisibilityStatus {
    ALL("all"),
    FAVORITES("favorites"),
    NOBODY("nobody");

    private final String tag;

    PhotoVisibilityStatus(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return tag;
    }

    /**
     * Unknown or null tags give ALL.
     */
    public static PhotoVisibilityStatus from(String tag) {
        for (PhotoVisibilityStatus status : values()) {
            if (status.tag.equals(tag)) {
                return status;
            }
        }
        return ALL;
    }
}
