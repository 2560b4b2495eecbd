package ru.lorrevio.client.v2.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import ru.lorrevio.client.util.LogHelper;

/**
 * Утилита для работы с памятью
 */
public class MemoryUtility {

    public static final String logTag = MemoryUtility.class.getSimpleName();

    /**
     * Оценивает использование памяти и, если приложение близко к лимиту, вызывает сборку мусора
     *
     * @param activity активити
     * @return true, если была вызвана сборка мусора
     */
    public static boolean estimateAndFreeMemory(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        Runtime runtime = Runtime.getRuntime();
        long maxMem = runtime.maxMemory();
        long usedShallowMemSize = (runtime.totalMemory() - runtime.freeMemory());
        // The memory class is in megabytes and is scaled decimally, so 256 becomes 256,000,000
        // bytes.
        long memClass = am.getMemoryClass() * 1000000L;

        LogHelper.v(logTag, "Heap: max = " + maxMem + ", shallow = " + usedShallowMemSize + ", memClass = " + memClass);

        // Если используемая память приложения с учётом коэффициента возможного пика использования
        // достигает лимита, то вызываем принудительную сборку мусора
        double safetyFactor = 1.5;

        // The limit is the memory class, not maxMem, which is only logged. With a class of 256,
        // about 170.7 million used bytes or more triggers this.
        if (usedShallowMemSize * safetyFactor >= memClass) {
            LogHelper.w(logTag, "The app gets close to it's memory limit. Cause GC explicitly...");
            // This only requests a collection, so true means a request was made, not that memory
            // was freed.
            System.gc();
            return true;
        }
        return false;
    }
}
