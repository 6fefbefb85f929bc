package com.quavorio.radio

import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The radio page's play button on a party speaker that is connected over BLE: the page's view
 * model sends the radio-info write (0x77) with the play functionality (0x71 = C7) to the speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class RadioPlayStationTest {

    @Test
    fun playReachesTheConnectedSpeaker() {
        val box = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:66", macAddress = "00:11:22:33:44:55").build()
        val speaker = StandInGattSpeaker(box)
        speaker.connect()

        RadioViewModel(CalvoLinDevice(box)).playStation()

        val frame = speaker.awaitFrame(0x77)
        assertNotNull("no radio write reached the speaker", frame)
        assertEquals("77037101C7", frame!!.drop(1).joinToString("") { "%02X".format(it) })
    }
}
