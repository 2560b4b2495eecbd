package ru.lorrevio.client.v2.view.adapters.encounters.item;

/**
 * Элемент, который можно перетаскивать (свайпать) в стопке карточек
 */
public interface Draggable {

    boolean isDraggable();
}
