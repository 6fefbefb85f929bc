package com.quavorio.db

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A set-up speaker kept in the device database (db_one) through DeviceDbProvider, as the set-up
 * flows save it: read back whole by its uuid, replaced by a second save, gone once deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceDbProviderTest {

    @Test
    fun aSetUpSpeakerIsSavedReadBackReplacedAndDeleted() = runBlocking {
        val ctx = RuntimeEnvironment.getApplication()
        val speaker = DeviceCache(
            uuid = "uuid-speaker-1", hadAuthed = true, pid = "2117", cid = "01", serialNumber = "SN1",
            deviceName = "Kitchen", groupRole = 1, groupId = "g1", firmwareVer = "1.2.3",
            productLine = 2, playbackDuration = 30, macAddressCRC = "abcd", encrypted = 1,
        )

        DeviceDbProvider.saveDeviceCaches(ctx, speaker)
        assertEquals(speaker, DeviceDbProvider.getDeviceCache(ctx, "uuid-speaker-1"))
        assertNull(DeviceDbProvider.getDeviceCache(ctx, "uuid-other"))

        val renamed = speaker.copy(deviceName = "Living room", hadAuthed = false, groupRole = null)
        DeviceDbProvider.saveDeviceCaches(ctx, renamed)
        // The database outlives a test, so other tests' speakers may stand beside this one.
        assertEquals(listOf(renamed), DeviceDbProvider.getDeviceCaches(ctx).filter { it.uuid == "uuid-speaker-1" })

        DeviceDbProvider.deleteDeviceCaches(ctx, renamed)
        assertTrue(DeviceDbProvider.getDeviceCaches(ctx).none { it.uuid == "uuid-speaker-1" })
    }
}
