/*
 * Sends one command over the BR/EDR link and blocks until its reply arrives, then optionally
 * parses the reply payload. The command is stored in sendingCommand and a fresh responseFuture is
 * created before the packets are written. The caller then waits on that future. OTA transfer
 * commands wait for a reply with id 0x0104 and skip any other reply. All other commands accept the
 * first reply. On every exit path, both sendingCommand and responseFuture are reset to null.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.HomeBTV5BTDevice
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5ResponseParseException
import com.quavorio.v5protocol.V5ResponseTimeoutException
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.V5Util
import com.quavorio.v5protocol.V5WriteResponse
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class HomeBTV5BrEdrOtaSession(
    device: HomeBTV5BTDevice,
    gattListenerProxy: GattListenerProxy
) : V5BaseBrEdrSession(device, gattListenerProxy) {

    companion object {
        private const val LOG_TAG = "HomeBTV5BrEdrSession"

        /**
         * OTA transfer commands accept only a reply with this id. Replies with any other id are
         * discarded while waiting.
         */
        private val expectedResponseIds = setOf<Short>(
            0x0104
        )
    }

    /**
     * Matches the OTA transfer command ids 0x0101, 0x0102 and 0x0103.
     */
    private fun isOtaTransferCommand(command: V5Command): Boolean {
        return command.getCommandId() == 0x0101.toShort() ||
                command.getCommandId() == 0x0102.toShort() ||
                command.getCommandId() == 0x0103.toShort()
    }

    /**
     * The command's timeout is one budget shared across all retries. For example, with a 5000 ms
     * timeout, if 3200 ms pass while unexpected replies are discarded, the next get waits at most
     * 1800 ms.
     */
    private fun waitForOtaResponse2(command: V5Command): V5SimpleCommand {
        val startTime = System.currentTimeMillis()

        // 循环等待，直到收到预期的响应或总时间超时
        while (true) {
            val elapsed = System.currentTimeMillis() - startTime
            val remainingTimeout = command.getTimeoutMillis() - elapsed
            if (remainingTimeout <= 0) throw V5ResponseTimeoutException(device, command)
            // If no reply arrives in time, get throws a TimeoutException, which reaches the
            // caller's catch. If responseFuture is null, the result is null and is reported as a
            // timeout.
            val response = responseFuture?.get(remainingTimeout, TimeUnit.MILLISECONDS)
            if (response == null) throw V5ResponseTimeoutException(device, command)
            if (expectedResponseIds.contains(response.getCommandId())) {
                DebugLog2.debug(LOG_TAG) { "waitForOtaResponse() >>> received expected OTA response commandId[${response.getCommandId()}]" }
                return response
            }
            else {
                DebugLog2.warn(LOG_TAG) { "waitForOtaResponse() >>> discard unexpected commandId[${response.getCommandId()}], expect one of $expectedResponseIds" }
                // A new future replaces the completed one, so the next loop waits for a later
                // reply instead of returning the discarded one at once.
                responseFuture = CompletableFuture()
            }
        }
    }

    override fun <Resp> syncSendCommandBlocking(
        command: V5Command,
        parser: ((ByteArray) -> Resp)?
    ): V5WriteResponse<Resp> {
        try {
            this.sendingCommand = command
            this.responseFuture = CompletableFuture()
            dividePackagesWrite(command)
        } catch (exception: Exception) {
            // The first packet is split again here only so it can be logged in hex. This relies on
            // sendingCommand having been set before the write failed.
            DebugLog2.error(LOG_TAG) { "syncSendCommand failed ${exception}: ${V5Util.toHexString(sendingCommand!!.splitIntoPackages(mtu).first().toBytes())}" }
            listenerProxy.getter().forEach { it.onBrEdrError(exception, this) }
            sendingCommand = null
            responseFuture = null
            return V5WriteResponse(isOk = false, e = exception)
        }
        // 等待并处理响应
        val response = try {
            if (isOtaTransferCommand(command)) {
                this.waitForOtaResponse2(command)
            } else {
                DebugLog2.debug(LOG_TAG) { "syncSendCommand not OtaTransferCommand: ${V5Util.toHexString(sendingCommand!!.splitIntoPackages(mtu).first().toBytes())}" }
                // runCatching keeps any timeout or execution failure so it can be logged.
                // getOrThrow then rethrows it to the outer catch.
                val result = runCatching { responseFuture!!.get(command.getTimeoutMillis(), TimeUnit.MILLISECONDS) }
                if (result.exceptionOrNull() != null) {
                    DebugLog2.error(LOG_TAG) { "syncSendCommand not OtaTransferCommand: timeout : ${V5Util.toHexString(sendingCommand!!.splitIntoPackages(mtu).first().toBytes())}" }
                }
                result.getOrThrow()
            }
        } catch (responseException: Exception) {
            DebugLog2.error(LOG_TAG) { "wait response failed: ${responseException.message}" }
            sendingCommand = null
            responseFuture = null
            // Every failure while waiting is reported as a V5ResponseTimeoutException, whatever
            // its real cause.
            return V5WriteResponse(
                isOk = false,
                e = V5ResponseTimeoutException(device, command)
            )
        }
        try {
            // With no parser, resp is null but the result still counts as a success.
            val respValue = parser?.invoke(response.payload)
            return V5WriteResponse(isOk = true, responseCommand = response, resp = respValue)
        } catch (e: Exception) {
            DebugLog2.error(LOG_TAG) { "parse response error : ${String(response.payload)} \n ${e.stackTraceToString()}" }
            return V5WriteResponse(
                isOk = false,
                e = V5ResponseParseException(device, command),
                responseCommand = response
            )
        } finally {
            // Resets the shared fields after both a successful parse and a failed one, so a later
            // call starts clean.
            sendingCommand = null
            responseFuture = null
        }
    }
}
