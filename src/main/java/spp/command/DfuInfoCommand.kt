package spp.command

import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuStartCommand

/**
 * Starts the update over SPP (0x25: CRC-32, size, version, BP type, optional file type; answered by
 * RspDfuStatus 0x27): the SPP replies carry the GATT DFU ids and frame, so this is
 * ReqDfuStartCommand's frame.
 */
class DfuInfoCommand(
    dfuCrc: Int,
    dfuSize: Int,
    dfuVersion: String,
    bpType: EnumBtType,
    softwareType: EnumSoftwareType?
) {
    private val command = ReqDfuStartCommand(dfuCrc, dfuSize, dfuVersion, bpType, softwareType)

    fun toBytes(): ByteArray = command.data()
}
