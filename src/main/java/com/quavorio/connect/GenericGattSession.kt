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
     * Each send writes one encoded command through write3 and does not wait for a reply.
     */
    fun sendEnterDfu() {
        write3(ZeroPayloadCommand().toBytes())
    }

    fun sendExitDfu() {
        write3(OnePayloadCommand().toBytes())
    }

    fun sendSoftwareInfo(softwareType: EnumSoftwareType?) {
        write3(SoftwareTypeCommand(softwareType).toBytes())
    }

    fun sendDfuData(dfuData: ByteArray) {
        write3(DfuDataCommand(dfuData).toBytes())
    }

    /**
     * Packs the image CRC, size, version, BT type and software type into a single DfuInfoCommand.
     * A null softwareType is passed through unchanged.
     */
    fun sendDfuStart(
        dfuCrc: Int, dfuSize: Int, dfuVersion: String, bpType: EnumBtType,
        softwareType: EnumSoftwareType?
    ) {
        write3(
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
