/*
 * Shared base for deep-link redirections. The constructor stores the Uri and splits its path, so
 * the first segment becomes redirectionPath, and isValid requires that segment to be non-empty.
 * Subclasses read path segments and query parameters through the getters and getParameter, and
 * supply redirect themselves.
 */
package ru.lorrevio.client.v2.utils.initialization.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;

public abstract class BaseRedirection implements IRedirection {

    /**
     * Built from the runtime subclass, so each subclass logs under its own simple class name.
     */
    protected final String TAG = getClass().getSimpleName();

    public Uri link;

    public List<String> pathTokens;

    public String redirectionPath;

    public BaseRedirection(Uri _link) {
        link = _link;

        extractPath(link);
    }

    /**
     * When link is null or has no path segments, the fields keep their current values, so after
     * construction redirectionPath stays null and isValid returns false.
     */
    public final void extractPath(Uri link) {
        LogHelper.d(TAG, "extracting url path");
        if (link != null) {
            pathTokens = link.getPathSegments();
            if (pathTokens != null && !pathTokens.isEmpty()) {
                redirectionPath = pathTokens.get(0);
            }
        }
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(redirectionPath);
    }

    /**
     * Get parameter by sequence
     *
     * @param num sequence number of parameter
     * @return String Parameter string
     */
    public String getParameter(int num) {
        // Names come in order of first appearance. For "?code=77&x=1", num 0 gives "77" and num 2
        // is past the end and gives null.
        List<String> parameters = new ArrayList<>(link.getQueryParameterNames());
        if (parameters.size() - 1 < num) {
            return null;
        }

        return link.getQueryParameter(parameters.get(num));
    }

    public Uri getLink() {
        return link;
    }

    public List<String> getPathTokens() {
        return pathTokens;
    }

    public String getRedirectionPath() {
        return redirectionPath;
    }

    public boolean hasParameters() {
        return link.getQueryParameterNames().size() > 0;
    }

}
