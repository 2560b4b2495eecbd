/*
 * Turns an incoming Intent's data Uri into an IRedirection, picking the implementation from the
 * link's path. Links with no data, no path segments or an empty first segment get an inert
 * redirection whose isValid is false, so callers check isValid rather than null.
 */
package ru.lorrevio.client.v2.utils.initialization.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.lorrevio.client.util.LogHelper;

public class DeepLink {

    public static final String TAG = "DeepLink";

    @NonNull
    public static IRedirection createRedirection(@NonNull Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            LogHelper.i(TAG, "Redirection data is null!");
            return createEmptyRedirection();
        }
        List<String> pathParameters = data.getPathSegments();

        if (pathParameters == null || pathParameters.isEmpty()) {
            LogHelper.i(TAG, "Could not find redirection parameters.");
            return createEmptyRedirection();
        }
        String redirectionParameter = pathParameters.get(0);

        if (TextUtils.isEmpty(redirectionParameter)) {
            return createEmptyRedirection();
        }
        // This check runs before the first segment is compared, so a link it accepts wins even
        // when that segment is "my".
        if (RemoveConfirmRedirection.isRemoveConfirmRedirection(data)) {
            LogHelper.i(TAG, "Remove confirm redirection to " + data);
            return new RemoveConfirmRedirection(data);
        }
        LogHelper.i(TAG, "Path parameter=" + redirectionParameter + ". Creating redirection...");
        if ("my".equals(redirectionParameter)) {
            return new MyLinkRedirection(data);
        }
        // Any other first segment, known or not, becomes a SimpleRedirection, and its isValid
        // decides whether the path is supported.
        return new SimpleRedirection(data);
    }

    public static IRedirection createEmptyRedirection() {
        // Builds a new instance on each call. Its redirect does nothing and never calls the
        // listener.
        return new IRedirection() {
            @Override
            public boolean isValid() {
                return false;
            }

            @Override
            public void redirect(FragmentActivity activity, OnRedirectionListener listener) {

            }
        };
    }
}
