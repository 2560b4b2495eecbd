/*
 * Carries v4 Photo objects in the public photos field, which callers read directly.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import java.util.List;

import ru.lorrevio.client.model.api.v4.Photo;

public class GetPhotosResponse extends RetrofitResponseApi5 {
    public List<Photo> photos;
}
