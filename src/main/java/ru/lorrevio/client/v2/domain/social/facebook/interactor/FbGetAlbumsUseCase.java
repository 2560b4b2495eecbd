/*
 * Loads the user's albums with their details. The inherited album list is fetched first, then one
 * GET request is built per album id, and all requests run as concurrent tasks on a new
 * ThreadExecutor. The calling thread blocks on mLock until every task has set its done flag. Each
 * task adds its parsed album to a shared list through the synchronized addAlbum.
 */
package ru.lorrevio.client.v2.domain.social.facebook.interactor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.social.facebook.model.album.FacebookAlbum;
import ru.lorrevio.client.v2.utils.ValueUtility;

public class FbGetAlbumsUseCase extends FbGetSimpleAlbumsUseCase {
    /**
     * Guards the done flags and carries the wake-up signals between the worker tasks and the
     * caller waiting in executeRequests.
     */
    protected final Object mLock = new Object();

    public FbGetAlbumsUseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        super(threadExecutor, postExecuteScheduler);
    }

    /**
     * Synchronized on this instance so that tasks finishing together don't add to the plain
     * ArrayList at once; a null album, which comes from an empty response, is dropped.
     */
    public synchronized void addAlbum(final List<FacebookAlbum> albums, @Nullable FacebookAlbum album) {
        if(album != null) {
            albums.add(album);
        }

    }

    public List<FacebookAlbum> executeRequests(final List<GraphRequest> requests) {
        final List<FacebookAlbum> albums = new ArrayList<>();
        // One flag per request, set by its task when it finishes; the caller waits until all of
        // them are true.
        final boolean[] done = new boolean[requests.size()];
        Arrays.fill(done, false);

        ThreadExecutor threadExecutor = new ThreadExecutor();

        for (int i = 0; i < requests.size(); i++) {
            final int index = i;
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogHelper.d(TAG, "Issued request with index: " + index);
                    final GraphResponse response = requests.get(index).executeAndWait();

                    FacebookAlbum album = parseAlbum(response);
                    // Added as each task finishes, so the list order can follow completion order
                    // rather than request order.
                    addAlbum(albums, album);

                    // The flag is set under mLock after the add, so the caller that later holds
                    // the lock sees both the flag and the added album.
                    synchronized (mLock) {
                        done[index] = true;
                        mLock.notify();
                    }
                }
            });
        }

        LogHelper.d(TAG, "All requests have been issued. Waiting for finish...");

        synchronized (mLock) {
            // Looped because notify wakes the waiter once per finished task, and the flags must be
            // rechecked each time; an interrupt is cleared and waiting goes on.
            while(!ValueUtility.isAllTrue(done)) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.interrupted();
                }
            }
        }

        return albums;
    }

    @Nullable
    public FacebookAlbum parseAlbum(GraphResponse response) {
        final String jsonResponse = response.getRawResponse();

        if (!TextUtils.isEmpty(jsonResponse)) {
            LogHelper.v(TAG, "Response JSON: " + jsonResponse);
            Gson gson = new Gson();
            return gson.fromJson(jsonResponse, FacebookAlbum.class);
        }
        return null;
    }

    public GraphRequest createAlbumRequest(String albumId) {
        // An album id such as 123 gives the path "/123", which asks only for the count, name and
        // type fields.
        final String graphPath = "/" + albumId;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        final GraphRequest request = new GraphRequest(
                accessToken, graphPath, null, HttpMethod.GET, null);

        final Bundle bundle = new Bundle();
        bundle.putString("fields", "count,name,type");

        request.setParameters(bundle);

        return request;
    }

    @Override
    public List<FacebookAlbum> doAction() {
        // The first call returns albums with ids only; their details come from the per-album
        // requests.
        List<FacebookAlbum> facebookAlbums = super.doAction();
        List<GraphRequest> requests = new ArrayList<>(facebookAlbums.size());
        for (FacebookAlbum album : facebookAlbums) {
            requests.add(createAlbumRequest(album.getId()));
        }

        return executeRequests(requests);
    }

}
