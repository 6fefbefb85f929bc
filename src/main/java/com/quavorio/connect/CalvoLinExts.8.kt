package com.quavorio.connect

import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.ota.EnumDfuOffsetStatus
import com.quavorio.command.calvolin.gatt.ota.req.ReqSetDfuDataCommand
import com.quavorio.command.partylight.ReqDfuSetDataCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.task.calvolin.ota.DfuStatus

suspend fun CalvoLinDevice.syncSetDfuDataWithTimeout(
    protocol: Int,
    dfuData: ByteArray,
    isLongCommand: Boolean
): DfuStatus {
    // Both command types carry the same dfuData; isLongCommand only picks the command class.
    val gattCommand: GeneralGattCommand = if (isLongCommand) {
        ReqSetDfuDataCommand(dfuData)
    } else {
        ReqDfuSetDataCommand(dfuData)
    }

    // A null result becomes an ERROR status with offset 0 and EMPTY offset status, so callers
    // always get a DfuStatus.
    return sendCommandAndParse(
        command = gattCommand,
        parser = DfuStatus.Companion::fromPayload,
        protocol = protocol
    ) ?: DfuStatus(EnumDfuStatus.ERROR, 0, EnumDfuOffsetStatus.EMPTY)
}

/**
 * A device linked wirelessly but not as master shows its stereo group name.
 */
fun CalvoLinDevice.displayName(): String = if (Tools.isWirelessConnectedNotMaster(this)) {
    stereoGroupName
} else {
    speakerName2
}

/** False when the device reports no product id. */
fun V4BTDevice.hasValidName(): Boolean = productId?.let { Tools.isValidName(it) } ?: false
