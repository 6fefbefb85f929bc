/*
 * Brings a V5 device session up over BLE GATT, waits for its pairing to settle, sends
 * authentication requests as device-info writes, and waits for a device to show up in scans. Most
 * functions turn callbacks into suspending results in the same way. A listener, broadcast receiver
 * or scan observer is registered, a CompletableDeferred or cancellable continuation is completed
 * from the callback, the wait is bounded by a timeout, and the listener is then removed.
 * secureBleGattConnect drives the main path. It starts the pairing-status wait without dispatching
 * and runs the retrying connect. It then routes PRE_PAIR/PAIRING, CONNECTED and DISCONNECTED
 * results to the reporter and to callbacks posted on the main dispatcher. The two scan waiters
 * resolve a target uuid to a V5DeviceSession, through DeviceScanManager observers or through
 * SPPScanner callbacks checked against DeviceStore.
 */
package com.quavorio.connect

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.device.listener.SessionListener
import app.thread.AppDispatchers
import com.quavorio.discover.BleScanCallback
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.SPPScanner
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.discover.util.Tools.safeResume
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5BondNoneException
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.BLEPairedStatus
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AdvancedAuthenticateDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5AuthAlgorithm
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Suspends until the device reports its BLE paired status. It returns CONNECTED for a PAIRED
 * notify. It returns DISCONNECTED when the link drops after pairing began, the bond falls to
 * BOND_NONE, a V5BondNoneException arrives, or 30 s pass. A NOT_PAIRED notify does not end the
 * wait; it only fires onPairing once on the main dispatcher.
 */
private suspend fun V5DeviceSession<*>.syncV5GattPairResult(
    context: Context,
    logTag: String,
    onPairing: () -> Unit,
) : EnumConnectionStatus {
    val pairResult = CompletableDeferred<EnumConnectionStatus>()
    // Set by a PRE_PAIR or PAIRING status. A disconnected status ends the wait only once this or
    // notPairedRequested is true, so a drop seen before pairing starts is ignored.
    var pairingSeen = false
    // Latches the first NOT_PAIRED notify, so onPairing runs at most once per wait and later
    // NOT_PAIRED notifies change nothing.
    var notPairedRequested = false
    val v5Listener = object : V5Listener {
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            when {
                status.isPrePair || status.isPairing -> {
                    pairingSeen = true
                }

                status.isDisconnected -> {
                    if ((pairingSeen || notPairedRequested) && !pairResult.isCompleted) {
                        DebugLog2.warn(logTag) { "syncV5GattPairResult() >>> disconnected while waiting BLE paired status" }
                        pairResult.complete(EnumConnectionStatus.DISCONNECTED)
                    }
                }
            }
        }

        override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {
            if (e is V5BondNoneException && !pairResult.isCompleted) {
                DebugLog2.warn(logTag) { "syncV5GattPairResult() >>> bond none while waiting BLE paired status" }
                pairResult.complete(EnumConnectionStatus.DISCONNECTED)
            }
        }

        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            // Only notifies count; a read response carrying the echo feature is skipped.
            if (!isNotify) return
            // A map without the echo key, or with some other payload type under it, is ignored.
            val pairedStatus = devInfoMap[V5DevInfoFeatID.BLEPairedStatusEcho] as? BLEPairedStatus ?: return
            DebugLog2.debug(logTag) { "syncV5GattPairResult() >>> BLE paired status notify: ${pairedStatus.pairStatus}" }
            when (pairedStatus.pairStatus) {
                BLEPairedStatus.PairStatus.NOT_PAIRED -> {
                    if (!notPairedRequested) {
                        notPairedRequested = true
                        DebugLog2.debug(logTag) { "syncV5GattPairResult() >>> not paired, keep waiting paired status" }
                        // onPairing runs in a new scope on the main dispatcher, not tied to this
                        // wait, so cancelling the wait does not cancel it.
                        CoroutineScope(AppDispatchers.mainDispatcher).launch {
                            onPairing()
                        }
                    }
                }

                BLEPairedStatus.PairStatus.PAIRED -> {
                    if (!pairResult.isCompleted) {
                        pairResult.complete(EnumConnectionStatus.CONNECTED)
                    }
                }
            }
        }
    }
    // Watches system bond changes. A fall to BOND_NONE for this device while the result is still
    // open counts as failed pairing.
    val bondReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            if (intent.action != BluetoothDevice.ACTION_BOND_STATE_CHANGED) return
            val bondDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            // The comparison must be exactly true, so broadcasts for other devices, or a null
            // btDevice, are dropped.
            if (btDevice?.isSameMacAddress(bondDevice.address) != true) return
            val bondState =
                intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
            DebugLog2.debug(logTag) { "syncV5GattPairResult() >>> bond state changed: $bondState" }
            if (BluetoothDevice.BOND_NONE == bondState && !pairResult.isCompleted) {
                DebugLog2.warn(logTag) { "syncV5GattPairResult() >>> bond none while waiting BLE paired status" }
                pairResult.complete(EnumConnectionStatus.DISCONNECTED)
            }
        }
    }
    // Both the listener and the receiver are registered before waiting, and the finally block
    // detaches them whether the wait completes, times out or is cancelled.
    addListener(v5Listener)
    context.applicationContext.registerReceiver(
        bondReceiver,
        IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
    )
    return try {
        // withTimeout throws TimeoutCancellationException after 30 s. The catch below turns that,
        // and any other Exception including cancellation of this coroutine, into DISCONNECTED.
        val initialPairStatus = withTimeout(30_000L) { pairResult.await() }
        if (initialPairStatus.isConnected) {
            DebugLog2.debug(logTag) { "syncV5GattPairResult() >>> paired" }
            // Tells the GATT session it is connected, passing its mtu, or 23 when the session or
            // its mtu is null.
            getGattSession()?.onGattConnected(
                getGattSession()?.mtu ?: 23
            );
        } else {
            DebugLog2.warn(logTag) {
                "syncV5GattPairResult() >>> stopped waiting with status[$initialPairStatus]"
            }
        }
        initialPairStatus
    } catch (e: Exception) {
        DebugLog2.warn(logTag) { "syncV5GattPairResult() >>> wait BLE paired status timeout or failed: $e" }
        EnumConnectionStatus.DISCONNECTED
    } finally {
        removeListener(v5Listener)
        // runCatching absorbs the IllegalArgumentException that unregisterReceiver throws for a
        // receiver that is not registered.
        runCatching { context.applicationContext.unregisterReceiver(bondReceiver) }
    }
}

