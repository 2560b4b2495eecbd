package ru.lorrevio.client.v2.event;

/**
 * Базовое событие: категория источника и тип события
 *
 */
public abstract class BaseEvent {

    @EventConfig.Category
    protected int mCategory;

    /**
     * @param category категория
     */
    public BaseEvent(int category) {
        mCategory = category;
    }

    /**
     * Получение категории
     *
     * @return категория
     */
    @EventConfig.Category
    public int getCategory() {
        return mCategory;
    }

    /**
     * Тип события
     */
    @EventConfig.Type
    public abstract int getType();
}
