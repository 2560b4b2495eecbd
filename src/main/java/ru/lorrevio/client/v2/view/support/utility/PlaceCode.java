/*
 * Named integer codes for places in the app; 0 through 15 run consecutively and the rest are
 * sparse, so a new entry must not reuse an existing value.
 */
package ru.lorrevio.client.v2.view.support.utility;

public class PlaceCode {
//  #1
    public final static int direct = 0;
    public final static int photoline = 1;
    public final static int leader = 2;
    public final static int messenger = 3;
    public final static int rating = 4;
    public final static int gifts = 5;
    public final static int travel = 6;
    public final static int hitlist = 7;
    public final static int diary = 8;
    public final static int placecard = 9;
    public final static int search = 10;
    public final static int application = 11;
//  #2
    public final static int matching = 12;
    public final static int mobile = 13;
    public final static int photolike = 14;
    public final static int faces = 15;
    /**
     * From here the values skip numbers; the gaps have no names.
     */
    public final static int agency = 32;
    public final static int feature = 36;
    public final static int favorites = 40;
}