/**
 * Calls syncV5GattPairResult through Tools.repeatWithTimeout with a 30 s limit; a null result from
 * that helper becomes DISCONNECTED.
 */
private suspend fun V5DeviceSession<*>.syncV5GattPairResultWithTimeout(
    context: Context,
    logTag: String, onPairing: () -> Unit
) : EnumConnectionStatus {
    val pairStatusRst = Tools.repeatWithTimeout<EnumConnectionStatus>(0, 30_000L) {
        syncV5GattPairResult(context, logTag, onPairing)
    }
    return pairStatusRst ?: EnumConnectionStatus.DISCONNECTED
}

/**
 * Starts a fresh GATT connect and suspends until the first settled status, which is DISCONNECTED,
 * PAIRING, CONNECTED or PRE_PAIR; other statuses keep it waiting. An already bonded and authorized
 * link returns CONNECTED without touching the link, and a missing GATT session returns
 * DISCONNECTED at once.
 */
private suspend fun V5DeviceSession<*>.connectBleGatt(context: Context): EnumConnectionStatus {
    if (isBtBonded() && isBtAuthorized()) return EnumConnectionStatus.CONNECTED

    // Any existing GATT link is dropped first, so the status below comes from this fresh connect.
    disconnectGatt()
    return suspendCancellableCoroutine { cont ->
        val session = getGattSession()
        if (session == null) {
            cont.safeResume(EnumConnectionStatus.DISCONNECTED)
            return@suspendCancellableCoroutine
        }

        val listener = object : SessionListener {
            override fun onGattStatusChanged(
                status: EnumConnectionStatus,
                gatt: BaseGattSession<*, *, *>
            ) {
                when (status) {
                    EnumConnectionStatus.DISCONNECTED,
                    EnumConnectionStatus.PAIRING,
                    EnumConnectionStatus.CONNECTED,
                    EnumConnectionStatus.PRE_PAIR -> {
                        // The listener removes itself on the first settled status, so later status
                        // changes cannot try to resume the continuation again.
                        removeListener(this)
                        cont.safeResume(status)
                    }

                    else -> {
                        // ignore intermediate states
                    }
                }
            }
        }

        // If the caller cancels, for example through its timeout, the listener is detached so it
        // does not outlive the wait.
        cont.invokeOnCancellation {
            removeListener(listener)
        }

        // The listener is added before connect so that a status reported during the call is not
        // lost.
        addListener(listener)
        session.connect(context, true)
    }
}

