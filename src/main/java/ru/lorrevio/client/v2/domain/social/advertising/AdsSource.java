/*
 * Base class for ad sources. It maps placement types to ad counts and to placement ids read from
 * string resources, and it holds one static cached ad shared by every subclass and instance. The
 * constructor resolves the three ids first and then the id for its own placement type.
 */
package ru.lorrevio.client.v2.domain.social.advertising;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.R;

public abstract class AdsSource implements IAdsSource {

    /**
     * Used for any placement without an entry in ADS_COUNT, such as visitors, which therefore gets
     * 5.
     */
    protected final static int DEFAULT_ADS_COUNT = 5;

    /**
     * Хранилище количество баннеров для каждого плейсмента
     */
    protected final static Map<Integer, Integer> ADS_COUNT = new HashMap<>();

    static {
        ADS_COUNT.put(PLACEMENT_TYPE_CONTACTS, 1);
        ADS_COUNT.put(PLACEMENT_TYPE_RATING, 2);
        ADS_COUNT.put(PLACEMENT_TYPE_DIALOG, 1);
    }

    protected static IAd sCachedAd;

    @Nullable
    protected Context mContext;

    @Nullable
    protected String mPlacementId;

    protected final String PLACEMENT_ID_SEARCH;
    protected final String PLACEMENT_ID_RATING;
    protected final String PLACEMENT_ID_DIALOG;

    public AdsSource(@Nullable Context context, @PlacementType int placementType) {
        mContext = context;

        PLACEMENT_ID_SEARCH = mContext.getString(R.string.placement_id_search);
        PLACEMENT_ID_RATING = mContext.getString(R.string.placement_id_rating);
        PLACEMENT_ID_DIALOG = mContext.getString(R.string.placement_id_dialog);
        // Must run after the three ids are assigned, because getPlacementId returns those fields
        // and would give null before then.
        mPlacementId = getPlacementId(placementType);
    }

    /**
     * @param sourceType тип рекламного источника отображения
     * @return количество рекламных баннеров, которые следует отобразить.
     */
    public int getAdsCount(@PlacementType int sourceType) {
        if (ADS_COUNT.containsKey(sourceType)) {
            return ADS_COUNT.get(sourceType);
        }
        return DEFAULT_ADS_COUNT;
    }

    /**
     * @param sourceType тип place, который следует отобразить
     * @return идентификатор плейсмента, который следует использовать для просмотра
     */
    public String getPlacementId(@PlacementType int sourceType) {
        // Visitors shares the dialog id, and any unlisted value also falls back to the dialog id.
        switch (sourceType) {
            case PLACEMENT_TYPE_CONTACTS:
                return PLACEMENT_ID_SEARCH;
            case PLACEMENT_TYPE_DIALOG:
            case PLACEMENT_TYPE_VISITORS:
                return PLACEMENT_ID_DIALOG;
            case PLACEMENT_TYPE_RATING:
                return PLACEMENT_ID_RATING;
        }
        return PLACEMENT_ID_DIALOG;
    }

    /**
     * Static, so it clears the ad cached by any source.
     */
    public static void clearCache() {
        sCachedAd = null;
    }

    @Nullable
    public static IAd getCachedAd() {
        return sCachedAd;
    }
}
