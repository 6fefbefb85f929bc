package hosts.speakers.v5

import android.os.Looper
import com.quavorio.db.DeviceCache
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.ota.v5.V5OtaError
import com.quavorio.ota.v5.V5OtaObserver
import com.quavorio.ota.v5.V5OtaState
import com.ralteto.one.configuration.model.Firmware
import hosts.speakers.bt.link.BtLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A V5 speaker's firmware update: the app's update task sends the image over the OTA transfer,
 * waits for the speaker to restart, and finds it on the image's version.
 */
@RunWith(RobolectricTestRunner::class)
class V5OtaTest {
    private val phone = V5Phone(mapOf("2201" to ("portable" to listOf("BLEControl", "RemotePowerOnOff"))))

    @After
    fun tearDown() = phone.stop()

    @Test
    fun theUpdateOfAPortableV5EndsWithTheSpeakerOnTheImagesVersion() {
        val speaker = PortableV5Speaker()
        BtLink.start(speaker)
        phone.start()
        phone.card("Portable V5")
        val device = DeviceStore.getAllDevices().filterIsInstance<V5DeviceSession<*>>().single()
        // an image for the Portable V5 (2201) of version 1.5.0, of a few blocks
        val image = File.createTempFile("fw_2201_1.5.0", ".bin").apply { writeBytes("2201 1.5.0\n".toByteArray() + ByteArray(1000) { it.toByte() }); deleteOnExit() }
        val states = mutableListOf<Pair<V5OtaState, V5OtaError?>>()
        val observer = V5OtaObserver({ _, _ -> }, { _, _ -> }, { _, _ -> }, { true }, { state, error -> states += state to error })

        com.quavorio.ota.v5.V5OtaTask(device, Firmware(version = "1.5.0"), false, observer, image.path).startFlow(RuntimeEnvironment.getApplication())
        phone.waitFor("the end of the update", 240) { states.lastOrNull()?.first == V5OtaState.Idle }

        assertEquals(V5OtaState.Idle to null, states.last())
        assertEquals(listOf<Byte>(1, 5, 0), speaker.feature(V5Speaker.FIRMWARE_VERSION)?.toList())
    }

    @Test
    fun theUpdateOfASpeakerThatTheAppNoLongerListsEndsInATransferFailure() {
        // a Portable V5 that is not in the app's device list, so the update's link check fails at once
        val device = PortableV5Device(LocalCacheAdapter.toPortableV5BTDevice(DeviceCache(uuid = "V5_c301", pid = "2201")), null)
        val states = mutableListOf<Pair<V5OtaState, V5OtaError?>>()
        val observer = V5OtaObserver({ _, _ -> }, { _, _ -> }, { _, _ -> }, { true }, { state, error -> states += state to error })

        com.quavorio.ota.v5.V5OtaTask(device, Firmware(version = "1.5.0"), false, observer, null).startFlow(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(V5OtaState.Idle to V5OtaError.TransferFail), states)
    }
}
