package com.quavorio.task.calvolin.ota

import android.Manifest
import android.bluetooth.BluetoothAdapter
import com.quavorio.connect.GenericGattSession
import com.quavorio.connect.syncSppConnect
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.task.StartDfuException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.util.Collections
import java.util.UUID

/**
 * A party speaker's firmware update over Bluetooth Classic (SPP): the speaker's SPP session
 * connects to a stand-in speaker on Robolectric's RFCOMM socket, and the update task asks its
 * firmware, starts the update, sends the file in 768-byte packages under their index and applies
 * it; a speaker that refuses the start gets no package.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalvoLinSppOtaTaskTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mac = "AA:BB:CC:DD:EE:10"
    private val image = ByteArray(1000) { (it * 7).toByte() }
    private val commands: MutableList<Int> = Collections.synchronizedList(mutableListOf())
    private val received = ByteArrayOutputStream()
    private val statuses = mutableListOf<Pair<EnumCalvoLinDfuStatus, Exception?>>()

    /**
     * Runs the update against a stand-in speaker that answers the info with [info] (its firmware,
     * then its break point) and the start with [startStatus].
     */
    private fun update(startStatus: Byte, info: ByteArray = byteArrayOf(1, 2, 3, 0, 0, 0, 0), version: String = "2.0.0"): Boolean {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val file = File(app.filesDir, "fw.bin").apply { writeBytes(image) }
        // the socket that the session will open (Robolectric hands out one RFCOMM socket)
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        val toSpeaker = DataInputStream(shadowOf(socket).outputStreamSink)
        val toApp = shadowOf(socket).inputStreamFeeder
        val speaker = Thread {
            runCatching {
                while (true) {
                    check(toSpeaker.readUnsignedByte() == 0xAA)
                    val id = toSpeaker.readUnsignedByte()
                    val len = if (id == 0x26) toSpeaker.readUnsignedShort() else toSpeaker.readUnsignedByte()
                    val payload = ByteArray(len).also { toSpeaker.readFully(it) }
                    commands.add(id)
                    toApp.write(when (id) {
                        0x23 -> byteArrayOf(0xAA.toByte(), 0x24, 0x07) + info
                        0x25 -> byteArrayOf(0xAA.toByte(), 0x27, 0x01, startStatus)
                        0x26 -> {
                            received.write(payload)
                            byteArrayOf(0xAA.toByte(), 0x27, 0x01, if (payload[3].toInt() == 1) 0x03 else 0x02)
                        }
                        else -> byteArrayOf(0xAA.toByte(), 0x00, 0x02, 0x2A, 0x00) // ack of the apply
                    })
                    toApp.flush()
                }
            }
        }.apply { isDaemon = true; start() }

        // as the update page does: the speaker's SPP session connected, then handed to the task
        val box = V4BTDevice.Builder(vendorID = "0ECB", macAddress = mac).build()
        assertTrue(runBlocking { syncSppConnect(CalvoLinDevice(box), app) })
        val session = box.getSppSession() as GenericGattSession

        val task = CalvoLinOtaTask(session)
        task.addDfuListener(object : DfuListener {
            override fun onStatusChanged(status: EnumCalvoLinDfuStatus, e: Exception?) {
                statuses.add(status to e)
            }

            override fun onProgress(current: Int, total: Int, progress: Float) {}
        })
        val done = runBlocking { task.checkOtaCrc(EnumOtaCrcType.CRC_TYPE_1, version, file.path) }
        if (done) assertTrue(session.isDisconnected) else session.disconnect()
        speaker.interrupt()
        return done
    }

    @Test
    fun firmwareFileReachesTheSpeakerPackageByPackageAndTheUpdateFinishes() {
        assertTrue(update(startStatus = 0x01)) // ready

        assertEquals(EnumCalvoLinDfuStatus.FINISH, statuses.last().first)
        assertEquals(listOf(0x23, 0x25, 0x26, 0x26), commands.take(4))
        // each package: its 4-byte big-endian index, then its share of the file
        val sent = received.toByteArray()
        assertArrayEquals(byteArrayOf(0, 0, 0, 0), sent.copyOfRange(0, 4))
        assertArrayEquals(image.copyOfRange(0, 768), sent.copyOfRange(4, 772))
        assertArrayEquals(byteArrayOf(0, 0, 0, 1), sent.copyOfRange(772, 776))
        assertArrayEquals(image.copyOfRange(768, 1000), sent.copyOfRange(776, sent.size))
    }

    @Test
    fun anUpdateResumedFromTheSpeakersBreakPointSendsTheNextPackageWithItsOwnBytes() {
        // the speaker holds part of this very version (1.2.3), its break point at byte 300 of the first package
        assertTrue(update(startStatus = 0x01, info = byteArrayOf(1, 2, 3, 0, 0, 1, 0x2C), version = "1.2.3"))

        assertEquals(listOf(0x23, 0x25, 0x26), commands.take(3))
        // the next package is package 1, which carries the file from byte 768
        val sent = received.toByteArray()
        assertArrayEquals(byteArrayOf(0, 0, 0, 1), sent.copyOfRange(0, 4))
        assertArrayEquals(image.copyOfRange(768, 1000), sent.copyOfRange(4, sent.size))
    }

    @Test
    fun aSpeakerThatRefusesTheStartGetsNoPackage() {
        assertFalse(update(startStatus = 0x00)) // error

        assertEquals(EnumCalvoLinDfuStatus.IDLE, statuses.last().first)
        assertSame(StartDfuException, statuses.last().second)
        assertEquals(listOf(0x23, 0x25), commands.toList())
    }
}
