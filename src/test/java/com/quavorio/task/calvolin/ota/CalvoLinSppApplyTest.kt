/*
 * A thread plays the speaker on Robolectric's shadow RFCOMM socket. It reads each frame the
 * session writes (0xAA, id, one length byte, payload), records the id and payload, and answers
 * only the apply. The test connects the SPP session, applies, cancels and disconnects. It then
 * compares the recorded frames.
 */
package com.quavorio.task.calvolin.ota

import android.Manifest
import android.bluetooth.BluetoothAdapter
import com.quavorio.connect.GenericGattSession
import com.quavorio.connect.syncApplyDfuWithTimeout
import com.quavorio.connect.syncCancelDfuWithTimeout
import com.quavorio.connect.syncSppConnect
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.DataInputStream
import java.util.Collections
import java.util.UUID

/**
 * The end of a party speaker's update over SPP: the apply reaches a stand-in speaker on
 * Robolectric's RFCOMM socket as the DFU apply (0x2A), whose acknowledgement ends the wait with
 * success, and a cancel goes out as the DFU cancel (0x28, 0x01).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalvoLinSppApplyTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theApplyIsAcknowledgedAndTheCancelGoesOutAsTheDfuCancel() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val mac = "AA:BB:CC:DD:EE:11"
        // The standard Serial Port Profile UUID, on the same MAC that the device is built with.
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        // outputStreamSink carries the app's writes to the speaker, and inputStreamFeeder feeds
        // the app's reads.
        val toSpeaker = DataInputStream(shadowOf(socket).outputStreamSink)
        val toApp = shadowOf(socket).inputStreamFeeder
        // This list is synchronized because the speaker thread adds to it while the test thread
        // reads it.
        val frames: MutableList<List<Int>> = Collections.synchronizedList(mutableListOf())
        // the speaker acknowledges only the apply: command 0x00 acking 0x2A with status 0
        val speaker = Thread {
            // runCatching lets the loop end quietly on a closed stream, an interrupt, or a frame
            // not starting with 0xAA.
            runCatching {
                while (true) {
                    check(toSpeaker.readUnsignedByte() == 0xAA)
                    val id = toSpeaker.readUnsignedByte()
                    // The length is a single byte, so a payload holds at most 255 bytes; the
                    // cancel frame AA 28 01 01 records as [0x28, 0x01].
                    val payload = ByteArray(toSpeaker.readUnsignedByte()).also { toSpeaker.readFully(it) }
                    frames.add(listOf(id) + payload.map { it.toInt() })
                    // The reply is flushed at once, so the session's wait for the apply can end
                    // before its timeout.
                    if (id == 0x2A) toApp.write(byteArrayOf(0xAA.toByte(), 0x00, 0x02, 0x2A, 0x00)).also { toApp.flush() }
                }
            }
        }.apply { isDaemon = true; start() }

        val box = V4BTDevice.Builder(vendorID = "0ECB", macAddress = mac).build()
        assertTrue(runBlocking { syncSppConnect(CalvoLinDevice(box), app) })
        val session = box.getSppSession() as GenericGattSession

        // This returns true only if the acknowledgement arrives within 5 seconds.
        assertTrue(runBlocking { session.syncApplyDfuWithTimeout("test", timeoutMills = 5_000) })
        // Nothing answers the cancel, so its result is not asserted; the 1-second timeout bounds
        // the wait.
        runBlocking { session.syncCancelDfuWithTimeout(timeoutMills = 1_000) }
        session.disconnect()
        speaker.interrupt()

        // The apply has an empty payload. No other frame may reach the speaker.
        assertEquals(listOf(listOf(0x2A), listOf(0x28, 0x01)), frames.toList())
    }
}
