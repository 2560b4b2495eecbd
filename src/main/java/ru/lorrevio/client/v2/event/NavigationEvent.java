package ru.lorrevio.client.v2.event;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Информация о переходе между элементами
 *
 */
public class NavigationEvent extends BaseEvent {

    public int action;

    public Bundle arguments;

    /**
     * @param category категория
     * @param action действие
     */
    public NavigationEvent(int category, int action) {
        this(category, action, null);
    }

    /**
     * @param category категория
     * @param action действие
     * @param arguments дополнительные аргументы
     */
    public NavigationEvent(int category, int action, @Nullable Bundle arguments) {
        super(category);

        this.action = action;
        this.arguments = arguments;
    }

    /**
     * Получение действия
     *
     * @return действие
     */
    @EventConfig.NavigationAction
    public int getAction() {
        return action;
    }

    /**
     * Доп. аргументы
     * @return аргументы
     */
    @Nullable
    public Bundle getArguments() {
        return arguments;
    }

    /**
     * Есть ли аргументы
     * @return есть ли аргументы
     */
    public boolean hasArguments() {
        // Any non-null Bundle, even an empty one, counts as arguments and selects the
        // EventListenerEx callback.
        return arguments != null;
    }

    /**
     * Тип события: навигация между элементами
     */
    @Override
    public int getType() {
        // EventMediator.onEvent routes type 12 to onNavigationUpdate, so this value must differ
        // from DataEvent's 11.
        return 12;
    }

    @Override
    public String toString() {
        // Only the category is printed; action and arguments are left out.
        return "Event[Category=" + mCategory + "]";
    }
}
