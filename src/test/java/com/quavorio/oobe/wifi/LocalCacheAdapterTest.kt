package com.quavorio.oobe.wifi

import com.quavorio.db.DeviceCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A V5 speaker kept in the device cache comes back under the uuid it was kept by, so that the
 * speaker found again on the air is the same card and not an offline twin.
 */
@RunWith(RobolectricTestRunner::class)
class LocalCacheAdapterTest {

    @Test
    fun aCachedV5SpeakerKeepsItsUuid() {
        val cache = DeviceCache(uuid = "V5_a143", pid = "2202", deviceName = "Home BT V5")
        listOf(
            LocalCacheAdapter.toPortableV5BTDevice(cache), LocalCacheAdapter.toHomeBTV5BTDevice(cache),
            LocalCacheAdapter.toLuxuryV5BTDevice(cache), LocalCacheAdapter.toCamV5BTDevice(cache),
            LocalCacheAdapter.toBandOrCalvoLinV5Device(cache)
        ).forEach { assertEquals("V5_a143", it.uuid) }
    }
}
