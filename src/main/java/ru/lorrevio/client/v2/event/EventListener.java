package ru.lorrevio.client.v2.event;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Получатель событий EventMediator
 *
 */
public interface EventListener {

    /**
     * Категории событий, которые получает слушатель
     */
    List<Integer> defineSourceCategories();

    /**
     * Событие данных
     */
    void onDataUpdate(@EventConfig.Category int category, @EventConfig.DataAction int action, @Nullable Bundle args);

    /**
     * Событие навигации
     */
    void onNavigationUpdate(@EventConfig.Category int category, @EventConfig.NavigationAction int action);
}
