package ru.lorrevio.client.util;

import android.net.Uri;

import java.util.List;

public class UriUtils {

    /**
     * Returns the decoded first value of the "state" query parameter. It returns null for a null
     * url, an opaque uri or an absent parameter.
     */
    public static String extractAuthState(String webUrl) {
        if (webUrl == null) {
            return null;
        }
        Uri uri = Uri.parse(webUrl);
        // only hierarchical uris have query parameters
        if (uri.isHierarchical()) {
            return uri.getQueryParameter("state");
        }
        return null;
    }

    /**
     * Get segment from uri by index
     *
     * @param uri   source uri
     * @param index index in uri path segments
     * @return null if index dont match uri path segments size or segment else
     */
    public static String getSegment(Uri uri, int index) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < index + 1) {
            return null;
        }
        return pathSegments.get(index);
    }
}
