/*
 * Configures Glide's global caches when Glide calls applyOptions. Bitmaps decode as ARGB_8888 by
 * default, a 250 MiB disk LRU cache lives in the CacheDirUtils folder, and the memory cache and
 * bitmap pool are 1.2 times Glide's computed defaults.
 */
package com.zentalia.belreno_library.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class PrimeSimpleGlideModule implements GlideModule {
    /**
     * Reassigned on each applyOptions call; being public static, it is reachable outside Glide.
     */
    public static DiskCache diskCache = null;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        //磁盘缓存配置
        diskCache = DiskLruCacheWrapper.get(CacheDirUtils.getOrCreateDir(context, CacheDirUtils.cacheDirName), 250 * 1024 * 1024);
        // Hands Glide the instance created above rather than building a new one.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return diskCache;
            }
        });
        //内存缓存配置
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // The int cast drops fractions: a default of 40,000,000 bytes becomes 48,000,000.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
    }


    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
