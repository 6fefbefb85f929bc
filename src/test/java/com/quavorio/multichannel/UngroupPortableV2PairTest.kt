package com.quavorio.multichannel

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.product.info.ViewNavigator
import devices.BtV2Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Ungrouping a portable speaker's stereo pair from the ungroup dialog: the speaker gets the group
 * action (A0) "ungroup" for its own group id (the hex id that it reported), and three seconds later
 * the page clears the speaker's group and shows success.
 */
@RunWith(RobolectricTestRunner::class)
class UngroupPortableV2PairTest {

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

    @Test
    fun theUngroupCarriesTheSpeakersGroupId() {
        val bt = V2BTDevice.Builder(
            vendorID = "0ECB", bleAddress = "00:11:22:33:44:C5", macAddressCRC = "c5c6", macAddress = "00:11:22:33:44:C6", groupId = "1A2B",
        ).build().apply { firmwareVersion = "1.2.0" }
        val speaker = StandInGattSpeaker(bt)
        speaker.connect()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val model = UngroupViewModel(BtV2Device(bt), owner)

        model.ungrouping2()

        // ... the channel field (04, 1 byte, left = 01), then the group id's bytes, then the name field (06)
        val frame = speaker.awaitFrame(0xA0)
        assertTrue(speaker.written.map(::hex).toString(), frame != null && "0401011A2B06" in hex(frame))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(speaker.awaitUntil { model.navigator.value == ViewNavigator.UNGROUP_SUCCESS })
        assertEquals("00", bt.groupIdentifier)
    }
}
