/*
 * Glide is set up with an in-memory LRU cache sized to a quarter of the maximum heap and a 50 MB
 * disk cache in the app's internal cache directory. Both sizes are logged, and no extra components
 * are registered.
 */
package ru.lorrevio.client.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class MambaGlideModule implements GlideModule {

    public static final String glideTag = MambaGlideModule.class.getSimpleName();

    // Calculated values
    public final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * With a 256 MB heap, 268,435,456 / 4 gives 67,108,864 bytes, which is 64 MB.
     */
    public final int memoryCacheSize = maxMemory / 4; // 1/4 heap size

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Define memory and disk cache sizes
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        // 50 × 1,048,576 gives 52,428,800 bytes.
        final int diskCacheSize = 50 * ByteConstants.MB;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));

        // Integer division prints whole megabytes, for example 67,108,864 / 1,048,576 = 64.
        LogHelper.v(glideTag, "Glide disk cache: " + 50 + " mb, memory cache: " + memoryCacheSize / ByteConstants.MB + " mb");
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    /**
     * Nice constants for avoiding 1024 * numbers
     */
    public class ByteConstants {
        public static final int KB = 1024;
        /**
         * 1024 × 1024 gives 1,048,576 bytes.
         */
        public static final int MB = KB * KB;
    }
}
