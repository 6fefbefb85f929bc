package com.quavorio.connect

import android.content.Context
import bluetooth.BluetoothHelper
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.thread.AppDispatchers

/**
 * Receives the status values pushed into the pre-auth flow while a secure BLE pairing is awaited.
 */
internal class SecureBleConnectStatusCollector(
    private val onPairing: (() -> Unit)?,
    private val iConnectReporter: PairResultCallback?,
    private val authStartTs: Long,
    private val logTag: String,
    private val onDisconnected: (() -> Unit)?,
    private val isReported: AtomicBoolean,
    private val reportedAuthSuccess: AtomicBoolean,
    private val onConnected: (() -> Unit)?,
    private val device: CombinedDevice
) : FlowCollector<EnumConnectionStatus> {

    override suspend fun emit(value: EnumConnectionStatus) {
        when {
            // Both CONNECTED and CONNECTING are treated as pairing still in progress, so neither
            // one reports success here.
            value == EnumConnectionStatus.CONNECTED -> {
                onPairing?.invoke()
            }

            value == EnumConnectionStatus.CONNECTING -> {
                onPairing?.invoke()
            }

            value == EnumConnectionStatus.DISCONNECTED -> {
                // Uses the same start timestamp as the success reports, so the reporter can
                // measure auth duration either way.
                iConnectReporter?.onAuthResult(false, authStartTs)
                DebugLog2.debug(logTag) {
                    "Late disconnect: authResult=false, payload=${buildDisconnectPayload(device, EnumDisconnectedReason.PAIRING_FAILED)}"
                }
                onDisconnected?.invoke()
            }

            else -> {
                // The flow starts at NONE, so the first value collected always lands here and is
                // only logged.
                DebugLog2.debug(logTag) { "Unhandled flow status: $value" }
            }
        }
    }
}

suspend fun CombinedDevice.secureBleGattConnect(
    context: Context,
    logTag: String,
    onPairing: (() -> Unit)? = null,
    onDisconnected: (() -> Unit)? = null,
    onPairFailed: (() -> Unit)? = null,
    onConnected: (() -> Unit)? = null,
    iConnectReporter: PairResultCallback? = null
) {
    val tag = logTag
    DebugLog2.debug(tag) { logGattConnectState(this) }

    // A device that is already bonded and authorized skips the connect, and the flag stays false
    // so pairing and auth results are not reported a second time.
    val (result, needPreAuthAndPairWait) =
        if (isBtBonded && isBtAuthorized) {
            DebugLog2.debug(tag) { logAlreadyConnecting() }
            Pair(EnumConnectionStatus.CONNECTED, false)
        } else {
            DebugLog2.debug(tag) { logDisconnectLastGatt() }
            val r = connectWithStatus(
                this,
                context,
                timeoutCoroutine = 2,
                logTag = tag
            )
            Pair(r, true)
        }
    DebugLog2.debug(tag) { logConnectResult(result, this) }

    val reported = AtomicBoolean(false)
    val reportedAuthSuccess = AtomicBoolean(false)
    val authStartTs = System.currentTimeMillis()

    when {
        // ---- Not pre-pairing: connected or disconnected ----
        !isPrePair(result) -> {
            if (isConnected(result)) {
                if (needPreAuthAndPairWait) {
                    iConnectReporter?.onPairingFinished(true)
                    iConnectReporter?.onAuthResult(true, authStartTs)
                }
                // Callbacks are launched on the main dispatcher rather than awaited, so this
                // function returns without waiting for them.
                CoroutineScope(AppDispatchers.getMainDispatcher())
                    .launch { onConnected?.invoke() }

            } else if (isDisconnected(result)) {
                iConnectReporter?.onPairingFinished(false)
                DebugLog2.debug(tag) { disconnectReasonLogMessage(this) }
                CoroutineScope(AppDispatchers.getMainDispatcher())
                    .launch { onDisconnected?.invoke() }
            }
        }

        // ---- PrePairing ----
        else -> {
            // Pairing-finished is reported only when a connect attempt was actually made above.
            if (needPreAuthAndPairWait) {
                iConnectReporter?.onPairingFinished(true)
            }
            iConnectReporter?.onPairingStarted()
            DebugLog2.debug(tag) { logPrePairState(this) }

            val preAuthFlow = MutableStateFlow<EnumConnectionStatus>(EnumConnectionStatus.NONE)

            // Collection runs on the main dispatcher while this function suspends in the timed
            // wait below.
            CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
                preAuthFlow.collect(
                    SecureBleConnectStatusCollector(
                        onPairing = onPairing,
                        iConnectReporter = iConnectReporter,
                        authStartTs = authStartTs,
                        logTag = tag,
                        onDisconnected = onDisconnected,
                        isReported = reported,
                        reportedAuthSuccess = reportedAuthSuccess,
                        onConnected = onConnected,
                        device = this@secureBleGattConnect
                    )
                )
            }

            val result = syncGattPairResultWithTimeout(tag, preAuthFlow)

            // getAndSet lets only the first caller past this point report the final outcome.
            if (!reported.getAndSet(true)) {
                DebugLog2.debug(tag) { pairStatusLogMessage(this, result) }
                if (isConnected(result)) {
                    if (!reportedAuthSuccess.getAndSet(true)) {
                        iConnectReporter?.onAuthResult(true, authStartTs)
                    }
                    CoroutineScope(AppDispatchers.getMainDispatcher()).launch { onConnected?.invoke() }
                } else {
                    // A null address counts as not paired.
                    val devicePaired = btAddress?.let {
                        BluetoothHelper.isDevicePresent(context.applicationContext, it)
                    } ?: false
                    DebugLog2.debug(tag) {
                        pairStatusWithPairedLogMessage(this, result, devicePaired)
                    }

                    // A device the system reports as present counts as success even when the
                    // synced result is not CONNECTED.
                    if (devicePaired) {
                        if (!reportedAuthSuccess.getAndSet(true)) {
                            iConnectReporter?.onAuthResult(true, authStartTs)
                        }
                        CoroutineScope(AppDispatchers.getMainDispatcher()).launch { onConnected?.invoke() }
                    } else {
                        // The GATT link is dropped before the failure is reported.
                        disconnectGatt(this)
                        iConnectReporter?.onAuthResult(false, authStartTs)
                        CoroutineScope(AppDispatchers.getMainDispatcher()).launch { onPairFailed?.invoke() }
                    }
                }
            } else {
                DebugLog2.debug(tag) { pairStatusAfterPairedLogMessage(this, result) }
            }
        }
    }
}
