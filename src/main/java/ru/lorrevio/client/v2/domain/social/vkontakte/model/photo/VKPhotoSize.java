package ru.lorrevio.client.v2.domain.social.vkontakte.model.photo;

import com.google.gson.annotations.SerializedName;

/**
 * Sizes are ordered by width, or by their position in PHOTO_SIZE_TYPES_SORTED when both sizes have
 * no width.
 */
public class VKPhotoSize implements Comparable<VKPhotoSize> {

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public static final String PHOTO_SIZE_TYPE_MIN_FOR_PREVIEW = "p";
    public static final String PHOTO_SIZE_TYPE_MIN_FOR_UPLOAD = "y";
    /**
     * Size types listed from smallest to largest. Both isSizeTypeGreaterThenMin and compareTo rank
     * a type by its index here, so reordering changes both.
     */
    public static final String[] PHOTO_SIZE_TYPES_SORTED = new String[] {"s", "m", "o", "p", "q", "r", "x", "y", "z", "w"};


    public VKPhotoSize() {
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }


    /**
     * True when this size's type is at or after photoType in the order. For example, "x" against
     * "p" gives true and "m" against "p" gives false. If neither type is listed, the result is
     * false.
     */
    public boolean isSizeTypeGreaterThenMin (String photoType) {
        for (String sizeType : PHOTO_SIZE_TYPES_SORTED) {
            if (sizeType.equalsIgnoreCase(photoType)) {
                return true;
            }
            if (sizeType.equalsIgnoreCase(type)) {
                return false;
            }
        }
        return false;
    }


    @Override
    public int compareTo(VKPhotoSize o2) {
        // With width 0 on both sizes the types decide: the type listed earlier is smaller.
        if (width == 0 && o2.width == 0) { //in this case we compare by size type
            if (type.equalsIgnoreCase(o2.type)) {
                return 0;
            }
            for (String sizeType : PHOTO_SIZE_TYPES_SORTED) {
                if (sizeType.equalsIgnoreCase(type)) {
                    return -1;
                }
                if (sizeType.equalsIgnoreCase(o2.type)) {
                    return 1;
                }
            }
        }

        return this.width - o2.width;
    }
}
