/*
 * Fetches the user's album list. prepareFbRequest asks the me node for its albums field, and
 * parseFbResponse takes the albums object out of the JSON and maps it with Gson. An empty raw
 * response gives an empty list, not null.
 */
package ru.lorrevio.client.v2.domain.social.facebook.interactor;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbum;
import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbumsResponse;

public class FbGetSimpleAlbumsUseCase extends FbUseCase<List<FacebookAlbum>> {

    /**
     * Takes no executor, for callers that run doAction directly on their own thread.
     */
    public FbGetSimpleAlbumsUseCase() {
    }

    public FbGetSimpleAlbumsUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    @Override
    public GraphRequest prepareFbRequest() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null);

        final Bundle bundle = new Bundle();
        bundle.putString("fields", "albums");

        request.setParameters(bundle);

        return request;
    }

    @Override
    public List<FacebookAlbum> parseFbResponse(GraphResponse response) {
        List<FacebookAlbum> albums = new ArrayList<>();

        final String jsonResponse = response.getRawResponse();
        if (!TextUtils.isEmpty(jsonResponse)) {
            LogHelper.v(TAG, "Response JSON: " + jsonResponse);

            // optString gives an empty string when the albums key is absent, and Gson maps empty
            // input to null; the check below catches that, so the list stays empty.
            String albumsString = response.getJSONObject().optString("albums");
            Gson gson = new Gson();

            FacebookAlbumsResponse albumsResponse = gson.fromJson(albumsString, FacebookAlbumsResponse.class);

            if (albumsResponse != null) {
                albums.addAll(albumsResponse.getAlbums());
            }

        }

        return albums;
    }

}
