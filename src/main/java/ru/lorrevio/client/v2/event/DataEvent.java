package ru.lorrevio.client.v2.event;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Данные об обновлении данных
 *
 */
public class DataEvent extends BaseEvent {

    public int action;

    public Bundle arguments;

    /**
     * @param category категория
     * @param action действие
     */
    public DataEvent(int category, int action) {
        // Arguments stay null, and onDataUpdate receives the null as is.
        this(category, action, null);
    }

    /**
     * @param category категория
     * @param action действие
     * @param arguments аргументы
     */
    public DataEvent(int category, int action, @Nullable Bundle arguments) {
        super(category);

        this.action = action;
        this.arguments = arguments;
    }

    /**
     * Получение действия
     *
     * @return действие
     */
    public int getAction() {
        return action;
    }

    /**
     * Тип события: действие с данными элемента
     */
    @Override
    public int getType() {
        // EventMediator.onEvent routes type 11 to onDataUpdate. Changing this number stops data
        // events from reaching listeners.
        return 11;
    }

    @Nullable
    public Bundle getEventArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        // Arguments are left out of the log text.
        return "Event. Category=" + mCategory + "; Action=" + action;
    }
}
