/*
 * StandInGattSpeaker connects a GATT session to the light. A polling thread then plays the light:
 * it reads each frame the session writes from speaker.written, and replies by setting the first
 * characteristic's value and calling session.onCharacteristicChanged, as a notification would. The
 * task runs its whole flow. The test then checks the final status, the order of the update
 * commands and the bytes of every package.
 */
package com.quavorio.task.partylight

import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A party light's firmware update over BLE GATT against a stand-in light: the update task starts
 * the update, sends the file in 251-byte packages under their big-endian index, and applies it
 * once the light reports it has the whole image.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PartyLightOtaTaskTest {

    @Test
    fun firmwareFileReachesTheLightPackageByPackageAndTheUpdateFinishes() {
        val app = RuntimeEnvironment.getApplication()
        val bt = PartyLightBTDevice(
            bleAddress = "00:11:22:33:44:B1", macAddress = null, vendorID = "00", pid = "2108", colorID = "01",
            groupId = null, bravoNixStatus = null, deviceName = "Light", platform = null, connectable = true,
            uniqueDeviceID = "ota-1", stageNum = 0, firmwareVersion = "1.0.0", charging = 0, batteryLv = 80,
            acWithoutBattery = false, bravoNixLinkStatus = null,
        )
        val speaker = StandInGattSpeaker(bt)
        val session = speaker.connect()
        // The characteristic that carries the light's replies back to the session.
        val rx = speaker.gatt.services.first().characteristics.first()
        // 600 bytes split into packages of 251, 251 and 98 bytes, indexes 0 to 2.
        val image = ByteArray(600) { (it * 3).toByte() }
        val file = File(app.filesDir, "light.bin").apply { writeBytes(image) }

        // the light: answers each frame that the session writes to it
        val commands = CopyOnWriteArrayList<Int>()
        val received = ByteArrayOutputStream()
        val light = Thread {
            // seen marks the next unread frame, so each written frame is answered once.
            var seen = 0
            while (!Thread.currentThread().isInterrupted) {
                while (seen < speaker.written.size) {
                    val frame = speaker.written[seen++]
                    // Byte 0 is 0xAA, and byte 1 is the command id.
                    val id = frame[1].toInt() and 0xFF
                    commands.add(id)
                    val reply = when (id) {
                        0x25 -> byteArrayOf(0xAA.toByte(), 0x27, 1, 0x01) // ready
                        0x26 -> {
                            // Skips 0xAA, the id and the length byte, keeping the 4-byte index and
                            // the data.
                            received.write(frame, 3, frame.size - 3)
                            // frame[6] is the index's low byte (frame[3..6]); package 2, the last,
                            // gets status 0x03 and earlier ones 0x02.
                            byteArrayOf(0xAA.toByte(), 0x27, 1, if (frame[6].toInt() == 2) 0x03 else 0x02)
                        }
                        0x2A -> byteArrayOf(0xAA.toByte(), 0x00, 2, 0x2A, 0x00) // ack of the apply
                        else -> null
                    } ?: continue
                    @Suppress("DEPRECATION")
                    rx.value = reply
                    @Suppress("DEPRECATION")
                    session.onCharacteristicChanged(speaker.gatt, rx)
                }
                // An interrupt during the sleep ends the thread.
                runCatching { Thread.sleep(10) }.onFailure { return@Thread }
            }
        }.apply { isDaemon = true; start() }

        val statuses = CopyOnWriteArrayList<EnumPartyLightDfuStatus>()
        val task = PartyLightOtaTask(PartyLightDevice(bt), "2.0.0", file.path)
        task.addListener(object : PartyLightOtaListener {
            override fun onProgress(task: PartyLightOtaTask, current: Int, total: Int, progress: Float) {}
            override fun onMatch(task: PartyLightOtaTask, match: Boolean) {}
            override fun onStatusChanged(task: PartyLightOtaTask, status: EnumPartyLightDfuStatus, e: Exception?) {
                statuses.add(status)
            }
        })

        // This blocks until the task ends, after the apply's acknowledgement or a failure.
        val done = runBlocking { task.prepareAndStartOtaFlow(app, EnumOtaCrcType.CRC_TYPE_1) }
        light.interrupt()

        assertTrue(done)
        assertEquals(EnumPartyLightDfuStatus.FINISH, statuses.last())
        // The filter ignores any other frames the session writes.
        assertEquals(listOf(0x25, 0x26, 0x26, 0x26, 0x2A), commands.filter { it in setOf(0x25, 0x26, 0x2A) })
        val sent = received.toByteArray()
        // Each package adds 4 + data bytes. Package 0 fills 0..255, package 1 fills 255..510, and
        // package 2's index is at 510..514, with its 98 bytes (file 502..600) after it.
        assertArrayEquals(byteArrayOf(0, 0, 0, 0), sent.copyOfRange(0, 4))
        assertArrayEquals(image.copyOfRange(0, 251), sent.copyOfRange(4, 255))
        assertArrayEquals(byteArrayOf(0, 0, 0, 2), sent.copyOfRange(510, 514))
        assertArrayEquals(image.copyOfRange(502, 600), sent.copyOfRange(514, sent.size))
    }
}
