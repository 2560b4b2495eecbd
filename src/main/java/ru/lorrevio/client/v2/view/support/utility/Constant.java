/*
 * Sentinel IDs: the negative values mark an invalid ID of each kind, while zero means a new album,
 * all folders or the own anketa.
 */
package ru.lorrevio.client.v2.view.support.utility;

public class Constant {
    public static final int BAD_ALBUM_ID = -2;
    public static final int MERGED_ALBUM_ID = 1;
    public static final int NEW_ALBUM_ID = 0;
    public static final int BAD_FOLDER_ID = -1;
    public static final int ALL_FOLDER_ID = 0;
    public static final int BAD_MESSAGE_ID = -1;
    public static final int BAD_ANKETA_ID = -1;
    public static final int SELF_ANKETA_ID = 0;
    public static final long BAD_PHOTO_ID = -3;
    public static final int BAD_VISITOR_ID = -1;
}