/**
 * Runs connectBleGatt and retries while the result is none of connected, pairing or pre-pair,
 * making up to repeatTimes extra attempts. Example with repeatTimes 2 and every attempt
 * DISCONNECTED: attempt, wait 1500 ms, attempt, wait 2000 ms, attempt, wait 2500 ms. leftTimes is
 * then -1 and the last DISCONNECTED is returned. The whole run is passed to
 * Tools.repeatWithTimeout with timeoutMills.
 */
private suspend fun V5DeviceSession<*>.syncV5SecureBleGattConnectWithTimeout(
    context: Context?,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15_000L,
    logTag: String
): EnumConnectionStatus {
    val connectRst = Tools.repeatWithTimeout(0, timeoutMills) {
        // A null context ends the run at once with DISCONNECTED, with no connect attempt.
        if (context == null) {
            DebugLog2.error(logTag) { "syncV5SecureBleGattConnectWithTimeout() >>> missing context" }
            return@repeatWithTimeout EnumConnectionStatus.DISCONNECTED
        }
        // retry delays cycle through 1500, 2000, 2500 ms
        val delayIntervals = generateSequence(0) { (it + 1) % 3 }
            .map { listOf(1500L, 2000L, 2500L)[it] }
            .iterator()

        var connectRst: EnumConnectionStatus
        var leftTimes = repeatTimes
        DebugLog2.debug(logTag) { "syncV5SecureBleGattConnectWithTimeout() >>> try to connect with leftTimes[$leftTimes]" }
        // The first attempt is made before the loop; each pass of the loop inspects the latest
        // result before deciding to retry.
        connectRst = connectBleGatt(context)
        do {

            DebugLog2.debug(logTag) { "syncV5SecureBleGattConnectWithTimeout() >>> connect result[$connectRst] with leftTimes[$leftTimes]" }
            if (connectRst.isConnected || connectRst.isPairing || connectRst.isPrePair) {
                break
            }
            leftTimes--
            val delayInterval = delayIntervals.next()
            DebugLog2.debug(logTag) { "syncV5SecureBleGattConnectWithTimeout() >>> delayInterval[$delayInterval]ms" }
            delay(delayInterval)
            // The delay runs before the remaining-count check, so a failed final attempt still
            // waits out its interval before the loop ends.
            if (leftTimes < 0) break
            DebugLog2.debug(logTag) { "syncV5SecureBleGattConnectWithTimeout() >>> try to connect with leftTimes[$leftTimes]" }
            connectRst = connectBleGatt(context)
        } while (true)
        DebugLog2.info(logTag) { "syncV5SecureBleGattConnectWithTimeout() >>> return connectRst[$connectRst]" }
        connectRst
    }
    // A null from the timeout helper maps to DISCONNECTED.
    return connectRst ?: EnumConnectionStatus.DISCONNECTED
}

