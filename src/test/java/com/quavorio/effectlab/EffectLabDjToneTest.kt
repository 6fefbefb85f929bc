package com.quavorio.effectlab

import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The effect lab's DJ pad on a party speaker connected over BLE: a tapped tone reaches the speaker
 * as the DJ-tone write (0x55) with the tone of that pad (the fourth pad of a speaker without the
 * Gen4 tones is the boo, 104).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class EffectLabDjToneTest {

    @Test
    fun tappedToneReachesTheSpeaker() {
        val box = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:77", macAddress = "00:11:22:33:44:78").build()
        val speaker = StandInGattSpeaker(box)
        speaker.connect()
        val model = EffectLabViewModel(WeakReference(null))
        model.setDevice(CalvoLinDevice(box))

        model.playDTone(3)

        val frame = speaker.awaitFrame(0x55)
        assertNotNull("no DJ tone reached the speaker", frame)
        assertEquals("550168", frame!!.drop(1).joinToString("") { "%02X".format(it) })
    }
}
