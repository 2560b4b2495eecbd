package ru.lorrevio.client.v2.domain.social.advertising;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;

import static java.lang.annotation.RetentionPolicy.SOURCE;

/**
 * Интерфейс рекламного объекта. Позволяет скрыть подробности используемой технологии
 * для предоставления рекламных баннеров.
 */
public interface IAdsSource {

    /**
     * Source-only retention: lint checks the values, and at runtime they are plain ints.
     */
    @IntDef({
        PLACEMENT_TYPE_CONTACTS,
        PLACEMENT_TYPE_RATING,
        PLACEMENT_TYPE_DIALOG,
        PLACEMENT_TYPE_VISITORS
    })
    @Retention(SOURCE)
    @interface PlacementType {}

    /**
     * The placement and source constants overlap (0–2), so an int comparison cannot tell them
     * apart.
     */
    int PLACEMENT_TYPE_CONTACTS = 0;
    int PLACEMENT_TYPE_RATING = 1;
    int PLACEMENT_TYPE_DIALOG = 2;
    int PLACEMENT_TYPE_VISITORS = 3;

    @IntDef({
        SOURCE_FACEBOOK,
        SOURCE_MY_TARGET,
        SOURCE_AGREGATED
    })
    @Retention(SOURCE)
    @interface SourceType {}

    int SOURCE_FACEBOOK = 0;
    int SOURCE_MY_TARGET = 1;
    int SOURCE_AGREGATED = 2;

    /**
     * Начинает загрузка рекламы с поставщика. Загрузка должна быть асинхронной.
     * @param listener обратный вызов для обработки завершения загрузки
     */
    void loadAds(@Nullable OnAdsLoadListener listener);

    /**
     * @return true, если есть загруженный список баннеров, false - в другом случае
     */
    boolean hasLoadedAds();

    /**
     * May return null. AdsAggregator does so when no suitable source is loaded.
     */
    IAd getNextAd();

    /**
     * Also stores the returned ad in the static cache in AdsSource.
     */
    IAd getNextAdAndCache();

    /**
     * Возвращает {@link #SOURCE_FACEBOOK}, {@link #SOURCE_MY_TARGET} или {@link #SOURCE_AGREGATED}
     * @return возвращает тип этого реализации
     */
    Integer getType();

    /**
     * @return надо ли отображать рекламу в зависимости от настроек
     */
    boolean shouldShowAds();
}
