package ru.lorrevio.client.v2.tracker;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ru.lorrevio.client.util.LogHelper;

/**
 * Static helpers that read the Google advertising ID; both methods return null instead of throwing
 * when it can't be read.
 */
public class AdsUtils {

    public static final String adsUtilsLogTag = AdsUtils.class.getSimpleName();

    /**
     * Примечание: Так как эта операция сетевая, необходимо выполнять данную операцию не в UI потоке
     * Retrieves the Advertising ID from Google Play Services. Should not be called
     * on the main thread.
     * @param context the application context
     * @return the Advertising ID or null if not found
     */
    @Nullable
    public static String getAdsId(Context context) {

        // Stays null when any of the three Play Services exceptions below is caught, so those
        // failures end in a null return.
        AdvertisingIdClient.Info idInfo = null;
        try {
            // Blocks while it connects to Google Play services, so it must not run on the main
            // thread.
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException e) {
            LogHelper.e(adsUtilsLogTag,
                    "Unrecoverable error connecting to Google Play services (e.g. the old version of the service doesn't support getting AdvertisingId).");
        } catch (GooglePlayServicesRepairableException e) {
            LogHelper.e(adsUtilsLogTag, "Encountered a recoverable error connecting to Google Play services.");
        } catch (GooglePlayServicesNotAvailableException e) {
            LogHelper.e(adsUtilsLogTag, "Google Play services is not available entirely.");
        }

        String advertisingId = null;
        if (idInfo != null) {
            advertisingId = idInfo.getId();
            idInfo.isLimitAdTrackingEnabled();
        }
        return advertisingId;
    }

    /**
     * Метод является обёрткой для синхронного метода. Получает AdsId в потоке и отдаёт ответ
     *
     * @param context контекст
     * @return adsId
     */
    @Nullable
    public static String getAdsIdThread(final Context context) {

        // The caller still blocks in future.get() until the lookup finishes; only the thread doing
        // the lookup changes.
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getAdsId(context);
            }
        };
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Future<String> future = executorService.submit(callable);
        executorService.shutdown();

        // A failure inside the task or an interrupt while waiting also yields null, the same
        // result as a missing ID.
        try {
            return future.get();
        } catch (ExecutionException e) {
            LogHelper.e(adsUtilsLogTag, e.getMessage());
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LogHelper.e(adsUtilsLogTag, e.getMessage());
            return null;
        }
    }
}
