package ru.lorrevio.client.v2.view.adapters.encounters;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ru.lorrevio.client.model.api.IEncountersPhoto;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;
import ru.lorrevio.client.v2.domain.social.advertising.IAdsSource;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.EncountersRequestPrefs;
import ru.lorrevio.client.v2.view.adapters.encounters.item.AdCardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.TipsCardItem;
import ru.lorrevio.client.v2.view.adapters.encounters.item.TutorialCardItem;

@SuppressWarnings("checkstyle:emptylineseparator")
public class EncountersCardsProvider {

    /**
     * Диапазон позиций, из которого выбирается позиция для рекламной карты,
     * либо карты-совета из функционала "Feature photo"
     */
    public class AdditionalRange {
        public int from;

        public int to;

        public AdditionalRange(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Типы дополнительных карт, вставляемых между основными
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdditionCardType {
    }

    public static final String TAG = EncountersCardsProvider.class.getSimpleName();

    /**
     * Карта с рекламой
     */
    private static final int CARD_TYPE_ADVERTISING = 1;

    /**
     * Карта с тизером прокачки
     */
    private static final int CARD_TYPE_TIPS = 2;

    /**
     * Список с позициями дополнительных карт
     */
    public ArrayList<Integer> cardPositions = new ArrayList<>();

    /**
     * Источник рекламы
     */
    public IAdsSource adsSource;

    /**
     * Позиция следующей карты, которую нужно добавить
     */
    public int nextPosition;

    /**
     * Тип дополнительной карты, использованной в прошлый раз при обновлении карт.
     * <p>
     * Мы хотим по возможности чередовать показ рекламы и прокачки,
     * то есть нужно запоминать, что было в прошлый раз.
     *
     * @see #pickRandomAdCardType()
     */
    public @AdditionCardType int lastAdCardType = -1;

    /**
     * Кеш карт с рекламой
     */
    public SparseArray<AdCardItem> adCardCache = new SparseArray<>();

    /**
     * Флаг, насколько доступна реклама в приложении
     */
    public boolean adsAvailable = true;

    /**
     * Включена ли прокачка
     */
    public boolean showcasePromoVisible;


    public EncountersCardsProvider(boolean showcaseOpt) {
        // Numbering continues after the cards already in the shared registry.
        nextPosition = EncountersRegistry.getCardsCount();
        showcasePromoVisible = showcaseOpt;
    }


    /**
     * Добавляет рекламу в кеш
     *
     * @param position Позиция, на которую стоит разместить карту
     */
    public final void addAdCard(int position) {
        // When no ad is ready, an empty card holds the position until onAdsLoaded fills it.
        AdCardItem item = getOrCreateAdCard(position);
        if (item == null) {
            item = new AdCardItem(position);
        }
        EncountersRegistry.addCard(item);
    }

    /**
     * Вернет карту с рекламой для указанной позиции
     * <p>
     * Сначала проверяется кеш, в котором находятся все созданные ранее рекламные карты.
     * Если реклама была создана ранее, то она возвращается, в противном случае,
     * карта создается заново
     *
     * @see #adCardCache
     */
    @Nullable
    public final AdCardItem getOrCreateAdCard(int position) {
        // The cache is keyed by position, so repeated calls for one position return one ad instead
        // of pulling a new one.
        AdCardItem adCard = adCardCache.get(position, null);

        if (adCard != null) {
            return adCard;
        }

        adCard = new AdCardItem(position);

        // Признак, что с рекламой проблемы
        boolean adSetError = true;

        if (adsSource != null) {
            if (adsSource.hasLoadedAds()) {
                IAd ad = adsSource.getNextAd();
                if (ad != null) {
                    adCard.setAd(ad);
                    adSetError = false;
                }
            }
        }

        // A failed card is not cached, so a later call for the same position tries again.
        if (adSetError) {
            adCard = null;
        } else {
            adCardCache.put(position, adCard);
        }

        return adCard;
    }

    /**
     * Очищает карты, а также временные поля
     */
    public void clearCache() {
        LogHelper.i(TAG, "Clear cache");
        EncountersRegistry.clearAll();
        // lastAdCardType and adCardCache survive a reset. Alternation goes on, and cached ads
        // return for the same positions.
        nextPosition = 0;
        cardPositions.clear();
    }

    /**
     * Добавляет карты, созданные из пришедших из API объектов фотографий, в кеш Оверкартов
     *
     * @param encountersPhotos Список объектов фотографий
     */
    public void createCardItems(List<IEncountersPhoto> encountersPhotos) {
        // Duplicates of the previous batch are dropped before any position is counted.
        encountersPhotos = EncountersRegistry.removeDuplicates(encountersPhotos);
        if (encountersPhotos == null || encountersPhotos.isEmpty()) {
            return;
        }

        int startPosition = nextPosition;
        boolean showTutorial;

        // At most one extra position is chosen per batch. It may lie past this batch and then
        // waits in cardPositions.
        int additionalCardPos = insertAdditionalCards(encountersPhotos.size());

        // -1 means no range was hit. Chosen values are never below 5.
        if (additionalCardPos > 0) {
            cardPositions.add(additionalCardPos);
        }

        if (lastAdCardType == -1) {
            lastAdCardType = pickRandomAdCardType();
        }

        for (IEncountersPhoto encountersPhoto : encountersPhotos) {

            // Positions count both photo and extra cards. An extra card takes nextPosition, and
            // the photo moves one further.
            if (cardPositions.contains(nextPosition)) {

                cardPositions.remove((Integer) nextPosition);

                // With both kinds enabled they alternate: after an ad comes a tip, and after a tip
                // an ad.
                if (showcasePromoVisible && adsAvailable) {

                    switch (lastAdCardType) {
                        case CARD_TYPE_ADVERTISING:
                            addShowcaseTip();
                            lastAdCardType = CARD_TYPE_TIPS;
                            break;

                        case CARD_TYPE_TIPS:
                            addAdCard(nextPosition);
                            lastAdCardType = CARD_TYPE_ADVERTISING;
                            break;
                    }

                } else if (showcasePromoVisible) {
                    addShowcaseTip();
                } else if (adsAvailable) {
                    addAdCard(nextPosition);
                }

                // The position is used up even when no card was added, e.g. when neither kind is enabled.
                nextPosition++;
            }

            // Признак самой первой карты
            showTutorial = (nextPosition == 0);
            EncountersRegistry.addCard(new PhotoCardItem(encountersPhoto, showTutorial));
            nextPosition++;
        }

        LogHelper.i(TAG, String.format("%s cards was added. Total cards count: %s", (nextPosition - startPosition), nextPosition));
    }

    public final AdditionalRange getAdditionalRange(int position) {
        AdditionalRange range = null;

        // Первая дополнительная карта попадает в диапазон 5..15, затем диапазоны идут через каждые 15 позиций
        if (position > 0) {
            if (position == 5) {
                // Example: position 5 gives 5..15, 15 gives 20..30, 30 gives 35..45. Position 0
                // gives none.
                range = new AdditionalRange(5, position + 10);
            } else if (position % 15 == 0) {
                range = new AdditionalRange(position + 5, position + 15);
            }
        }

        return range;
    }

    /**
     * Вернет позицию, которая является рандомной и входит в переданный набор доп позиций для карт
     */
    public final int insertAdditionalCards(int addsCount) {
        // Scans the positions the photos of this batch would take. With nextPosition 12 and 5
        // photos it checks 12..16, stops at 15 and returns a value in 20..30.
        int fixedNextPosition = nextPosition;

        for (int i = 0; i < addsCount; i++) {
            AdditionalRange range = getAdditionalRange(fixedNextPosition);

            if (range != null) {
                return randomInRange(range.from, range.to);
            }

            fixedNextPosition++;
        }

        return -1;
    }

    /**
     * Возвращает случайным образом один из типов дополнительных карт
     */
    public final @AdditionCardType int pickRandomAdCardType() {
        // Even values of 0..9 mean advertising, so both types are equally likely.
        int random = new Random().nextInt(10);

        return random % 2 == 0 ? CARD_TYPE_ADVERTISING : CARD_TYPE_TIPS;
    }

    /**
     * Вызывается в тот момент, когда удалось успешно загрузить рекламу
     * к нам (это событие может произойти не сразу)
     */
    public void onAdsLoaded(IAdsSource adsSource) {
        LogHelper.i(TAG, "Ads loaded, fill adv cards");
        this.adsSource = adsSource;

        // getCards returns a copy, so replacing cards inside the loop is allowed.
        for (ICardItem card : EncountersRegistry.getCards()) {
            // Each ad card gets the ad for its own stored position, either from the cache or newly
            // pulled.
            if (card.getType() == ICardItem.CARD_TYPE_ADV) {
                AdCardItem adCard = getOrCreateAdCard(((AdCardItem) card).getPosition());

                if (adCard != null) {
                    EncountersRegistry.replaceCard(card, adCard);
                }
            }
        }
    }

    /**
     * Вызывается, когда реклама недоступна
     */
    public void onAdsUnavailable() {
        LogHelper.i(TAG, "Ads unavailable, delete adv cards");
        // The flag also stops later batches from adding ad cards.
        adsAvailable = false;

        for (ICardItem card : EncountersRegistry.getCards()) {
            if (card.getType() == ICardItem.CARD_TYPE_ADV) {
                EncountersRegistry.removeCard(card);
            }
        }
    }

    /**
     * Сбрасывает карты, если профиль, для которого загружены карты отличается от того,
     * на котором открывается экран
     */
    public void resetIfProfileChanged(int profileId) {
        // The registry's id starts at 0, so a profile id of 0 does not reset on first use.
        if (EncountersRegistry.getProfileId() != profileId) {
            LogHelper.i(TAG, "Open new profile, clear cache");
            clearCache();
            EncountersRegistry.setProfileId(profileId);
        }
    }

    /**
     * Сбрасывает карты, если поменялись параметры запроса
     */
    public void resetIfRequestPrefsChange(@NonNull EncountersRequestPrefs prefs) {
        EncountersRequestPrefs oldPrefs = EncountersRegistry.getRequestPrefs();

        LogHelper.i(TAG, "resetIfLocationOptionChange, was: "
                + (oldPrefs == null ? "null" : oldPrefs) + ", now: " + prefs);

        // A null old value never equals the new prefs, so the first call always clears.
        if (!prefs.equals(oldPrefs)) {
            LogHelper.i(TAG, "Change near me option, clear cache");
            clearCache();
            EncountersRegistry.setRequestPrefs(prefs);
        }
    }

    public void setShowcasePromoVisible(final boolean showcasePromoVisible) {
        LogHelper.v(TAG, "Set showcase promo state visible: " + showcasePromoVisible);
        this.showcasePromoVisible = showcasePromoVisible;

        // Turning it on changes no existing cards; only later batches get tips.
        if (showcasePromoVisible) {
            return;
        }

        for (ICardItem card : EncountersRegistry.getCards()) {
            // Only showcase tips are removed; other tip types stay.
            if (card.getType() == ICardItem.CARD_TYPE_TIPS) {
                final TipsCardItem tipCard = (TipsCardItem) card;
                if (tipCard.getTipsType() == TipsCardItem.TipsType.SHOWCASE_FEATURE_PHOTO) {
                    EncountersRegistry.removeCard(card);
                }
            }
        }
    }

    /**
     * Добавит карту-совет на вершину
     */
    public void addTips(final TipsCardItem.TipsType tipsType) {
        EncountersRegistry.addCardToFront(new TipsCardItem(tipsType));
    }

    public void addTutorial(TutorialCardItem.TutorialType tutorialType) {
        EncountersRegistry.insertCard(new TutorialCardItem(tutorialType), 0);
    }

    public void removeTutorial(TutorialCardItem tutorial) {
        EncountersRegistry.removeCard(tutorial);
    }

    /**
     * Добавляет recreative карту, которая служит для того, чтобы поюзать функцию
     * Photo Feature
     */
    public final void addShowcaseTip() {
        EncountersRegistry.addCard(new TipsCardItem(TipsCardItem.TipsType.SHOWCASE_FEATURE_PHOTO));
    }

    /**
     * Возвращает псевдо-рандомное значение из заданного диапазона
     */
    public final int randomInRange(int from, int to) {
        // Both ends are inclusive: from 5 to 15 gives 5 + floor(random × 11), so 5 to 15.
        return (int) (from + (Math.random() * ((to - from) + 1)));
    }

    /**
     * Переходит к следующей карте
     */
    public void voteNextCard() {
        EncountersRegistry.voteTopCard();
    }

    /**
     * Вернет количество всех карт, находящихся для контекста данной сессии просмотра профилей
     */
    public int getCardsCount() {
        return EncountersRegistry.getCardsCount();
    }

    /**
     * Вернет элемент с указанной позиции
     */
    public ICardItem getItem(int position) {
        return EncountersRegistry.getCard(position);
    }

    /**
     * Цепляет обратно последнюю проголосованную карту
     */
    public void restorePrevCard() {
        EncountersRegistry.restoreVotedCard();
    }
}
