package ru.lorrevio.client.v2.view.support.content;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * Provides toolbar
 */
public interface IToolbarProvider {
    /**
     * Obtains toolbar from parent implementation
     * @return toolbar
     */
    @Nullable
    Toolbar getToolbar();
}
