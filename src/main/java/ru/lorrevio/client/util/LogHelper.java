/*
 * Thin static wrapper over Timber. Each level method sets a one-time tag and then logs, so those
 * two calls must stay in that order on the same thread. ex splits long debug messages into chunks,
 * and the write helpers keep the wording of recurring messages the same everywhere.
 */
package ru.lorrevio.client.util;

import android.util.Log;

import org.json.JSONException;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.network.api.process.IApiCall;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

import timber.log.Timber;

public final class LogHelper {

    /**
     * The private constructor stops instantiation.
     */
    @SuppressWarnings("unused")
    private LogHelper() {
    }

    public static void d(String tag, String message) {
        // Timber.tag applies only to the next log call on the current thread.
        Timber.tag(tag);
        Timber.d(message);
    }

    @SuppressWarnings("unused")
    public static void ex(String tag, String message) {
        // Does nothing outside debug builds.
        if (!MambaApplication.IS_DEBUG) {
            return;
        }

        // Long messages are split into chunks that fit into a single logcat entry
        int limit = 4076 - 16;
        if (message.length() > limit) {
            int offset = 0;
            // Ceiling division, so a 10000-character message gives 2 + 1 = 3 chunks.
            int maxChunk = message.length() / limit + (message.length() % limit == 0 ? 0 : 1);

            for (int i = 0; i < maxChunk; i++) {
                // limit is the end index of the current chunk and is clamped to the length on the
                // last pass. A 10000-character message is logged as 0-4060, 4060-8120 and
                // 8120-10000.
                if (message.length() < limit) {
                    limit = message.length();
                }
                d(tag, message.substring(offset, limit));
                offset = limit;
                limit += 4076 - 16;
            }
        } else {
            d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Timber.tag(tag);
        Timber.e(message);
    }

    public static void e(String tag, Throwable throwable) {
        Timber.tag(tag);
        Timber.e(throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Timber.tag(tag);
        Timber.e(throwable, message);
    }

    public static void i(String tag, String message) {
        Timber.tag(tag);
        Timber.i(message);
    }

    public static void v(String tag, String message) {
        Timber.tag(tag);
        Timber.v(message);
    }

    public static void w(String tag, String message) {
        Timber.tag(tag);
        Timber.w(message);
    }

    public static void writeFailedToLoadError(String tag, String url) {
        LogHelper.e(tag, "Failed to load: " + url);
    }

    public static void writeFailedToLoadSocialPhotosError(String tag, String socialUrl) {
        LogHelper.e(tag, "Failed to load photos from " + socialUrl);
    }

    public static void writeHostActivityReferenceError(String tag) {
        LogHelper.w(tag, "Host Activity has already been GC'ed");
    }

    public static void writeJsonError(String tag, JSONException ex) {
        // Logs only the exception message, which may be null, and not the stack trace.
        LogHelper.e(tag, ex.getMessage());
    }

    public static void writePostFormError(String tag, String formName) {
        LogHelper.e(tag, "Post " + formName + " form failed");
    }

    public static void writeShackbarMessage(String tag, String message) {
        LogHelper.v(tag, "Snackbar message: " + message);
    }

    public static void writeSocialError(String tag, String message, Throwable throwable) {
        // The stack trace is put into the message text instead of being passed as a throwable.
        LogHelper.e(tag, message + " error: " + Log.getStackTraceString(throwable));
    }

    public static void writeViewIsNull(String tag) {
        LogHelper.w(tag, "View is null (already GC'ed)!");
    }

    /**
     * Always throws after logging, so callers can use it as the last statement of a branch.
     */
    public static void logAndThrowJsonIsNullError(String tag) throws JSONException {

        LogHelper.e(tag, "JSON input is null !");
        throw new JSONException("JSON input is null !");
    }

    public static String toString(IApiCall call) {

        // A null call gives a fixed placeholder instead of null.
        String emptyString = "null APICall";
        return (call == null) ? emptyString : call.toString();
    }

    public static String toString(ViewMediator viewMediator) {
        // Returns null for null; otherwise it gives the simple class name and the decimal
        // hashCode, such as Name@12345.
        return viewMediator == null ? null : (viewMediator.getClass().getSimpleName()+"@"+viewMediator.hashCode());
    }

}
