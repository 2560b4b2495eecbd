/*
 * Forwards Timber log calls to Firebase Crashlytics. Each non-verbose message becomes a
 * Crashlytics log line in the form that formatMessage builds, and any attached throwable is
 * recorded as a non-fatal exception.
 */
package ru.lorrevio.client.v2.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Класс отвечающий за отправку логов в Crashlytics Firebase
 */
public class CrashlyticsTree extends Timber.Tree {

    @Override public void log(int priority, String tag, String message, Throwable t) {
        // Verbose calls are dropped entirely, together with their throwable.
        if (priority == Log.VERBOSE) {
            return;
        }

        FirebaseCrashlytics.getInstance().log(formatMessage(priority, tag, message));


        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }

    /**
     * Форматирование сообщения в стандартном стиле
     */
    public final String formatMessage(int priority, String tag, String message) {

        String priorityAcronym;
        switch (priority) {
            case Log.DEBUG: {
                priorityAcronym = "D/";
            }
            break;
            case Log.INFO: {
                priorityAcronym = "I/";
            }
            break;
            case Log.WARN: {
                priorityAcronym = "W/";
            }
            break;
            case Log.ERROR: {
                priorityAcronym = "E/";
            }
            break;
            case Log.ASSERT: {
                priorityAcronym = "A/";
            }
            break;
            // Unknown priorities fall through to the empty prefix. For example, WARN with tag
            // "Net" and message "timeout" gives "W/Net: timeout", while priority 99 gives "Net:
            // timeout".
            default:
            case Log.VERBOSE: {
                priorityAcronym = "";
            }
            break;
        }

        // A null tag or message is printed as the text "null" by string concatenation.
        return priorityAcronym + tag + ": " + message;
    }
}
