package com.quavorio.oobe.wifi.flow

import android.bluetooth.BluetoothGatt
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import java.util.UUID

/**
 * A new Wi-Fi speaker reached over BLE for the set-up tests: a [StandInGattSpeaker] on the
 * speaker's own GATT session, which acknowledges each write a moment later (as the Bluetooth stack
 * does) and answers a request frame ("PL", id and length low byte first, JSON) with the reply that
 * [replies] gives for its id: the reply's id and JSON, or none.
 */
internal class StandInOneBleSpeaker(crc: String, address: String, private val replies: (id: Int) -> Pair<Int, String>?) {
    private val bt = V3BTDevice.Builder(vendorID = "0ecb", macAddressCRC = crc, bleAddress = address).build()
    val device = CombinedDevice(bleDevice = bt)
    val gatt = StandInGattSpeaker(bt)

    init {
        val session = gatt.connect()
        val tx = gatt.gatt.services.first().getCharacteristic(UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0002"))
        gatt.answerWith { frame ->
            Thread { Thread.sleep(30); session.onCharacteristicWrite(gatt.gatt, tx, BluetoothGatt.GATT_SUCCESS) }.start()
            if (!isRequest(frame)) null else replies(frameId(frame))?.let { (id, json) -> frame(id, json.toByteArray()) }
        }
    }

    private fun frameId(frame: ByteArray) = (frame[2].toInt() and 0xFF) or ((frame[3].toInt() and 0xFF) shl 8)

    private fun isRequest(frame: ByteArray) = frame.size >= 6 && frame[0] == 'P'.code.toByte() && frame[1] == 'L'.code.toByte()

    private fun frame(id: Int, body: ByteArray) =
        intArrayOf('P'.code, 'L'.code, id and 0xFF, id shr 8, body.size and 0xFF, body.size shr 8) + IntArray(body.size) { body[it].toInt() and 0xFF }

    /** Waits for the request [id] and gives its JSON, joined across the parts it was written in. */
    fun sentJson(id: Int): JsonObject? {
        gatt.awaitUntil { gatt.written.any { isRequest(it) && frameId(it) == id } }
        val start = gatt.written.indexOfFirst { isRequest(it) && frameId(it) == id }.takeIf { it >= 0 } ?: return null
        val head = gatt.written[start]
        val size = (head[4].toInt() and 0xFF) or ((head[5].toInt() and 0xFF) shl 8)
        val body = gatt.written.drop(start + 1).fold(head.copyOfRange(6, head.size)) { acc, part -> if (acc.size >= size) acc else acc + part }
        return JsonParser.parseString(String(body, 0, size)).asJsonObject
    }
}
