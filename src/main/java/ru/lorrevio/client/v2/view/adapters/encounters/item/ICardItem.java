/*
 * Contract for swipe card items: each has an id and one of four integer types, 0 to 3. The
 * ItemType annotation checks the type only at compile time, because source retention drops it from
 * class files.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.item;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * Базовый интерфейс карточки в режиме DND
 */
public interface ICardItem extends Draggable {

    int CARD_TYPE_PHOTO = 0;

    int CARD_TYPE_ADV = 1;

    int CARD_TYPE_TIPS = 2;

    int CARD_TYPE_TUTORIAL = 3;

    /**
     * Доступные типы карточек
     */
    @IntDef({CARD_TYPE_PHOTO, CARD_TYPE_ADV, CARD_TYPE_TIPS, CARD_TYPE_TUTORIAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {}

    long getId();

    @ItemType
    int getType();

}
