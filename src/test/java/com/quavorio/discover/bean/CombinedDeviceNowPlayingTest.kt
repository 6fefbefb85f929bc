package com.quavorio.discover.bean

import com.quavorio.command.one.bean.MetaDataNotify
import com.quavorio.discover.bean.bt.V3BTDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A One speaker reached over BT only: the BT metadata notify is what the player page starts from
 * (title, album, cover).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CombinedDeviceNowPlayingTest {

    @Test
    fun btMetadataNotifyGivesTitleAlbumAndCover() {
        val bt = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "1a2b", bleAddress = "AA:BB:CC:DD:EE:01").build()
        val device = CombinedDevice(bleDevice = bt)
        bt.onMetaData(MetaDataNotify(album = "Album", albumCoverSmall = "http://cover/s.jpg", title = "Song"))
        assertEquals("Song", device.someFirmwareLabel)
        assertEquals("Album", device.deviceFlags)
        assertEquals("http://cover/s.jpg", device.deviceStatus)
    }
}
