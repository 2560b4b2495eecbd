/*
 * Maps a numeric place code and an active flag to a drawable resource id for an icon. Several
 * codes share one icon, some return a colored variant when active, some ignore the flag, and any
 * code not listed falls back to the none icon.
 */
package ru.lorrevio.client.v2.view.support.content;

import androidx.annotation.DrawableRes;

import ru.lorrevio.client.R;

public class PlaceCodeIcon {

    @DrawableRes
    public static int getPlaceCodeIcon(int placeCode, boolean isActive) {
        switch (placeCode) {
            // Codes 0, 2, 5, 6, 9, 11, 12 and 32 return the same drawable whatever isActive is.
            case 0:
                return R.drawable.universal_hitlist_icon_direct;
            case 10:
            case 13:
            case 15:
                return !isActive ? R.drawable.universal_hitlist_icon_search : R.drawable.universal_hitlist_icon_search_color;
            case 1:
                return !isActive ? R.drawable.universal_hitlist_icon_photoline : R.drawable.universal_hitlist_icon_photoline_color;
            case 4:
            case 14:
            case 36:
                return !isActive ? R.drawable.universal_hitlist_icon_like : R.drawable.universal_hitlist_icon_like_color;
            case 7:
                return !isActive ? R.drawable.universal_hitlist_icon_visit : R.drawable.universal_hitlist_icon_visit_color;
            case 3:
                return !isActive ? R.drawable.universal_hitlist_icon_message : R.drawable.universal_hitlist_icon_message_color;
            case 2:
                return !isActive ? R.drawable.universal_hitlist_icon_leader : R.drawable.universal_hitlist_icon_leader;
            case 9:
                return R.drawable.universal_hitlist_icon_dating;
            case 5:
                return R.drawable.universal_hitlist_icon_gift_color;
            case 6:
                return R.drawable.universal_hitlist_icon_travel;
            case 8:
                // For code 8 the flag picks between two different icons rather than a plain and
                // colored pair.
                return !isActive ? R.drawable.universal_hitlist_icon_direct : R.drawable.universal_hitlist_icon_diary;
            case 11:
                return R.drawable.universal_hitlist_icon_apps;
            case 40:
                return !isActive ? R.drawable.universal_hitlist_icon_favorites : R.drawable.universal_hitlist_icon_favorites_color;
            // Codes 12 and 32 give the same result as the default branch.
            case 12:
                return R.drawable.universal_hitlist_icon_none;
            case 32:
                return R.drawable.universal_hitlist_icon_none;
            default:
                return R.drawable.universal_hitlist_icon_none;
        }
    }

}
