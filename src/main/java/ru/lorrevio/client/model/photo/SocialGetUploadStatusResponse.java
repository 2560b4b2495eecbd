package ru.lorrevio.client.model.photo;

import java.util.Map;

import ru.lorrevio.client.model.api.v4.Photo;
import ru.lorrevio.client.model.response.MambaResponseApi5;

/**
 * Progress of a photo import from a social network: counts and the photos that did and did not
 * arrive.
 */
public class SocialGetUploadStatusResponse extends MambaResponseApi5 {
    public boolean isInProgress;
    public int requestId;
    public int countCompleted;
    public int countTotal;
    public Map<String, Photo> urlsSuccess;
    public Map<String, String> urlsFail;
}
