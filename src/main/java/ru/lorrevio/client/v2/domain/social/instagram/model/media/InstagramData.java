package ru.lorrevio.client.v2.domain.social.instagram.model.media;

/**
 * An item that can stand in the data list of an Instagram response.
 */
public interface InstagramData {
}
