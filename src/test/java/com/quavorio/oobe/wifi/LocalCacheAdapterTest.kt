package com.quavorio.oobe.wifi

import com.quavorio.db.DeviceCache
import com.quavorio.discover.bean.PortableV5Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A V5 speaker kept in the device cache comes back under the uuid it was kept by, so that the
 * speaker found again on the air is the same card and not an offline twin; a V5 speaker kept before
 * it was authed is kept as authed once it is.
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

    @Test
    fun aKeptV5SpeakerIsKeptAsAuthedOnceAuthed() {
        val device = PortableV5Device(LocalCacheAdapter.toPortableV5BTDevice(DeviceCache(uuid = "V5_b201", pid = "2202")), null)
        val uuid = device.uuid!!
        LocalCacheAdapter.deviceCaches[uuid] = DeviceCache(uuid = uuid, pid = "2202", deviceName = "Portable V5")
        runBlocking { LocalCacheAdapter.universalV5MarkAuthed(device) }
        assertTrue(LocalCacheAdapter.deviceCaches[uuid]!!.hadAuthed)
    }
}
