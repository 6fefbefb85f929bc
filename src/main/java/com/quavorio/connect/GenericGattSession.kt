/*
 * Each public method builds one command from its arguments, encodes it with toBytes and passes the
 * bytes to write, which is inherited from BaseSppSession; no state is kept between calls, so
 * callers decide the order of calls.
 */
package com.quavorio.connect

import spp.command.DfuDataCommand
import spp.command.DfuInfoCommand
import spp.command.OnePayloadCommand
import spp.command.SoftwareTypeCommand
import spp.command.ZeroPayloadCommand

import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.discover.bean.bt.BaseBTDevice

class  GenericGattSession(macAddress: String?, device: BaseBTDevice<*, *>) :
    BaseSppSession(macAddress, device) {
    /**
     * Each send writes one encoded command through write and does not wait for a reply.
     */
    fun sendEnterDfu() {
        write(ZeroPayloadCommand().toBytes())
    }

    fun sendExitDfu() {
        write(OnePayloadCommand().toBytes())
    }

    fun sendSoftwareInfo(softwareType: EnumSoftwareType?) {
        write(SoftwareTypeCommand(softwareType).toBytes())
    }

    fun sendDfuData(dfuData: ByteArray) {
        write(DfuDataCommand(dfuData).toBytes())
    }

    /**
     * All five arguments go to DfuInfoCommand unchanged and in the same order; softwareType may be
     * null, as in sendSoftwareInfo.
     */
    fun sendDfuStart(
        dfuCrc: Int, dfuSize: Int, dfuVersion: String, bpType: EnumBtType,
        softwareType: EnumSoftwareType?
    ) {
        write(
            DfuInfoCommand(
                dfuCrc,
                dfuSize,
                dfuVersion,
                bpType,
                softwareType
            ).toBytes()
        )
    }

    companion object{
    }
}
