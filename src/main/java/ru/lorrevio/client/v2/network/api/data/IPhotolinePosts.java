/*
 * Photoline data: the list of posts, the photoline id, an integer count and its PhotolineClass.
 */
package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.api.IPhotolinePost;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineClass;

public interface IPhotolinePosts {
    List<IPhotolinePost> getPhotolineItems();

    int getPhotolineId();

    int getPhotolineCount();

    PhotolineClass getPhotolineClass();
}
