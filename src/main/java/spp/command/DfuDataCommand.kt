package spp.command

import com.quavorio.command.calvolin.gatt.ota.req.ReqSetDfuDataCommand

/**
 * Sends one block of the image over SPP (0x26, answered by RspDfuStatus 0x27): the SPP replies
 * carry the GATT DFU ids, so this is ReqSetDfuDataCommand's frame (two length bytes).
 */
class DfuDataCommand(dfuData: ByteArray) {
    private val command = ReqSetDfuDataCommand(dfuData)

    fun toBytes(): ByteArray = command.data()
}
