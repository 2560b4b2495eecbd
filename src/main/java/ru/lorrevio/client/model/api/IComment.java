package ru.lorrevio.client.model.api;

/**
 * A comment on a photo.
 */
public interface IComment {
    String getCreatedDateTime();

    int getId();

    String getText();

    boolean isDeletable();

    IProfileMini getUser();
}
