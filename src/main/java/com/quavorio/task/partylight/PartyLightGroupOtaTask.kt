/*
 * Runs firmware updates for a group of party-light devices one at a time from a shared queue.
 * start2 peeks at the head task, derives its CRC type and value, attaches the shared listeners and
 * starts the OTA flow. It then waits 7 seconds, and up to 30 more, for a scanned advertisement
 * from the same UUID whose getMacAddress2 value equals the remote firmware version. The task
 * leaves the queue only after that check. The running flag keeps start2 from looping twice at
 * once, and offer2 either appends to a live queue or relaunches start2 when idle.
 */
package com.quavorio.task.partylight

import android.content.Context
import com.quavorio.discover.BLEScanner
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers

@Suppress("UnstableApiUsage")
class PartyLightGroupOtaTask(
    devices: Collection<PartyLightDevice>,
    private val remoteFirmwareVersion: String,
    private val otaFilePath: String,
) {
    /**
     * Set by start2's getAndSet and cleared in its finally block; offer2 and isRunning only read
     * it.
     */
    private val running = AtomicBoolean(false)
    /**
     * The head is the task in progress, because start2 peeks rather than polls, so duplicate
     * checks and cancelCurrent2 both see the active device.
     */
    private val taskQueue: Queue<PartyLightOtaTask> = ConcurrentLinkedQueue<PartyLightOtaTask>()
    /**
     * Copy-on-write, so forEach over it never throws while listeners are added or removed from
     * another thread.
     */
    private val listeners = CopyOnWriteArrayList<PartyLightOtaListener>()

    init {
        // createTasks builds one task per device in the collection's iteration order, each sharing
        // the same firmware version and file path.
        Tools.offerAll(taskQueue, createTasks(devices))
    }

    private suspend fun checkBleAdv(
        context: Context,
        task: PartyLightOtaTask,
        device: PartyLightDevice,
        firmwareVersion: String,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        DebugLog.info(TAG, "checkBLEAdv() >>> device[${device.uuid}] firmware ver.[${firmwareVersion}]")
        // The callback resumes the continuation with true on a matching advertisement, or with
        // false on a scanner error.
        val callback = BleAdvScanCallback(device, firmwareVersion, task, continuation)
        // If the coroutine is cancelled before the callback resumes it, this handler removes the
        // observer so it stops receiving scan results.
        continuation.invokeOnCancellation(BleAdvStopHandler(callback))
        // Nothing resumes here; the coroutine stays suspended until the callback or a cancellation
        // ends it.
        DeviceScanManager.addObserver(callback)
        DebugLog.info(TAG, "checkBLEAdv() >>> start ble scan")
    }

    /**
     * 是否已经在队列中
     * @param device PartyLightDevice 设备
     * @return Boolean true: 已在队列中 false: 不在队列中
     */
    private fun hasDeviceQueued(queue: Queue<PartyLightOtaTask>, device: PartyLightDevice): Boolean {
        if (queue.isEmpty()) {
            return false
        }
        // Uses the device class's equals, and a matched task holds the scanned instance rather
        // than the one it was created with.
        return queue.any {
            it.device == device
        }
    }

    private fun notifyTaskMatched(listeners: List<PartyLightOtaListener>, task: PartyLightOtaTask, match: Boolean) {
        listeners.forEach { it.onMatch(task, match) }
    }

    private fun attachListeners(task: PartyLightOtaTask, listeners: List<PartyLightOtaListener>) {
        listeners.forEach {
            task.addListener(it)
        }
    }

    private fun createTask(device: PartyLightDevice) = PartyLightOtaTask(device, remoteFirmwareVersion, otaFilePath)

    private fun createTasks(devices: Collection<PartyLightDevice>) = devices.map { createTask(it) }

    private fun detachListeners(task: PartyLightOtaTask, listeners: List<PartyLightOtaListener>) {
        listeners.forEach {
            task.removeListener(it)
        }
    }

    fun cancelAll() {
        while (taskQueue.isNotEmpty()) {
            // Another thread may empty the queue between the check and the poll; a null result
            // just re-tests the loop condition.
            val task = taskQueue.poll() ?: continue
            task.cancelOta()
            detachListeners(task, listeners)
            DebugLog.debug(TAG, "cancelOta() >>> ${task.device.uuid}")
        }
    }

    fun cancelCurrent2() {
        // Only the head is cancelled, which while start2 runs is the task in progress.
        if (taskQueue.isNotEmpty()) {
            taskQueue.poll()?.let { task ->
                task.cancelOta()
                detachListeners(task, listeners)
                DebugLog.debug(TAG, "cancelCurrent() >>> ${task.device.uuid}")
            }
        }
    }

    fun isRunning() = running.get()

    fun offer2(device: PartyLightDevice, context: Context, scope: CoroutineScope): Boolean {
        // Rejects duplicates, including the device currently updating, since it stays at the head
        // until finished.
        if (hasDeviceQueued(taskQueue, device)) {
            DebugLog.warn(TAG, "offer() >>> device[${device.uuid}] was in queue[${taskQueue.size}]")
            return false
        }
        // 直接添加执行队列
        if (!taskQueue.isEmpty() || running.get()) {
            // Pending tasks or a live loop mean start2 will reach this task without being launched
            // again.
            DebugLog.info(TAG, "offer() >>> offer device[${device.uuid}] into running queue[${taskQueue.size}]")
            taskQueue.offer(createTask(device))
            return true
        }
        // 无执行队列的情况下, 重新添加并启动执行
        running.set(false)
        // The task is queued before the launch so start2 finds it; if two offers race here,
        // start2's getAndSet lets only one loop run.
        taskQueue.offer(createTask(device))
        DebugLog.info(TAG, "offer() >>> offer device[${device.uuid}] and restart")
        scope.launch(AppDispatchers.workerDispatcher) {
            DebugLog.info(TAG, "offer() >>> start")
            start2(context)
        }
        return true
    }

    fun addListener(listener: PartyLightOtaListener) {
        listeners.addIfAbsent(listener)
    }

    suspend fun start2(context: Context) {
        // 防止多次调用
        if (running.getAndSet(true)) {
            DebugLog.warn(TAG, "start() >>> already working")
            return
        }
        DebugLog.info(TAG, "start() >>> total tasks[${taskQueue.size}]")
        // The file length is read once and reused for every device.
        val fileLength = Tools.fileAvailableBytes(otaFilePath)
        try {
        // 开启ble高性能扫描
        BLEScanner.startScan(context, EnumScanPerformance.HIGH)
        while (taskQueue.isNotEmpty()) {
            val task = taskQueue.peek()
            if (task == null) {
                break
            }
            // A device without a deviceId gets a null CRC type, and so a null CRC value.
            val crcType = task.device.deviceId?.let { deviceId ->
                EnumOtaCrcType.fromName(ProductConfigHelper.getDeviceImageUrl(deviceId))
            }
            val otaCrc = crcType?.crc(otaFilePath)?.toInt()
            // Listeners are attached only for this task's run and detached afterwards whatever the
            // outcome.
            attachListeners(task, listeners)
            val flag = task.prepareAndStartOtaFlow(context, crcType, otaCrc, fileLength)
            val success = if (flag) {
                // 启动ota后, 延时后再等待接收ble广播
                delay(7000)
                // 等待ble广播, 确认是否真的ota完毕
                val match = Tools.runWithTimeout(timeoutMillis = 30_000L) {
                    // A null from runWithTimeout is treated as a failed check.
                    checkBleAdv(context, task, task.device, remoteFirmwareVersion)
                }
                val result = if (match != null) {
                    match
                } else {
                    DebugLog.error(TAG, "start() >>> fail to check ble adv")
                    false
                }
                DebugLog.info(TAG, "start() >>> check ble adv result[$result]")
                // 通知匹配结果
                notifyTaskMatched(listeners, task, result)
                result
            } else {  // 如果启动失败, 那么停止此后的操作,直接进入下一轮
                DebugLog.error(TAG, "start() >>> fail to prepare or start ota flow")
                false
            }
            if (!success) {
                DebugLog.error(TAG, "start() >>> send cancel ota to [${task.device.uuid}]")
                // Cancel is sent both for a failed start and for an unconfirmed advertisement.
                task.cancelOta()
            }
            detachListeners(task, listeners)
            // Removing this object rather than polling means another queued task is not dropped if
            // a cancel call already polled this one.
            taskQueue.remove(task)
            DebugLog.debug(TAG, "start() >>> [${task.device.uuid}] success[$success] lasts[${taskQueue.size}]")
        }
        } finally {
            // 关闭ble高性能扫描
            BLEScanner.stopScan3(context, false)
            DebugLog.info(TAG, "start() >>> done")
            running.set(false)
        }
    }

    fun removeListener(listener: PartyLightOtaListener) {
        listeners.remove(listener)
    }

    /**
     * Implemented as a function type so it can be passed straight to invokeOnCancellation.
     */
    class BleAdvStopHandler(private val callback: BleAdvScanCallback) : (Throwable?) -> Unit {
        override fun invoke(err: Throwable?) {
            // 移除扫描监听
            DeviceScanManager.removeObserver(callback)
        }
    }

    class BleAdvScanCallback(
        private val device: PartyLightDevice,
        private val firmwareVersion: String,
        private val task: PartyLightOtaTask,
        private val continuation: CancellableContinuation<Boolean>,
    ) : DiscoverListener {

        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            DebugLog.debug(TAG, "onDeviceOnline() >>> UUID[${device.uuid}]")
            if (device is PartyLightDevice && device.uuid == this.device.uuid) {
                val partyLightDevice = device as PartyLightDevice
                DebugLog.debug(TAG, "onDeviceOnline() >>> firmware ver.[${partyLightDevice.getMacAddress2()}]")
                // equals ignore case
                if (firmwareVersion.equals(partyLightDevice.getMacAddress2(), ignoreCase = true)) {
                    // The task keeps the freshly scanned device instance from here on.
                    task.device = device
                    // The observer is removed before resuming so later advertisements cannot
                    // resume the continuation a second time.
                    DeviceScanManager.removeObserver(this)
                    continuation.resume(true)
                }
            }
        }

        /**
         * Any scanner error ends the wait with false, so the task counts as failed and gets a
         * cancel.
         */
        override fun onError(errorCode: Int) {
            DebugLog.error(TAG, "waitBLEAdv.onBluetoothServiceFailed() >>> [${errorCode}]")
            DeviceScanManager.removeObserver(this)
            continuation.resume(false)
        }
    }

    companion object {
        private const val TAG = "PartyLightGroupOtaTask"
    }

}