// 获取cryption的认证加密算法类型
suspend fun V5DeviceSession<*>.getAuthAlgorithm(
    value: Int = 0,
    timeoutMs: Long = 6000
): V5AuthAlgorithm? {
    // Builds a V5AuthAlgorithm write from value. The reply is the first device-info callback,
    // notify or not, that carries any V5AuthAlgorithm payload.
    val algorithm = arrayOf<IV5Write>(V5AuthAlgorithm(value))
    val deferred = CompletableDeferred<V5AuthAlgorithm>()
    val l = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            val v5AuthAlgorithmRst = devInfoMap.values.filterIsInstance<V5AuthAlgorithm>()
            val v5AuthAlgorithmRead = v5AuthAlgorithmRst.firstOrNull()
            if (null != v5AuthAlgorithmRead) {
                removeListener(this)
                deferred.complete(v5AuthAlgorithmRead)
            }
        }
    }
    // The listener is attached before the write so that a reply arriving during setDevInfoFeat is
    // not missed.
    addListener(l)
    val devInfoRst = setDevInfoFeat(algorithm, isBtBusy())
    // A null write result or an unsuccessful one returns null at once, and the listener is
    // detached first.
    if (devInfoRst?.isSuccess() != true) {
        removeListener(l)
        return null
    }
    return try {
        withTimeout(timeoutMs) { deferred.await() }
    } catch (e: Throwable) {
        removeListener(l)
        // A timeout yields null, but any other cancellation is rethrown so the caller's
        // cancellation still propagates.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        null
    }
}

/**
 * Sends payload as a V5AdvancedAuthenticateDevice write, with the same flow as getAuthAlgorithm.
 * It returns the first such payload reported back within timeoutMs, or null if the write fails or
 * the time runs out.
 */
suspend fun V5DeviceSession<*>.requestAdvancedAuthenticateDevice(
    payload: ByteArray,
    timeoutMs: Long = 6000
): V5AdvancedAuthenticateDevice? {
    val requests = arrayOf<IV5Write>(V5AdvancedAuthenticateDevice(payload))
    val deferred = CompletableDeferred<V5AdvancedAuthenticateDevice>()
    val listener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            val responses = devInfoMap.values.filterIsInstance<V5AdvancedAuthenticateDevice>()
            val response = responses.firstOrNull()
            if (response != null) {
                removeListener(this)
                deferred.complete(response)
            }
        }
    }

    addListener(listener)
    val devInfoRst = setDevInfoFeat(requests, isBtBusy())
    if (devInfoRst?.isSuccess() != true) {
        removeListener(listener)
        return null
    }

    return try {
        withTimeout(timeoutMs) { deferred.await() }
    } catch (e: Throwable) {
        removeListener(listener)
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        null
    }
}

/**
 * Brings the session to an authenticated GATT link and reports the outcome through callbacks
 * instead of a return value. iConnectReporter gets onPairingFinished for the connect phase and
 * onAuthResult with iTime for the pairing phase. Exactly one of onConnected, onPairFailed or
 * onDisconnected is posted to the main dispatcher. coroutineScope keeps the async pairing wait a
 * child, so this returns only after that wait has finished or been cancelled.
 */
