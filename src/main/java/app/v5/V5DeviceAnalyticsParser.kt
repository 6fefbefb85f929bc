/*
 * Decodes device analytics responses in two ways. One is a map form handed to
 * DeviceAnalyticsParser. The other is a typed list built here for a device PID. The list parser
 * reads a two-byte status and returns empty unless it is a success. It then reads records of a
 * one-byte category, a one-byte feature, a little-endian 16-bit length and the value bytes. Each
 * category and feature pair is resolved with V5DevAnalyticsId.find for the PID's model folder, and
 * the value class's companion function marked @V5AnalyticsValueCreate builds the value.
 */
package app.v5

import app.productconfig.ProductConfigHelper
import com.quavorio.command.analytics.DeviceAnalyticsParser
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.V5Status
import com.quavorio.v5protocol.bean.analytics.IV5AnalyticsValue
import com.quavorio.v5protocol.bean.analytics.V5AnalyticsValueCreate
import com.quavorio.v5protocol.bean.analytics.V5DevAnalyticsId
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.functions

object V5DeviceAnalyticsParser {
    val parser: (ByteArray, String) -> HashMap<String, Any> = { bytes, pid ->
        decodeAnalytics(bytes, pid)
    }

    /**
     * Binds the PID once, so the returned function takes only the response bytes.
     */
    fun createParser(devicePID: String): (ByteArray) -> List<IV5AnalyticsValue<*>> {
        return { bytes ->
            parseAnalytics(devicePID, bytes)
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun parseAnalytics(
        devicePID: String, payload: ByteArray
    ): List<IV5AnalyticsValue<*>> {
        fun describeStatus(status: V5Status, payload: ByteArray): String {
            return "status[$status] payload:${payload.toHexString()}"
        }

        fun describeValue(id: Byte, f: Byte, ba: ByteArray): String {
            return "categoryId:${id.toInt()}, featureId:${f.toInt()}, value:${ba.toHexString()} "
        }

        // The status read is outside the try, so a payload shorter than two bytes throws to the
        // caller.
        val payloadBuffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        val statusBa = ByteArray(2)
        payloadBuffer.get(statusBa)
        val status = V5Status.fromPayload(statusBa)
        // The model folder is derived from the PID once and passed to every find call below.
        val modelFolder = ProductConfigHelper.getModelFolder(
            devicePID
        )

        DebugLog2.debug("V5DeviceAnalyticsDataParser") { describeStatus(status, payload) }
        if (!status.isSuccess()) {
            return emptyList()
        }
        val values = mutableListOf<IV5AnalyticsValue<*>>()
        var isException = false
        // Any exception sets isException and ends the loop, so values decoded before a bad record
        // are kept and the rest are dropped.
        while (payloadBuffer.hasRemaining() && !isException) {
            try {
                val categoryId = payloadBuffer.get()

                val featureId = payloadBuffer.get()
                val vl = payloadBuffer.short
                val value = ByteArray(vl.toUShort().toInt())
                payloadBuffer.get(value)
                DebugLog2.debug("V5DeviceAnalyticsDataParser") { describeValue(categoryId, featureId, value) }
                // Masking with 0xff reads the bytes as unsigned, so a category byte 0x85 becomes
                // 133, not -123. Records with no matching id, or with a class lacking the
                // annotated function, are skipped without logging.
                V5DevAnalyticsId.find(categoryId.toInt().and(0xff), featureId.toInt().and(0xff), modelFolder)?.let {
                    val companion = it.valueClz.companionObjectInstance
                    it.valueClz.companionObject?.functions
                        ?.find { m -> m.annotations.any { it is V5AnalyticsValueCreate } }
                        ?.let {
                            // This shadows the raw value bytes. A result that is not an
                            // IV5AnalyticsValue makes the cast throw, which ends parsing through
                            // the catch.
                            val value = it.call(companion, value) as IV5AnalyticsValue<*>
                            values.add(value)
                        }
                }
            } catch (e: Exception) {
                isException = true
            }
        }
        return values
    }

    /**
     * The public lambda passes (bytes, pid), while parseAnalytics2 receives the PID first.
     */
    private fun decodeAnalytics(
        payload: ByteArray, devicePID: String
    ): HashMap<String, Any> {
        val parser2 = DeviceAnalyticsParser()
        return parser2.parseAnalytics2(devicePID, payload)
    }
}
