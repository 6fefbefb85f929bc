package dfu

import com.quavorio.smartmic.base.DfuStatus
import protocol.CommandPacket

/**
 * Starts the mic dongle's firmware update over USB with the file's [crc], [size], [version] and
 * breakpoint type [bpType]; its reply and each data chunk's reply carry a [DfuStatus].
 * The tree gives neither this command's code nor its body's or reply's format: it carries -1, no
 * body, and reads nothing from a reply, as EnumCommandMapping gives -1 to a command that has no id.
 */
class DfuStartCommand(val crc: Int, val size: Int, val version: ByteArray, val bpType: Int) :
    CommandPacket<DfuStatus>() {
    override fun getCommandCode(): Byte = -1
    override fun getBody(): ByteArray? = null

    /** The reply's command byte; the tree gives none. */
    fun requestBytes(): Byte = -1

    /** The tree gives no reply layout: the status is the failure value. */
    fun parseStatus(reply: ByteArray): DfuStatus = DfuStatus(DfuStatus.Status.Error, 0)
}