suspend fun V5DeviceSession<*>.secureBleGattConnect(
    context: Context,
    logTag: String,
    onPairing: () -> Unit,
    onDisconnected: () -> Unit,
    onPairFailed: () -> Unit,
    onConnected: () -> Unit,
    iConnectReporter: PairResultCallback?,
) {
    coroutineScope {
        DebugLog2.debug(logTag) { "secureBleGattConnect() >>> V5 isGattConnected: ${isBtBonded()}, ${getMacAddress()}" }
        // UNDISPATCHED runs the pairing wait on this thread at once instead of queueing it, so its
        // listener and bond receiver are meant to be registered before the connect attempt below
        // calls disconnectGatt and connect. The status notify is then not missed.
        val pairStatus = if (isBtBonded() && isBtAuthorized()) null else async(start = CoroutineStart.UNDISPATCHED) {
            syncV5GattPairResultWithTimeout(context, logTag, onPairing)
        }
        // shouldPair records whether a connect was attempted; onPairingFinished is reported only
        // then, and in the CONNECTED branch so is the auth result.
        val shouldPair: Boolean
        // The bonded-and-authorized check is read again here; when it holds, the link is taken as
        // CONNECTED without any GATT call.
        val connectResult = if (isBtBonded() && isBtAuthorized()) {
            shouldPair = false
            DebugLog2.debug(logTag) { "secureBleGattConnect() >>> V5 already in secure gatt connect state" }
            EnumConnectionStatus.CONNECTED
        } else {
            shouldPair = true
            DebugLog2.debug(logTag) { "secureBleGattConnect() >>> V5 disconnect last gatt connect if exists" }
            // Up to three connect attempts (repeatTimes 2) within the default 15 s limit.
            syncV5SecureBleGattConnectWithTimeout(
                context = context,
                repeatTimes = 2,
                logTag = logTag
            )
        }
        DebugLog2.debug(logTag) { "secureBleGattConnect() >>> V5 connect result: $connectResult, ${getMacAddress()}" }
        // iTime marks the end of the connect phase and is passed with every auth result.
        val iTime = System.currentTimeMillis();
        // connectResult comes from connectBleGatt, which resumes only with DISCONNECTED, PAIRING,
        // CONNECTED or PRE_PAIR, or from the DISCONNECTED fallbacks of the wrappers.
        when {
            // PRE_PAIR means the link is up but not yet paired, and PAIRING that pairing is under
            // way. The connect phase is reported as done, then the result waits on the
            // paired-status notify. Any outcome other than
            // CONNECTED drops the GATT link and reports an auth failure. If pairStatus is null it
            // is treated as DISCONNECTED.
            connectResult.isPrePair || connectResult.isPairing -> {
                if (shouldPair) iConnectReporter?.onPairingFinished(true)
                iConnectReporter?.onPairingStarted()
                // Suspends on the pairing wait started above, which can take up to its 30 s limit.
                val pairStatusRst = pairStatus?.await() ?: EnumConnectionStatus.DISCONNECTED
                DebugLog2.debug(logTag) { "[${getMacAddress()}] secureBleGattConnect() >>> V5 pairStatus[$pairStatusRst]" }
                if (pairStatusRst.isConnected) {
                    iConnectReporter?.onAuthResult(true, iTime)
                    CoroutineScope(AppDispatchers.mainDispatcher).launch {
                        onConnected.invoke()
                    }
                } else {
                    disconnectGatt()
                    iConnectReporter?.onAuthResult(false, iTime);
                    CoroutineScope(AppDispatchers.mainDispatcher).launch {
                        onPairFailed.invoke()
                    }
                }
            }

            connectResult.isConnected -> {
                // The pairing wait is not needed here. Cancelling it runs its finally block, which
                // detaches its listener and bond receiver.
                pairStatus?.cancel()
                if (shouldPair) {
                    iConnectReporter?.onPairingFinished(true)
                    iConnectReporter?.onAuthResult(true, iTime);
                }
                CoroutineScope(AppDispatchers.mainDispatcher).launch {
                    onConnected.invoke()
                }
            }

            // No auth result is reported in this branch; only the connect phase is marked as
            // failed before onDisconnected is posted.
            connectResult.isDisconnected -> {
                pairStatus?.cancel()
                iConnectReporter?.onPairingFinished(false)
                DebugLog2.debug(logTag) { "[${getMacAddress()}] secureBleGattConnect() >>> V5 disconnectReason: ${btDevice?.disconnectReason}" }
                CoroutineScope(AppDispatchers.mainDispatcher).launch {
                    onDisconnected.invoke()
                }
            }
        }
    }
}

/**
 * Starts a high-performance scan and returns the first V5DeviceSession whose uuid equals target.
 * It returns null when the scanner reports an error or timeoutMills passes. The observer removes
 * itself on a match or error, and on timeout the catch removes it.
 */
suspend fun syncWaitV5BleOnline(
    target: String,
    context: Context,
    timeoutMills: Long
): V5DeviceSession<*>? {
    val found = CompletableDeferred<V5DeviceSession<*>?>()
    val scanListener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            if (device.uuid == target && device is V5DeviceSession<*>) {
                DebugLog2.debug("V5BaseDeviceExts") { "Device with target UUID[$target] is online: $device" }
                DeviceScanManager.removeObserver(this)
                found.complete(device)
            }
        }

        override fun onError(errorCode: Int) {
            DeviceScanManager.removeObserver(this)
            found.complete(null)
        }
    }
    DeviceScanManager.addObserver(scanListener)
    DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)
    return try {
        withTimeout(timeoutMills) { found.await() }
    } catch (_: Exception) {
        DeviceScanManager.removeObserver(scanListener)
        null
    }
}

