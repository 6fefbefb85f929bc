package spp.command

import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuInfoCommand

/**
 * The DFU information exchange over SPP (0x23 with the optional software type byte, answered by
 * RspDfuInfo 0x24): the SPP replies carry the GATT DFU ids and frame, so this is ReqDfuInfoCommand's
 * frame.
 */
class SoftwareTypeCommand(softwareType: EnumSoftwareType?) {
    private val command = ReqDfuInfoCommand(softwareType)

    fun toBytes(): ByteArray = command.data()
}
