/*
 * Maps a raw received byte array to a response object: a type code from Tools.getByteAtIndex1
 * picks one of four response classes, each built from the whole array.
 */
package protocol.packet

import app.dfu.response.BaseRsp
import app.dfu.response.RspDfuInfo
import app.dfu.response.RspDfuStatus
import app.dfu.response.RspNotiAck
import app.dfu.response.RspNotiDfuComplete
import com.quavorio.discover.util.Tools

object PacketFactory {
    fun create(byteArray: ByteArray) : BaseRsp? {
        val type = Tools.getByteAtIndex1(byteArray)
        type?.let {
            if(type== 36.toByte()) {
                return RspDfuInfo(byteArray)
            }

            if(type== 0.toByte()) {
                return RspNotiAck(byteArray)
            }

             if(type== 41.toByte()) {
                 return RspNotiDfuComplete(byteArray)
            }

             if(type== 39.toByte()) {
                 return RspDfuStatus(byteArray)
             }
        }
        // Reached for a null type code or any code other than 36, 0, 41 or 39.
        return null
    }
}
