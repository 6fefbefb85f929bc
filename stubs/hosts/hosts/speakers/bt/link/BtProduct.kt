package hosts.speakers.bt.link

import android.bluetooth.BluetoothProfile
import hosts.speakers.bt.BtFrames
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for a Bluetooth product on the phone's air: what it advertises and how it answers. It
 * is carried by [BtLink], which does the transport; a product only says what it is and what it
 * answers.
 *
 * - [name], [bleAddress]: the advertised name and the LE address that the app's scan reports and
 *   its GATT session connects to; [brEdrAddress], when set, is the classic address at which the
 *   app may open GATT over BR/EDR or an SPP socket (both reach the same [onFrame]), and at which
 *   the phone's audio profiles list it as connected ([audioProfiles]).
 * - [advertData]: the raw advertising data (AD structures: length, type, data), read again at each
 *   advertisement, so a change of state shows in the next one.
 * - [onFrame]: each frame that the app writes (one GATT write, or the bytes of one SPP read), with
 *   the [Reply] of the link it came on.
 * - [report]: a frame that the product sends on its own to every link that is up.
 * - [kept], [unanswered]: the line that it prints for each change it keeps and for each frame it
 *   has no answer to.
 */
abstract class BtProduct(
    val name: String,
    val bleAddress: String,
    val brEdrAddress: String? = null,
) {
    /** The received signal strength that the scan reports. */
    open val rssi: Int = -55

    /** True when the app may reach this product over an SPP socket ([BtLink] serves one at a time). */
    open val spp: Boolean = false

    /**
     * The phone's audio profiles (BluetoothProfile.A2DP, LE_AUDIO) that list the product (at its
     * [brEdrAddress]) as connected while it is on the air: by default A2DP when it has a classic
     * address.
     */
    open val audioProfiles: Set<Int> get() = if (brEdrAddress != null) setOf(BluetoothProfile.A2DP) else emptySet()

    /** The advertising data of the next advertisement. */
    abstract fun advertData(): ByteArray

    /** Answers [frame], written by the app, through [reply] (none, one or more frames). */
    abstract fun onFrame(frame: ByteArray, reply: Reply)

    internal val links = CopyOnWriteArrayList<Reply>()

    /** True while at least one link of the app to this product is up. */
    val connected: Boolean get() = links.isNotEmpty()

    /** Sends [frame] to every link that is up (a notification the product makes on its own). */
    fun report(frame: ByteArray) = links.forEach { it.send(frame) }

    /** Called when a link of the app comes up ([up] true) or goes down. */
    open fun onLink(up: Boolean) {}

    /** Prints a change that the product keeps, as the stand-in cloud prints its requests: `[name] what = value` (hex). */
    fun kept(what: String, value: ByteArray) = println("[$name] $what = ${BtFrames.hex(value)}")

    /** Prints a frame that the product has no answer for. */
    fun unanswered(frame: ByteArray) = println("[$name] no answer to ${BtFrames.hex(frame)}")
}

/** The way back to the app on one link: each frame is delivered in order, a moment later. */
fun interface Reply {
    fun send(frame: ByteArray)
}

/** Builds advertising data: flags, the complete local name and the given AD structures. */
object Advert {
    fun data(name: String, vararg structures: ByteArray): ByteArray {
        val nameBytes = name.toByteArray()
        return byteArrayOf(2, 0x01, 0x06) + structure(0x09, nameBytes) + structures.fold(ByteArray(0)) { a, b -> a + b }
    }

    /** One AD structure of [type] holding [data]. */
    fun structure(type: Int, data: ByteArray): ByteArray = byteArrayOf((data.size + 1).toByte(), type.toByte()) + data

    /** Service data (type 0x16) under the 16-bit UUID [uuid16], low byte first. */
    fun serviceData(uuid16: Int, payload: ByteArray): ByteArray =
        structure(0x16, byteArrayOf(uuid16.toByte(), (uuid16 shr 8).toByte()) + payload)

    /** Manufacturer data (type 0xFF) under [companyId], low byte first. */
    fun manufacturerData(companyId: Int, payload: ByteArray): ByteArray =
        structure(0xFF, byteArrayOf(companyId.toByte(), (companyId shr 8).toByte()) + payload)
}
