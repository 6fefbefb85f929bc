/*
 * Sends V5 commands to a portable device over GATT and waits for the reply.
 * syncSendAnalyticsCommand runs the blocking syncSendCommand on the send dispatcher.
 * syncSendCommand records the current command and a response future, then dividePackagesWrite
 * writes the packages one at a time, each guarded by its own write future. It then waits for the
 * response future and applies the optional parser. The current command and both futures are shared
 * session state that is cleared on every exit path. onDevInfoPayload rebuilds EQ info payloads for
 * products configured as big-endian.
 */
package com.quavorio.connect

import app.v5.DirectQueryCommand
import app.v5.V5DeviceAnalyticsParser
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5GattSession
import com.quavorio.v5protocol.V5ResponseParseException
import com.quavorio.v5protocol.V5ResponseTimeoutException
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.V5Util
import com.quavorio.v5protocol.V5WriteCmdCharacteristicException
import com.quavorio.v5protocol.V5WriteResponse
import com.quavorio.v5protocol.V5WriteTimeoutException
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class PortableV5GattSession(
    device: PortableV5BTDevice,
    gattListenerProxy: GattListenerProxy,
    forwardWithoutStatusCheck: Boolean
) : V5GattSession<PortableV5BTDevice>(device, gattListenerProxy, forwardWithoutStatusCheck) {
    /**
     * Parsed once at construction, so rxServiceUuid returns this same instance on every read.
     */
    private val serviceUuid: UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0006")

    override val rxServiceUuid: UUID
        get() = serviceUuid

    // Writes each package of the command and waits for its write confirmation
    @Throws(V5WriteCmdCharacteristicException::class, V5WriteTimeoutException::class)
    private fun dividePackagesWrite(command: V5Command) {
        DebugLog.debug("V5GattSession", "dividePackagesWrite called , mtuSize : $mtu")
        // Holding the lock for the whole loop keeps the packages of two commands from interleaving
        // and sharing the write future.
        synchronized(this) {
            for (v5Package in command.splitIntoPackages(mtu)) {
                // A fresh future for each package means each wait sees only that package's
                // confirmation, never a result left over from the previous package.
                setPendingWriteFuture(CompletableFuture())
                // This is true only when the device supports secure BLE, the session is secure,
                // and a secure TX characteristic value is present.
                val split = device.isSecureBleSupported() && isSecure && secureTxCharacteristicValue != null
                if (!writeData(v5Package.toBytes(), split)) {
                    throw V5WriteCmdCharacteristicException(device, command)
                }
                // Any exception from the bounded wait (timeout, interruption or execution failure)
                // is reported as a write timeout. A false result is reported as a characteristic
                // write failure.
                val writeResult = runCatching {
                    pendingWriteFuture()!!.get(command.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                }
                if (writeResult.exceptionOrNull() != null) {
                    throw V5WriteTimeoutException(device, command)
                }
                if (!writeResult.getOrThrow()) {
                    throw V5WriteCmdCharacteristicException(device, command)
                }
            }
        }
    }

    //阻塞发送消息
    @OptIn(ExperimentalStdlibApi::class)
    private fun <Resp> syncSendCommand(
        command: V5Command, parser: ((ByteArray, String) -> Resp)?,
        devicePID: String
    ): V5WriteResponse<Resp> {
        try {
            // The command and response future are both set before any package is written. The
            // catch block below reads currentCommand for its log.
            setCurrentCommand(command)
            setPendingResponseFuture(CompletableFuture())
            dividePackagesWrite(command)
        } catch (e: Exception) {
            // Only the first package is logged; it is re-split at the current mtu.
            val v5PackageHex =
                V5Util.toHexString(currentCommand()!!.splitIntoPackages(mtu).first().toBytes())
            DebugLog.error("V5GattSession", "syncSendCommand failed $e: $v5PackageHex")
            // Every listener gets the original exception, then the session state is cleared and a
            // failed response carrying that exception is returned.
            for (listener in listenerProxy.getter()) {
                listener.onGattError(e, this)
            }
            setCurrentCommand(null)
            setPendingResponseFuture(null)
            return V5WriteResponse<Resp>(false, e)
        }
        val commandResponse: V5SimpleCommand = try {
            val waitResult = runCatching {
                currentPendingResponse()!!.get(command.getTimeoutMillis(), TimeUnit.MILLISECONDS)
            }
            if (waitResult.exceptionOrNull() != null) {
                val v5PackageHex =
                    V5Util.toHexString(currentCommand()!!.splitIntoPackages(mtu).first().toBytes())
                DebugLog.error("V5GattSession", "response timeout : [sendingCommand] = $v5PackageHex")
            }
            // This rethrows whatever the wait failed with. The catch below turns any cause into a
            // V5ResponseTimeoutException.
            waitResult.getOrThrow()
        } catch (ce: java.lang.Exception) {
            setCurrentCommand(null)
            setPendingResponseFuture(null)
            return V5WriteResponse<Resp>(
                false, V5ResponseTimeoutException(device, command)
            )
        }
        val resp: Resp?
        return try {
            // With a null parser, resp is null, yet the response still reports success with the
            // raw command attached.
            resp = parser?.invoke(commandResponse.payload, devicePID)

            V5WriteResponse(true, null, commandResponse, resp)
        } catch (e: Exception) {
            DebugLog.error(
                "V5GattSession",
                "parse response error : " + commandResponse.payload.toHexString() + " \n " + e.stackTraceToString()
            )
            val v5e = V5ResponseParseException(device, command)
            // On a parse failure the raw response is still returned, so callers can inspect the
            // payload.
            V5WriteResponse(false, v5e, commandResponse)
        } finally {
            // This runs after both success and parse failure, so the next command starts with no
            // leftover command or future.
            setCurrentCommand(null)
            setPendingResponseFuture(null)
        }
    }

    override fun onDevInfoPayload(payload: ByteArray, iV5Payload: IV5Payload): IV5Payload {
        if (iV5Payload.devFeatId == V5DevInfoFeatID.EqInfo && ProductConfigHelper.supportsEqBigEndian(device.productId)) {
            // The payload is rebuilt from everything after its first 6 bytes; for example, a
            // 10-byte payload yields bytes 6 to 9. A payload shorter than 6 bytes makes
            // copyOfRange throw.
            return V5EqInfoWrap.fromPayloadPortable(payload.copyOfRange(6, payload.size)) as IV5Payload
        }
        return iV5Payload
    }

    override suspend fun getGetPortableDeviceAnalyticsData(devicePID: String): HashMap<String, Any>? {
        try {
            val command = DirectQueryCommand()
            val parser = V5DeviceAnalyticsParser.parser
            val response = syncSendAnalyticsCommand(command, devicePID, parser)
            // Send and parse failures come back inside the response rather than as exceptions, so
            // resp is null in those cases; the catch handles only what escapes.
            return response.resp
        } catch (t: Exception) {
            DebugLog.error(
                "V5GattSession", "parse device analytics data exception," + t.stackTraceToString()
            )
            return null
        }
    }

    //异步发送消息
    suspend fun <Resp> syncSendAnalyticsCommand(
        command: V5Command, devicePID: String, parser: ((ByteArray, String) -> Resp)?
    ): V5WriteResponse<Resp> {
        val deferredResult = async {
            // The blocking send runs on the send dispatcher instead of the caller's context.
            withContext(sendDispatcher()) {
                return@withContext syncSendCommand(command, parser, devicePID)
            }
        }
        // The caller suspends here instead of blocking while the send runs on the dispatcher.
        return deferredResult.await()
    }

}
