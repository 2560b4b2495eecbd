package ru.lorrevio.client.model.api;

/**
 * Texts of a visit entry.
 */
public interface IHitListItemText {
    /**
     * @return Where the visitor came from, as a line to show.
     */
    String getCameFrom();
}
