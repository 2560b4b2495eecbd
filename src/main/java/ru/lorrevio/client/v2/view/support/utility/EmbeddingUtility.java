/*
 * Holds shared constants for two-pane screens: fragment tags, int codes for which fragment fills
 * the second pane and for whether that pane is open. It also provides a check that allows a
 * two-pane layout only on a tablet held in landscape.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.MambaApplication;

public class EmbeddingUtility {

    /**
     * Source-only marker for the pane-fragment codes; it is dropped at compile time and enforces
     * nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)

    public @interface TwoPaneFragment {
    }


    public static final String PRIMARY_FRAGMENT_TAG = "primary_fragment_tag";
    public static final String SECONDARY_FRAGMENT_TAG = "secondary_fragment_tag";

    @TwoPaneFragment
    public static final int TWO_PAGE_FRAGMENT_NONE = 0;

    @TwoPaneFragment
    public static final int TWO_PAGE_FRAGMENT_PROFILE = 1;

    @TwoPaneFragment
    public static final int TWO_PAGE_FRAGMENT_CHAT = 2;

    @TwoPaneFragment
    public static final int TWO_PAGE_FRAGMENT_RATING = 3;



    @Retention(RetentionPolicy.SOURCE)

    public @interface TwoPaneMode {
    }


    @TwoPaneMode
    public static final int TWO_PANE_MODE_CLOSE = 0;

    @TwoPaneMode
    public static final int TWO_PANE_MODE_OPEN = 1;

    /**
     * Both conditions must hold, so a tablet in portrait returns false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isTwoPaneModeAllowed(final Resources res) {
        return MambaApplication.isTablet()
                && res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