/**
 * Resolves target from DeviceStore: at once, again right after the SPPScanner observer is added,
 * and otherwise on each onDevicesRemoved batch that lists the target uuid. The second lookup
 * covers a device stored between the first check and the observer being registered. The
 * continuation has no timeout of its own and resumes only on a match.
 */
suspend fun syncWaitV5DeviceOnlineAndLEReconnect2(target: String, context: Context) =
    suspendCancellableCoroutine<V5DeviceSession<*>?> { cont ->

        (DeviceStore.findDevice(target) as? V5DeviceSession<*>)?.let { device ->
            cont.safeResume(device)
            return@suspendCancellableCoroutine
        }

        val bleCallback = object : BleScanCallback {
            override fun onDevicesUpdated(bleDevices: List<BaseBTDevice<*, *>>) {

            }

            override fun onDevicesAdded(bleDevices: List<BaseBTDevice<*, *>>) {

            }

            override fun onDevicesRemoved(bleDevices: List<BaseBTDevice<*, *>>) {
                DebugLog2.debug("V5BaseDeviceExts") { "syncWaitV5DeviceOnlineAndLEReconnect() >>> scan result" }
                val isFound =
                    !bleDevices.isNullOrEmpty() && bleDevices.find {
                        DebugLog.debug(
                            "V5BaseDeviceExts",
                            "syncWaitV5DeviceOnlineAndLEReconnect() >>> targetUUID[${it.uuid}]"
                        )
                        target == it.uuid
                    } != null
                DebugLog.debug(
                    "V5BaseDeviceExts",
                    "syncWaitV5DeviceOnlineAndLEReconnect() >>> targetUUID[${target}] , founded[${isFound}]"
                )
                // A uuid match alone does not resume. The session must also be in DeviceStore as a
                // V5DeviceSession, otherwise the wait goes on.
                if (isFound) {
                    (DeviceStore.findDevice(target) as? V5DeviceSession<*>)
                        ?.let {
                            SPPScanner.removeObserver(this)
                            cont.safeResume(it)
                            DebugLog.debug(
                                "V5BaseDeviceExts",
                                "syncWaitV5DeviceOnlineAndLEReconnect() >>> targetUUID[${target}] , Found device: ${it}"
                            )
                        }
                }
            }

            override fun onDevicesConnected(bleDevices: List<BaseBTDevice<*, *>>) {

            }

        }
        // Cancellation detaches the callback; a match or the early lookup detaches it explicitly.
        cont.invokeOnCancellation { SPPScanner.removeObserver(bleCallback) }
        SPPScanner.addObserver(bleCallback)
        (DeviceStore.findDevice(target) as? V5DeviceSession<*>)?.let { device ->
            DebugLog.debug(
                "V5BaseDeviceExts",
                "syncWaitV5DeviceOnlineAndLEReconnect() >>> targetUUID[${target}] became connected before scan start"
            )
            SPPScanner.removeObserver(bleCallback)
            cont.safeResume(device)
            return@suspendCancellableCoroutine
        }
        DebugLog.debug(
            "V5BaseDeviceExts",
            "syncWaitV5DeviceOnlineAndLEReconnect() >>> targetUUID[${target}] , Start SPP Scan"
        )
        // The scan is started only when neither DeviceStore lookup found the device.
        SPPScanner.startScan4(context)
    }

/**
 * Uses the receiver string as the target uuid and runs syncWaitV5DeviceOnlineAndLEReconnect2
 * through Tools.repeatWithTimeout with 2 and timeoutMills. A null result from that helper is
 * returned as is.
 */
suspend fun String.syncWaitV5DeviceOnlineAndLEReconnectWithTimeout(
    protocol: Int,
    context: Context,
    timeoutMills: Long
): V5DeviceSession<*>? =
    Tools.repeatWithTimeout<V5DeviceSession<*>>(2, timeoutMills) {
        syncWaitV5DeviceOnlineAndLEReconnect2(
            this@syncWaitV5DeviceOnlineAndLEReconnectWithTimeout,
            context
        )
    }

/** A custom name: no config key or feature marks it, so the player shows the device name. */
fun HomeV5DeviceInfo.supportsCustomName(): Boolean = false

/** RGB colour looping: no config key or feature marks it, so it is not asked for. */
fun PortableV5Device.hasRgbLooping(): Boolean = false
