/*
 * Turns the connection statuses emitted during a secure BLE GATT connect into caller callbacks and
 * debug logs. PAIRING fires pairingStarted. DISCONNECTED reports a failed auth result with
 * startTime and runs disconnectedAction. CONNECTED reports success and runs connectedAction. Every
 * other status is ignored. Both AtomicBooleans come from the caller, so their state is shared with
 * it and lasts across emissions.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.FlowCollector

internal class SecureBleConnectStatusCollector(
    private val pairingStarted: (() -> Unit)?,
    private val pairResultCallback: PairResultCallback?,
    private val startTime: Long,
    private val logTag: String,
    private val disconnectedAction: (() -> Unit)?,
    private val connectedOnce: AtomicBoolean,
    private val authNotified: AtomicBoolean,
    private val connectedAction: (() -> Unit)?,
    private val device: CombinedDevice,
) : FlowCollector<EnumConnectionStatus> {
    override suspend fun emit(value: EnumConnectionStatus) {
        when (value) {
            EnumConnectionStatus.PAIRING -> pairingStarted?.invoke()
            EnumConnectionStatus.DISCONNECTED -> {
                // Each DISCONNECTED reports failure; this path neither reads nor sets
                // connectedOnce or authNotified.
                pairResultCallback?.onAuthResult(false, startTime)
                DebugLog2.debug(logTag) {
                    "[${device.getBtDevice()?.getMacAddress()}] secureBleGattConnect() >>> disconnectReason: ${device.getBtDevice()?.disconnectReason}"
                }
                disconnectedAction?.invoke()
            }

            EnumConnectionStatus.CONNECTED -> {
                // 只处理第一次 CONNECTED 状态
                if (connectedOnce.getAndSet(true)) return
                if (!authNotified.getAndSet(true)) {
                    pairResultCallback?.onAuthResult(true, startTime)
                }
                DebugLog2.debug(logTag) {
                    "[${device.getBtDevice()?.getMacAddress()}] secureBleGattConnect() >>> pairStatus in flow[$value]"
                }
                connectedAction?.invoke()
            }

            else -> Unit
        }
    }
}
