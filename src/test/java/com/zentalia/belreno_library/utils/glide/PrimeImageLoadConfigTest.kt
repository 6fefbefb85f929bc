package com.zentalia.belreno_library.utils.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import org.junit.Assert.assertEquals
import org.junit.Test

/** The thumbnail loads' options (node lists) on Glide 4: the cache and priority that reach the request. */
class PrimeImageLoadConfigTest {

    @Test
    fun builderDefaultsAndCopyKeepTheCacheKind() {
        val config = PrimeImageLoadConfig.Builder().build()
        assertEquals(DiskCacheStrategy.ALL, config.diskCache().strategy)
        assertEquals(Priority.HIGH, config.priority().priority)
        // toBuilder starts from the config's values: SOURCE stays SOURCE (the original download).
        val source = PrimeImageLoadConfig.Builder().diskCache(PrimeImageLoadConfig.DiskCache.SOURCE).cropMode(1).build()
        val copy = PrimeImageLoadConfig.toBuilder(source).skipMemoryCache(true).build()
        assertEquals(DiskCacheStrategy.DATA, copy.diskCache().strategy)
        assertEquals(1, copy.cropMode())
        assertEquals(DiskCacheStrategy.RESOURCE, PrimeImageLoadConfig.DiskCache.RESULT.strategy)
    }
}
