package ru.lorrevio.client.v2.event;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Слушатель, который получает и аргументы события навигации
 *
 */
public interface EventListenerEx extends EventListener {

    /**
     * Событие навигации с аргументами
     */
    void onNavigationUpdate(@EventConfig.Category int category, @EventConfig.NavigationAction int action, @Nullable Bundle args);
}
