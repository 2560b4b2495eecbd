package ru.lorrevio.client.v2.view.adapters.encounters;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IEncountersPhoto;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.EncountersRequestPrefs;
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem;

/**
 * Данный класс - реестр карт Оверкартов.
 * <p>
 * Все поля статические, поэтому состояние общее для всех экземпляров
 * {@link EncountersCardsProvider}. Реестр рассчитан на работу с одним профилем.
 */
public final class EncountersRegistry {

    public static final String TAG = EncountersRegistry.class.getSimpleName();

    /**
     * Список фоток, кешируемых для того, чтобы пропускать дубликаты при создании карт
     */
    public static List<IEncountersPhoto> cachedPhotos = new ArrayList<>();

    /**
     * Список всех карт
     */
    public static List<ICardItem> cards = new ArrayList<>();

    /**
     * Список проголосованных карт
     * (Что бы пролистнуть обратно)
     */
    public static List<ICardItem> votedCards = new ArrayList<>();

    /**
     * Параметры запроса
     */
    public static EncountersRequestPrefs requestPrefs;

    /**
     * Id профиля, для просмотра которого пришла подкачка
     */
    public static int profileId;


    /**
     * Добавит карту в список, если она еще не была туда добавлена
     */
    public static void addCard(ICardItem card) {
        // contains uses equals, so an equal card is not added twice.
        if (!cards.contains(card)) {
            cards.add(card);
        }
    }

    /**
     * Добавит карту на указанную позицию списка, если этой карты еще там нет
     */
    public static void insertCard(ICardItem card, int atPosition) {
        if (!cards.contains(card)) {
            cards.add(atPosition, card);
        }
    }

    /**
     * Убирает верхнюю карту. Карты с фото сохраняются в списке проголосованных
     */
    public static void voteTopCard() {

        if (cards.isEmpty()) {
            LogHelper.d(TAG, "Can't get top card, no cards in cache");
            return;
        }

        // Always the first card is removed. Only photo cards (type 0) can be restored later.
        ICardItem topCard = cards.remove(0);

        if (topCard.getType() == 0) {
            votedCards.add(topCard);
        }
    }


    /**
     * Очистит все списки
     */
    public static void clearAll() {
        // profileId and requestPrefs are kept, so the reset methods set them again right after
        // clearing.
        cachedPhotos.clear();
        cards.clear();
        votedCards.clear();
    }

    /**
     * Вернет карту по указанной позиции
     */
    public static ICardItem getCard(int position) {
        // Out of range gives null, which the adapter treats as type 0.
        if (position >= 0 && position < cards.size()) {
            return cards.get(position);
        }

        return null;
    }

    /**
     * Вернет список со всеми картами
     */
    public static List<ICardItem> getCards() {
        // A copy, so callers may remove or replace cards while iterating it.
        return new ArrayList<>(cards);
    }

    /**
     * Возвращает количество карт
     */
    public static int getCardsCount() {
        return cards.size();
    }

    public static int getProfileId() {
        return profileId;
    }

    /**
     * Вернет параметры запроса
     */
    @Nullable
    public static EncountersRequestPrefs getRequestPrefs() {
        return requestPrefs;
    }

    /**
     * Удалит указанную карту
     */
    public static void removeCard(ICardItem card) {
        cards.remove(card);
    }

    /**
     * Заменит старую карту из списка на новую
     */
    public static void replaceCard(ICardItem oldCard, ICardItem newCard) {
        // oldCard must be in the list; otherwise indexOf gives -1 and set throws.
        cards.set(cards.indexOf(oldCard), newCard);
    }

    /**
     * Возвращает список кандидатов без дубликатов
     * <p>
     * Когда приходит новый список фоток, мы не можем быть уверены, что там нет тех фоток,
     * которые пришли в прошлый раз
     */
    public static List<IEncountersPhoto> removeDuplicates(List<IEncountersPhoto> newPhotos) {
        LogHelper.v(TAG, "Remove duplicates from encounters cards");

        if (cachedPhotos == null) {
            cachedPhotos = newPhotos;
            return newPhotos;
        }

        List<IEncountersPhoto> newElements = new ArrayList<>();

        for (IEncountersPhoto photo : newPhotos) {
            // Only the preceding batch is compared, not every earlier one.
            if (!cachedPhotos.contains(photo)) {
                newElements.add(photo);
            }
        }

        if (newPhotos.size() - newElements.size() > 0) {
            LogHelper.v(TAG, String.format(
                    "Remove %s duplicates from next photos pack",
                    (newPhotos.size() - newElements.size())));
        }

        // The cache becomes this whole batch, duplicates included, copied so the caller's list can
        // change freely.
        cachedPhotos = new ArrayList<>(newPhotos);

        return newElements;
    }

    /**
     * Восстанавливает последнюю проголосованную карту, удаляя ее из проголосованных
     */
    public static void restoreVotedCard() {
        if (votedCards.isEmpty()) {
            LogHelper.d(TAG, "Can't get prev card, no voted cards");
            return;
        }

        ICardItem prevCard = votedCards.remove(votedCards.size() - 1);

        // If an equal card is already present, the voted card is dropped instead of added.
        if (!cards.contains(prevCard)) {
            cards.add(0, prevCard);
        }
    }

    /**
     * Добавит карту в самое начало списка
     */
    public static void addCardToFront(ICardItem card) {
        insertCard(card, 0);
    }

    public static void setProfileId(int profileId) {
        EncountersRegistry.profileId = profileId;
    }

    public static void setRequestPrefs(EncountersRequestPrefs prefs) {
        EncountersRegistry.requestPrefs = prefs;
    }

}
