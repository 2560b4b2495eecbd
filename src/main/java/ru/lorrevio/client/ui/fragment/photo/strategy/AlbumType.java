package ru.lorrevio.client.ui.fragment.photo.strategy;

/**
 * Whose album is shown: the user's own (editable), another user's, or one of a social network
 * (photos picked for import).
 */
public enum AlbumType {
    OWN,
    ALIEN,
    SOCIAL
}
