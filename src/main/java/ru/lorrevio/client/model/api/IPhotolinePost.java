package ru.lorrevio.client.model.api;

import ru.lorrevio.client.model.api.v6.PhotoUrls;

/**
 * A post of the photoline: a user's photo with a message.
 */
public interface IPhotolinePost {
    int getId();

    int getNumber();

    PhotoUrls getPhotoUrls();

    String getPhotolineMessage();

    IPhotolineUser getUser();
}
