/*
 * Turns a device-info feature response into payload objects. The first two bytes are a status;
 * unless it is a success, a warning is logged and an empty list is returned. The rest is read as
 * little-endian records, each holding a feature id, a 16-bit length and that many value bytes.
 * Each id is looked up in v5DevInfoFeatIdClzMap, and the companion function marked @V5Create on
 * the mapped class is called reflectively with the value bytes.
 */
package app.v5

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.V5Status
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5Create
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.v5DevInfoFeatIdClzMap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.functions

object V5DevInfoFeatParser {
    val parser: (ByteArray) -> List<IV5Payload> = { bytes ->
        parseFeatures(bytes)
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseFeatures(
        payload: ByteArray
    ): List<IV5Payload> {
        val payloadBuffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        val statusBa = ByteArray(2)
        // This read is outside the try, so a payload shorter than two bytes throws
        // BufferUnderflowException to the caller.
        payloadBuffer.get(statusBa)
        val status = V5Status.fromPayload(statusBa)
        if (!status.isSuccess()) {
            DebugLog.warn("V5GattSession", "parse device feat error,status is wrong: ${payload.toHexString()}")
            return emptyList()
        }
        val values = mutableListOf<IV5Payload>()
        while (payloadBuffer.hasRemaining()) {
            try {
                // For example, record bytes 05 00 02 00 AA BB read as id 0x0005, length 2 and
                // value AA BB.
                val featIdValue = payloadBuffer.short
                val featLength = payloadBuffer.short
                // the length is an unsigned 16-bit value
                val ba = ByteArray(featLength.toUShort().toInt())
                payloadBuffer.get(ba)
                // Unknown ids, and classes without a @V5Create companion function, are logged and
                // skipped. Their bytes were already consumed, so parsing moves on to the next
                // record.
                v5DevInfoFeatIdClzMap[featIdValue.toInt()]?.let { clz ->
                    val companion = clz.companionObjectInstance

                    clz.companionObject?.functions
                        ?.find { m -> m.annotations.any { it is V5Create } }?.let {
                            val devFeat = it.call(companion, ba)
                            values.add(devFeat as IV5Payload)
                        } ?: let {
                        DebugLog.warn(
                            "V5GattSession",
                            "generate $clz fail.can not find ${V5Create::class} function in companion object."
                        )
                    }
                } ?: let {
                    DebugLog.warn(
                        "V5GattSession",
                        "featId 0x${
                            featIdValue.toHexString()
                        } undefined in ${V5DevInfoFeatID::class}."
                    )
                }

            } catch (e: Exception) {
                DebugLog.error("V5GattSession", "parse v5 device feat error : ${payload.toHexString()} \n $e")
                // A truncated record or a failing factory call ends parsing and returns the
                // features decoded so far.
                return@parseFeatures values

            }

        }
        return values
    }
}
