package com.quavorio.music

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.music.service.EnumMusicServiceSource
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The player page's seek bar (FullPlayerFragment's seekAvailable) follows
 * MusicSourceUtils.isDurationPlayable: local inputs always, Wi-Fi only for a service that is not a
 * radio and has a duration, and never for a speaker that is not a One speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerSeekAvailabilityTest {

    private val one = CombinedDevice(
        bleDevice = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = "1a2b", bleAddress = "AA:BB:CC:DD:EE:01").build()
    )

    @Test
    fun localInputsSeekWithoutDuration() {
        assertTrue(MusicSourceUtils.isDurationPlayable(one, EnumInputSource.BT, null, null))
        assertTrue(MusicSourceUtils.isDurationPlayable(one, EnumInputSource.USB, null, 0L))
        assertFalse(MusicSourceUtils.isDurationPlayable(one, EnumInputSource.AUX, null, 60_000L))
    }

    @Test
    fun wifiNeedsNonRadioServiceAndDuration() {
        assertTrue(MusicSourceUtils.isDurationPlayable(one, EnumInputSource.WIFI, EnumMusicServiceSource.TIDAL, 180_000L))
        assertFalse(MusicSourceUtils.isDurationPlayable(one, EnumInputSource.WIFI, EnumMusicServiceSource.TIDAL, 0L))
        assertFalse(MusicSourceUtils.isDurationPlayable(one, EnumInputSource.WIFI, EnumMusicServiceSource.TUNEIN_NEW, 180_000L))
    }

    @Test
    fun otherSpeakersNeverSeek() {
        assertFalse(MusicSourceUtils.isDurationPlayable(CalvoLinDevice(), EnumInputSource.BT, null, 180_000L))
    }
}
