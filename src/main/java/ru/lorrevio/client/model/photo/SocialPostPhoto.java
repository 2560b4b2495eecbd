package ru.lorrevio.client.model.photo;

/**
 * A photo of a social network to import: its id there and the link to the image.
 */
public class SocialPostPhoto {
    public String id;
    public String link;
}
