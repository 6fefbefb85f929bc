package com.quavorio.portable.radio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.bt.V2BTDevice
import devices.BtV2Device
import hosts.speakers.bt.portable.PortableSpeaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The portable's radio page with the stand-in portable over BLE: the page's view model asks the
 * speaker for its radio info (0xB4) and shows its last station (88.1 MHz, with the band's setting);
 * the page's play and next-station writes (0x77) play the speaker's radio and tune it to its next
 * station, which the page then shows.
 */
@RunWith(RobolectricTestRunner::class)
class PortableRadioStandInTest {

    @Test
    fun thePageReadsAndStepsTheSpeakersRadio() {
        val bt = V2BTDevice.Builder(
            vendorID = "0ECB", bleAddress = "00:11:22:33:44:D1", macAddressCRC = "d1d2", macAddress = "00:11:22:33:44:D2",
        ).build()
        val portable = PortableSpeaker("00:11:22:33:44:D1", classicAddress = "00:11:22:33:44:D2", pid = "20d0", name = "Portable", serial = "PT0000000009")
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        speaker.answerWith { frame ->
            val replies = portable.answer(frame)
            // the frames after the first follow it as the speaker's own reports
            replies.drop(1).forEach { later -> Thread { Thread.sleep(100); speaker.notify(*later.map { it.toInt() and 0xFF }.toIntArray()) }.start() }
            replies.firstOrNull()?.map { it.toInt() and 0xFF }?.toIntArray()
        }
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val model = PortableRadioViewModel(BtV2Device(bt))
        owner.registry.addObserver(model)
        owner.registry.currentState = Lifecycle.State.RESUMED

        model.refreshRadioInfo()

        assertTrue(speaker.awaitUntil { model.getRadioInfo().value?.setting != null && model.getRadioInfo().value?.currentStation?.frequency == 88.1f })
        assertEquals(108.0f, model.getRadioInfo().value!!.setting!!.endFrequency)

        model.playStation()
        assertTrue(speaker.awaitUntil { model.getRadioInfo().value?.currentStation?.state == RadioInfo.State.Playing })
        model.switchToNextStation()

        assertTrue(speaker.awaitUntil { model.getRadioInfo().value?.currentStation?.frequency == 94.5f })
        assertEquals(1, portable.radio.current)
    }
}
