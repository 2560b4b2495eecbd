/*
 * Loads all photos of one album. prepareFbRequest builds a request for the album's photos edge
 * that asks only for images. parseFbResponse walks the paged responses, parses each page into a
 * FacebookPhotosResponse and collects its photos.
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
import ru.lorrevio.client.v2.domain.social.facebook.model.photo.FacebookPhoto;
import ru.lorrevio.client.v2.domain.social.facebook.model.photo.FacebookPhotosResponse;

public class FbGetPhotosUseCase extends FbUseCase<List<FacebookPhoto>> {
    /**
     * The album id is placed before the photos edge: "42" gives the graph path "42/photos".
     */
    public final String albumId;

    public FbGetPhotosUseCase(String albumId) {
        this.albumId = albumId;
    }

    public FbGetPhotosUseCase(String albumId, ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
        this.albumId = albumId;
    }

    @Override
    public GraphRequest prepareFbRequest() {
        final String graphPath = String.format("%s/%s", albumId, "photos");
        // Starts from a me request and then replaces its graph path, so the album id, not the user
        // node, decides what is fetched.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(), null);

        final Bundle bundle = new Bundle();
        bundle.putString("fields", "images");
        // Asks for up to 10000 photos in one response. Further pages are requested while parsing.
        bundle.putString("limit", Integer.toString(10000));
        request.setGraphPath(graphPath);

        request.setParameters(bundle);

        return request;
    }

    @Override
    public List<FacebookPhoto> parseFbResponse(GraphResponse response) {
        List<FacebookPhoto> albums = new ArrayList<>();

        GraphResponse page = response;
        // Each pass parses one page and then asks the SDK for the NEXT page; when none is
        // returned, the loop ends. A first page with two more pages takes three passes, each a
        // blocking call on this thread.
        while (page != null) {
            final String jsonResponse = page.getRawResponse();
            if (!TextUtils.isEmpty(jsonResponse)) {
                LogHelper.v(TAG, "Response JSON: " + jsonResponse);
                Gson gson = new Gson();
                FacebookPhotosResponse photosResponse = gson.fromJson(jsonResponse, FacebookPhotosResponse.class);

                albums.addAll(photosResponse.getPhotos());
            }
            GraphRequest next = page.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            page = next != null ? next.executeAndWait() : null;
        }

        return albums;
    }

}
