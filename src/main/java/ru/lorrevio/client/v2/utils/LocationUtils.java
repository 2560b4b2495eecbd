package ru.lorrevio.client.v2.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;

/**
 * Класс с утилитами для работы с геолокацией
 */
public class LocationUtils {

    /** Лог тэг */
    public static final String logTag = LocationUtils.class.getSimpleName();

    /**
     * Запускает службу следящую за местоположением
     *
     * @param context контекст
     * @param geoLocationController контроллер отвечающий за получение координат
     */
    public static void startLocationService(Context context, GeoLocationController geoLocationController) {
        // No permission or time check is done here, unlike in startLocationServiceIfNeed.
        LogHelper.d(logTag, "Start location service");
        geoLocationController.startPeriodicLocationService(context);
    }

    /**
     * Запускает службу следящую за местоположением, если достаточно прошло времени с прошлой
     * отправки данных
     *
     * @param context контекст
     * @param geoLocationController контроллер отвечающий за получение координат
     */
    public static void startLocationServiceIfNeed(Context context,
                                                  GeoLocationController geoLocationController) {

        // Only fine location is checked, so a coarse-only grant is treated as not granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            LogHelper.w(logTag, "Fine location permission not granted");
            return;
        }

        long time = MambaApplication.getSettings().getLastTimeLocationSent();
        // The interval is 60000 ms, one minute. With the last send at T, a call at T+59 s is
        // skipped and a call at T+60 s starts the service. A stored time of 0 always passes.
        if (time + 60000L <= System.currentTimeMillis()) {
            startLocationService(context, geoLocationController);
        } else {
            LogHelper.d(logTag, "Last update was not so long time ago. Skip this start");
        }
    }
}
